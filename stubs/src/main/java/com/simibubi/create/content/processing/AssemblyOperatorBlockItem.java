// Stand-in for Create's AssemblyOperatorBlockItem (stubs/): the item of a press or mixer.
package com.simibubi.create.content.processing;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class AssemblyOperatorBlockItem extends BlockItem {
    public AssemblyOperatorBlockItem(Block block, Properties properties) { super(block, properties); }
}
