/*
 * Tests the Pads screen, the Bass synth keyboard, and recording keys into the pattern. A held pad
 * turns red and plays its sample at the default levels, and a second finger on a pad plays it bent
 * by the held pitch slider. On the synth, where a key is touched picks both the sample and the
 * note. snaresBetween uses snare plays as a step clock. It scans every recorded play in order and
 * counts the snares between the first two plays of the low sample at one rate.
 */
package com.zenmevia.musicmaker.music.mixer;

import static com.zenmevia.musicmaker.music.mixer.SequencerTest.KICK;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.SNARE;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.assertPlay;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.fastTempo;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.rate;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class PadsAndSynthTest {

	/**
	 * LOW and HIGH are the two samples of the instrument picked from the synth's list.
	 */
	static final String LOW = "inst/moog/01_Low.wav";
	static final String HIGH = "inst/moog/02_High.wav";

	@Test
	public void aPadPlaysAtVolumeTenAndCentrePanBentByThePitchSliderThatSpringsBack() throws Exception {
		AppHost host = new AppHost();
		host.tapText("Pads");
		TextButton pad = host.visible(TextButton.class, "Kick");
		// The pad's centre in stage coordinates is kept so that down and up can be sent apart,
		// letting the colour be checked while it is held.
		Vector2 padAt = AppHost.at(pad, pad.getWidth() / 2, pad.getHeight() / 2);
		host.touchDown(padAt.x, padAt.y);
		assertEquals(Color.RED, pad.getColor());
		assertPlay(10 / 12f, 10 / 12f, rate(0), host.plays(KICK).get(0));
		host.touchUp(padAt.x, padAt.y);
		assertEquals(Color.WHITE, pad.getColor());

		Slider pitch = (Slider) host.find("sliderPitch");
		// Two pixels below the slider's top end puts it at its highest value, 12.
		Vector2 top = AppHost.at(pitch, pitch.getWidth() / 2, pitch.getHeight() - 2);
		host.touchDown(top.x, top.y);
		// The second finger taps the pad while the first holds the slider at 12, so that play, the
		// pad's second, is bent up 12 semitones.
		host.secondFinger(MotionEvent.ACTION_POINTER_DOWN, top, padAt);
		host.secondFinger(MotionEvent.ACTION_POINTER_UP, top, padAt);
		host.touchUp(top.x, top.y);
		assertEquals(12, pitch.getValue(), 0);
		// After both fingers lift, the slider still reads 12, yet this next pad tap plays at
		// rate(0).
		host.tap(padAt.x, padAt.y);

		List<Playback> plays = host.plays(KICK);
		assertEquals(rate(12), plays.get(1).rate, 1e-4);
		assertEquals(rate(0), plays.get(2).rate, 1e-4);
	}

	@Test
	public void lowerKeysPlayTheFirstSampleAndUpperKeysTheSecondAtTheirNotes() throws Exception {
		AppHost host = new AppHost();
		host.tapText("Bass synth");
		host.tapItem("moog");
		// The first two points fall on the two lowest keys and play LOW, and the third falls on an
		// upper key and plays HIGH two semitones up.
		host.tap(162, 60);
		host.tap(201, 150);
		host.tap(242, 220);
		List<Playback> low = host.plays(LOW);
		assertEquals(2, low.size());
		// A key's note n plays n - 1 semitones above the sample, so the lowest key plays it as it is.
		assertPlay(1, 1, rate(0), low.get(0));
		assertPlay(1, 1, rate(1), low.get(1));
		assertEquals(rate(2), host.plays(HIGH).get(0).rate, 1e-4);
	}

	/** The snares sounded between the first two plays of the low sample at this note's rate. */
	static int snaresBetween(AppHost host, float rate) throws Exception {
		// Each asset's sound id is taken from its first play, so both samples must already have
		// sounded.
		int lowId = host.plays(LOW).get(0).soundId;
		int snareId = host.plays(SNARE).get(0).soundId;
		int found = 0, snares = 0;
		for (Playback play : host.plays()) {
			// The second low play at this rate ends the count. Snares are only counted once the
			// first one has been seen, and -1 means two such plays have not yet happened.
			if (play.soundId == lowId && Math.abs(play.rate - rate) < 1e-4 && ++found == 2) return snares;
			if (play.soundId == snareId && found == 1) snares++;
		}
		return -1;
	}

	@Test
	public void aKeyRecordedWhilePlayingLandsOnTheComingStepAndClearRecordingEmptiesIt() throws Exception {
		AppHost host = new AppHost();
		fastTempo(host);
		// A snare on all 16 steps of row 1 makes each step add one snare play, which the test uses
		// as a clock.
		for (int step = 0; step < 16; step++) host.tap(step + ",1");
		host.tapText("Bass synth");
		host.tap("record");
		host.tap("play");
		// Right after a tick, so that the key falls well inside a step.
		host.awaitPlays(SNARE, 20);
		int ticked = host.plays(SNARE).size();
		// Waiting for one more snare makes the key tap land just after a step starts.
		host.awaitPlays(SNARE, ticked + 1);
		// This key plays LOW four semitones up, at rate(4).
		host.tap(322, 60);

		// Polls up to 100 × 50 ms = 5 s until the recorded note has played back once.
		for (int i = 0; i < 100 && snaresBetween(host, rate(4)) < 0; i++) Thread.sleep(50);
		// The coming step plays back there a measure later: 17 steps on, its own sound first.
		assertEquals(17, snaresBetween(host, rate(4)));

		host.tapText("Clear Recording");
		int played = host.plays(LOW).size();
		Thread.sleep(2000);
		host.tap("play");
		// The sequencer ran 2 s after the clear with no new LOW plays, so the recorded note is
		// gone.
		assertEquals(played, host.plays(LOW).size());
	}
}
