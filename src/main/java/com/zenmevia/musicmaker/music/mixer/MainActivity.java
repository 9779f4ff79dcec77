/*
 * Android entry point that hosts the libGDX game. onCreate builds a full-screen layout holding the
 * game view and creates the SoundPoolPlayer, which receives the sound calls the game makes through
 * SoundInterface. Swapping a sample takes two steps: openFile saves the slot id and old file and
 * launches the file chooser, then onActivityResult passes the chosen file to the game and to the
 * player. The back key opens a quit dialog instead of leaving at once. onDestroy releases the
 * sound pool.
 */
package com.zenmevia.musicmaker.music.mixer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fun.functions.funfunctions.Fun;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import java.io.File;
import java.util.List;

public class MainActivity extends AndroidApplication implements SoundInterface,
		AdServiceHandler {

	private SoundPoolPlayer soundPlayer;

	private RelativeLayout layout;

	private View gameView;
	private Startup game;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Fun.loadnoads(this);
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Requests GLES 1.x, which matches the GL10 calls the game screens make.
		cfg.useGL20 = false;

		soundPlayer = new SoundPoolPlayer(this);
		this.layout = new RelativeLayout(this);
		// Window features must be requested before setContentView, which runs at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		game = new Startup(this);
		// initializeForView creates the render surface that runs the game, with this activity
		// passed to it as the sound bridge. That surface is the only child of the layout.
		gameView = initializeForView(game, cfg);
		layout.addView(gameView);
		layout.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		this.setContentView(layout);
	}

	@Override
	public void playSound(String resID, float velocity) {
		soundPlayer.playSound(resID, velocity);
	}

	@Override
	public void stopSound(String resID) {
		soundPlayer.stopSound(resID);
	}

	@Override
	public void playSound(String s) {
		soundPlayer.playSound(s);
	}

	@Override
	public void setKit(String s) {
		soundPlayer.setKit(s);
	}

	@Override
	public void playSound(String resID, float velocity, float balance,
			float pitch) {
		soundPlayer.playSound(resID, velocity, balance, pitch);
	}

	@Override
	public void startRecord() {

	}

	@Override
	public void stopRecord() {

	}

	@Override
	public void addKit(String path) {
		soundPlayer.addKit(path);

	}

	@Override
	public void sendFloat(float[] floatValues) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so holding the key does not stack
		// dialogs. Every other key keeps the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so it closes only through one of its three buttons.
			builder.setCancelable(false);
			builder.setMessage("Are you sure you want to quit?");

			freeApps(builder);

			quit(builder);

			back(builder);

			builder.show();

			// Returning true consumes the press, so the activity does not close by default.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void freeApps(AlertDialog.Builder builder) {
		builder.setPositiveButton("Free apps",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						String url = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						startActivity(i);
					}
				});
	}

	private void back(AlertDialog.Builder builder) {
		builder.setNegativeButton("Back",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Dismisses the dialog and leaves the activity running.
						dialog.cancel();

					}
				});
	}

	private void quit(AlertDialog.Builder builder) {
		builder.setNeutralButton("Quit",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// finish ends the activity, which leads to onDestroy and the sound pool
						// release.
						finish();

					}
				});
	}

	@Override
	public void toast(final String string) {
		// Posting to the view shows the toast on the UI thread even when the call comes from the
		// game's render thread.
		gameView.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), string,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void loadAd() {
		this.layout.post(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	public void adType(String string, String string2) {

	}

	/**
	 * Set by openFile and read by onActivityResult, so they always describe the most recent
	 * chooser request.
	 */
	private int id;
	private String oldFile;

	@Override
	@SuppressLint("SdCardPath")
	public void openFile(String old, int id) {
		this.id = id;
		this.oldFile = old;

		// onActivityResult checks the literal 1, so the two values must stay equal.
		final int _ReqChooseFile = 1;
		Intent intent = new Intent(this, FileChooserActivity.class);
		// The chooser opens at the /sdcard/ path.
		intent.putExtra(FileChooserActivity._Rootpath, (Parcelable) new LocalFile("/sdcard/"));
		startActivityForResult(intent, _ReqChooseFile);
	}

	@Override
	protected void onDestroy() {
		// Releases the sound pool before the superclass tears the application down.
		soundPlayer.getSoundPool().release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored, so the old sample stays in place.
		if(requestCode == 1 && resultCode == RESULT_OK){
			String sampleName = "";
			String samplePath = "";
			@SuppressWarnings("unchecked")
			List<LocalFile> files = (List<LocalFile>)
					data.getSerializableExtra(FileChooserActivity._Results);
			// the last chosen file wins
			for( File f : files ){
				samplePath = f.getAbsolutePath();
				sampleName = f.getName();

			}
			// The game gets the slot id with the new name and path, and then the player swaps
			// oldFile for the new path. An empty result list passes empty strings to both.
			game.openFile(this.id, sampleName, samplePath);
			Log.v("test", oldFile + "   " + sampleName + "   " + samplePath);
			soundPlayer.replaceFile(oldFile, samplePath);

		}
	}
}
