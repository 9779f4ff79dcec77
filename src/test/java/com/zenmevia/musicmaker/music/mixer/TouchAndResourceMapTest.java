/*
 * Brings the app to its Pattern screen through AppHost so that Gdx is set up. It then checks how
 * Touch scales a host touch and hit-tests rectangles, and how ResourceMap lists the asset folders
 * under kits and inst.
 */
package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.ObjectMap;
import com.zenmevia.musicmaker.music.mixer.utils.ResourceMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touch and ResourceMap read libgdx's Gdx, which the running app sets up. */
@RunWith(RobolectricTestRunner.class)
public class TouchAndResourceMapTest {

	@Test
	public void touchScalesToItsDesignSizeAndItsHitTestTakesTheEdges() {
		AppHost host = new AppHost();
		host.pattern();
		// Screen (400, 380) on the 800x480 surface, for a design half that size.
		host.touchDown(400, 100);
		Touch touch = new Touch(400, 240);
		assertEquals(190, touch.getX(20), 1e-4);
		assertEquals(45, touch.getY(10), 1e-4);
		// These hit tests probe the edges: a rectangle from x 190 counts, while one starting a
		// pixel right or at y 51 misses.
		assertTrue(touch.collision(190, 40, 10, 10));
		assertFalse(touch.collision(191, 40, 8, 10));
		assertFalse(touch.collision(190, 51, 10, 10));
		host.touchUp(400, 100);
	}

	@Test
	public void resourceMapMapsEachKitFolderToItsFileNamesAndPaths() {
		AppHost host = new AppHost();
		host.pattern();
		ObjectMap<String, String[]> names = ResourceMap.mapFoldersAndContents("kits");
		// Two kit folders are expected. Contents maps hold bare file names, while path maps hold
		// root/folder/file asset paths, as the moog entry shows.
		assertEquals(2, names.size);
		assertEquals(12, names.get("TR 808").length);
		assertEquals("01_Kick.ogg", names.get("TR 808")[0]);
		ObjectMap<String, String[]> paths = ResourceMap.mapFoldersAndPaths("inst");
		assertArrayEquals(new String[] { "inst/moog/01_Low.wav", "inst/moog/02_High.wav" },
				paths.get("moog"));
	}
}
