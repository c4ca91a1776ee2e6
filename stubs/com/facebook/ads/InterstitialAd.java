// Stand-in for Facebook Audience Network's interstitial, which the app declares and never uses.
package com.facebook.ads;

public class InterstitialAd {
}
