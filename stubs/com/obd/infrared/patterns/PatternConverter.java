// Stand-in for the obd infrared library: a pattern with its unit and carrier frequency, turned
// into microseconds (us = cycles * 1000000 / frequency) for ConsumerIrManager.
package com.obd.infrared.patterns;

public class PatternConverter {
    private final PatternType type;
    private final int frequency;
    private final int[] pattern;

    public PatternConverter(PatternType type, int frequency, int... pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] toIntervals() {
        if (type == PatternType.Intervals) {
            return pattern;
        }
        int[] us = new int[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            us[i] = (int) Math.round(pattern[i] * 1000000.0 / frequency);
        }
        return us;
    }
}
