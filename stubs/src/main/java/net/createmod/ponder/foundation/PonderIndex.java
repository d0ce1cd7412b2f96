// Stand-in for Ponder's PonderIndex (stubs/): keeps the plugins and, per component id, its storyboards.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public class PonderIndex {
    public record StoryBoard(ResourceLocation component, ResourceLocation schematic, PonderStoryBoard board) {
        /** Runs the storyboard against a fresh, empty scene and returns what it recorded. */
        public PonderScene run() {
            PonderScene scene = new PonderScene(component, schematic);
            board.program(new SceneBuilder(scene), new SceneBuildingUtil());
            return scene;
        }
    }

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<StoryBoard>> STORYBOARDS = new LinkedHashMap<>();

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        // Scenes are registered as soon as a plugin is added, whereas Ponder keeps the plugins and
        // registers all their scenes later in one pass.
        plugin.registerScenes(new PonderSceneRegistrationHelper<>() {
            @Override
            public final MultiSceneBuilder forComponents(ResourceLocation... components) {
                return new MultiSceneBuilder() {
                    @Override public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard board) {
                        ResourceLocation schematic = ResourceLocation.fromNamespaceAndPath(plugin.getModId(), schematicPath);
                        for (ResourceLocation c : components)
                            STORYBOARDS.computeIfAbsent(c, k -> new ArrayList<>()).add(new StoryBoard(c, schematic, board));
                        return this;
                    }
                };
            }
        });
    }

    public static List<StoryBoard> getStoryBoards(ResourceLocation component) { return STORYBOARDS.getOrDefault(component, List.of()); }
}
