package com.zenmevia.musicmaker.music.mixer;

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

import device.GLSurface;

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
}
