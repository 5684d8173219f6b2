// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: just the
// members that AdsManager and MainActivity call. There is no ad network, so nothing ever loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	/**
	 * With no ad network, every load ends in no fill, told to whichever listener the ad holds
	 * when the main thread next runs, as the service would answer later.
	 */
	static void reportNoFill(final Ad ad) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = ad.getAdListener();
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	interface Ad {
		AdListener getAdListener();
	}

	public static class Builder {
		/**
		 * Test devices only matter to a real ad network.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
