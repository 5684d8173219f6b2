// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: just the
// members that AdsManager and MainActivity call. There is no ad network, so nothing ever loads.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
