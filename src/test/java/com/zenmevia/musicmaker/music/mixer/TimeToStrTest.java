/*
 * secondsToString keeps only the seconds within the minute as two digits, so 125 gives "05" and
 * 3600 gives "00".
 */
package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeToStrTest {

	@Test
	public void secondsToStringGivesTheSecondsAsTwoDigits() {
		assertEquals("05", TimeToStr.secondsToString(125));
		assertEquals("59", TimeToStr.secondsToString(59));
		assertEquals("00", TimeToStr.secondsToString(3600));
	}
}
