package com.cyrero.findnumber.config;

import android.content.Context;

/**
 * Screen facts that the display size alone does not give.
 */
public class Screen {
	Context context;

	public Screen(Context context) {
		this.context = context;
	}

	/**
	 * Height in pixels of the system navigation bar, or 0 when the system defines none.
	 */
	public int getNavigationBarHeight() {
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
