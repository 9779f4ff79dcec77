package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class SequencerTest {

	static final String KICK = "kits/TR 808/01_Kick.ogg";
	static final float PLAY_X = 726, PLAY_Y = 236;

	static float cellX(int step) {
		return step * 35 + 123 + 16;
	}

	static float cellY(int slot) {
		return slot * 35 + 30 + 16;
	}

	@Test
	public void everyPressOfPlayStartsTheSequencer() throws Exception {
		AppHost host = new AppHost();
		host.pattern();
		for (int step = 0; step < 16; step++) host.tap(cellX(step), cellY(0));
		for (int start = 0; start < 200; start++) {
			int before = host.plays(KICK).size();
			host.tap(PLAY_X, PLAY_Y);
			for (int i = 0; i < 1000 && host.plays(KICK).size() == before; i++) Thread.sleep(1);
			assertTrue("start " + start + " never ticked", host.plays(KICK).size() > before);
			host.tap(PLAY_X, PLAY_Y);
		}
	}
}
