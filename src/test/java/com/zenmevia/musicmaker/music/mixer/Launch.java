package com.zenmevia.musicmaker.music.mixer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: `mvn -q test -Dtest=Launch` starts MainActivity on the Robolectric host,
 * runs frames on the GL stand-in until Pattern shows, and prints each screen shown and the text
 * of each visible button and label on Pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		AppHost host = new AppHost();
		while (!(host.screen() instanceof Pattern)) {
			host.frame();
			System.out.println("Screen: " + host.screen().getClass().getSimpleName());
		}
		for (String text : host.visibleTexts()) {
			System.out.println("  " + text);
		}
	}
}
