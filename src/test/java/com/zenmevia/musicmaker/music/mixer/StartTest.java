/*
 * Drives the app through AppHost one frame at a time. The first frame shows Splash and the next
 * shows Pattern, whose visible texts must include the four tab labels and the kit's sample names.
 */
package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void showsSplashThenPatternWithTabsAndTheKitsSampleNames() {
		AppHost host = new AppHost();
		host.frame();
		assertTrue(host.screen() instanceof Splash);
		host.frame();
		assertTrue(host.screen() instanceof Pattern);

		List<String> texts = host.visibleTexts();
		assertTrue(texts.containsAll(Arrays.asList("Pads", "Pattern", "Levels", "Bass synth")));
		List<String> names = Arrays.asList("Kick", "Snare", "Clap", "Rim", "HiHat", "OpenHat",
				"LowTom", "MidTom", "HiTom", "Cymbal", "Cowbell", "Clave");
		// The twelve names must appear in a row, in this order, starting at the first "Kick".
		assertEquals(names, texts.subList(texts.indexOf("Kick"), texts.indexOf("Kick") + 12));
	}
}
