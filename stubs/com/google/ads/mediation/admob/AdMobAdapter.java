// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads): only the key class
// of AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
