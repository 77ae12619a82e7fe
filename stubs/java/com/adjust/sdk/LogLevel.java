// Stand-in for the Adjust attribution SDK (com.adjust.sdk): the members the stats code calls; it records and logs events, no network.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * The stub has only INFO, while the real enum has more levels.
     */
    INFO
}
