// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: just the
// members that AdsManager and MainActivity call. There is no ad network, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner: an empty view, so that it can be moved between layouts.
 */
public class AdView extends View implements AdRequest.Ad {
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The ad unit and size only matter to a real ad network.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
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
}
