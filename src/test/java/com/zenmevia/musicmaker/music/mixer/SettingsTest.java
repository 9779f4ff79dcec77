/*
 * Tests two settings reached from showmenu. Picking another kit replaces the row names and sounds
 * on both the grid and the pads. Turning off Preview note keeps a tapped cell silent.
 */
package com.zenmevia.musicmaker.music.mixer;

import static com.zenmevia.musicmaker.music.mixer.PatternFilesTest.menu;
import static com.zenmevia.musicmaker.music.mixer.SequencerTest.KICK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class SettingsTest {

	@Test
	public void anotherKitLoadsItsNamesAndSounds() throws Exception {
		AppHost host = new AppHost();
		host.tap("showmenu");
		// Choosing Electro and confirming loads the kit's 12 names, and cell "0,0" then sounds the
		// kit's first sample.
		host.tapItem("Electro");
		host.tapText("OK");
		assertTrue(host.visibleTexts().containsAll(Arrays.asList("Boom", "Zap", "Slap", "Snap",
				"Tick", "Hiss", "Thud", "Bonk", "Ping", "Crash", "Ride", "Blip")));
		host.tap("0,0");
		assertEquals(1, host.plays("kits/Electro/01_Boom.ogg").size());
		host.tapText("Pads");
		assertTrue(host.visibleTexts().contains("Blip"));
	}

	@Test
	public void previewNoteOffKeepsGridTapsSilent() throws Exception {
		AppHost host = new AppHost();
		// The menu button's text begins with two spaces and is tapped by its exact text, and
		// tapping it turns previews off.
		menu(host, "  Preview note");
		host.tapText("OK");
		host.tap("0,0");
		assertEquals(Color.RED, host.find("0,0").getColor());
		// The cell still turns on but no kick preview is recorded.
		assertEquals(0, host.plays(KICK).size());
	}
}
