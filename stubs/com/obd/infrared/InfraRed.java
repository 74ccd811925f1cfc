// Stand-in for the obd infrared library: a small working replacement that sends through
// Android's ConsumerIrManager (the phone's IR emitter), when the phone has one.
package com.obd.infrared;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.util.Log;

import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

public class InfraRed {
    private final ConsumerIrManager manager;
    private ConsumerIrManager transmitter;

    public InfraRed(Context context) {
        manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public TransmitterType detect() {
        return manager != null && manager.hasIrEmitter() ? TransmitterType.Actual : TransmitterType.Undefined;
    }

    public void createTransmitter(TransmitterType type) {
        transmitter = type == TransmitterType.Actual ? manager : null;
    }

    public void start() {
    }

    public void stop() {
    }

    public void transmit(TransmitInfo info) {
        if (transmitter == null) {
            Log.w("InfraRed", "no IR emitter: nothing sent");
            return;
        }
        transmitter.transmit(info.frequency, info.pattern);
    }
}
