// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: just the
// members that AdsManager and MainActivity call. There is no ad network, so nothing ever loads.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; each does nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
