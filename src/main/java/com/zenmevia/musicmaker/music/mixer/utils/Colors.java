/*
 * Two shared color constants with full opacity, mutable because they are public.
 */
package com.zenmevia.musicmaker.music.mixer.utils;

import com.badlogic.gdx.graphics.Color;

public class Colors {

	public static Color blue = new Color( 0.10980393f, 0.45882356f, 0.7372549f, 1);
	public static Color brightRed = new Color( 0.93725497f, 0.26666668f, 0.27450982f, 1);

}
