/*
 * Runs a drum-machine screen: a grid of 16 steps by 12 kit slots, a levels view that sets volume,
 * pan and pitch per step for one slot, a pad view for playing slots live with a pitch bend, and a
 * two-row keyboard that records one instrument note per step. All views read and write the same
 * [step][slot] arrays notes, volume, pan and pitch, plus the per-step pNotes and pSample, so an
 * edit in one view shows up in the others and in playback. show must run first, because it builds
 * every group, window and button that the listeners and helpers later reach by field or by actor
 * name. The play button starts a CustomTimer whose task calls playTimer once per step; playTimer
 * sounds the current column, moves the step light and advances Xpos, and a new pattern length
 * takes effect only when it wraps to step 0. Patterns are stored as comma-separated text files
 * under the local data/ folder, written by save and read back by load, which also accepts two
 * shorter layouts.
 */
package com.zenmevia.musicmaker.music.mixer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zenmevia.musicmaker.music.mixer.utils.CustomTimer;
import com.zenmevia.musicmaker.music.mixer.utils.Helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.TimerTask;

/**
 * Kit names, sample paths, instrument paths, the current kit and instrument, bpm, the playing and
 * recording flags, stage and soundInterface are used here without being declared in this class, so
 * they come from GameWrapper.
 */
public class Pattern extends GameWrapper {

	private Skin skin;
	private TextureRegion pattern;
	private BitmapFont smallFont;
	private TextureRegion bigPad,playup,playdown,bmenu,bleveldown,blevelup,lightup,lightdown,grill;
	private TextureRegion whiteKeyUp,whiteKeyDown,blackKeyUp,blackKeyDown;
	private TextureRegion line,pitchbar,pitchknob;
	private TextureRegion recup, recdown;
	private Group groupVol,groupPat,groupPad,groupSong,groupLights,groupLab;
	private TextButton tbPadView,tbPatView,tbPatLevels,tbPatBass;
	private Table tablePad;
	
	/**
	 * Grid layout in pixels: the cell for step x and slot y sits at (x*NOTE_W+LEFT,
	 * y*NOTE_H+BOTTOM), so step 4 of slot 2 is at (263, 100). The levels and keyboard views reuse
	 * these constants for their column positions.
	 */
	private final int LEFT = 123;
	private final int NOTE_W = 35;
	private final int NOTE_H = 35;
	private final int BOTTOM = 30;

	private CustomTimer customTimer;

	private Window wndConfirm,wndLength,window,wndSave,wndBrowser;

	/**
	 * When true, sounds started by one tick keep playing into the next instead of being cut by
	 * stopNotes; a slot that plays again is still stopped and restarted.
	 */
	private boolean letRing = false;
	
	/**
	 * On/off per step and slot, indexed [step][slot]: -1 is silent, and a cell toggled on stores
	 * its own slot index, which playTimer uses to pick the sample from the current kit. A loaded
	 * file can hold other values, which then play whatever slot they name.
	 */
	private int[][] notes = new int[16][12];
	/**
	 * Volume, pan and pitch share the [step][slot] indexing; volume and pan run 0..12 and pitch
	 * counts semitones from -12 to 12, the ranges of the sliders in createVolumeView once
	 * switchToVolumeView clamps them.
	 */
	private int[][] volume = new int[16][12];
	private int[][] pitch = new int[16][12];
	private int[][] pan = new int[16][12];
	
	/**
	 * Keyboard recording, one entry per step: pNotes holds the note number played at that step or
	 * -1 for none, and pSample picks instrument sample 0 (lower key row) or 1 (upper key row).
	 * pNotesPos is the step a key press records into; playTimer sets it to the step it will play
	 * next.
	 */
	private int[] pSample = new int[16];
	private int[] pNotes = new int[16];
	private int pNotesPos = 0;
	
	/**
	 * Slot the levels view is showing; its sliders and step buttons write into column id of the
	 * arrays.
	 */
	private int id;
	/**
	 * beats is the pattern length in use and Xpos the step the next tick plays.
	 */
	private int beats = 16;
	private int Xpos = 0;

	private String currentView = "groupPat";
	
	private Color[][] colors = new Color[16][12];

	/**
	 * Name of the pattern file in use, without the .beat suffix; empty means none yet, so Save
	 * falls back to the Save window.
	 */
	private String currentFile = "";
	
	/**
	 * Set by a key press while recording so the next tick does not sound the note just recorded at
	 * that step a second time; playTimer clears it on every tick.
	 */
	private boolean keyPressed = false;

	/**
	 * When true, grid cells sound their slot while held.
	 */
	private boolean preview = true;

	/**
	 * Sample paths started by the last tick; stopNotes silences them before the next tick unless
	 * letRing is on.
	 */
	private Array<String> stopList = new Array<String>();

	/**
	 * Pattern length picked on the slider; playTimer copies it into beats only at the wrap to step
	 * 0, so a change does not cut a pass short. beatsLast keeps the length of the pass just
	 * finished so the light of its last step can be switched off at step 0.
	 */
	private int beatsTemp = 16;
	private int beatsLast = 16;

	/**
	 * Semitone offset for the pads, -12..12, driven by the pad view's pitch bend slider.
	 */
	private int padpitch = 0;

	boolean touched = false;

	/**
	 * Note numbers for the 14 white keys, passed to play(sound, pitch), where getPitch turns note
	 * n into rate 2^((n-1)/12): 1,3,5,6,8,10,12 are 0,2,4,5,7,9,11 semitones above the sample, a
	 * major scale. Keys 7..13 repeat the row but play instrument sample 1.
	 */
	private int[] whiteNotes = 
			 {1,3,5,6,8,10,12,
			  1,3,5,6,8,10,12};

	/**
	 * Note numbers for the 10 black keys, 1,3,6,8,10 semitones above the sample, again split into
	 * a lower row on sample 0 and an upper row on sample 1.
	 */
	private int[] blackNotes = 
	         {2,4,7,9,11,
	          2,4,7,9,11};
	
