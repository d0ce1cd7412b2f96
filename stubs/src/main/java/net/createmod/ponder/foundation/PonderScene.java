// Stand-in for Ponder's PonderScene (stubs/): what a storyboard recorded (title, steps, its own small block map).
package net.createmod.ponder.foundation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PonderScene {
    private final ResourceLocation component, schematic;
    private String id, title;
    private final List<String> steps = new ArrayList<>();
    /** The scene world starts as its schematic holds it; air is not kept. */
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final List<WorldSectionElement> sections = new ArrayList<>();
    private int texts;

    public PonderScene(ResourceLocation component, ResourceLocation schematic) {
        this.component = component;
        this.schematic = schematic;
        loadSchematic();
    }

    /** Ponder reads the structure file assets/<ns>/ponder/<path>.nbt; without one it logs and the scene starts empty. */
    private void loadSchematic() {
        Optional<Resource> file = ResourceManager.CLIENT.getResource(schematic.withPath("ponder/" + schematic.getPath() + ".nbt"));
        if (file.isEmpty()) {
            System.err.println("Ponder schematic missing: " + schematic);
            return;
        }
        try (InputStream in = file.get().open()) {
            CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            ListTag palette = tag.getList("palette", Tag.TAG_COMPOUND);
            for (Tag t : tag.getList("blocks", Tag.TAG_COMPOUND)) {
                CompoundTag b = (CompoundTag) t;
                ListTag p = b.getList("pos", Tag.TAG_INT);
                setBlock(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), NbtUtils.readBlockState(palette.getCompound(b.getInt("state"))));
            }
        } catch (IOException e) {
            System.err.println("Ponder schematic " + schematic + " unreadable: " + e.getMessage());
        }
    }

    /** Outside its editing mode Ponder shows the scene's lang entry <ns>.ponder.<scene id>.<key>, or the key where there is none. */
    public String lang(String key) { return Language.getInstance().getOrDefault(schematic.getNamespace() + ".ponder." + id + "." + key); }
    /** The scene's texts are keyed text_1, text_2, ... in the order the storyboard writes them. */
    public String nextText() { return lang("text_" + ++texts); }

    public String getId() { return id; }
    public String getTitle() { return title; }
    /** The storyboard's own title is what Ponder's lang generation writes under the header key. */
    public void setTitle(String id, String title) {
        this.id = id;
        this.title = lang("header");
    }

    public List<String> getSteps() { return steps; }
    public void addStep(String step) { steps.add(step); }

    public BlockState getBlock(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public List<WorldSectionElement> getSections() { return sections; }
}
