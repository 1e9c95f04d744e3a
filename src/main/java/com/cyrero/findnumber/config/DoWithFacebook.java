/*
 * Static Facebook share and login entry points; both methods have empty bodies.
 */
package com.cyrero.findnumber.config;

import android.graphics.Bitmap;

public class DoWithFacebook {

	public static void shareImageWithFacebook(Bitmap bitmap, String caption) {

	}

	public static void loginWithFacebook() {

	}

}
