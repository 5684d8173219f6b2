// Stand-in for the outside library com.rainbow.library, which no registry serves: a small working
// replacement of the members this game calls, written from its callers.
package com.rainbow.library;

import android.content.Context;

public class MyResourceManager {
	private static MyResourceManager sMyResourceManager;

	public static MyResourceManager getInstance(Context context) {
		if (sMyResourceManager == null) {
			sMyResourceManager = new MyResourceManager();
		}
		return sMyResourceManager;
	}

	/**
	 * The id that the given R.drawable class holds under that name, or 0 when it has none.
	 */
	public Integer getDrawablesResId(Class<?> drawableClass, String name) {
		try {
			return drawableClass.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
