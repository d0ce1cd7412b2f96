// Stand-in for Create's SimpleCTBehaviour (stubs/): one connected texture on every face.
package com.simibubi.create.foundation.block.connected;

public record SimpleCTBehaviour(CTSpriteShiftEntry shift) implements ConnectedTextureBehaviour {}
