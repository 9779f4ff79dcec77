package com.zenmevia.musicmaker.music.mixer;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;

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
}
