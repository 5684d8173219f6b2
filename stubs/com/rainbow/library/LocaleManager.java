// Stand-in for the outside library com.rainbow.library, which no registry serves: a small working
// replacement of the members this game calls, written from its callers.
package com.rainbow.library;

import java.util.Locale;

public class LocaleManager {
	private static LocaleManager sLocaleManager;

	public static LocaleManager getInstance() {
		if (sLocaleManager == null) {
			sLocaleManager = new LocaleManager();
		}
		return sLocaleManager;
	}

	public boolean isArabicLocalization() {
		return "ar".equals(Locale.getDefault().getLanguage());
	}
}
