// Stand-in for Google Mobile Ads: the error every load ends in (no ad is ever served).
package com.google.android.gms.ads;

public class LoadAdError {
    public int getCode() {
        return 3; // ERROR_CODE_NO_FILL
    }
}
