// Stand-in for Create's ConnectedTextureBehaviour (stubs/).
package com.simibubi.create.foundation.block.connected;

public interface ConnectedTextureBehaviour {}
