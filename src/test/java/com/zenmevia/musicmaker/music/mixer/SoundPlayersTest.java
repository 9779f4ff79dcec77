/*
 * Plays notes through SoundPlayer2 and SoundPoolPlayer under Robolectric, with AssetSoundPool as
 * the SoundPool shadow. The first test counts the bytes written to the shadowed AudioTrack and the
 * process's open descriptors. The second reads back the playbacks that SoundPoolPlayer sent to its
 * pool.
 */
package com.zenmevia.musicmaker.music.mixer;

import static com.zenmevia.musicmaker.music.mixer.PadsAndSynthTest.HIGH;
import static com.zenmevia.musicmaker.music.mixer.PadsAndSynthTest.LOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetSoundPool.class)
public class SoundPlayersTest {

	@Test
	public void soundPlayer2PlaysANoteThatCountsAsPlayingUntilStopNote() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final AtomicLong written = new AtomicLong();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
		long samples;
		try (AssetFileDescriptor fd = app.getAssets().openFd(LOW)) {
			// The bytes expected on the track are the asset's length less a 44-byte header.
			samples = fd.getLength() - 44;
		}
		SoundPlayer2 player = new SoundPlayer2(app);
		player.playNote(LOW, 1, 0.5f);
		// Polls every 20 ms, for about 5 s at most, until all of the note's bytes have arrived.
		for (int i = 0; i < 250 && written.get() < samples; i++) Thread.sleep(20);
		assertEquals(samples, written.get());
		assertTrue(player.isNotePlaying(LOW));

		// A second play of a note that still counts as playing must write nothing more within 300
		// ms.
		player.playNote(LOW, 1, 0.5f);
		Thread.sleep(300);
		assertEquals(samples, written.get());

		player.stopNote(LOW);
		assertFalse(player.isNotePlaying(LOW));

		// Robolectric's openFd keeps a descriptor of its own even once it is closed.
		int open = openFiles();
		app.getAssets().openFd(LOW).close();
		// One open-and-close adds this many descriptors by itself, so a note may leave that many
		// more and no others.
		int hostKeeps = openFiles() - open;
		open = openFiles();
		player.playNote(LOW, 1, 0.5f);
		player.stopNote(LOW);
		assertEquals("files that a note left open", open + hostKeeps, openFiles());
	}

	/**
	 * Lists /proc/self/fd, so this needs a host that has /proc.
	 */
	static int openFiles() {
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void soundPoolPlayerLoadsKitsAndSendsTheBalancesVolumes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SoundPoolPlayer player = new SoundPoolPlayer(app);
		player.setKit("kits/TR 808");
		try {
			player.playSound(LOW, 1, 0.5f, 1);
			// Only a NullPointerException passes, since addKit has not yet loaded the folder that
			// holds LOW.
			throw new AssertionError("the instrument plays before addKit loads it");
		} catch (NullPointerException expected) {
		}
		player.addKit("inst/moog");
		player.playSound("kits/TR 808/12_Clave.ogg", 1, 0.5f, 1);
		player.playSound(HIGH, 1, 0.75f, 2);

		Playback clave = AssetSoundPool.plays(app, player.getSoundPool(), "kits/TR 808/12_Clave.ogg").get(0);
		assertEquals(1, clave.leftVolume, 0);
		assertEquals(1, clave.rightVolume, 0);
		List<Playback> high = AssetSoundPool.plays(app, player.getSoundPool(), HIGH);
		// A balance of 0.5 gave full volume on both sides, while 0.75 must give 0.25 left and full
		// right; the last argument comes back as the rate.
		assertEquals(0.25f, high.get(0).leftVolume, 1e-6);
		assertEquals(1, high.get(0).rightVolume, 0);
		assertEquals(2, high.get(0).rate, 0);
	}
}
