// Stand-in for the obd infrared library: the unit of a pattern's durations.
package com.obd.infrared.patterns;

public enum PatternType {
    /** Counts of carrier periods. */
    Cycles,
    /** Microseconds. */
    Intervals
}
