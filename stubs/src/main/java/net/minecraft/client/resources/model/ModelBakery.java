// Stand-in for Minecraft's ModelBakery (stubs/): bakes every block state and item from its block state file and
// models, as the game does; one without them bakes to the missing model, logged.
package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block state file with only a multipart section yields no variant here, so each of its states
 * bakes to the missing model, where the game reads multipart too. Of a weighted list only the
 * first entry is checked. Variant keys are tried in file order and the first whose pairs all
 * appear in the state wins. For example, "facing=north" matches "facing=north,lit=false", and the
 * commas stop "facing=nor" from matching.
 */
public class ModelBakery {
    public static final ModelResourceLocation MISSING = new ModelResourceLocation(ResourceLocation.withDefaultNamespace("builtin/missing"), "missing");
    /** The map last baked; changes made to it during ModelEvent.ModifyBakingResult stay in it. */
    public static Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();

    public static Map<ModelResourceLocation, BakedModel> bakeAll() {
        baked = new HashMap<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            JsonObject file = ResourceManager.UNREAD.contains(id.getNamespace()) ? null : read(id.withPath("blockstates/" + id.getPath() + ".json"));
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                ModelResourceLocation loc = BlockModelShaper.stateToModelLocation(state);
                bake(loc, ResourceManager.UNREAD.contains(id.getNamespace()) ? id.toString() : variant(file, loc.variant()));
            }
        }
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            bake(new ModelResourceLocation(id, "inventory"), id.getNamespace() + ":item/" + id.getPath());
        }
        return baked;
    }

    /** The model of the first variant whose "name=value" pairs the state holds ("" holds for every state). */
    private static String variant(JsonObject file, String state) {
        if (file == null || !file.has("variants")) return null;
        for (Map.Entry<String, JsonElement> v : file.getAsJsonObject("variants").entrySet()) {
            if (Stream.of(v.getKey().split(",")).allMatch(pair -> pair.isEmpty() || ("," + state + ",").contains("," + pair + ","))) {
                JsonElement model = v.getValue().isJsonArray() ? v.getValue().getAsJsonArray().get(0) : v.getValue();
                return model.getAsJsonObject().get("model").getAsString();
            }
        }
        return null;
    }

    private static void bake(ModelResourceLocation loc, String model) {
        if (model != null && resolves(ResourceLocation.parse(model))) {
            baked.put(loc, new SimpleBakedModel(loc));
        } else {
            System.err.println("Missing model for " + loc + (model == null ? ": no block state variant" : ": " + model));
            baked.put(loc, new SimpleBakedModel(MISSING));
        }
    }

    /** A model resolves when its file and its parents' can be read (up to one of the game's or Create's); a missing texture is logged. */
    private static boolean resolves(ResourceLocation model) {
        if (ResourceManager.UNREAD.contains(model.getNamespace())) return true;
        JsonObject json = read(model.withPath("models/" + model.getPath() + ".json"));
        if (json == null) return false;
        if (json.has("textures"))
            for (Map.Entry<String, JsonElement> t : json.getAsJsonObject("textures").entrySet()) {
                String ref = t.getValue().getAsString();
                ResourceLocation tex = ref.startsWith("#") ? null : ResourceLocation.parse(ref);
                if (tex != null && !ResourceManager.UNREAD.contains(tex.getNamespace())
                        && ResourceManager.CLIENT.getResource(tex.withPath("textures/" + tex.getPath() + ".png")).isEmpty())
                    System.err.println("Missing texture " + tex + " in model " + model);
            }
        return !json.has("parent") || resolves(ResourceLocation.parse(json.get("parent").getAsString()));
    }

    private static JsonObject read(ResourceLocation file) {
        return ResourceManager.CLIENT.getResource(file).map(res -> {
            try (Reader r = res.openAsReader()) {
                return JsonParser.parseReader(r).getAsJsonObject();
            } catch (Exception e) {
                System.err.println("Couldn't read " + file + ": " + e.getMessage());
                return null;
            }
        }).orElse(null);
    }
}
