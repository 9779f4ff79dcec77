package com.zenmevia.musicmaker.music.mixer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric gives every sound loaded from an asset the id 0. This shadow gives it the asset's
 * offset in the resources apk instead, so that a recorded play tells which asset it sounds.
 */
@Implements(SoundPool.class)
public class AssetSoundPool extends ShadowSoundPool {

	@Implementation
	protected int _load(FileDescriptor fd, long offset, long length, int priority) {
		return (int) offset;
	}

	/** The plays of one asset that a pool recorded, in order. */
	static List<Playback> plays(Context context, SoundPool pool, String asset) throws IOException {
		int id;
		try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
			id = (int) fd.getStartOffset();
		}
		List<Playback> plays = new ArrayList<Playback>();
		for (Playback play : plays(pool)) {
			if (play.soundId == id) plays.add(play);
		}
		return plays;
	}

	/** Every play that a pool recorded, in order. */
	static List<Playback> plays(SoundPool pool) {
		List<Playback> played = ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
		List<Playback> plays = new ArrayList<Playback>();
		// The list is copied while the sequencer's thread may add to it.
		for (Playback play : played.toArray(new Playback[0])) {
			if (play != null) plays.add(play);
		}
		return plays;
	}
}
