// Stand-in for Google Mobile Ads' banner view, which the app declares and never uses.
package com.google.android.gms.ads;

public class AdView {
}
