/*
 * Declares the mod's TOML configuration as one NeoForge ModConfigSpec and exposes each option as a
 * public static handle. A single static initializer drives a shared builder through nested push
 * and pop calls. For every key it sets a default plus a range check or an element check, and then
 * it builds SPEC. Sections cover structure spawning, ore restriction, the vein finder, spawn zones
 * for each of three dimensions, meteors with three antenna subsections, chat texts, the drill and
 * two Create machine tunings. The static helpers at the end return the Signal Beacon, Cosmic
 * Resonator or Astral Conductor value for a given AntennaType, so callers do not need their own
 * branch on the type.
 */
package it.ramp.coestructure;

import it.ramp.coestructure.meteor.antenna.AntennaType;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configurazione TOML di RECREATE CORE.
 *
 * Separa le preferenze per singolo antenna type (SignalBeacon, CosmicResonator, AstralConductor)
 * organizzate in sottosezioni. Le liste personalizzate dei filoni accettano ID customizzati
 * dalla cartella data/<namespace>/coestructure_veins/ (es. "coestructure:iron_vein").
 */

public class RecreateCoreConfig {

	/**
	 * Every define in the static block goes through this one builder. Its current push path
	 * decides which TOML table a key lands in, so a key name such as enabled can appear in several
	 * sections without clashing.
	 */
	public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
	/**
	 * Assigned once, at the end of the static block, to the spec built from BUILDER. It can be
	 * built only after every key has been defined.
	 */
	public static final ModConfigSpec SPEC;

	// ── STRUCTURE ─────────────────────────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue STRUCTURE_ENABLED;
	/**
	 * Handle for structure.undergroundOffset. Values outside 0 to 50 fail the range check, and the
	 * default is 5 blocks.
	 */
	public static final ModConfigSpec.IntValue    UNDERGROUND_OFFSET;

	// ── ORE GENERATION RESTRICTION ──────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue RESTRICT_ORE_GEN;
	/**
	 * Handle for ore_restriction.radius. Any non-negative int passes, and the default is 1000
	 * blocks.
	 */
	public static final ModConfigSpec.IntValue    ORE_RADIUS;
	/**
	 * CENTER_X and CENTER_Z accept the whole int range, including negative values, and both
	 * default to 0.
	 */
	public static final ModConfigSpec.IntValue    CENTER_X;
	public static final ModConfigSpec.IntValue    CENTER_Z;

	// ── ADVANCED VEIN FINDER ─────────────────────────────────────────────────

	public static final ModConfigSpec.IntValue    VEIN_SEARCH_RADIUS;

	// ── SPAWN ZONES ──────────────────────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue ZONE_ENABLED;
	/**
	 * The overworld dead zone defaults to 300 blocks, while the Nether and End versions below
	 * default to 0.
	 */
	public static final ModConfigSpec.IntValue    DEAD_ZONE_RADIUS;
	/**
	 * Only the element type is checked, so each entry just has to be a String. The
	 * maxDistance|vein list format described in the section comment is not parsed here.
	 */
	public static final ModConfigSpec.ConfigValue<List<? extends String>> ZONES;
	public static final ModConfigSpec.BooleanValue PROXIMITY_CHECK_ENABLED;
	/**
	 * The key name proximityRadius is reused in the Nether and End sections, and the push path
	 * keeps the three apart, for example spawn_zones.proximityRadius versus
	 * spawn_zones_nether.proximityRadius.
	 */
	public static final ModConfigSpec.IntValue    PROXIMITY_RADIUS;

	// ── SPAWN ZONES — NETHER ─────────────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue ZONE_NETHER_ENABLED;
	public static final ModConfigSpec.IntValue    DEAD_ZONE_NETHER_RADIUS;
	/**
	 * Same shape and element check as ZONES, but stored under spawn_zones_nether.zones.
	 */
	public static final ModConfigSpec.ConfigValue<List<? extends String>> ZONES_NETHER;
	public static final ModConfigSpec.BooleanValue PROXIMITY_CHECK_NETHER_ENABLED;
	public static final ModConfigSpec.IntValue    PROXIMITY_RADIUS_NETHER;

	// ── SPAWN ZONES — END ────────────────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue ZONE_END_ENABLED;
	public static final ModConfigSpec.IntValue    DEAD_ZONE_END_RADIUS;
	/**
	 * Same shape and element check as ZONES, but stored under spawn_zones_end.zones.
	 */
	public static final ModConfigSpec.ConfigValue<List<? extends String>> ZONES_END;
	public static final ModConfigSpec.BooleanValue PROXIMITY_CHECK_END_ENABLED;
	public static final ModConfigSpec.IntValue    PROXIMITY_RADIUS_END;

