/*
 * Tests the pattern grid: colours and previews on tapping a cell, playing and stopping, a new
 * measure length, and restarting play many times. Cells are named "step,row", with Kick as row 0
 * and Snare as row 1. It also holds helpers used by the other tests: the two asset paths, rate,
 * assertPlay and fastTempo.
 */
package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class SequencerTest {

	static final String KICK = "kits/TR 808/01_Kick.ogg";
	static final String SNARE = "kits/TR 808/02_Snare.ogg";

	/** The rate n semitones above a sample's own. */
	static float rate(int n) {
		// For example, rate(12) = 2^(12/12) = 2.0 and rate(0) = 1.0.
		return (float) Math.pow(2, n / 12.0);
	}

	static void assertPlay(float left, float right, float rate, Playback play) {
		// Float levels such as 10/12 are compared within 1e-4.
		assertEquals(left, play.leftVolume, 1e-4);
		assertEquals(right, play.rightVolume, 1e-4);
		assertEquals(rate, play.rate, 1e-4);
	}

	/** At 300 bpm a step lasts 100 ms. */
	static void fastTempo(AppHost host) {
		// The tempo slider is the only slider visible on the grid, and a fraction of 1 sets it to
		// its highest value.
		host.slide(host.visible(Slider.class, null), 1);
	}

	@Test
	public void aTappedCellTurnsRedAndPreviewsItsSampleAndTappedAgainGoesBack() throws Exception {
		AppHost host = new AppHost();
		host.tap("1,0");
		assertEquals(Color.RED, host.find("1,0").getColor());
		List<Playback> plays = host.plays(KICK);
		assertEquals(1, plays.size());
		// The preview from tapping a cell plays at volume 100 and rate 1, not at the step's
		// levels.
		assertPlay(100, 100, 1, plays.get(0));

		host.tap("1,0");
		assertEquals(Color.WHITE, host.find("1,0").getColor());
		host.tap("4,0");
		host.tap("4,0");
		// Turning off a cell at step 4 returns it to light grey rather than white.
		assertEquals(Color.LIGHT_GRAY, host.find("4,0").getColor());
	}

	@Test
	public void playSoundsTheActiveCellsAndStopStops() throws Exception {
		AppHost host = new AppHost();
		host.tap("0,0");
		host.tap("2,1");
		host.tap("play");
		host.awaitPlays(KICK, 2);
		// Index 0 of each list is the preview from tapping the cell, so index 1 is the sequencer's
		// first play.
		List<Playback> snares = host.awaitPlays(SNARE, 2);
		// Default levels: volume 10 of 12, centre pan, pitch 0.
		assertPlay(10 / 12f, 10 / 12f, rate(0), snares.get(1));

		host.tap("play");
		int played = host.plays().size();
		// Play is pressed again to stop, and 600 ms passes without any new play.
		Thread.sleep(600);
		assertEquals(played, host.plays().size());
	}

	@Test
	public void aNewMeasureLengthTakesEffectWhenTheMeasureEnds() throws Exception {
		AppHost host = new AppHost();
		fastTempo(host);
		host.tap("0,0");
		host.tap("8,1");
		host.tap("showmenu");
		// The menu's slider at its low end sets the measure length, shown as "4".
		host.slide(host.visible(Slider.class, null), 0);
		assertTrue(host.visibleTexts().contains("4"));
		host.tapText("OK");

		host.tap("play");
		// The measure under way keeps its 16 steps, so step 8 sounds once; then the measure has 4.
		host.awaitPlays(SNARE, 2);
		// Kick counts the preview, the first measure's step 0 and three more 4-step measures, 5
		// plays in all. Snare counts the preview and step 8 of the first measure, which a 4-step
		// measure never reaches again.
		host.awaitPlays(KICK, 5);
		host.tap("play");
		assertEquals(2, host.plays(SNARE).size());
	}

	@Test
	public void everyPressOfPlayStartsTheSequencer() throws Exception {
		AppHost host = new AppHost();
		for (int step = 0; step < 16; step++) host.tap(step + ",0");
		// Each of 200 starts waits up to 1000 × 1 ms for a new kick, and all 16 steps are on so
		// the first tick sounds.
		for (int start = 0; start < 200; start++) {
			int before = host.plays(KICK).size();
			host.tap("play");
			for (int i = 0; i < 1000 && host.plays(KICK).size() == before; i++) Thread.sleep(1);
			assertTrue("start " + start + " never ticked", host.plays(KICK).size() > before);
			host.tap("play");
		}
	}
}
