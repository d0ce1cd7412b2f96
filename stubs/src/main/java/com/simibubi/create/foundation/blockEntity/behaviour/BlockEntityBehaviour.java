// Stand-in for Create's BlockEntityBehaviour (stubs/): a part of a SmartBlockEntity.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

public abstract class BlockEntityBehaviour {
    public final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) { this.blockEntity = blockEntity; }
}