	// ── METEOR ───────────────────────────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue METEOR_ENABLED;
	public static final ModConfigSpec.BooleanValue METEOR_ANNOUNCE_CHAT;
	public static final ModConfigSpec.ConfigValue<String> METEOR_CHAT_WARNING_MSG;
	public static final ModConfigSpec.ConfigValue<String> METEOR_SCANNER_NOT_AVAILABLE_MSG;
	public static final ModConfigSpec.ConfigValue<String> METEOR_SCANNER_VALID_ZONE_MSG;

	// ── ANTENNA: SIGNAL BEACON ───────────────────────────────────────────────

	public static final ModConfigSpec.ConfigValue<String> ANTENNA_SB_BEHAVIOR;
	/**
	 * The three antenna groups declare the same ten options. Each field maps to a key inside
	 * meteor.signal_beacon, meteor.cosmic_resonator or meteor.astral_conductor, and the helper
	 * methods at the end choose among them by AntennaType.
	 */
	public static final ModConfigSpec.IntValue    ANTENNA_SB_COOLDOWN;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_CRATER_RADIUS;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_WARNING_TICKS;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_MIN_DIST;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_MAX_DIST;
	/**
	 * Each of the three vein lists checks only that its entries are Strings, and each may be
	 * empty.
	 */
	public static final ModConfigSpec.ConfigValue<List<? extends String>> ANTENNA_SB_VEINS;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_MAX_RPM;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_CHARGE_MINUTES;
	public static final ModConfigSpec.IntValue    ANTENNA_SB_STRESS_IMPACT;

	// ── ANTENNA: COSMIC RESONATOR ────────────────────────────────────────────

	public static final ModConfigSpec.ConfigValue<String> ANTENNA_CR_BEHAVIOR;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_COOLDOWN;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_CRATER_RADIUS;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_WARNING_TICKS;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_MIN_DIST;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_MAX_DIST;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> ANTENNA_CR_VEINS;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_MAX_RPM;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_CHARGE_MINUTES;
	public static final ModConfigSpec.IntValue    ANTENNA_CR_STRESS_IMPACT;

	// ── ANTENNA: ASTRAL CONDUCTOR ────────────────────────────────────────────

	public static final ModConfigSpec.ConfigValue<String> ANTENNA_AC_BEHAVIOR;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_COOLDOWN;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_CRATER_RADIUS;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_WARNING_TICKS;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_MIN_DIST;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_MAX_DIST;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> ANTENNA_AC_VEINS;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_MAX_RPM;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_CHARGE_MINUTES;
	public static final ModConfigSpec.IntValue    ANTENNA_AC_STRESS_IMPACT;

	// ── DRILL ────────────────────────────────────────────────────────────────

	public static final ModConfigSpec.IntValue    DRILL_MAX_RPM;
	/**
	 * These drill fields are declared before the chat fields, but their keys are defined after
	 * chat_messages, so they appear later in the file.
	 */
	public static final ModConfigSpec.IntValue    DRILL_FLUID_TANK_MB;
	public static final ModConfigSpec.IntValue    DRILL_OUTPUT_SLOTS;
	public static final ModConfigSpec.BooleanValue DRILL_INFINITE_VEINS;
	// Lista definizioni tier. Formato: "tier_id:namespace:blocco"
	// es. "iron:minecraft:iron_block"
	public static final ModConfigSpec.ConfigValue<List<? extends String>> DRILL_TIER_DEFINITIONS;

	// ── GENERIC MACHINE TUNING ───────────────────────────────────────────────

	public static final ModConfigSpec.DoubleValue MECHANICAL_PRESS_STRESS_IMPACT;
	/**
	 * Press and mixer both use the key stress_impact, but in different tables. They are
	 * DoubleValue handles, so fractional values are kept.
	 */
	public static final ModConfigSpec.DoubleValue MECHANICAL_MIXER_STRESS_IMPACT;

	// ── CHAT MESSAGES ────────────────────────────────────────────────────────

	public static final ModConfigSpec.BooleanValue CHAT_MESSAGES_ENABLED;
	/**
	 * Waypoint message with one %s slot for the vein name.
	 */
	public static final ModConfigSpec.ConfigValue<String> MSG_WAYPOINT_ADDED;
	public static final ModConfigSpec.ConfigValue<String> MSG_WAYPOINT_ERROR;
	public static final ModConfigSpec.ConfigValue<String> MSG_VEIN_FOUND_BASIC;
	public static final ModConfigSpec.ConfigValue<String> MSG_VEIN_NOT_FOUND_BASIC;
	public static final ModConfigSpec.ConfigValue<String> VEIN_FINDER_WAYPOINT_TOOLTIP;
	public static final ModConfigSpec.ConfigValue<String> VEIN_FINDER_ESC_TOOLTIP;
	public static final ModConfigSpec.ConfigValue<String> ANTENNA_MSG_NOT_CHARGED;
	public static final ModConfigSpec.ConfigValue<String> ANTENNA_MSG_RECIPE_NOT_FOUND;
	public static final ModConfigSpec.ConfigValue<String> ANTENNA_MSG_NO_POSITION;
	public static final ModConfigSpec.ConfigValue<String> ANTENNA_MSG_SPAWN_ERROR;
	public static final ModConfigSpec.ConfigValue<String> ANTENNA_MSG_RESTRICTED_ZONE;

