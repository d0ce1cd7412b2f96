package it.ramp.coestructure.common;

import it.ramp.coestructure.RecreateCoreConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Calcola quali ricette sono abilitate in base alla distanza radiale dal punto di spawn (0,0).
 */
public class ZoneHelper {

    /**
     * A negative maxDistance means the tier has no outer bound.
     */
    private record ZoneTier(int maxDistance, List<String> recipes) {}

    /**
     * Ritorna il set di ricette abilitate per la dimensione e la distanza fornite.
     *
     * @return null  → tutte le ricette abilitate (zona non attiva)
     * @return set vuoto → nessuna ricetta abilitata (zona morta, o zone disattivate nel Nether/End)
     * @return set parziale → le ricette del primo livello il cui raggio contiene la distanza
     */
    public static Set<ResourceLocation> getAllowedRecipes(double distFromSpawn, ResourceKey<Level> dimension) {
        // Here a disabled zone returns an empty set (nothing allowed), unlike the default branch,
        // where disabled returns null (everything allowed).
        if (dimension.equals(Level.NETHER)) {
            if (!RecreateCoreConfig.ZONE_NETHER_ENABLED.get()) return Set.of();
            return getAllowedForConfig(distFromSpawn,
                RecreateCoreConfig.ZONE_NETHER_ENABLED,
                RecreateCoreConfig.DEAD_ZONE_NETHER_RADIUS,
                RecreateCoreConfig.ZONES_NETHER);
        } else if (dimension.equals(Level.END)) {
            if (!RecreateCoreConfig.ZONE_END_ENABLED.get()) return Set.of();
            return getAllowedForConfig(distFromSpawn,
                RecreateCoreConfig.ZONE_END_ENABLED,
                RecreateCoreConfig.DEAD_ZONE_END_RADIUS,
                RecreateCoreConfig.ZONES_END);
        } else {
            // Every dimension other than the Nether and the End uses the overworld settings.
            return getAllowedForConfig(distFromSpawn,
                RecreateCoreConfig.ZONE_ENABLED,
                RecreateCoreConfig.DEAD_ZONE_RADIUS,
                RecreateCoreConfig.ZONES);
        }
    }

    /**
     * Ritorna true se il controllo di prossimità è abilitato per la dimensione.
     */
    public static boolean isProximityCheckEnabled(ResourceKey<Level> dimension) {
        if (dimension.equals(Level.NETHER)) return RecreateCoreConfig.PROXIMITY_CHECK_NETHER_ENABLED.get();
        if (dimension.equals(Level.END))    return RecreateCoreConfig.PROXIMITY_CHECK_END_ENABLED.get();
        return RecreateCoreConfig.PROXIMITY_CHECK_ENABLED.get();
    }

    /**
     * Ritorna il raggio del controllo di prossimità per la dimensione.
     */
    public static int getProximityRadius(ResourceKey<Level> dimension) {
        if (dimension.equals(Level.NETHER)) return RecreateCoreConfig.PROXIMITY_RADIUS_NETHER.get();
        if (dimension.equals(Level.END))    return RecreateCoreConfig.PROXIMITY_RADIUS_END.get();
        return RecreateCoreConfig.PROXIMITY_RADIUS.get();
    }

    /**
     * Ritorna la distanza in blocchi dal punto di spawn al centro di una chunk (chunk X/Z).
     */
    public static double chunkDistFromSpawn(int chunkX, int chunkZ) {
        // Measures to the chunk centre, e.g. chunk (2, -1) gives (40, -8), about 40.8 blocks.
        double bx = chunkX * 16.0 + 8.0;
        double bz = chunkZ * 16.0 + 8.0;
        return Math.sqrt(bx * bx + bz * bz);
    }

    private static Set<ResourceLocation> getAllowedForConfig(
            double distFromSpawn,
            ModConfigSpec.BooleanValue enabled,
            ModConfigSpec.IntValue deadZone,
            ModConfigSpec.ConfigValue<List<? extends String>> zonesConfig) {

        if (!enabled.get()) return null;
        // Strict comparison: a distance equal to the dead-zone radius is already outside it.
        if (distFromSpawn < deadZone.get()) return Set.of();

        List<ZoneTier> tiers = parseZones(zonesConfig.get());
        // The config is reparsed on every call. Sorting makes the first match the smallest
        // enclosing radius, and unbounded tiers are tried last.
        tiers.sort(Comparator.comparingInt(t -> t.maxDistance() < 0 ? Integer.MAX_VALUE : t.maxDistance()));

        for (ZoneTier tier : tiers) {
            int max = tier.maxDistance() < 0 ? Integer.MAX_VALUE : tier.maxDistance();
            // A distance exactly equal to a tier's max falls through to the next tier; past every
            // tier, nothing is allowed.
            if (distFromSpawn < max) {
                // Duplicate ids collapse in the set, and a malformed id is not caught here.
                return tier.recipes().stream()
                    .map(s -> ResourceLocation.parse(s.trim()))
                    .collect(Collectors.toSet());
            }
        }
        return Set.of();
    }

    private static List<ZoneTier> parseZones(List<? extends String> zoneStrings) {
        List<ZoneTier> tiers = new ArrayList<>();
        for (String s : zoneStrings) {
            // Expected entry shape is "500|ns:a, ns:b". Entries without a pipe or with a
            // non-integer distance are skipped silently, and an empty recipe part yields a tier
            // with no recipes.
            int pipe = s.indexOf('|');
            if (pipe < 0) continue;
            try {
                int maxDist    = Integer.parseInt(s.substring(0, pipe).trim());
                String recipePart = s.substring(pipe + 1).trim();
                List<String> recipes = recipePart.isEmpty()
                    ? List.of()
                    : Arrays.stream(recipePart.split(",")).map(String::trim).filter(r -> !r.isEmpty()).toList();
                tiers.add(new ZoneTier(maxDist, recipes));
            } catch (NumberFormatException ignored) {}
        }
        return tiers;
    }
}
