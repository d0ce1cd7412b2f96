// Stand-in for Create's AllCTTypes (stubs/): how a connected texture joins its neighbours.
package com.simibubi.create.foundation.block.connected;

public enum AllCTTypes {
    OMNIDIRECTIONAL
}
