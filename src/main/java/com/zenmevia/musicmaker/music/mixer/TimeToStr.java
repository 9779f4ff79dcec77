/*
 * Returns only the seconds part of time as two digits: 125 gives "05".
 */
package com.zenmevia.musicmaker.music.mixer;

public class TimeToStr {

	public static String secondsToString(long time )
	{

		int temp_sec = (int) (time%60L);
		String sec = temp_sec < 10 ? "0" + temp_sec : temp_sec + "" ; 

		return sec;
	}

}