	public Pattern(SoundInterface sInterface){
		super(sInterface);
	}
	/**
	 * Loads the skin, cuts every texture region from its sheet, builds the four views and their
	 * toggle buttons, then the settings, length, save, confirm and file browser windows, and
	 * finally resets the pattern to defaults.
	 */
	@Override
	public void show(){
		super.show();
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		pattern = Helper.createTextureRegion("bpad.png", 0, 0, 32, 32);
		smallFont = skin.getFont("small-font");
		bigPad = Helper.createTextureRegion("bigPad.png", 0, 0, 128, 128);
		playdown = Helper.createTextureRegion("btn3.png", 0, 55, 64, 73);
		playup = Helper.createTextureRegion("btn3.png", 64, 55, 64, 73);
		recdown = Helper.createTextureRegion("record.png", 0, 55, 64, 73);
		recup = Helper.createTextureRegion("record.png", 64, 55, 64, 73);
		
		bmenu = Helper.createTextureRegion("bmenu.png", 0, 0, 64, 64);
		blevelup = Helper.createTextureRegion("updown.png", 0, 0, 38, 38);
		bleveldown = Helper.createTextureRegion("updown.png", 0, 38, 38, 38);
		lightup = Helper.createTextureRegion("light.png", 0, 0, 32, 32);
		lightdown = Helper.createTextureRegion("light.png", 32, 0, 32, 32);
		grill = Helper.createTextureRegion("grill.png", 0, 0, 32, 32);
		line = Helper.createTextureRegion("line.png", 0, 0, 16, 128);
		pitchbar = Helper.createTextureRegion("pitcher.png", 0, 0, 40, 120);
		pitchknob = Helper.createTextureRegion("pitcher.png", 40, 0, 40, 40);
		whiteKeyUp = Helper.createTextureRegion("keys.png", 0, 0, 80, 160);
		whiteKeyDown = Helper.createTextureRegion("keys.png", 80, 0, 80, 160);
		blackKeyUp = Helper.createTextureRegion("keys.png", 0, 160, 52, 80);
		blackKeyDown = Helper.createTextureRegion("keys.png", 52, 160, 52, 80);
		
		soundInterface.setKit("kits/TR 808");
		soundInterface.addKit("inst/moog");
		customTimer = new CustomTimer();
		
		// Order matters: the kit is set above because the pattern and pad views read kit names for
		// their labels, and createVolumeView has to come before createPatternView, which adds its
		// slot label into groupVol.
		createVolumeView();
		createPatternView();
		createPadView();
		createSongView();

		// The screen opens on the grid, matching tbPatView being checked below.
		switchGroups(groupPat, groupVol, groupPad, groupSong);
		
		tbPadView = new TextButton("Pads", skin,"toggle");
		tbPatView = new TextButton("Pattern", skin,"toggle");
		tbPatLevels = new TextButton("Levels", skin,"toggle");
		tbPatBass = new TextButton("Bass synth", skin,"toggle");

		//pad view
		tbPadView.setSize(182, 32);
		// The four view toggles are independent buttons, so each click handler unchecks the other
		// three itself.
		tbPadView.setPosition(30, 450);
		tbPadView.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tbPatView.setChecked(false);
				tbPatBass.setChecked(false);
				tbPatLevels.setChecked(false);
				switchGroups(groupPad, groupVol, groupPat, groupSong);
			}
		});
		stage.addActor(tbPadView);

		
		//pattern view
		tbPatView.setSize(182, 32);
		tbPatView.setPosition(216, 450);
		tbPatView.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tbPadView.setChecked(false);
				tbPatBass.setChecked(false);
				tbPatLevels.setChecked(false);
				switchGroups(groupPat, groupVol, groupPad, groupSong);
			}
		});
		stage.addActor(tbPatView);

		//levels view
		tbPatLevels.setSize(182, 32);
		tbPatLevels.setPosition(402, 450);
		tbPatLevels.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tbPatView.setChecked(false);
				tbPatBass.setChecked(false);
				tbPadView.setChecked(false);
				// Reopens the levels view on the slot last shown there, which id still holds.
				switchToVolumeView(id);
			}
		});
		stage.addActor(tbPatLevels);
		
		//bass synth view
		tbPatBass.setSize(182, 32);
		tbPatBass.setPosition(588, 450);
		tbPatBass.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tbPatView.setChecked(false);
				tbPatLevels.setChecked(false);
				tbPadView.setChecked(false);
				switchGroups(groupSong, groupVol, groupPad, groupPat);
			}
		});
		stage.addActor(tbPatBass);

		tbPatView.setChecked(true);
		
		//confirm window
		wndConfirm = new Window("Are you sure?", skin);

		final TextButton btnYes = new TextButton("Yes", skin);
		final TextButton btnNo = new TextButton("No", skin);

		wndConfirm.add(btnYes).minWidth(80);
		wndConfirm.add(btnNo).minWidth(80);

		wndConfirm.setSize(180, 80);
		setWindowPosition(wndConfirm);

		wndConfirm.setVisible(false);
		stage.addActor(wndConfirm);
		wndConfirm.setModal(true);

		window = new Window("Settings", skin);
		// Kit choices are the keys of kits; the preselected TR 808 matches the kit set at the
		// start of show.
		final List list = new List(kits.keys().toArray().toArray(), skin);
		list.setSelection("TR 808");

		final ScrollPane scrollpane = new ScrollPane(list, skin);
		scrollpane.setScrollingDisabled(true, false);

		TextButton button = new TextButton("OK", skin);

		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// If playing, the timer is stopped before the kit is swapped and a new one is
				// started after, so ticks resume with the new kit's samples.
				if(playing) stopTimer();
				window.setVisible(false);
				// Only a different selection reloads: the new kit is set, the moog instrument is
				// added again after it, and the slot labels are renamed.
				if(!currentKit.equals(list.getSelection())) {
		        	currentKit = list.getSelection();
		    		soundInterface.setKit("kits/" + list.getSelection());
		    		soundInterface.addKit("inst/moog");
		    		refreshLabels();
				}
				if(playing) playCustomTimer();
			}
		});

		Label lblKits = new Label("Kits: ", skin);
		final CheckBox checkboxPreview = new CheckBox("  Preview note", skin);
		checkboxPreview.setChecked(true);

		checkboxPreview.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// preview follows the checkbox; the grid cells read it on each touch.
				if (checkboxPreview.isChecked()) preview = true;
				else preview = false;
				super.clicked(event, x, y);
			}

		});

		final CheckBox checkboxLetRing = new CheckBox("  Let ring", skin);
		checkboxLetRing.setChecked(letRing);
		checkboxLetRing.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (checkboxLetRing.isChecked()) letRing = true;
				else letRing = false;
				super.clicked(event, x, y);
			}

		});
		
		final TextButton btnNew = new TextButton("New", skin);
		btnNew.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndConfirm.setVisible(true);
				wndConfirm.toFront();
				window.setVisible(false);
				// Yes and No are shared by New, overwrite-on-save and Delete. Each opener adds
				// one-shot listeners that remove themselves once they fire; No also removes its
				// Yes, which would otherwise fire with the next Yes.
				final ClickListener yes = new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						clearPattern();
						refreshColors();
						wndConfirm.setVisible(false);
						btnYes.removeListener(this);
						soundInterface.loadAd();
					}
				};
				btnYes.addListener(yes);
				btnNo.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						wndConfirm.setVisible(false);
						btnNo.removeListener(this);
						btnYes.removeListener(yes);
					}
				});
			}
		});
		
		TextButton btnSaveAs = new TextButton("Save as", skin);
		btnSaveAs.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndSave.setVisible(true);
				wndSave.toFront();
				window.setVisible(false);
			}
		});

		TextButton btnSave = new TextButton("Save", skin);
		btnSave.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Save with no current file behaves like Save as.
				if (currentFile.equals("")){
					wndSave.setVisible(true);
					wndSave.toFront();
					window.setVisible(false);
				} else {
					// notes and volume are passed in, while save reads pan, pitch and the
					// recording arrays from the fields.
					save(currentFile, notes, volume);
					window.setVisible(false);
				}}
		});
		
		final Label lblBeats = new Label("Measure length: ", skin);
		final Label lblBeatsValue = new Label("16", skin);
		lblBeatsValue.setX(200);
		lblBeatsValue.setHeight(50);

		// 4 to 16 steps in steps of 1; the value goes only to beatsTemp, and playback picks it up
		// at its next wrap.
		final Slider sliderbeats = new Slider(4, 16, 1, false, skin);
		sliderbeats.setValue(16);
		sliderbeats.setX(80);
		sliderbeats.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				beatsTemp = (int) sliderbeats.getValue();
				lblBeatsValue.setText(Integer.toString(beatsTemp));				
			}
		});
		sliderbeats.setWidth(120);
		sliderbeats.setPosition(710, 50);
		TextButton btnBeats = new TextButton("Pattern length", skin);
		btnBeats.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndLength.setVisible(true);
				wndLength.toFront();
			}});

		wndLength = new Window("Pattern length", skin);

		wndLength.setModal(true);
		wndLength.setSize(240, 120);
		setWindowPosition(wndLength);
		TextButton btnCloseW = new TextButton("OK", skin);
		btnCloseW.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndLength.setVisible(false);
			}
		});

		wndLength.add(lblBeats);
		wndLength.add(sliderbeats);
		wndLength.add(lblBeatsValue);
		wndLength.row().padTop(20);
		wndLength.add(btnCloseW).colspan(3).fillX();
		wndLength.setVisible(false);
		stage.addActor(wndLength);

		TextButton btnLoad = new TextButton("Load", skin);
		
		window.setModal(true);
		window.setVisible(false);
		window.setSize(420, 400);
		setWindowPosition(window);
		window.add(lblKits).top();
		window.add(scrollpane).minWidth(240).colspan(2);
		window.add();
		window.row().padTop(10);
		window.add().minWidth(120);
		window.add(checkboxPreview).minWidth(130);
		window.add(checkboxLetRing).minWidth(130);
		window.row().padTop(10);
		window.add().minWidth(120);
		Table gtable = new Table();
		gtable.add(lblBeats).minWidth(120);
		gtable.add(sliderbeats).minWidth(80);
		gtable.add(lblBeatsValue).minWidth(40);
		gtable.pack();
		window.add(gtable).colspan(2);
		window.add().minWidth(120);
		window.row().padTop(10);
		window.add().minWidth(120);
		window.add(btnNew).minWidth(130);
		window.add(btnLoad).minWidth(130);
		window.add().minWidth(120);
		window.row().padTop(5);
		window.add().minWidth(120);
		window.add(btnSave).minWidth(130);
		window.add(btnSaveAs).minWidth(130);
		window.add().minWidth(120);
		window.row().colspan(4).padTop(20);
		window.add(button).bottom().center().minWidth(260);
		
			stage.addActor(window);
		
		wndSave = new Window("Save", skin);		

		final TextField txtInput = new TextField("", skin);
		wndSave.setVisible(false);
		
		final TextButton btnOk = new TextButton("Ok", skin);
		btnOk.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			// The typed name gets .beat added by doesFileExist and save. An existing file asks for
			// confirmation before being overwritten; a new name saves straight away and becomes
			// currentFile.
			if (doesFileExist(txtInput.getText())){
					wndConfirm.setVisible(true);
					wndConfirm.toFront();
				final ClickListener yes = new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						currentFile = txtInput.getText();
						save(currentFile, notes, volume);
						wndSave.setVisible(false);
						wndConfirm.setVisible(false);
						window.setVisible(false);
						btnYes.removeListener(this);
						soundInterface.loadAd();
					}
				};
				btnYes.addListener(yes);
				btnNo.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						wndConfirm.setVisible(false);
						btnNo.removeListener(this);
						btnYes.removeListener(yes);
					}
				});
			} else {
				currentFile = txtInput.getText();
				save(currentFile, notes, volume);
				wndSave.setVisible(false);
				window.setVisible(false);
			}
		}});
		
		final TextButton btnCancel = new TextButton("Cancel", skin);
		btnCancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndSave.setVisible(false);
			}
		});
		
		wndSave.add(txtInput).minWidth(180).colspan(2);
		wndSave.row();
		wndSave.add(btnCancel).minWidth(90).padTop(10);
		wndSave.add(btnOk).minWidth(90).padTop(10);
		wndSave.setSize(200, 120);
		setWindowPosition(wndSave);
		stage.addActor(wndSave);
		wndSave.setModal(true);

		wndBrowser = new Window("Open", skin);
		wndBrowser.setModal(true);

		// The file list is this ScrollPane's first child; Load and Delete rebuild it so it matches
		// the data folder.
		final ScrollPane scrollPane = new ScrollPane(createFileList(skin), skin);

		Button btnFileOk = new TextButton("Ok", skin);
		Button btnFileDelete = new TextButton("Delete", skin);
		Button btnFileCancel = new TextButton("Cancel", skin);
		btnFileOk.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				try{
					// A NullPointerException anywhere in this block is turned into a toast rather
					// than escaping the listener.
					String selection = ((List) scrollPane.getChildren().first()).getSelection();
					load(selection);
					// The next Save writes into the file just loaded.
					currentFile = selection;
					refreshColors();
					wndBrowser.setVisible(false);
					window.setVisible(false);
				} catch (NullPointerException e){
					soundInterface.toast("Operation failed!");}
			}
		});
		btnFileCancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndBrowser.setVisible(false);
			}
		});
		btnFileDelete.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndConfirm.setVisible(true);
				wndConfirm.toFront();
				final ClickListener yes = new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Deletes only a file that still exists; if it was the current file,
						// currentFile is cleared so the next Save asks for a name.
						String filename = ((List) scrollPane.getChildren().first()).getSelection();
						if (doesFileExist(filename)){
							delete(filename);
							if(currentFile.equals(filename)) currentFile = "";
							scrollPane.clear();
							scrollPane.setWidget(createFileList(skin));
						}
						wndConfirm.setVisible(false);
						btnYes.removeListener(this);
					}
				};
				btnYes.addListener(yes);
				btnNo.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						wndConfirm.setVisible(false);
						btnNo.removeListener(this);
						btnYes.removeListener(yes);
					}
				});
			}
		});
		btnLoad.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		// Rebuilt on every opening so files saved since show appear.
        		scrollPane.clear();
        		scrollPane.setWidget(createFileList(skin));
        		wndBrowser.setVisible(true);
        		wndBrowser.toFront();
        		window.setVisible(false);
        	}});
		
		wndBrowser.add(scrollPane).colspan(3).minSize(220, 200).maxSize(220, 200);
		wndBrowser.row();
		wndBrowser.add(btnFileDelete).minWidth(73);
		wndBrowser.add(btnFileCancel).minWidth(73);
		wndBrowser.add(btnFileOk).minWidth(73);
		wndBrowser.setVisible(false);
		wndBrowser.setSize(240, 260);
		setWindowPosition(wndBrowser);
		stage.addActor(wndBrowser);
        
		// Sets the arrays to the same defaults the sliders were built with.
		clearPattern();
        
        Image imgGrill = new Image(new TextureRegionDrawable(grill));
		imgGrill.setPosition(714, 300);// set position
		
		stage.addActor(imgGrill);
	}

	/**
	 * Centres a window on the point (400, 240); a 180 x 80 window lands at (310, 200).
	 */
	private void setWindowPosition(Window window) {
		window.setPosition(400-window.getWidth()/2,
				240-window.getHeight()/2);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * Resets every step and slot: notes off, volume 10, pan 6 (centre), pitch 0, and no recorded
	 * keyboard notes, matching the starting values of the levels sliders. Cell colours are left as
	 * they were, which is why New follows this with refreshColors.
	 */
	private void clearPattern(){

		for (int x = 0; x < volume.length; x++){
			for (int y = 0; y < volume[0].length; y++){
				volume[x][y] = 10;
				pan[x][y] = 6;
				pitch[x][y] = 0;
				notes[x][y] = -1;
				pNotes[x] = -1;
				pSample[x] = 0;
			}
		}
	}

	@Override

	public void dispose() {
		super.dispose();
		smallFont.dispose();
		skin.dispose();
	}

	/**
	 * Checks local storage for data/<name>.beat; the name is given without the suffix.
	 */
	private boolean doesFileExist(String file){
		return Gdx.files.local("data/"+file+".beat").exists();
	}

	/**
	 * Renames the 12 slot labels of the grid and the pads after the current kit. Both containers
	 * hold their slot buttons in slot order, child i being slot i, and this indexing relies on
	 * that.
	 */
	private void refreshLabels(){
		for (int i=0;i<12;i++) {
			String sound = kits.get(currentKit)[i];
			((TextButton) groupLab.getChildren().get(i)).setText(replaceInText(sound));
			((TextButton) tablePad.getChildren().get(i)).setText(replaceInText(sound));
		}
	}

	/**
	 * Strips .ogg, .wav and the prefixes 01_ to 12_ wherever they appear, so 03_Snare.wav shows as
	 * Snare.
	 */
	private String replaceInText(String text) {
		return text.replace(".ogg","").replace(".wav", "").replace("01_", "").replace("02_", "").
			replace("03_", "").replace("04_", "").replace("05_", "").
			replace("06_", "").replace("07_", "").replace("08_", "").
			replace("09_", "").replace("10_", "").replace("11_", "").
			replace("12_", "");
	}

	/**
	 * Redraws every grid cell from notes: red where a note is set, light grey on steps 0, 4, 8 and
	 * 12 to mark the beats, white elsewhere. New and Load need it because they change notes
	 * without touching the cells.
	 */
	private void refreshColors(){
		for (int x = 0; x < notes.length; x++){
			for (int y = 0; y < notes[0].length; y++){
								
				if (groupPat.findActor(x+","+y)!=null){
				if (notes[x][y] != -1){
					groupPat.findActor(x+","+y).setColor(Color.RED);
				} else 
				if (x != 0 && x != 4 && x != 8 && x != 12){
					groupPat.findActor(x+","+y).setColor(1, 1, 1, 1);
				} else groupPat.findActor(x+","+y).setColor(Color.LIGHT_GRAY);
				}
			}
		}
	}
	
	/**
	 * Stops ticking first so no new notes start, then silences those from the last tick.
	 */
	private void stopTimer(){
		customTimer.stop();
		stopNotes();
	}
	/**
	 * A fresh CustomTimer is made on every start, and its task is scheduled with the current bpm.
	 */
	private void playCustomTimer(){
		customTimer = new CustomTimer();
		customTimer.start();
		customTimer.schedule(new TimerTask() {
			public void run(){
				playTimer();
			}
		}, bpm);
	}
	
	/**
	 * With letRing on, sounds are left to finish; either way the list is emptied so the next tick
	 * fills a new one.
	 */
	private void stopNotes(){
		if (!letRing){
		for (String s : stopList){
			stop(s);
		}}
		stopList.clear();
	}
	/**
	 * One sequencer tick for step Xpos: it silences the previous tick's sounds, moves the light
	 * from the previous step to this one, plays every slot set at this step with its volume, pan
	 * and pitch, then the recorded keyboard note, and advances Xpos. It does nothing unless
	 * currentView is groupPat.
	 */
	private void playTimer(){
	if (currentView.equals("groupPat")){
		// Null lookups and out-of-range indexes anywhere in the tick are logged and end that tick;
		// if they happen before the advance, Xpos stays where it was.
		try{

			int x;
			
			// x is the step played by the last tick, wrapping back into the previous pass: with
			// Xpos 0 after a 16-step pass, x is 15.
			if (Xpos == 0) x = beatsLast - 1; //previous
			else x = Xpos-1; //previous
			
			stopNotes();
			
			for (int y = 0; y < notes[0].length; y++){
				
				// The lights are updated once per tick, on the first slot; groupLights holds one
				// light per step in step order.
				if (y==0){
				((Image) groupLights.getChildren().get(x)).setDrawable(new TextureRegionDrawable(lightup));
				((Image) groupLights.getChildren().get(Xpos)).setDrawable(new TextureRegionDrawable(lightdown));	
				}
				// Slots whose kit name is empty are skipped. With letRing on, the sample is
				// stopped first so it restarts.
				if ((notes[Xpos][y]>-1) && (!kits.get(currentKit)[notes[Xpos][y]].equals(""))) {
					if (letRing) stop(kitPaths.get(currentKit)[notes[Xpos][y]]);
					play(kitPaths.get(currentKit)[notes[Xpos][y]],volume[Xpos][y],pan[Xpos][y],pitch[Xpos][y]);
					// Pale red marks the cells sounding now; the check below puts the last step's
					// cells back to plain red.
					groupPat.findActor(Xpos+","+y).setColor(1, 0.5f, 0.5f, 1);
					stopList.add(kitPaths.get(currentKit)[notes[Xpos][y]]);
				}
				if (notes[x][y] >= 0) groupPat.findActor(x+","+y).setColor(Color.RED);
				
			}
			// The instrument note is skipped if a key was pressed since the last tick, because
			// that press already sounded it while recording it.
			if (!keyPressed && pNotes[Xpos]>-1){
			if (!instPaths.get(currentInst)[0].equals("")) {
				{play(instPaths.get(currentInst)[pSample[Xpos]],pNotes[Xpos]);
				stopList.add(instPaths.get(currentInst)[pSample[Xpos]]);
				}			
			}}

			keyPressed = false;
			
			// Example: beats 16 and beatsTemp 8; after step 15 Xpos becomes 0, beatsLast 16 and
			// beats 8, so the next pass runs steps 0..7 and its first tick switches off light 15.
			if (Xpos == beats - 1) {
				Xpos = 0;
				beatsLast = beats;
				beats = beatsTemp;
			}
			else{ Xpos ++;}
			
			// A key pressed before the next tick records into the step that tick will play.
			pNotesPos = Xpos;
			

		} catch (NullPointerException ex){ Gdx.app.log("error: ", ""+ex);
		} catch (ArrayIndexOutOfBoundsException ex){ Gdx.app.log("error: ", ""+ex);}
	
	}}

	/**
	 * Silences the notes of the last tick before the app pauses.
	 */
	@Override
	public void pause() {
		stopNotes();
		super.pause();
	}

	/**
	 * Lists data/ in local storage and keeps the .beat files, named without the suffix. The names
	 * are joined with commas and split again, so with no files the list holds one empty entry,
	 * which load ignores.
	 */
	private List createFileList(Skin skin){
		
		StringBuilder names = new StringBuilder();
		FileHandle dataDir = Gdx.files.local("data/");
		FileHandle[] dataFiles = dataDir.list();
		
		for (int i = 0; i < dataFiles.length; i++){
			if (dataFiles[i].name().endsWith(".beat")){
				names.append(dataFiles[i].name().replace(".beat", "")+",");
			}}
		String[] fileNames = names.toString().split(",");
		return new List(fileNames,skin);
	}

	/**
	 * Builds the grid view: tempo slider, play and settings buttons, the 16 x 12 cells, the slot
	 * labels down the left and one light per step. The play and settings buttons and the lights go
	 * straight onto the stage, outside groupPat, so they stay visible in every view.
	 */
	private void createPatternView(){

		groupPat = new Group();
		groupPat.setName("seq");
		groupPat.setZIndex(0);

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = new TextureRegionDrawable(pattern);

		final Label lblBpm = new Label("120", skin);
		lblBpm.setPosition(720, 174);
		groupPat.addActor(lblBpm);
		
		// 50 to 300; the value becomes bpm and is pushed to the running timer and the label.
		final Slider sliderBpm = new Slider(50, 300, 1, true, skin);
		sliderBpm.setName("sliderBpm");
		sliderBpm.setValue(120);
		sliderBpm.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				bpm = (int) sliderBpm.getValue();
				customTimer.setBpm(bpm);
				lblBpm.setText(""+bpm);
			}
		});

		sliderBpm.setHeight(120);
		sliderBpm.setPosition(714, 50);
		groupPat.addActor(sliderBpm);
		
		final Button play = Helper.createButton("play", playup, playdown, 694, 200);

		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The play button is a toggle, and its checked state decides whether this click
				// starts or stops playback.
				if (play.isChecked()) {
					setPlaying(true);
					playCustomTimer();
				}
				else {setPlaying(false);
				stopTimer();
			
			}}
		});

		stage.addActor(play);

		Button settings = Helper.createButton("showmenu", bmenu, bmenu, 694, 380);

		settings.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				window.setVisible(true);
			}
		});

		stage.addActor(settings);

		// Slot name button of the levels view; switchToVolumeView sets its text, and a click
		// passes slot id and its path to soundInterface.openFile through replaceSample.
		final TextButton lblPat = new TextButton("test",skin,"custom");
		lblPat.setPosition(30, 30);
		lblPat.setSize(85, 32);
		lblPat.setName("lblPat");
		
		lblPat.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				replaceSample(id);
			}
		});
		
		// groupVol must already exist here.
		groupVol.addActor(lblPat);

		groupLab = new Group();
		groupLab.setName("lab");
		
		groupLights = new Group();
		
		// x is the step and y the slot; the final copies capture both for the listeners.
		for (int x=0;x < notes.length;x++) {
			for (int y=0; y < notes[0].length;y++) {
				final int kitIndex = y;
				final int stepIndex = x;
				
				// One light per step, placed just below the bottom row of cells.
				if (y == 0){
					Image img = Helper.createImage(lightup, (x*NOTE_W+LEFT), y*NOTE_H-2);
					groupLights.addActor(img);
				}
				
				// One label per slot in the first column; clicking it opens the levels view on
				// that slot.
				if (x==0) {
					final TextButton btnSample = new TextButton(getSampleName(kitIndex), skin,"custom");
					btnSample.setPosition((x*NOTE_W+BOTTOM), ((y*NOTE_H)+BOTTOM));
					btnSample.setSize(85, 32);

					groupLab.addActor(btnSample);

					btnSample.addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							tbPatView.setChecked(false);
							tbPatLevels.setChecked(true);
							switchToVolumeView(kitIndex);
						}
					});
				}
				
				Color cellColor = Color.WHITE;
				// Steps 0, 4, 8 and 12 are shaded light grey to mark the beats.
				if (x == 0 || x == 4 || x == 8 || x == 12) cellColor = Color.LIGHT_GRAY;
				
				final Button cell = new Button(style);
				cell.setPosition((x*NOTE_W+LEFT), ((y*NOTE_H)+BOTTOM)); // sets position
				cell.setColor(cellColor);
				colors[x][y] = (cellColor);
				// The name x,y is how refreshColors, playTimer and the levels view find this cell.
				cell.setName(x + "," + y);

				// Preview sounds while the cell is held, and the cell toggles on release. notes
				// holds the on/off state, since a sounding cell is tinted pale red; the cell colour
				// changes with it.
				cell.addListener(new InputListener(){
					// Returning true makes scene2d deliver the matching touchUp to this listener.
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {

						if (preview) play(kitPaths.get(currentKit)[kitIndex]);
						return true;

					}
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						if (preview) stopKit(kitPaths.get(currentKit)[kitIndex]);
							if (notes[stepIndex][kitIndex] != -1){
								if (stepIndex != 0 && stepIndex != 4 && stepIndex != 8 && stepIndex != 12)
									cell.setColor(1, 1, 1, 1);
								else cell.setColor(Color.LIGHT_GRAY);
								
								notes[stepIndex][kitIndex] = -1;

							} else {
								cell.setColor(Color.RED);
								// Storing the slot index means playTimer plays this slot's own
								// sample at this step.
								notes[stepIndex][kitIndex] = kitIndex;
							}
					}
				});

				groupPat.addActor(cell);

			}
		}
		// The labels sit inside groupPat so they hide together with the grid.
		groupPat.addActor(groupLab);
		stage.addActor(groupLights);
		stage.addActor(groupPat);
	}

	/**
	 * Moves id only to a valid slot 0..11; out of range the current id is returned unchanged, so
	 * from slot 11 the up button stays on 11 and from slot 0 the down button stays on 0.
	 */
	private int nextSample(int val){
		if ((val < 12) && (val >= 0))  id = val;
		else val = id; 
		return val;
	}

	/**
	 * Builds the levels view: up and down buttons that step through the slots, then for each of
	 * the 16 steps a volume, pan and pitch slider above a step button. Every control reads id when
	 * it fires, so the same widgets serve all 12 slots.
	 */
	private void createVolumeView(){

		groupVol = new Group();
		groupVol.setName("vol");

		Button levelup = Helper.createButton("play", blevelup, blevelup, 710, 120);

		levelup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchToVolumeView(nextSample(id+1));
			}
		});

		groupVol.addActor(levelup);

		Button leveldown = Helper.createButton("play", bleveldown, bleveldown, 710, 50);

		leveldown.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchToVolumeView(nextSample(id-1));
			}
		});

		groupVol.addActor(leveldown);

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = new TextureRegionDrawable(pattern);
		
     Image imgVol = Helper.createImage(line, 90, 70);
     groupVol.addActor(imgVol);
     Label lblVol = new Label("Volume", skin);
     lblVol.setPosition(46, 125);
     groupVol.addActor(lblVol);     
    
     Image imgPan = Helper.createImage(line, 90, 70+123);
     groupVol.addActor(imgPan);
     Label lblPan = new Label("Pan", skin);
     lblPan.setPosition(46, 125+123);
     groupVol.addActor(lblPan);

     Image imgPitch = Helper.createImage(line, 90, 70+246);
     groupVol.addActor(imgPitch);
     Label lblPitch = new Label("Pitch", skin);
     lblPitch.setPosition(46, 125+246);
     groupVol.addActor(lblPitch);

     for (int x = 0; x < notes.length; x++) {
     	final int stepIndex = x;
     	
     	// 0..12, starting at 10, the default volume.
     	final Slider sliderVol = new Slider(0, 12, 1, true, skin);
     	sliderVol.setName("volslider" + x);
     	sliderVol.setValue(10);
     	sliderVol.addListener(new ChangeListener() {
     		@Override
     		public void changed(ChangeEvent event, Actor actor) {
     			volume[stepIndex][id] =  (int) sliderVol.getValue();
     		}});

     	sliderVol.setHeight(120);
     	sliderVol.setPosition(x * NOTE_W + LEFT + 3, BOTTOM + 40);
     	groupVol.addActor(sliderVol);

     	// 0..12, starting at 6, the centre.
     	final Slider sliderPan = new Slider(0, 12, 1, true, skin);
     	sliderPan.setName("panslider" + x);
     	sliderPan.setValue(6);
     	sliderPan.addListener(new ChangeListener() {
     		@Override
     		public void changed(ChangeEvent event, Actor actor) {
     			pan[stepIndex][id] = (int)  sliderPan.getValue();
     		}});

     	sliderPan.setHeight(120);
     	sliderPan.setPosition(x * NOTE_W + LEFT + 3, BOTTOM + 163);
     	groupVol.addActor(sliderPan);

     	// The slider runs 0..24 and stores its value minus 12, so 12 is no shift and 15 is three
     	// semitones up.
     	final Slider sliderPitch = new Slider(0, 24, 1, true, skin);
     	sliderPitch.setName("pitchslider" + x);
     	sliderPitch.setValue(12);
     	sliderPitch.addListener(new ChangeListener() {
     		@Override
     		public void changed(ChangeEvent event, Actor actor) {
     			pitch[stepIndex][id] = (int) sliderPitch.getValue()-12;
     		}});

     	sliderPitch.setHeight(120);
     	sliderPitch.setPosition(x * NOTE_W + LEFT + 3, BOTTOM + 286);
     	groupVol.addActor(sliderPitch);
     	
     	// Step button for this column of slot id; it plays the slot while held and toggles the
     	// note on release.
     	final Button stepButton = new Button(style);
     	stepButton.setPosition((x*NOTE_W+LEFT), BOTTOM);
     	stepButton.setColor(1, 1, 1, 1);
     	stepButton.setName("vol" + x);

     	stepButton.addListener(new InputListener(){
     		@Override
     		public boolean touchDown(InputEvent event, float x, float y,
     				int pointer, int button) {
					play(kitPaths.get(currentKit)[id]);	
     			return true;
     		}

     		@Override
     		public void touchUp(InputEvent event, float x, float y,
     				int pointer, int button) {
     			stopKit(kitPaths.get(currentKit)[id]);

     			// Here the button's own colour is the on/off state: red means on, as set by
     			// switchToVolumeView or the last toggle. The matching grid cell is recoloured too
     			// so both views agree.
     			if (stepButton.getColor().equals(Color.RED)) {
     				if (stepIndex != 0 && stepIndex != 4 && stepIndex != 8 && stepIndex != 12){
     					stepButton.setColor(1, 1, 1, 1);
     					groupPat.findActor(stepIndex+","+id).setColor(1, 1, 1, 1);
     				} else {
     					stepButton.setColor(Color.LIGHT_GRAY);
     					groupPat.findActor(stepIndex+","+id).setColor(Color.LIGHT_GRAY);
     				}
     				notes[stepIndex][id] = -1;
     				
     			} else {
     				stepButton.setColor(Color.RED);
     				groupPat.findActor(stepIndex+","+id).setColor(Color.RED);
     				notes[stepIndex][id] = id;

     			}
     		}
     	});

     	groupVol.addActor(stepButton);

     }

     stage.addActor(groupVol);
 }
	
    /**
     * Builds the pad view: one big pad per slot of the current kit, four to a row, and a pitch
     * bend slider that shifts every pad by padpitch semitones.
     */
    private void createPadView(){		
    	
    groupPad = new Group();
    groupPad.setName("pad");

    TextButton.TextButtonStyle padStyle = new TextButton.TextButtonStyle();
    padStyle.up = new TextureRegionDrawable(bigPad);
    padStyle.down = new TextureRegionDrawable(bigPad);

    final Label lblPitch = new Label("Pitch", skin);
    lblPitch.setPosition(60, 180);
	groupPad.addActor(lblPitch);
    
    Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
    sliderStyle.background = new TextureRegionDrawable(pitchbar);
    sliderStyle.knob = new TextureRegionDrawable(pitchknob);
    
    // Custom-styled bend slider; its value 0..24 minus 12 gives padpitch.
    final Slider sliderPitch = new Slider(0, 24, 1, true, sliderStyle);
	sliderPitch.setName("sliderPitch");
	sliderPitch.setValue(12);
	sliderPitch.addListener(new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {				
			padpitch = (int) sliderPitch.getValue()-12;
		}
	});
	// snaps the pitch back to neutral when released
	sliderPitch.addListener(new ClickListener() {
		@Override
		public void touchUp(InputEvent event, float x, float y,
				int pointer, int button) {
			// setValue fires the ChangeListener above, which returns padpitch to 0.
			sliderPitch.setValue(12);
			
			super.touchUp(event, x, y, pointer, button);
		}
	});
	sliderPitch.setHeight(120);
	sliderPitch.setPosition(54, 50);
	groupPad.addActor(sliderPitch);
	

    // Counts pads in the current row; after the fourth the table starts a new row, so 12 slots
    // make 3 rows of 4.
    int colCount = 0;

	tablePad = new Table();
    tablePad.setFillParent(true);
    tablePad.setPosition(402, 240);

    for (int i = 0; i < kits.get(currentKit).length; i++){
    	
    	final int kitIndex = i;

    	// All pads share this one style object, so every pad gets the same font and colour.
    	padStyle.font = smallFont;
    	padStyle.fontColor = Color.GRAY;
        final TextButton pad = new TextButton(replaceInText(kits.get(currentKit)[kitIndex]),padStyle);
       	pad.padTop(90);
    	
    	
    	pad.setColor(1, 1, 1, 1);

    	pad.addListener(new InputListener(){
    		@Override
    		public boolean touchDown(InputEvent event, float x, float y,
    				int pointer, int button) {
    			// Pads play at volume 10 and pan 6, the defaults of a fresh pattern, shifted by
    			// the bend.
    			play(kitPaths.get(currentKit)[kitIndex],10,6,padpitch);
    			pad.setColor(Color.RED);
    			return true;
    		}

    		@Override
    		public void touchUp(InputEvent event, float x, float y,
    				int pointer, int button) {
				pad.setColor(1, 1, 1, 1);
    			stopKit(kitPaths.get(currentKit)[kitIndex]);
    		}
    	});
    	
    	tablePad.add(pad).pad(8);
    	if (colCount == 3) {
    		tablePad.row();
    		colCount = 0;
    	} else colCount++;

    }

    tablePad.pack();
    groupPad.addActor(tablePad);
    
    stage.addActor(groupPad);

    }

    /**
     * Builds the keyboard view: an instrument list, Clear Recording, the record toggle and two
     * rows of keys. The lower row plays instrument sample 0 and the upper row sample 1; while
     * recording, each press writes its note and row into step pNotesPos.
     */
    private void createSongView(){
   	 
    groupSong = new Group();
    groupSong.setName("song");
              
    final List list = new List(instPaths.keys().toArray().toArray(), skin);  
    list.setSelection("moog");
    final ScrollPane scrollpane = new ScrollPane(list, skin);
    scrollpane.setScrollingDisabled(true, false);  
    
   	list.addListener(new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			currentInst = list.getSelection();
			// Selecting an instrument loads it through soundInterface.addKit with the inst/
			// prefix.
			soundInterface.addKit("inst/"+currentInst);
			super.clicked(event, x, y);
		}});
    
    scrollpane.setHeight(80);
    scrollpane.setPosition(122, 360);
	groupSong.addActor(scrollpane);
		
    final Label lblPitch = new Label("Select:", skin);
    lblPitch.setPosition(55, 416);
	groupSong.addActor(lblPitch);
		
    TextButton btnClear = new TextButton("Clear Recording", skin);
    btnClear.addListener(new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Only the recording is cleared; the drum pattern is left alone.
			for (int index = 0; index<volume.length; index++){
				pNotes[index] = -1;
				pSample[index] = 0;
			}
		}});
    btnClear.setHeight(40);
    btnClear.setPosition(560, 378);
    groupSong.addActor(btnClear);
    
    Button record = Helper.createButton("record", recup, recdown, 694, 30);

    record.addListener(new ClickListener(){
    	@Override
    	public void clicked(InputEvent event, float x, float y) {
    		// Flips the recording flag through setRecording.
    		if (recording) setRecording(false);
    		else setRecording(true);
    	}
    });
    groupSong.addActor(record);
    
    TextButton.TextButtonStyle whiteKeyStyle = new TextButton.TextButtonStyle();
    whiteKeyStyle.up = new TextureRegionDrawable(whiteKeyUp);
    whiteKeyStyle.down = new TextureRegionDrawable(whiteKeyDown);
    
    TextButton.TextButtonStyle blackKeyStyle = new TextButton.TextButtonStyle();
    blackKeyStyle.up = new TextureRegionDrawable(blackKeyUp);
    blackKeyStyle.down = new TextureRegionDrawable(blackKeyDown);    
 
    // 14 white keys, 7 per row, each 80 pixels wide.
    for (int i= 0; i<14; i++) {
       	final int keyIndex = i;
       	final Button whiteKey = new Button(whiteKeyStyle);
       	whiteKey.setColor(1, 1, 1, 1);
  
       	whiteKey.addListener(new InputListener(){
      	@Override
       	public boolean touchDown(InputEvent event, float x, float y,
      	int pointer, int button) {
   
      	// A press while recording stores the row in pSample and the note in pNotes at pNotesPos
      	// and sets keyPressed, so the coming tick does not play it again.
      	if (keyIndex<7) {
       		play(instPaths.get(currentInst)[0],whiteNotes[keyIndex]);
       	if (recording){
       		pSample[pNotesPos] = 0;
      		keyPressed = true;
       	}} else {
          	if (recording){
      		pSample[pNotesPos] = 1;
       		keyPressed = true;
          	}
       		play(instPaths.get(currentInst)[1],whiteNotes[keyIndex]);
      	}
       	if (recording){
       		pNotes[pNotesPos] = whiteNotes[keyIndex];
       	}
       	return true;
       	}
   
       	@Override
       	public void touchUp(InputEvent event, float x, float y,
       	int pointer, int button) {
       		// Release stops the sample of the key's row.
       		if (keyIndex<7) stopInst(instPaths.get(currentInst)[0]);	
       		else stopInst(instPaths.get(currentInst)[1]);	
       		super.touchUp(event, x, y, pointer, button);
       	}
      	});
          	
       	// The lower row runs from x 122 in 80-pixel steps; the upper row subtracts NOTE_W*16 =
       	// 560, so key 7 lands back at x 122, 160 pixels higher.
       	if (keyIndex<7) whiteKey.setPosition(keyIndex*80+122,BOTTOM);
       	else whiteKey.setPosition(keyIndex*80+122-NOTE_W*16,BOTTOM+160);
   
       	groupSong.addActor(whiteKey);
    }
    
    // x positions of the five black keys, shared by both rows; the lower row sits at BOTTOM+80 and
    // the upper at BOTTOM+240.
    int[] pos = {175,255,415,495,575,
    					 175,255,415,495,575,};
    
    for (int i= 0; i<10; i++) {
       	final int keyIndex = i;
       	// Black keys are added after the white ones, so they draw on top and scene2d hits them
       	// first where they overlap.
       	final Button blackKey = new Button(blackKeyStyle);
       	blackKey.setColor(1, 1, 1, 1);
  
       	blackKey.addListener(new InputListener(){
      	@Override
       	public boolean touchDown(InputEvent event, float x, float y,
      	int pointer, int button) {
      		
      	if (keyIndex<5) {
      		if (recording){
      		pSample[pNotesPos] = 0;
      		keyPressed = true;
      	} 
       	play(instPaths.get(currentInst)[0],blackNotes[keyIndex]);}
      	else {
          	if (recording){
      		pSample[pNotesPos] = 1;
      		keyPressed = true;
          	}
      		play(instPaths.get(currentInst)[1],blackNotes[keyIndex]);
      	
      	}
       	if (recording){
       		pNotes[pNotesPos] = blackNotes[keyIndex];
       	}
      	return true;
       	}
   
       	@Override
       	public void touchUp(InputEvent event, float x, float y,
       	int pointer, int button) {
       		if (keyIndex<5) stopInst(instPaths.get(currentInst)[0]);	
       		else stopInst(instPaths.get(currentInst)[1]);	
       		super.touchUp(event, x, y, pointer, button);
       	}
      	});
          	
       	if (keyIndex<5) blackKey.setPosition(pos[keyIndex],BOTTOM+80);
       	else blackKey.setPosition(pos[keyIndex],BOTTOM+240);
   
       	groupSong.addActor(blackKey);
    }
 
    stage.addActor(groupSong);
 
}

    /**
     * Shows the levels view for one slot: sets its name label, loads each step's volume, pan and
     * pitch into the sliders, and colours the step buttons red where the slot has a note, with the
     * beat steps grey otherwise.
     */
    private void switchToVolumeView(int sample){

    	// Set before the sliders below, whose listeners write into slot id.
    	id = sample;
    	switchGroups(groupVol, groupPat, groupPad, groupSong);
    	
    	((TextButton) groupVol.findActor("lblPat")).setText(replaceInText(kits.get(currentKit)[sample]));
    	
    	for (int x = 0; x < notes.length; x++){
    		// Values are clamped into slider range first, since a loaded file can hold anything;
    		// the clamped value is stored back, so playback uses what the slider shows.
    		if (volume[x][sample] > 12) volume[x][sample] = 12;
    		if (volume[x][sample] < 0) volume[x][sample] = 0;

    		((Slider) groupVol.findActor("volslider" + x)).setValue(volume[x][sample]);
    		
    		if (pan[x][sample] > 12) pan[x][sample] = 12;
    		if (pan[x][sample] < 0) pan[x][sample] = 0;
    		
    		((Slider) groupVol.findActor("panslider" + x)).setValue(pan[x][sample]);
    		
    		if (pitch[x][sample] > 12) pitch[x][sample] = 12;
    		if (pitch[x][sample] < -12) pitch[x][sample] = -12;
    		
    		((Slider) groupVol.findActor("pitchslider" + x)).setValue(pitch[x][sample]+12);
    		
    		// Beat shading comes first, then red overrides it on steps with a note.
    		if (x != 0 && x != 4 && x != 8 && x != 12){
    			groupVol.findActor("vol" + x).setColor(1, 1, 1, 1);
    		} else {
    			groupVol.findActor("vol" + x).setColor(Color.LIGHT_GRAY);
    		}
    		if (notes[x][sample]>=0){
    			groupVol.findActor("vol" + x).setColor(Color.RED);
    		}
    	}
    }

	/**
	 * Returns the actor under the grid cell for step x and slot y, using the same layout as
	 * createPatternView.
	 */
	protected Actor isHit(int x, int y) { 

		return stage.hit(x*NOTE_W + LEFT, y*NOTE_H + BOTTOM, true);
	}

	/**
	 * Plays a sample with no volume, pan or pitch given; grid previews, step buttons use it.
	 */
	private void play(String sound){
		soundInterface.playSound(sound);
	}
	
	/**
	 * Volume and pan are stored as 0..12 and scaled to 0..1 here: volume 10 gives about 0.83, and
	 * pan 6 gives 0.5. pitch counts semitones from the sample's own rate, one below getPitch's
	 * scale, so pitch 0 plays unchanged.
	 */
	private void play(String sound, float volume, float pan, float pitch){
		// With the javadoc's mapping, pitch 12 gives getPitch(13) = 2.0, an octave up, and -12
		// gives getPitch(-11) = 0.5.
		soundInterface.playSound(sound, volume/12, pan/12, getPitch(pitch+1));
	}
	
	/**
	 * Rate for a note number counted from 1: 2^((pitch-1)/12), so 1 gives 1.0, 13 gives 2.0 and 12
	 * about 1.89.
	 */
	private float getPitch(float pitch){
		return (float) Math.pow (2, (pitch-1)/12);
	}
	
	/**
	 * Keyboard playback at full volume and centre pan; pitch is a note number from whiteNotes or
	 * blackNotes.
	 */
	private void play(String sound, float pitch){
		soundInterface.playSound(sound,1,0.5f,getPitch(pitch));
	}
	
	/**
	 * stopKit, stop and stopInst all go straight to soundInterface.stopSound; callers use stopKit
	 * for previews and pads, stop for sequenced notes and stopInst for keys.
	 */
	private void stopKit(String sound){
		soundInterface.stopSound(sound);
	}
	
	private void stop(String sound){
		soundInterface.stopSound(sound);
	}
	
	private void stopInst(String sound){
		soundInterface.stopSound(sound);
	}
	
	/**
	 * Shows one view group and hides the other three; every caller passes all four groups, so one
	 * view is visible at a time.
	 */
	private void switchGroups(Group visible, Group hide1, Group hide2, Group hide3){
		visible.setVisible(true);
		hide1.setVisible(false);
		hide2.setVisible(false);
		hide3.setVisible(false);
	}

	@Override
	public void render(float delta) {
		
		super.render(delta);
	}

	/**
	 * Writes data/<filename>.beat: the bpm line, then 12 lines each of notes, volume, pan and
	 * pitch, one line per slot holding its 16 steps, then one line of pNotes and one of pSample,
	 * 51 lines in all. Every value is followed by a comma, and split drops the trailing empty
	 * field again on load.
	 */
	private void save(String filename, int[][] notes, int[][] volume){
        BufferedWriter writer = null;
        try {
           try {
           // write(false) truncates instead of appending; failure to open arrives as
           // GdxRuntimeException and is only logged.
           writer = new BufferedWriter( new OutputStreamWriter(Gdx.files.local("data/"+filename + ".beat").write(false)));
           writer.write("" + bpm);
           writer.write("\r\n");
           for (int y = 0; y < notes[0].length; y++){
              	for (int x = 0; x < notes.length; x++){
                 	writer.write(notes[x][y] + ",");
              	}
              	writer.write("\r\n");
           }
           for (int y = 0; y < volume[0].length; y++){
        	   for (int x = 0; x < volume.length; x++){
        		   writer.write(volume[x][y] + ",");
        	   }
        	   writer.write("\r\n");
           }
           for (int y = 0; y < pan[0].length; y++){
        	   for (int x = 0; x < pan.length; x++){
        		   writer.write(pan[x][y] + ",");
        	   }
        	   writer.write("\r\n");
           }
           for (int y = 0; y < pitch[0].length; y++){
        	   for (int x = 0; x < pitch.length; x++){
        		   writer.write(pitch[x][y] + ",");
        	   }
        	   writer.write("\r\n");
           }
           for (int x = 0; x < pNotes.length; x++){
        	   writer.write(pNotes[x] + ",");
           }
           writer.write("\r\n");

           for (int x = 0; x < pSample.length; x++){
        	   writer.write(pSample[x] + ",");
           }
           
           } catch (GdxRuntimeException ex){
              	Gdx.app.log("error", "Couldn't open local storage");
           } catch (IOException ex){
              	Gdx.app.log("error", "Couldn't write local storage");
           }
        } finally {
           // The writer is closed even after a failed write, which flushes whatever was buffered.
           if (writer != null) {
              try {writer.close();} catch (IOException ex){}
           }
        }
    }
     
    /**
     * Reads a pattern written by save into the arrays. The name may come with or without .beat,
     * and an empty name does nothing. Three layouts are accepted: bpm, notes and volume only;
     * those plus pan and pitch; or the full layout with the recording.
     */
    private void load(String filename){

       	if (!filename.equals("")) {
          	
          	if (!filename.endsWith(".beat")) filename += ".beat";
          	
          	BufferedReader in = null;
          	try {
               	in = new BufferedReader( new InputStreamReader(Gdx.files.local("data/"+filename).read()));
               	// The first line is the tempo; the slider update below carries it to the rest of
               	// the screen.
               	bpm = Integer.parseInt(in.readLine());
               	// The slider's listener passes the tempo on to its label and the running timer.
               	((Slider) groupPat.findActor("sliderBpm")).setValue(bpm);
               	// Each line is one slot and each comma-separated field one step: field x of line y
               	// goes to notes[x][y].
               	for (int y = 0; y < notes[0].length; y++){
                  	String[] dimline = in.readLine().split(",");
                  	for (int x = 0; x < notes.length; x++){
                     	notes[x][y] = Integer.parseInt(dimline[x]);
                  	}
               	}
               	for (int y = 0; y < volume[0].length; y++){
                  	String[] dimline = in.readLine().split(",");
                  	for (int x = 0; x < volume.length; x++){
                     	volume[x][y] = Integer.parseInt(dimline[x]);
                  	}
               	}

               	// older files end after the volume rows
               	in.mark(0); 
               	// mark and reset peek one line ahead: if a line exists, reset rewinds so the pan
               	// loop reads it again.
               	if (in.readLine()!=null) {in.reset();
            	   for (int y = 0; y < pan[0].length; y++){
            		   String[] dimline = in.readLine().split(",");
            		   for (int x = 0; x < pan.length; x++){
            			   pan[x][y] = Integer.parseInt(dimline[x]);
            		   }
            	   }
            	   for (int y = 0; y < pitch[0].length; y++){
            		   String[] dimline = in.readLine().split(",");
            		   for (int x = 0; x < pitch.length; x++){
            			   pitch[x][y] = Integer.parseInt(dimline[x]);
            		   }
            	   }
            	   // The same peek for the recording lines; without them the recording is cleared.
            	   in.mark(0); 
               		if (in.readLine()!=null) {
               			in.reset();
            	   String[] dimline = in.readLine().split(",");
            	   for (int x = 0; x < pNotes.length; x++){
            		   pNotes[x] = Integer.parseInt(dimline[x]);
            	   }
            	   dimline = in.readLine().split(",");
            	   for (int x = 0; x < pSample.length; x++){
            		   pSample[x] = Integer.parseInt(dimline[x]);
            	   }
               		} else {
               			for (int index = 0; index < pNotes.length; index ++){
               				pNotes[index] = -1;
               				pSample[index] = 0;
               			}
               		}
               	}
               	else {
               		// Files with only notes and volume get centre pan, no pitch shift and no
               		// recording.
               		for (int x=0; x < pan.length; x++){
               			for (int y=0; y < pan[0].length; y ++){
               			pan[x][y] = 6;
               			pitch[x][y] = 0;
               			pNotes[x]=-1;
               			pSample[x]=0;
               		}
               	}
               	}
               	
          	} catch (IOException e){e.printStackTrace();}
          	try {in.close();} catch (IOException e){e.printStackTrace();}
       	}
    }
    
    /**
     * Hands the path of slot sample in the current kit, and the slot number, to
     * soundInterface.openFile.
     */
    private void replaceSample(int sample){
    	soundInterface.openFile(kitPaths.get(currentKit)[sample],sample);
    }
    
    /**
     * Replaces slot oldFile of the current kit. kits holds display names, and kitPaths holds the
     * newFilePath value that play receives.
     */
    public void openFile(int oldFile, String newFileName, String newFilePath){
    	// Both arrays are changed in place, for the current kit only.
    	kits.get(currentKit)[oldFile] = newFileName; 
    	kitPaths.get(currentKit)[oldFile] = newFilePath;
    	refreshLabels();
    	((TextButton) groupVol.findActor("lblPat")).setText(kits.get(currentKit)[oldFile].replace(".ogg","").replace(".wav", ""));
    }
    
    /**
     * Strips .ogg and then the first three characters, so 01_Kick.ogg gives Kick; a name shorter
     * than three characters throws.
     */
    private String getSampleName(int sample){
    	return kits.get(currentKit)[sample].replace(".ogg","").substring(3);
    }

    /**
     * Adds .beat if missing and deletes data/<name> from local storage; failures are printed and
     * not rethrown.
     */
    private void delete(String filename){
        if (!filename.endsWith(".beat")) filename += ".beat";
        try {
        	FileHandle file = Gdx.files.local("data/"+filename);
            file.delete();
            Gdx.app.log("operation", "file deleted: " + filename);
        } catch (GdxRuntimeException e){
            e.printStackTrace();
        }
    }
}