	static {
		// ════════════════════════════════════════════════════════════════════
		// STRUCTURE
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment("═══════════════════════════════════", " NBT STRUCTURE", "═══════════════════════════════════")
		       .push("structure");

		// Each define returns a typed handle and registers its key under the path pushed just
		// before it, here structure.enabled.
		STRUCTURE_ENABLED = BUILDER
			.comment("Enable or disable NBT structure spawning at ore veins.")
			.define("enabled", true);

		UNDERGROUND_OFFSET = BUILDER
			.comment("How many blocks of the NBT structure should be underground.")
			.defineInRange("undergroundOffset", 5, 0, 50);

		// Closes the structure table. Each push needs a matching pop before the next top-level
		// section starts, or the later keys would nest inside structure.
		BUILDER.pop();

		// ════════════════════════════════════════════════════════════════════
		// ORE GENERATION RESTRICTION
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment("═══════════════════════════════════", " ORE GENERATION RESTRICTION", "═══════════════════════════════════")
		       .push("ore_restriction");

		RESTRICT_ORE_GEN = BUILDER
			.comment("If true, disables ore generation outside the defined radius.")
			.define("enabled", false);

		// With Integer.MAX_VALUE as the upper bound, any non-negative radius passes. A negative
		// value in the file fails the range check.
		ORE_RADIUS = BUILDER
			.comment("Radius in blocks within which ores can generate.")
			.defineInRange("radius", 1000, 0, Integer.MAX_VALUE);

		// The bounds are the full int range, so the range check never rejects an integer here.
		CENTER_X = BUILDER
			.comment("X coordinate of the radius center (0 = world spawn).")
			.defineInRange("centerX", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

		CENTER_Z = BUILDER
			.comment("Z coordinate of the radius center (0 = world spawn).")
			.defineInRange("centerZ", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

		BUILDER.pop();

		// ════════════════════════════════════════════════════════════════════
		// ADVANCED VEIN FINDER
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment("═══════════════════════════════════", " ADVANCED VEIN FINDER", "═══════════════════════════════════")
		       .push("vein_finder");

		// This radius is counted in regions, not blocks, and is limited to 1 through 20, with a
		// default of 3.
		VEIN_SEARCH_RADIUS = BUILDER
			.comment("Search radius in regions for the Advanced Vein Finder.")
			.defineInRange("searchRadius", 3, 1, 20);

		BUILDER.pop();

		// ════════════════════════════════════════════════════════════════════
		// SPAWN ZONES
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment(
			"═══════════════════════════════════",
			" SPAWN ZONES",
			" Divides the world into concentric bands from spawn (0,0).",
			" Zone format: \"maxDistance|vein1,vein2,...\"",
			" Vein IDs are those defined in data/<namespace>/coestructure_veins/*.json",
			" Example: \"2000|coestructure:iron_vein,coestructure:coal_vein\"",
			" Use -1 as maxDistance for the last zone (no upper limit).",
			"═══════════════════════════════════"
		).push("spawn_zones");

		// The key names enabled, deadZoneRadius, zones, proximityCheckEnabled and proximityRadius
		// are reused in the Nether and End sections below. Only the pushed table name separates
		// them.
		ZONE_ENABLED = BUILDER
			.comment("Enable or disable the spawn zone system.")
			.define("enabled", false);

		DEAD_ZONE_RADIUS = BUILDER
			.comment("Radius in blocks around (0,0) within which no vein spawns.")
			.defineInRange("deadZoneRadius", 300, 0, Integer.MAX_VALUE);

		// defineListAllowEmpty accepts an empty list, which is also the default, so the zone list
		// starts empty even when the zone system is switched on.
		ZONES = BUILDER
			.comment("List of spawn zones. Format: \"maxDistance|recipe1,recipe2,...\"")
			.defineListAllowEmpty("zones", List.of(), e -> e instanceof String);

		PROXIMITY_CHECK_ENABLED = BUILDER
			.comment("If true, prevents veins from spawning within proximityRadius blocks of an existing vein.")
			.define("proximityCheckEnabled", true);

		PROXIMITY_RADIUS = BUILDER
			.comment("Minimum distance in blocks between any two veins.")
			.defineInRange("proximityRadius", 200, 0, Integer.MAX_VALUE);

		BUILDER.pop(); // spawn_zones

		// ════════════════════════════════════════════════════════════════════
		// SPAWN ZONES — NETHER
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment(
			"═══════════════════════════════════",
			" SPAWN ZONES — NETHER",
			" Same format as spawn_zones but applies only to the Nether dimension.",
			" Zone format: \"maxDistance|vein1,vein2,...\"",
			" Vein IDs are those defined in data/<namespace>/coestructure_veins/*.json",
			" Example: \"2000|coestructure:ancient_debris\"",
			" Use -1 as maxDistance for the last zone (no upper limit).",
			"═══════════════════════════════════"
		).push("spawn_zones_nether");

		ZONE_NETHER_ENABLED = BUILDER
			.comment("Enable or disable the spawn zone system for the Nether.")
			.define("enabled", false);

		// A 0 default, as in the End section too, means no dead-zone ring in the Nether, unlike
		// the 300-block overworld default.
		DEAD_ZONE_NETHER_RADIUS = BUILDER
			.comment("Radius in blocks around (0,0) in the Nether within which no vein spawns.")
			.defineInRange("deadZoneRadius", 0, 0, Integer.MAX_VALUE);

		ZONES_NETHER = BUILDER
			.comment("List of Nether spawn zones. Format: \"maxDistance|recipe1,recipe2,...\"")
			.defineListAllowEmpty("zones", List.of(), e -> e instanceof String);

		PROXIMITY_CHECK_NETHER_ENABLED = BUILDER
			.comment("If true, prevents veins from spawning within proximityRadius blocks of an existing vein in the Nether.")
			.define("proximityCheckEnabled", true);

		PROXIMITY_RADIUS_NETHER = BUILDER
			.comment("Minimum distance in blocks between any two veins in the Nether.")
			.defineInRange("proximityRadius", 200, 0, Integer.MAX_VALUE);

		BUILDER.pop(); // spawn_zones_nether

		// ════════════════════════════════════════════════════════════════════
		// SPAWN ZONES — END
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment(
			"═══════════════════════════════════",
			" SPAWN ZONES — END",
			" Same format as spawn_zones but applies only to the End dimension.",
			" Zone format: \"maxDistance|vein1,vein2,...\"",
			" Vein IDs are those defined in data/<namespace>/coestructure_veins/*.json",
			" Example: \"-1|coestructure:end_vein\"",
			" Use -1 as maxDistance for the last zone (no upper limit).",
			"═══════════════════════════════════"
		).push("spawn_zones_end");

		ZONE_END_ENABLED = BUILDER
			.comment("Enable or disable the spawn zone system for the End.")
			.define("enabled", false);

		DEAD_ZONE_END_RADIUS = BUILDER
			.comment("Radius in blocks around (0,0) in the End within which no vein spawns.")
			.defineInRange("deadZoneRadius", 0, 0, Integer.MAX_VALUE);

		ZONES_END = BUILDER
			.comment("List of End spawn zones. Format: \"maxDistance|recipe1,recipe2,...\"")
			.defineListAllowEmpty("zones", List.of(), e -> e instanceof String);

		PROXIMITY_CHECK_END_ENABLED = BUILDER
			.comment("If true, prevents veins from spawning within proximityRadius blocks of an existing vein in the End.")
			.define("proximityCheckEnabled", true);

		PROXIMITY_RADIUS_END = BUILDER
			.comment("Minimum distance in blocks between any two veins in the End.")
			.defineInRange("proximityRadius", 200, 0, Integer.MAX_VALUE);

		BUILDER.pop(); // spawn_zones_end

		// ════════════════════════════════════════════════════════════════════
		// METEOR
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment(
			"═══════════════════════════════════",
			" METEORS",
			" Meteors are triggered by the player via antenna blocks.",
			" Each antenna type has its own configuration in its subsection.",
			" behaviorType: \"cooldown\" (recharges) or \"single_use\" (one-time use)",
			" veins: list of custom vein IDs that this antenna can attract",
			"   IDs match the JSON files in data/<namespace>/coestructure_veins/",
			"   Example: \"coestructure:iron_vein\"",
			"═══════════════════════════════════"
		).push("meteor");

		// The keys from here to the antenna subsections live directly in the meteor table, for
		// example meteor.enabled.
		METEOR_ENABLED = BUILDER
			.comment("Enable or disable the entire meteor system.")
			.define("enabled", true);

		METEOR_ANNOUNCE_CHAT = BUILDER
			.comment("If true, sends a chat message when a meteor is about to fall.")
			.define("announceInChat", true);

		// Format string with two %s slots, filled in order with X and then Z as the option comment
		// says. The § sequences are Minecraft formatting codes kept as part of the text.
		METEOR_CHAT_WARNING_MSG = BUILDER
			.comment("Message sent in chat. Use %s, %s for X and Z coordinates.")
			.define("chatWarningMessage",
				"§c§l☄ A meteor is about to strike coordinates §f%s§c, §f%s§c!");

		METEOR_SCANNER_NOT_AVAILABLE_MSG = BUILDER
			.comment("Message shown when using the Meteor Scanner but the zone is not suitable.")
			.define("meteorScannerNotAvailableMsg",
				"§e[Meteor Scanner] §cThis zone is not suitable.");

		METEOR_SCANNER_VALID_ZONE_MSG = BUILDER
			.comment("Message shown when using the Meteor Scanner and the zone is suitable.")
			.define("meteorScannerValidZoneMsg",
				"§e[Meteor Scanner] §aThis zone is suitable");

		// ── Antenna: Signal Beacon ───────────────────────────────────────────
		BUILDER.comment("Basic antenna: accesses the most common veins.")
		       .push("signal_beacon");

		// Pushed while meteor is still open, so this key's full path is
		// meteor.signal_beacon.behaviorType. A plain define checks only that the value is a
		// String, so no validator limits it to cooldown or single_use.
		ANTENNA_SB_BEHAVIOR = BUILDER
			.comment("Behavior: \"cooldown\" or \"single_use\"")
			.define("behaviorType", "cooldown");

		// The lower bound of 1 rejects zero and negative cooldowns. At 20 ticks per second, 72000
		// ticks is 3600 seconds.
		ANTENNA_SB_COOLDOWN = BUILDER
			.comment("Cooldown ticks (used only if behaviorType = cooldown). 72000 = 1 hour.")
			.defineInRange("cooldownTicks", 72000, 1, Integer.MAX_VALUE);

		// Crater radius is limited to 2 through 20 blocks for all three antennas. The defaults
		// grow 5, 7, 10 from Signal Beacon to Astral Conductor.
		ANTENNA_SB_CRATER_RADIUS = BUILDER
			.comment("Crater radius in blocks.")
			.defineInRange("craterRadius", 5, 2, 20);

		// At 20 ticks per second, the bounds of 40 to 2000 ticks are 2 to 100 seconds, and the
		// default of 200 is 10 seconds.
		ANTENNA_SB_WARNING_TICKS = BUILDER
			.comment("Warning ticks before impact (determines the duration of the visual fall).")
			.defineInRange("warningTicks", 200, 40, 2000);

		// Distances are in chunks of 16 blocks, so the defaults of 3 and 8 chunks are 48 and 128
		// blocks from the antenna.
		ANTENNA_SB_MIN_DIST = BUILDER
			.comment("Minimum distance in chunks from the antenna where the meteor can land.")
			.defineInRange("minDistanceChunks", 3, 0, 512);

		ANTENNA_SB_MAX_DIST = BUILDER
			.comment("Maximum distance in chunks from the antenna where the meteor can land.")
			.defineInRange("maxDistanceChunks", 8, 1, 512);

		// Defaults to coestructure:iron and coestructure:coal. Only the String type of each entry
		// is checked, so an ID with no matching vein file still passes validation here.
		ANTENNA_SB_VEINS = BUILDER
			.comment("Custom vein IDs that this antenna can attract (defined in coestructure_veins/ data folder).")
			.defineListAllowEmpty("veins",
				List.of("coestructure:iron", "coestructure:coal"),
				e -> e instanceof String);

		// Bounded 1 to 10000 RPM, and the lower bound keeps the value from being 0.
		ANTENNA_SB_MAX_RPM = BUILDER
			.comment("RPM at which the charge timer runs at full speed.")
			.defineInRange("max_rpm", 64, 1, 10000);

		// Bounded 1 to 1440 minutes, so the longest allowed charge at max_rpm is 24 hours.
		ANTENNA_SB_CHARGE_MINUTES = BUILDER
			.comment("Minutes to fully charge at max_rpm.")
			.defineInRange("charge_time_minutes", 5, 1, 1440);

		// Default is 4 SU at 64 RPM. If the linear scaling in the option comment holds, 32 RPM
		// would consume 2 SU.
		ANTENNA_SB_STRESS_IMPACT = BUILDER
			.comment("Create stress units consumed at max_rpm. Scales linearly with RPM.")
			.defineInRange("stress_impact", 4, 0, 100000);

		BUILDER.pop(); // signal_beacon

		// ── Antenna: Cosmic Resonator ────────────────────────────────────────
		BUILDER.comment("Intermediate antenna: accesses mid-value veins.")
		       .push("cosmic_resonator");

		// Same key names as signal_beacon, but under meteor.cosmic_resonator.
		ANTENNA_CR_BEHAVIOR = BUILDER
			.comment("Behavior: \"cooldown\" or \"single_use\"")
			.define("behaviorType", "cooldown");

		// 36000 ticks is half of the Signal Beacon's 72000, which is 1800 seconds at 20 ticks per
		// second.
		ANTENNA_CR_COOLDOWN = BUILDER
			.comment("Cooldown ticks. 36000 = 30 minutes.")
			.defineInRange("cooldownTicks", 36000, 1, Integer.MAX_VALUE);

		ANTENNA_CR_CRATER_RADIUS = BUILDER
			.comment("Crater radius in blocks.")
			.defineInRange("craterRadius", 7, 2, 20);

		// The default of 250 ticks is 12.5 seconds at 20 ticks per second.
		ANTENNA_CR_WARNING_TICKS = BUILDER
			.comment("Warning ticks before impact.")
			.defineInRange("warningTicks", 250, 40, 2000);

		ANTENNA_CR_MIN_DIST = BUILDER
			.comment("Minimum distance in chunks from the antenna.")
			.defineInRange("minDistanceChunks", 4, 0, 512);

		// The defaults of 4 to 12 chunks span 64 to 192 blocks from the antenna.
		ANTENNA_CR_MAX_DIST = BUILDER
			.comment("Maximum distance in chunks from the antenna.")
			.defineInRange("maxDistanceChunks", 12, 1, 512);

		ANTENNA_CR_VEINS = BUILDER
			.comment("Custom vein IDs that this antenna can attract (defined in coestructure_veins/ data folder).")
			.defineListAllowEmpty("veins",
				List.of("coestructure:gold", "coestructure:copper"),
				e -> e instanceof String);

		// Default of 256 RPM, four times the Signal Beacon's 64.
		ANTENNA_CR_MAX_RPM = BUILDER
			.comment("RPM at which the charge timer runs at full speed.")
			.defineInRange("max_rpm", 256, 1, 10000);

		ANTENNA_CR_CHARGE_MINUTES = BUILDER
			.comment("Minutes to fully charge at max_rpm.")
			.defineInRange("charge_time_minutes", 10, 1, 1440);

		ANTENNA_CR_STRESS_IMPACT = BUILDER
			.comment("Create stress units consumed at max_rpm. Scales linearly with RPM.")
			.defineInRange("stress_impact", 16, 0, 100000);

		BUILDER.pop(); // cosmic_resonator

		// ── Antenna: Astral Conductor ────────────────────────────────────────
		BUILDER.comment("Advanced antenna: accesses the rarest veins. Single use.")
		       .push("astral_conductor");

		// The only antenna whose behaviorType default is single_use instead of cooldown.
		ANTENNA_AC_BEHAVIOR = BUILDER
			.comment("Behavior: \"cooldown\" or \"single_use\"")
			.define("behaviorType", "single_use");

		// Still range-checked and written to the file even though the default behaviorType is
		// single_use. 144000 ticks is 7200 seconds, two hours at 20 ticks per second.
		ANTENNA_AC_COOLDOWN = BUILDER
			.comment("Cooldown ticks (ignored if behaviorType = single_use).")
			.defineInRange("cooldownTicks", 144000, 1, Integer.MAX_VALUE);

		ANTENNA_AC_CRATER_RADIUS = BUILDER
			.comment("Crater radius in blocks.")
			.defineInRange("craterRadius", 10, 2, 20);

		// The default of 300 ticks is 15 seconds at 20 ticks per second.
		ANTENNA_AC_WARNING_TICKS = BUILDER
			.comment("Warning ticks before impact.")
			.defineInRange("warningTicks", 300, 40, 2000);

		ANTENNA_AC_MIN_DIST = BUILDER
			.comment("Minimum distance in chunks from the antenna.")
			.defineInRange("minDistanceChunks", 5, 0, 512);

		// The defaults of 5 to 16 chunks span 80 to 256 blocks from the antenna.
		ANTENNA_AC_MAX_DIST = BUILDER
			.comment("Maximum distance in chunks from the antenna.")
			.defineInRange("maxDistanceChunks", 16, 1, 512);

		ANTENNA_AC_VEINS = BUILDER
			.comment("Custom vein IDs that this antenna can attract (defined in coestructure_veins/ data folder).")
			.defineListAllowEmpty("veins",
				List.of("coestructure:diamond", "coestructure:ancient_debris"),
				e -> e instanceof String);

		ANTENNA_AC_MAX_RPM = BUILDER
			.comment("RPM at which the charge timer runs at full speed.")
			.defineInRange("max_rpm", 512, 1, 10000);

		ANTENNA_AC_CHARGE_MINUTES = BUILDER
			.comment("Minutes to fully charge at max_rpm.")
			.defineInRange("charge_time_minutes", 20, 1, 1440);

		// Default is 64 SU at 512 RPM, sixteen times the Signal Beacon's 4 SU.
		ANTENNA_AC_STRESS_IMPACT = BUILDER
			.comment("Create stress units consumed at max_rpm. Scales linearly with RPM.")
			.defineInRange("stress_impact", 64, 0, 100000);

		BUILDER.pop(); // astral_conductor

		BUILDER.pop(); // meteor

		// ════════════════════════════════════════════════════════════════════
		// CHAT MESSAGES
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment("═══════════════════════════════════", " CHAT MESSAGES", "═══════════════════════════════════")
		       .push("chat_messages");

		// chat_messages is pushed after meteor is fully closed, so these keys sit in a top-level
		// table.
		CHAT_MESSAGES_ENABLED = BUILDER
			.comment("Enable or disable chat messages.")
			.define("enabled", true);

		VEIN_FINDER_WAYPOINT_TOOLTIP = BUILDER
			.comment("Tooltip shown in the Advanced Vein Finder radial screen.")
			.define("veinFinderWaypointTooltip", "Click to add waypoint");

		VEIN_FINDER_ESC_TOOLTIP = BUILDER
			.comment("Tooltip shown in the Advanced Vein Finder radial screen.")
			.define("veinFinderEscTooltip", "ESC to close");

		MSG_WAYPOINT_ADDED = BUILDER
			.comment("Message when a waypoint is added. Use %s for the vein name.")
			.define("waypointAdded", "§7[Vein Finder] §aWaypoint added: §f%s");

		// This text holds only a prefix and has no %s slot. The option comment says the vein name
		// and distance are appended after it.
		MSG_VEIN_FOUND_BASIC = BUILDER
			.comment("Prefix for the basic vein found message; vein name and distance are appended automatically.")
			.define("veinFoundBasic", "§7[Vein Finder] §aVein found: §f");

		MSG_VEIN_NOT_FOUND_BASIC = BUILDER
			.comment("Message when no vein is found (basic mode).")
			.define("veinNotFoundBasic", "§7[Vein Finder] §cNo vein found in the configured range.");

		MSG_WAYPOINT_ERROR = BUILDER
			.comment("Message in case of error adding the waypoint.")
			.define("waypointError", "§7[Vein Finder] §cError adding the waypoint.");

		ANTENNA_MSG_NOT_CHARGED = BUILDER
			.comment("Message when the antenna is not fully charged yet.")
			.define("antennaNotCharged", "§c[Antenna] Not charged yet — keep spinning!");

		// One %s slot, filled with the vein ID.
		ANTENNA_MSG_RECIPE_NOT_FOUND = BUILDER
			.comment("Message when the selected vein recipe is not found. Use %s for the vein ID.")
			.define("antennaRecipeNotFound", "§c[Antenna] Recipe not found: §f%s");

		ANTENNA_MSG_NO_POSITION = BUILDER
			.comment("Message when no meteor landing position is available in range.")
			.define("antennaNoPosition", "§c[Antenna] No available position in the configured range.");

		ANTENNA_MSG_SPAWN_ERROR = BUILDER
			.comment("Message when spawning the meteor entity fails.")
			.define("antennaSpawnError", "§c[Antenna] Error: could not spawn meteor entity.");

		ANTENNA_MSG_RESTRICTED_ZONE = BUILDER
			.comment("Message when the antenna is inside the ore restriction zone and cannot summon meteors.")
			.define("antennaRestrictedZone", "§c[Antenna] Cannot summon meteors in the starting zone.");

		// Closes chat_messages before the drill table opens.
		BUILDER.pop();

		// ════════════════════════════════════════════════════════════════════
		// DRILL
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment(
			"═══════════════════════════════════",
			" DRILL",
			" Configuration for the multiblock drill controller.",
			" max_rpm: RPM at which ticks_per_cycle runs at 1:1 speed.",
			" Higher RPM speeds up the cycle proportionally.",
			"═══════════════════════════════════"
		).push("drill");

		// Uses the same key name max_rpm as the antenna tables, but lives at drill.max_rpm.
		DRILL_MAX_RPM = BUILDER
			.comment("RPM at which the drill runs at its base ticks_per_cycle speed.")
			.defineInRange("max_rpm", 64, 1, 10000);

		// Bounds of 1000 to 1000000 mB are 1 to 1000 buckets. The default of 16000 mB is 16
		// buckets.
		DRILL_FLUID_TANK_MB = BUILDER
			.comment("Internal fluid tank capacity in millibuckets.")
			.defineInRange("fluid_tank_mb", 16000, 1000, 1_000_000);

		// Between 1 and 54 output slots, where 54 is six rows of 9. The default is 9.
		DRILL_OUTPUT_SLOTS = BUILDER
			.comment("Number of output inventory slots.")
			.defineInRange("output_slots", 9, 1, 54);

		DRILL_INFINITE_VEINS = BUILDER
			.comment("If true, all veins are treated as infinite regardless of per-vein settings.")
			.define("infinite_veins", false);

		// The validator looks only at the first colon, which must be neither the first nor the
		// last character. Traces: iron:minecraft:iron_block has its first colon at index 4 of a
		// 25-character string and passes. :minecraft:x has it at index 0 and fails. iron: has it
		// at index 4 with length 5 and fails. iron has no colon, so indexOf returns -1 and it
		// fails.
		DRILL_TIER_DEFINITIONS = BUILDER
			.comment(
				"List of drill tier definitions. Format: \"tier_id:namespace:block\".",
				"Example: \"iron:minecraft:iron_block\", \"copper:minecraft:copper_block\".",
				"The tier_id is used as the drill_bit value in recipes (e.g. coestructure:drill_tier_<id>).",
				"All 8 blocks surrounding the drill head must be the same block to activate that tier."
			)
			.defineListAllowEmpty("tier_definitions",
				List.of("iron:minecraft:iron_block", "diamond:minecraft:diamond_block", "netherite:minecraft:netherite_block"),
				s -> s instanceof String str && str.indexOf(':') > 0 && str.indexOf(':') < str.length() - 1);

		BUILDER.pop();

		// ════════════════════════════════════════════════════════════════════
		// GENERIC CREATE MACHINE TUNING
		// ════════════════════════════════════════════════════════════════════
		BUILDER.comment(
			"Configurable Create-compatible Mechanical Press.",
			"The machine otherwise behaves exactly like Create's Mechanical Press.")
			.push("mechanical_press");

		// Default of 8.0 SU per RPM. Read per RPM as the option comment states, 32 RPM would give
		// 256 SU.
		MECHANICAL_PRESS_STRESS_IMPACT = BUILDER
			.comment("Create stress impact in SU per RPM.",
				"The default matches Create's Mechanical Press.")
			.defineInRange("stress_impact", 8.0, 0.0, 100000.0);

		BUILDER.pop();

		// Pushed only after mechanical_press is popped, so both machine tables sit at top level.
		BUILDER.comment(
			"Configurable Create-compatible Mechanical Mixer.",
			"The machine otherwise behaves exactly like Create's Mechanical Mixer.")
			.push("mechanical_mixer");

		// Default of 4.0 SU per RPM, half of the press default.
		MECHANICAL_MIXER_STRESS_IMPACT = BUILDER
			.comment("Create stress impact in SU per RPM.",
				"The default matches Create's Mechanical Mixer.")
			.defineInRange("stress_impact", 4.0, 0.0, 100000.0);

		BUILDER.pop();

		// Build only after every define and after each push has been matched by a pop. The three
		// antenna sections sit inside "meteor", so each antenna section and then "meteor" is popped.
		// Assigning SPEC last also keeps the static final fields assigned exactly once. After
		// build, the TOML layout is fixed to the order of the define calls above, not to the order
		// of the field declarations.
		SPEC = BUILDER.build();
	}

	// ── Helper methods ───────────────────────────────────────────────────────
	// Leggono il valore config corrispondente al tipo di antenna.

	public static String getAntennaBehaviorType(AntennaType type) {
		// This switch expression has no default, so it compiles only while these three cases cover
		// every AntennaType constant. A new constant needs a case here and in each helper below. A
		// null type throws NullPointerException.
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_BEHAVIOR.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_BEHAVIOR.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_BEHAVIOR.get();
		};
	}

	/**
	 * Returns the configured ticks without looking at behaviorType, so the Astral Conductor's
	 * 144000 comes back even when it is single_use.
	 */
	public static int getAntennaCooldownTicks(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_COOLDOWN.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_COOLDOWN.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_COOLDOWN.get();
		};
	}

