// Stand-in for the obd infrared library: what is handed to ConsumerIrManager.transmit, a carrier
// frequency in Hz and on/off durations in microseconds.
package com.obd.infrared.transmit;

public class TransmitInfo {
    public final int frequency;
    public final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
