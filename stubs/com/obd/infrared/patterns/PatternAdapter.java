// Stand-in for the obd infrared library: makes the TransmitInfo a transmitter type takes; for
// ConsumerIrManager that is the frequency and the pattern in microseconds.
package com.obd.infrared.patterns;

import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

public class PatternAdapter {
    public PatternAdapter(TransmitterType type) {
    }

    public TransmitInfo createTransmitInfo(PatternConverter converter) {
        return new TransmitInfo(converter.getFrequency(), converter.toIntervals());
    }
}
