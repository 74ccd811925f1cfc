package com.torbeto.universalallacremotecontrol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.IConsumerIrService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's IR emitter for tests and the start launcher: a consumer-IR service registered with
 * Robolectric's service manager, so the real ConsumerIrManager forwards to it. It records what it
 * is asked to transmit.
 */
public class FakeIr extends IConsumerIrService.Stub {
    public final List<Integer> frequencies = new ArrayList<>();
    public final List<int[]> patterns = new ArrayList<>();
    private final int[] ranges;

    private FakeIr(int[] ranges) {
        this.ranges = ranges;
    }

    /** Registers a fresh emitter covering 30-60 kHz and sets the consumer-IR feature flag. */
    public static FakeIr install() {
        return install(new int[]{30000, 60000});
    }

    public static FakeIr install(int[] ranges) {
        FakeIr ir = new FakeIr(ranges);
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, ir);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
        return ir;
    }

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
    }

    @Override
    public int[] getCarrierFrequencies() {
        return ranges;
    }
}
