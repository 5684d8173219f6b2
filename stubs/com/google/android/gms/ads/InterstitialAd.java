// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: just the
// members that AdsManager and MainActivity call. There is no ad network, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so it is never shown.
 */
public class InterstitialAd implements AdRequest.Ad {
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	/**
	 * The ad unit only matters to a real ad network.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	@Override
	public AdListener getAdListener() {
		return mAdListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.reportNoFill(this);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
