/*
 * Stand-in for an ad library's loader, which no registry serves. Ad services are not rebuilt
 * here: loading "no ads" shows nothing and lets the activity go on.
 */
package com.fun.functions.funfunctions;

import android.app.Activity;

public class Fun {

	public static void loadnoads(Activity activity) {
	}
}
