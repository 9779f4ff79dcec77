/*
 * Checks the dialog that back opens on the main screen by pressing each of its three buttons in
 * turn on one running activity. pressBackThen sends the key, checks the dialog's message, clicks
 * one button and idles the main looper. The asserts then check whether an activity was started and
 * whether the app is finishing.
 */
package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	/** Presses back and then the quit dialog's button. */
	static void pressBackThen(AppHost host, int button) {
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as starting an activity or
		// finishing, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksToQuitWithFreeAppsQuitAndBack() {
		AppHost host = new AppHost();
		// Runs frames until Pattern shows, so back is pressed on the main screen rather than the
		// splash.
		host.pattern();

		pressBackThen(host, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		// The negative button only closes the dialog and the app keeps running.
		assertFalse(host.activity.isFinishing());

		pressBackThen(host, DialogInterface.BUTTON_POSITIVE);
		// The positive button starts a view intent for an outside page and still leaves the
		// activity running.
		Intent wall = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wall.getAction());
		assertEquals("ad.leadboltads.net", wall.getData().getHost());
		assertFalse(host.activity.isFinishing());

		pressBackThen(host, DialogInterface.BUTTON_NEUTRAL);
		// Only the neutral button finishes the activity.
		assertTrue(host.activity.isFinishing());
	}
}
