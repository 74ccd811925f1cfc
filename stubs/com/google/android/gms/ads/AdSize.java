// Stand-in for Google Mobile Ads: a banner size (the standard 50 dp high banner).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** The height in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    public int getHeight() {
        return 50;
    }
}
