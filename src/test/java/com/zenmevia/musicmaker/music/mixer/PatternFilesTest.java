/*
 * Tests the menu's pattern files: Save as, Save, New, Load and Delete, with their Yes/No
 * confirmations. Patterns live in data/<name>.beat under the app's files directory. The first line
 * holds the tempo, followed by rows of 16 comma-terminated values, each row ending in "\r\n". The
 * helpers write such files directly for Load to read, read saved files back for comparison, and
 * drive the menu through AppHost taps.
 */
package com.zenmevia.musicmaker.music.mixer;

import static com.zenmevia.musicmaker.music.mixer.PadsAndSynthTest.LOW;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.KICK;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.assertPlay;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.fastTempo;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.rate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class PatternFilesTest {

	static File beat(AppHost host, String name) {
		return new File(host.activity.getFilesDir(), "data/" + name + ".beat");
	}

	static String read(AppHost host, String name) throws Exception {
		return new String(Files.readAllBytes(beat(host, name).toPath()), "UTF-8");
	}

	static void write(AppHost host, String name, String text) throws Exception {
		// The data folder may not exist yet when no save has run, so it is made before writing.
		beat(host, name).getParentFile().mkdirs();
		Files.write(beat(host, name).toPath(), text.getBytes("UTF-8"));
	}

	/** count rows of 16 steps, each step holding value, as save writes them. */
	static String rows(int count, String value) {
		// For example, rows(2, "-1") gives two lines, each of sixteen "-1," followed by "\r\n".
		StringBuilder rows = new StringBuilder();
		for (int row = 0; row < count; row++) {
			for (int step = 0; step < 16; step++) rows.append(value).append(',');
			rows.append("\r\n");
		}
		return rows.toString();
	}

	static void menu(AppHost host, String button) {
		host.tap("showmenu");
		host.tapText(button);
	}

	static void load(AppHost host, String name) {
		menu(host, "Load");
		host.tapItem(name);
		host.tapText("Ok");
	}

	static void saveAs(AppHost host, String name) {
		menu(host, "Save as");
		// The text field is tapped first so that it has focus when the keyboard text arrives.
		host.tap(host.visible(TextField.class, null));
		host.type(name);
		host.tapText("Ok");
	}

	@Test
	public void saveAsSaveNewAndLoadKeepThePatternInItsFile() throws Exception {
		AppHost host = new AppHost();
		host.tap("1,0");
		saveAs(host, "groove");
		// In the first row, -1 marks an empty step and 0 the step at index 1 that was just turned
		// on.
		assertTrue(read(host, "groove").startsWith("120\r\n-1,0,-1,-1,"));

		host.tap("2,0");
		menu(host, "Save as");
		// Save as keeps the last name, so Ok with the field unchanged targets groove again and
		// asks before overwriting. Until Yes is tapped, the file keeps its earlier content.
		host.tapText("Ok");
		assertTrue(read(host, "groove").startsWith("120\r\n-1,0,-1,-1,"));
		host.tapText("Yes");
		assertTrue(read(host, "groove").startsWith("120\r\n-1,0,0,-1,"));

		host.tapText("Kick");
		// Kick's step 3 is set to volume 0 and turned on from Levels, and Save writes to groove
		// without asking.
		host.slide("volslider3", 0);
		host.tap("vol3");
		menu(host, "Save");
		assertTrue(read(host, "groove").startsWith("120\r\n-1,0,0,0,"));

		menu(host, "New");
		host.tapText("Yes");
		// After New, "Pattern" leads back from Levels to the grid, where the cell is empty again.
		host.tapText("Pattern");
		assertEquals(Color.WHITE, host.find("1,0").getColor());

		load(host, "groove");
		for (String cell : Arrays.asList("1,0", "2,0", "3,0")) {
			assertEquals(Color.RED, host.find(cell).getColor());
		}
		host.tapText("Kick");
		// Load brings back all three cells, including the one set from Levels, and Kick's step 3
		// volume of 0.
		assertEquals(0, ((Slider) host.find("volslider3")).getValue(), 0);
	}

	@Test
	public void aDeclinedConfirmationIsNotDoneByTheNextYes() throws Exception {
		AppHost host = new AppHost();
		host.tap("1,0");
		saveAs(host, "groove");
		menu(host, "New");
		host.tapText("No");
		// New was declined, so cell "1,0" is still on when "2,0" is added.
		host.tap("2,0");
		menu(host, "Save as");
		host.tapText("Ok");
		host.tapText("Yes");
		String saved = read(host, "groove");
		assertTrue(saved.startsWith("120\r\n-1,0,0,-1,"));

		host.tap("3,0");
		menu(host, "Save as");
		host.tapText("Ok");
		// Overwrite is declined and Cancel closes Save as, so groove keeps the saved content.
		host.tapText("No");
		host.tapText("Cancel");
		menu(host, "Load");
		host.tapItem("groove");
		host.tapText("Delete");
		// Delete is declined, so the file stays.
		host.tapText("No");
		host.tapText("Cancel");
		menu(host, "New");
		host.tapText("Yes");
		assertEquals(saved, read(host, "groove"));
		// New is accepted here, clearing the grid while the file is unchanged.
		assertEquals(Color.WHITE, host.find("1,0").getColor());
	}

	@Test
	public void aLoadedFileSetsTheTempoAndTheNextSaveWritesIntoIt() throws Exception {
		AppHost host = new AppHost();
		// 24 rows of -1 make an empty pattern at tempo 150.
		write(host, "other", "150\r\n" + rows(24, "-1"));
		host.tap("1,0");
		saveAs(host, "groove");
		String saved = read(host, "groove");
		load(host, "other");
		assertEquals(150, host.visible(Slider.class, null).getValue(), 0);
		// Both the tempo slider and its label show the loaded 150, and visible throws if no such
		// label shows.
		host.visible(Label.class, "150");

		host.tap("2,0");
		// Save after Load writes to the loaded file, so groove is unchanged and other gets step 2.
		menu(host, "Save");
		assertEquals(saved, read(host, "groove"));
		assertTrue(read(host, "other").startsWith("150\r\n-1,-1,0,-1,"));
	}

	@Test
	public void aFileWithOnlyNotesAndVolumeLoadsWithCentrePanNoPitchChangeAndNoRecording() throws Exception {
		AppHost host = new AppHost();
		// The first of 12 note rows turns on step 0 (Kick), and the other 11 are empty.
		String notes = rows(1, "-1").replaceFirst("-1", "0") + rows(11, "-1");
		// pan 0, pitch 12 and a recorded note on every step, which the older file must reset
		write(host, "full", "120\r\n" + notes + rows(12, "5") + rows(12, "0") + rows(12, "12")
				+ rows(1, "5") + rows(1, "0"));
		// This file holds only the note and volume rows. Loading full first sets pan, pitch and a
		// recording, so loading this file must reset all three.
		write(host, "old", "120\r\n" + notes + rows(12, "5"));
		load(host, "full");
		load(host, "old");

		fastTempo(host);
		host.tap("play");
		// Kick plays at 5/12 on both sides and rate(0), so pan and pitch were reset. No LOW plays
		// shows the recording was cleared.
		assertPlay(5 / 12f, 5 / 12f, rate(0), host.awaitPlays(KICK, 2).get(1));
		host.tap("play");
		assertEquals(0, host.plays(LOW).size());
	}

	@Test
	public void deleteRemovesTheFileAndABrokenFileShowsOperationFailed() throws Exception {
		AppHost host = new AppHost();
		write(host, "old", "120\r\n" + rows(24, "-1"));
		// This file holds only the tempo line, with no rows, so loading it fails.
		write(host, "broken", "120\r\n");
		menu(host, "Load");
		host.tapItem("old");
		host.tapText("Delete");
		host.tapText("Yes");
		assertFalse(beat(host, "old").exists());
		// After the delete, the load list holds only the other file.
		assertEquals(Arrays.asList("broken"), Arrays.asList(host.visible(List.class, null).getItems()));

		host.tapItem("broken");
		host.tapText("Ok");
		// The toast is shown through the main looper, so the looper is idled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Operation failed!", ShadowToast.getTextOfLatestToast());
	}
}
