package com.zenmevia.musicmaker.music.mixer;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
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

	/** Runs frames until Pattern shows and has drawn once, as a device does after the splash. */
	Pattern pattern() {
		if (!(screen() instanceof Pattern)) {
			for (int i = 0; i < 3; i++) frame();
		}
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
		tap(find(name));
	}

	Actor find(String name) {
		return pattern().stage.getRoot().findActor(name);
	}

	void tap(Actor actor) {
		tapAt(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		dispatch(MotionEvent.obtain(now, now, action, x, 480 - y, 0));
	}

	private void dispatch(MotionEvent event) {
		gameView.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/** Every visible actor on the stage, in drawing order; a button's own label is left out. */
	List<Actor> visibleActors() {
		List<Actor> actors = new ArrayList<Actor>();
		collect(pattern().stage.getRoot(), actors);
		return actors;
	}

	private void collect(Actor actor, List<Actor> actors) {
		if (!actor.isVisible()) return;
		actors.add(actor);
		if (actor instanceof Group && !(actor instanceof TextButton)) {
			for (Actor child : ((Group) actor).getChildren()) collect(child, actors);
		}
	}

	static String text(Actor actor) {
		if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
		if (actor instanceof Label) return ((Label) actor).getText().toString();
		return null;
	}

	/** The text of each visible button and label on the stage, in drawing order. */
	List<String> visibleTexts() {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : visibleActors()) {
			if (text(actor) != null) texts.add(text(actor));
		}
		return texts;
	}

	/** The topmost visible actor of this type, with this text when text is given. */
	<T extends Actor> T visible(Class<T> type, String text) {
		T found = null;
		for (Actor actor : visibleActors()) {
			if (type.isInstance(actor) && (text == null || text.equals(text(actor)))) {
				found = type.cast(actor);
			}
		}
		if (found == null) throw new AssertionError("nothing visible: " + type.getSimpleName() + " " + text);
		return found;
	}

	void tapText(String text) {
		tap(visible(Actor.class, text));
	}

	/** Taps an item of the first visible list that holds it; items are one height each, top down. */
	void tapItem(String item) {
		for (com.badlogic.gdx.scenes.scene2d.ui.List list : visibleLists()) {
			int index = java.util.Arrays.asList(list.getItems()).indexOf(item);
			if (index >= 0) {
				tapAt(list, list.getWidth() / 2, list.getHeight() - (index + 0.5f) * list.getItemHeight());
				return;
			}
		}
		throw new AssertionError("no visible list holds " + item);
	}

	private List<com.badlogic.gdx.scenes.scene2d.ui.List> visibleLists() {
		List<com.badlogic.gdx.scenes.scene2d.ui.List> lists = new ArrayList<com.badlogic.gdx.scenes.scene2d.ui.List>();
		for (Actor actor : visibleActors()) {
			if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.List) {
				lists.add((com.badlogic.gdx.scenes.scene2d.ui.List) actor);
			}
		}
		return lists;
	}

	/** Touches a slider at a fraction of its length (0 the low end, 1 the high end) and lets go. */
	void slide(String name, float fraction) {
		slide((Slider) find(name), fraction);
	}

	void slide(Slider slider, float fraction) {
		boolean vertical = slider.getHeight() > slider.getWidth();
		float along = 2 + fraction * ((vertical ? slider.getHeight() : slider.getWidth()) - 4);
		if (vertical) tapAt(slider, slider.getWidth() / 2, along);
		else tapAt(slider, along, slider.getHeight() / 2);
	}

	void tapAt(Actor actor, float x, float y) {
		Vector2 at = at(actor, x, y);
		tap(at.x, at.y);
	}

	/** Where a point of an actor is on the stage. */
	static Vector2 at(Actor actor, float x, float y) {
		return actor.localToStageCoordinates(new Vector2(x, y));
	}

	/** A second finger goes down or up at a point while the first stays down at held. */
	void secondFinger(int action, Vector2 held, Vector2 point) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords() };
		coords[0].x = held.x;
		coords[0].y = 480 - held.y;
		coords[1].x = point.x;
		coords[1].y = 480 - point.y;
		long now = SystemClock.uptimeMillis();
		dispatch(MotionEvent.obtain(now, now,
				action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Types text on the keyboard, as the soft keyboard sends it. */
	void type(String text) {
		gameView.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text,
				KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
		frame();
	}

	SoundPool soundPool() {
		return ((SoundPoolPlayer) ReflectionHelpers.getField(activity, "soundPlayer")).getSoundPool();
	}

	/** Every play recorded by the current sound pool, in order. */
	List<Playback> plays() {
		return AssetSoundPool.plays(soundPool());
	}

	/** The plays of one asset, with AssetSoundPool as the pool's shadow. */
	List<Playback> plays(String asset) throws IOException {
		return AssetSoundPool.plays(activity, soundPool(), asset);
	}

	/** Waits up to five seconds for the sequencer's thread to bring the count of plays to n. */
	List<Playback> awaitPlays(String asset, int n) throws IOException, InterruptedException {
		for (int i = 0; i < 100 && plays(asset).size() < n; i++) Thread.sleep(50);
		return plays(asset);
	}
}
