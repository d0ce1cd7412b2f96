// Stand-in for Ponder's PonderScene (stubs/): what a storyboard recorded (title, steps, its own small block map).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PonderScene {
    private final ResourceLocation component, schematic;
    private String id, title;
    private final List<String> steps = new ArrayList<>();
    /** The scene world starts empty (the schematic is not read); air is not kept. */
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final List<WorldSectionElement> sections = new ArrayList<>();

    public PonderScene(ResourceLocation component, ResourceLocation schematic) {
        this.component = component;
        this.schematic = schematic;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public List<String> getSteps() { return steps; }
    public void addStep(String step) { steps.add(step); }

    public Map<BlockPos, BlockState> getBlocks() { return blocks; }
    public BlockState getBlock(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public List<WorldSectionElement> getSections() { return sections; }
}