	/**
	 * The result always lies between 2 and 20, because all three source handles share that range.
	 */
	public static int getAntennaCraterRadius(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_CRATER_RADIUS.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_CRATER_RADIUS.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_CRATER_RADIUS.get();
		};
	}

	public static int getAntennaWarningTicks(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_WARNING_TICKS.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_WARNING_TICKS.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_WARNING_TICKS.get();
		};
	}

	/**
	 * Returns chunks, not blocks. Multiply by 16 for a block distance, for example 3 chunks
	 * becomes 48 blocks.
	 */
	public static int getAntennaMinDistChunks(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_MIN_DIST.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_MIN_DIST.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_MIN_DIST.get();
		};
	}

	/**
	 * Also returns chunks. The Signal Beacon default of 8 gives 128 blocks.
	 */
	public static int getAntennaMaxDistChunks(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_MAX_DIST.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_MAX_DIST.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_MAX_DIST.get();
		};
	}

	@SuppressWarnings("unchecked")
	public static List<String> getAntennaVeins(AntennaType type) {
		// The unchecked cast only changes the static type from List<? extends String> to
		// List<String>. Every element already passed the instanceof String check when the config
		// was read.
		return (List<String>) switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_VEINS.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_VEINS.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_VEINS.get();
		};
	}

	/**
	 * Returns the RPM at which that antenna charges at full speed, never below 1 given the ranges
	 * above.
	 */
	public static int getAntennaMaxRpm(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_MAX_RPM.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_MAX_RPM.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_MAX_RPM.get();
		};
	}

	/**
	 * Returns whole minutes between 1 and 1440, as configured for the chosen antenna.
	 */
	public static int getAntennaChargeMinutes(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_CHARGE_MINUTES.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_CHARGE_MINUTES.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_CHARGE_MINUTES.get();
		};
	}

	/**
	 * Returns the SU value configured for max_rpm. Scaling it to the current RPM is not done here.
	 */
	public static int getAntennaStressImpact(AntennaType type) {
		return switch (type) {
			case SIGNAL_BEACON    -> ANTENNA_SB_STRESS_IMPACT.get();
			case COSMIC_RESONATOR -> ANTENNA_CR_STRESS_IMPACT.get();
			case ASTRAL_CONDUCTOR -> ANTENNA_AC_STRESS_IMPACT.get();
		};
	}
}
