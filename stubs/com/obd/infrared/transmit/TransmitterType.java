// Stand-in for the obd infrared library: the kinds of IR transmitter. Only Android's own
// ConsumerIrManager is supported here.
package com.obd.infrared.transmit;

public enum TransmitterType {
    /** android.hardware.ConsumerIrManager with an IR emitter. */
    Actual,
    /** No IR emitter found: nothing is sent. */
    Undefined
}
