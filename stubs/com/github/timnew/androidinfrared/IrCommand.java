// Stand-in for the androidinfrared IrCommand library: NEC, RC5 and RC6 (mode 0) encoders written
// from the protocols' published timings. `pattern` holds on/off durations in CARRIER CYCLES at
// `frequency` (the callers hand it on as PatternType.Cycles, which turns it into microseconds).
package com.github.timnew.androidinfrared;

import java.util.ArrayList;
import java.util.List;

public class IrCommand {
    public final int frequency;
    public final int[] pattern;

    public IrCommand(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    /** Collects marks (true) and spaces (false) in microseconds, merging neighbours of one kind. */
    private static class Sequence {
        private final List<Integer> us = new ArrayList<>();
        private boolean lastMark = false;

        Sequence add(boolean mark, int micros) {
            if (us.isEmpty() && !mark) {
                return this; // a pattern starts with a mark
            }
            if (!us.isEmpty() && mark == lastMark) {
                us.set(us.size() - 1, us.get(us.size() - 1) + micros);
            } else {
                us.add(micros);
            }
            lastMark = mark;
            return this;
        }

        IrCommand build(int frequency) {
            if (!lastMark && !us.isEmpty()) {
                us.remove(us.size() - 1); // a trailing space sends nothing
            }
            int[] cycles = new int[us.size()];
            for (int i = 0; i < cycles.length; i++) {
                cycles[i] = (int) Math.round(us.get(i) * (double) frequency / 1000000.0);
            }
            return new IrCommand(frequency, cycles);
        }
    }

    /** NEC, 38 kHz: 9000/4500 us leader, bits LSB first (562 us mark, 562 us space for 0, 1687 for 1), 562 us stop mark. */
    public static class NEC {
        public static IrCommand buildNEC(int bitCount, int data) {
            Sequence s = new Sequence().add(true, 9000).add(false, 4500);
            for (int i = 0; i < bitCount; i++) {
                s.add(true, 562).add(false, ((data >>> i) & 1) == 1 ? 1687 : 562);
            }
            return s.add(true, 562).build(38000);
        }
    }

    /**
     * RC5 at the given carrier (36000 Hz is usual): Manchester, 889 us half-bit, a 1 is space then
     * mark. Start bits 1 1, toggle 0, then data = (address << 6) | command, 5 + 6 bits MSB first.
     */
    public static class RC5 {
        public static IrCommand buildRC5(int frequency, int data) {
            Sequence s = new Sequence();
            int bits = (0b110 << 11) | (data & 0x7FF);
            for (int i = 13; i >= 0; i--) {
                boolean one = ((bits >> i) & 1) == 1;
                s.add(!one, 889).add(one, 889);
            }
            return s.build(frequency);
        }
    }

    /**
     * RC6 mode 0 at the given carrier (36000 Hz is usual): 444 us unit, 2666/889 us leader, start
     * bit 1, mode 000, a double-width trailer (toggle) bit 0, then data = (address << 8) | command,
     * 16 bits MSB first; a 1 is mark then space.
     */
    public static class RC6 {
        public static IrCommand buildRC6(int frequency, int data) {
            Sequence s = new Sequence().add(true, 2666).add(false, 889);
            int bits = (0b1000 << 17) | (data & 0xFFFF); // start 1, mode 000, trailer 0, 16 data bits
            for (int i = 20; i >= 0; i--) {
                boolean one = ((bits >> i) & 1) == 1;
                int unit = i == 16 ? 889 : 444;
                s.add(one, unit).add(!one, unit);
            }
            return s.build(frequency);
        }
    }
}
