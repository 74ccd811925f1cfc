// Stand-in for Google Mobile Ads: an ad request that nobody serves.
package com.google.android.gms.ads;

public class AdRequest {
}
