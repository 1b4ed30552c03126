// Stand-in for the ad service's interstitial ad class (ads are not rebuilt here). GlobalState only
// holds a reference to it and calls none of its members.
package com.google.android.gms.ads;

/**
 * The body is empty, unlike the ads library's class, which loads and shows ads.
 */
public class InterstitialAd {
}
