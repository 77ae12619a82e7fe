/*
 * Holds a fixed table that pairs each play-time event name with the manifest meta-data key its
 * token is read from. The table is built once during static initialisation and is the only list of
 * these pairs.
 */
package sdk.core.platform.util;

/**
 * Game event names and the manifest meta-data key holding each one's Adjust token
 * (AdjustStats.CpEvent).
 */
public class EventMappings {

    /**
     * There are nine pairs, and each key is its event name upper-cased with ADJUST_ in front, so a
     * new event needs both halves added here.
     */
    public static final EventMappings[] mappings = {
            new EventMappings("tt_01_min", "ADJUST_TT_01_MIN"),
            new EventMappings("tt_02_min", "ADJUST_TT_02_MIN"),
            new EventMappings("tt_03_min", "ADJUST_TT_03_MIN"),
            new EventMappings("tt_05_min", "ADJUST_TT_05_MIN"),
            new EventMappings("tt_10_min", "ADJUST_TT_10_MIN"),
            new EventMappings("tt_15_min", "ADJUST_TT_15_MIN"),
            new EventMappings("tt_20_min", "ADJUST_TT_20_MIN"),
            new EventMappings("tt_30_min", "ADJUST_TT_30_MIN"),
            new EventMappings("tt_60_min", "ADJUST_TT_60_MIN"),
    };

    private final String eventName;
    private final String metaKey;

    public EventMappings(String eventName, String metaKey) {
        this.eventName = eventName;
        this.metaKey = metaKey;
    }

    public String getEventName() {
        return eventName;
    }

    public String getMetaKey() {
        return metaKey;
    }
}
