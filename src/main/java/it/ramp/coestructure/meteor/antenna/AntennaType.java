package it.ramp.coestructure.meteor.antenna;

/**
 * The three antenna tiers.
 * Every tier uses {@code AntennaBlock} / {@code AntennaBlockEntity}.
 *
 * <ul>
 *   <li>{@link #SIGNAL_BEACON}</li>
 *   <li>{@link #COSMIC_RESONATOR}</li>
 *   <li>{@link #ASTRAL_CONDUCTOR}</li>
 * </ul>
 */
public enum AntennaType {
    /**
     * Ids must stay unique and stable, because byId returns the first tier whose id matches.
     */
    SIGNAL_BEACON("signal_beacon"),
    COSMIC_RESONATOR("cosmic_resonator"),
    ASTRAL_CONDUCTOR("astral_conductor");

    /** String id of the tier, looked up by {@link #byId}. */
    public final String id;

    AntennaType(String id) {
        this.id = id;
    }

    public static AntennaType byId(String id) {
        for (AntennaType t : values()) if (t.id.equals(id)) return t;
        // Unknown and null ids both fall back to SIGNAL_BEACON. A mistyped id therefore never
        // raises an error.
        return SIGNAL_BEACON; // fallback for unknown ids
    }
}
