/*
 * Drives the Levels view of one sample through AppHost taps. Tapping a sample's name on the grid
 * opens Levels for it with the Levels button checked, and lblPat names the sample shown. The tests
 * cover a step's volume, pan and pitch sliders and how the sequencer then plays that step. They
 * also cover stepping between samples with the up and down spots, which levels the sliders show
 * after switching, and replacing a sample with a file picked in the file chooser. AssetSoundPool
 * makes each recorded play tell which asset it sounds.
 */
package com.zenmevia.musicmaker.music.mixer;

import static com.zenmevia.musicmaker.music.mixer.SequencerTest.SNARE;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.assertPlay;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.rate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class LevelsTest {

	static String shownSample(AppHost host) {
		// lblPat is a button whose text is the name of the sample Levels shows.
		return ((TextButton) host.find("lblPat")).getText().toString();
	}

	@Test
	public void aSamplesLevelsSetWhatItsStepsPlay() throws Exception {
		AppHost host = new AppHost();
		host.tapText("Snare");
		assertEquals("Snare", shownSample(host));
		assertTrue(((TextButton) host.visible(TextButton.class, "Levels")).isChecked());

		// Snare is row 1 of the grid, so turning on step 3 in its Levels turns cell "3,1" red.
		host.tap("vol3");
		assertEquals(Color.RED, host.find("3,1").getColor());
		// A fraction of 1 touches the slider's high end and 0 its low end.
		host.slide("volslider3", 1);
		host.slide("panslider3", 0);
		host.slide("pitchslider3", 1);
		host.tap("play");
		// Full volume panned to one side, 12 semitones up.
		assertPlay(1, 0, rate(12), host.awaitPlays(SNARE, 2).get(1));
		// Pressing play again stops the sequencer's thread so it does not keep adding plays.
		host.tap("play");
	}

	@Test
	public void upAndDownMoveBetweenSamplesAndStopAtTheEnds() {
		AppHost host = new AppHost();
		host.tapText("Snare");
		// The point at y 139 steps to the next sample and the point at y 69 to the one before, so
		// Snare goes to Clap.
		host.tap(729, 139);
		assertEquals("Clap", shownSample(host));
		// Three steps back from Clap pass Snare and reach Kick, the first sample, and the third
		// tap stays there.
		for (int i = 0; i < 3; i++) host.tap(729, 69);
		assertEquals("Kick", shownSample(host));
		// With 12 samples, 12 steps from Kick at index 0 would overshoot index 11 by one, so the
		// last tap stays on Clave.
		for (int i = 0; i < 12; i++) host.tap(729, 139);
		assertEquals("Clave", shownSample(host));
	}

	@Test
	public void openingAnotherSampleByItsNameKeepsTheLevelsOfTheLastOne() {
		AppHost host = new AppHost();
		host.tapText("Kick");
		host.slide("volslider0", 0);
		host.tapText("Pattern");
		host.tapText("Snare");
		// Snare shows its own default of 10 even though Kick's step 0 was set to 0.
		assertEquals(10, ((Slider) host.find("volslider0")).getValue(), 0);
		host.tapText("Pattern");
		host.tapText("Kick");
		// Kick's step 0 still reads 0 when its Levels are opened again.
		assertEquals(0, ((Slider) host.find("volslider0")).getValue(), 0);
	}

	@Test
	public void theSamplesNameInLevelsReplacesItWithAChosenFile() throws Exception {
		AppHost host = new AppHost();
		host.tapText("Snare");
		host.tap("lblPat");
		// Tapping the sample's name starts the file chooser for a result, rooted at /sdcard.
		IntentForResult chooser = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(FileChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
		LocalFile root = chooser.intent.getParcelableExtra(FileChooserActivity._Rootpath);
		assertEquals("/sdcard", root.getPath());

		File chosen = new File(host.activity.getFilesDir(), "Thump.ogg");
		// An empty file is enough, since it only needs a path that exists for the chooser's result
		// list.
		new FileOutputStream(chosen).close();
		Serializable results = new ArrayList<LocalFile>(Arrays.asList(new LocalFile(chosen.getPath())));
		shadowOf(host.activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(FileChooserActivity._Results, results));

		// The shown name is the file name without its extension, so "Thump.ogg" shows as "Thump".
		assertEquals("Thump", shownSample(host));
		host.tap("vol0");
		// A sound loaded from a file path rather than an asset is recorded by path, so turning on
		// step 0 previews it once under that path.
		assertEquals(1, shadowOf(host.soundPool()).getPathPlaybacks(chosen.getPath()).size());
		host.tapText("Pattern");
		assertTrue(host.visibleTexts().contains("Thump"));
	}
}
