package com.zenmevia.musicmaker.music.mixer;

import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import device.GLSurface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity on the Robolectric host with the GL stand-in and touches its game view as a
 * person would, at stage coordinates: on the 800x480 surface, screen x is stage x and screen y is
 * 480 - stage y.
 */
class AppHost {

	final MainActivity activity;
	private final GLSurface surface;
	private final View gameView;

	AppHost() {
		Assume.assumeTrue("libgdx 0.9.9 has JVM natives for x86 alone",
				"amd64".equals(System.getProperty("os.arch")));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		gameView = ((AndroidGraphics) activity.getGraphics()).getView();
		surface = new GLSurface(activity);
	}

	void frame() {
		surface.drawFrame();
	}

	Screen screen() {
		return ((Game) activity.getApplicationListener()).getScreen();
	}

	/** Runs frames until Pattern shows, as a device does after the splash. */
	Pattern pattern() {
		for (int i = 0; i < 3 && !(screen() instanceof Pattern); i++) frame();
		return (Pattern) screen();
	}

	void touchDown(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	void touchUp(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	/** Taps the middle of the actor with this name. */
	void tap(String name) {
		Actor actor = pattern().stage.getRoot().findActor(name);
		tap(actor);
	}

	void tap(Actor actor) {
		com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(
				new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(at.x, at.y);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 480 - y, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/** The text of each visible button and label on the stage, in drawing order. */
	List<String> visibleTexts() {
		List<String> texts = new ArrayList<String>();
		collect(pattern().stage.getRoot(), texts);
		return texts;
	}

	private void collect(Actor actor, List<String> texts) {
		if (!actor.isVisible()) return;
		if (actor instanceof TextButton) {
			texts.add(((TextButton) actor).getText().toString());
		} else if (actor instanceof Label) {
			texts.add(((Label) actor).getText().toString());
		} else if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
		}
	}

	/** Every play recorded by the current sound pool, in order. */
	List<Playback> plays() {
		SoundPoolPlayer player = ReflectionHelpers.getField(activity, "soundPlayer");
		List<Playback> played = ReflectionHelpers.getField(
				org.robolectric.Shadows.shadowOf(player.getSoundPool()), "playedSounds");
		return new ArrayList<Playback>(played);
	}

	/** The plays of one asset, with AssetSoundPool as the pool's shadow. */
	List<Playback> plays(String asset) throws IOException {
		int id;
		try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
			id = (int) fd.getStartOffset();
		}
		List<Playback> plays = new ArrayList<Playback>();
		for (Playback play : plays()) {
			// The list is copied while the sequencer's thread may add to it.
			if (play != null && play.soundId == id) plays.add(play);
		}
		return plays;
	}

	/** Waits up to five seconds for the sequencer's thread to bring the count of plays to n. */
	List<Playback> awaitPlays(String asset, int n) throws IOException, InterruptedException {
		for (int i = 0; i < 100 && plays(asset).size() < n; i++) Thread.sleep(50);
		return plays(asset);
	}
}
