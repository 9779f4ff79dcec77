/*
 * Runs a 16-step, 12-sound drum sequencer screen on libGDX scene2d, with three views (step grid,
 * per-sound levels editor, playable pads) and settings, save, open and confirm dialogs, all built
 * in show(). The arrays notes, volume, pan and pitch are indexed [step][sound row] and hold the
 * shared state. Grid cells and level sliders write into them, playTimer reads them on each timer
 * tick, and save/load turn them into text files under the local data/ folder. Widget colors are
 * not bound to the arrays, so after clearing or loading, changeColors must run to repaint the
 * grid. createVolumeView must run before createPatternView, because the latter adds a label to
 * groupVol.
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
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zenmevia.musicmaker.music.mixer.utils.CustomTimer;
import com.zenmevia.musicmaker.music.mixer.utils.Helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.TimerTask;

public class CopyOfPattern extends GameWrapper{
	private Window window;
	private CustomTimer customTimer;
	private BitmapFont smallFont;

	private TextureRegion bmenu;
	private TextureRegion playup;
	private TextureRegion playdown;
	private TextureRegion pattern;
	private TextureRegion bigPad;
	private TextureRegion blevelup;
	private TextureRegion bleveldown;
	private TextureRegion lightup;
	private TextureRegion lightdown;
	private TextureRegion line;
	private TextureRegion grill;

	private Skin skin;
	private Group groupPat;
	private Group groupVol;
	private Group groupLab;
	private Group groupLights;
	private Window wndSave;
	private Window wndBrowser;
	private Window wndConfirm;
	private int volumeY;
	/**
	 * Grid layout in stage pixels: the cell for step x and row y sits at (LEFT + x*NOTE_W, BOTTOM
	 * + y*NOTE_H). For example, step 4, row 2 lands at (263, 100).
	 */
	private final int LEFT = 123;
	private final int NOTE_W = 35;
	private final int NOTE_H = 35;
	private final int BOTTOM = 30;
	/**
	 * -1 marks an empty cell; a set cell holds its own row index, which is used as the index into
	 * the current kit's sound array.
	 */
	private int[][] notes = new int[16][12];
	/**
	 * Volume and pan run from 0 to 12 and pitch from 0 to 15, matching the level sliders.
	 * clearPattern sets the defaults: volume 10, pan 6, pitch 5.
	 */
	private int[][] volume = new int[16][12];
	private int[][] pitch = new int[16][12];
	private int[][] pan = new int[16][12];

	/**
	 * Step that playTimer plays on its next tick; it wraps from 15 back to 0.
	 */
	private int Xpos = 0;
	/**
	 * Base color each grid cell was given when built: light gray on steps 0, 4, 8 and 12, white
	 * elsewhere.
	 */
	private Color[][] colors = new Color[16][12];

	/**
	 * An empty name means no file is attached yet, so Save falls back to the Save-as dialog.
	 */
	private String currentFile="";
	/**
	 * When true, touching a grid cell plays its sound while the touch is held; it follows the
	 * settings checkbox.
	 */
	private boolean preview=true;
	boolean touched = false;
	/**
	 * playTimer does its work only while this equals "groupPat".
	 */
	private String currentView = "groupPat";

	public CopyOfPattern(SoundInterface soundInterface){
		super(soundInterface);
	}

	@Override
	public void show() {
		super.show();		
		// The skin must load first, because smallFont and every skinned widget below read from it.
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		
		
		//Load images		
		pattern = Helper.createTextureRegion("bpad.png", 0, 0, 32, 32);
		smallFont = skin.getFont("small-font");
		bigPad = Helper.createTextureRegion("bigPad.png", 0, 0, 128, 128);
		playdown = Helper.createTextureRegion("btn3.png", 0, 55, 64, 73);
		playup = Helper.createTextureRegion("btn3.png", 64, 55, 64, 73);
		bmenu = Helper.createTextureRegion("bmenu.png", 0, 0, 64, 64);
		blevelup = Helper.createTextureRegion("updown.png", 0, 0, 38, 38);
		bleveldown = Helper.createTextureRegion("updown.png", 0, 38, 38, 38);
		lightup = Helper.createTextureRegion("light.png", 0, 0, 32, 32);
		lightdown = Helper.createTextureRegion("light.png", 32, 0, 32, 32);
		grill = Helper.createTextureRegion("grill.png", 0, 0, 32, 32);
		line = Helper.createTextureRegion("line.png", 0, 0, 16, 128);
		// The pad view built below styles its pitch slider with these two regions, so they must be
		// loaded before createPadView.
		pitchbar = Helper.createTextureRegion("pitcher.png", 0, 0, 40, 120);
		pitchknob = Helper.createTextureRegion("pitcher.png", 40, 0, 40, 40);

		soundInterface.setKit("kits/TR 808");

		
		customTimer = new CustomTimer();

		
		// Order matters: createPatternView adds the lblPat label into groupVol, which would still
		// be null if the volume view were built second.
		createVolumeView();
		createPatternView();
		createPadView();
		// The grid view is visible first, matching the Pattern toggle that is checked further
		// down.
		switchGroups(groupPat, groupVol, groupPad);		

		//Views
		final TextButton tbPadView = new TextButton("Pads", skin, "toggle");
		final TextButton tbPatView = new TextButton("Pattern", skin, "toggle");
		final TextButton tbPatLevels = new TextButton("Levels", skin, "toggle");
		//pad view
		tbPadView.setSize(184, 32);
		tbPadView.setPosition(124, 450);
		tbPadView.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tbPatView.setChecked(false);
				tbPatLevels.setChecked(false);
				switchGroups(groupPad, groupVol, groupPat);
			}
		});
		stage.addActor(tbPadView);
		//pattern view
		tbPatView.setSize(184, 32);
		tbPatView.setPosition(310, 450);
		tbPatView.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);						
				tbPadView.setChecked(false);
				tbPatLevels.setChecked(false);
				switchGroups(groupPat, groupVol, groupPad);
			}
		});
		stage.addActor(tbPatView);
		//level view
		tbPatLevels.setSize(184, 32);
		tbPatLevels.setPosition(496, 450);
		tbPatLevels.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);						
				tbPatView.setChecked(false);
				tbPadView.setChecked(false);
				// Opens the levels view for the row chosen last (volumeY), which starts at row 0.
				switchToVolumeView(volumeY);
			}
		});
		stage.addActor(tbPatLevels);
		//activate default view
		tbPatView.setChecked(true);

		//Confirm dialog
		wndConfirm = new Window("Are you sure?", skin);
		final TextButton btnYes = new TextButton("Yes", skin);
		final TextButton btnNo = new TextButton("No", skin);
		wndConfirm.add(btnYes).minWidth(80);
		wndConfirm.add(btnNo).minWidth(80);
		wndConfirm.setSize(180, 80);
		wndConfirm.setPosition(400 - wndConfirm.getWidth() / 2, 240 - wndConfirm.getHeight() / 2);
		wndConfirm.setVisible(false);
		stage.addActor(wndConfirm);
		wndConfirm.setModal(true);

		//Settings menu
		window = new Window("Settings", skin);

		// The kit list shows the keys of the kits map, and the default kit is preselected below.
		final List list = new List(kits.keys().toArray().toArray(), skin);
		list.setSelection("TR 808");
		final ScrollPane scrollpane = new ScrollPane(list, skin);
		scrollpane.setScrollingDisabled(true, false);

		TextButton button = new TextButton("Close", skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The timer is stopped while the kit changes and restarted afterwards;
				// playCustomTimer builds a new timer each time.
				if(playing)
					stopTimer();

				window.setVisible(false);
				// currentKit is set before the labels are redrawn, because changeLabels and every
				// play/stop path build sample paths from it.
				currentKit = list.getSelection();
				soundInterface.setKit("kits/" + list.getSelection());
				changeLabels();

				if(playing)
					playCustomTimer();
			}
		});

		Label lblKits = new Label("Kits: ", skin);

		final CheckBox checkbox = new CheckBox("  Preview note                               ", skin);
		checkbox.setChecked(true);
		checkbox.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				Gdx.app.log("test", "yo");
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// preview mirrors the checkbox, and grid cells read it on each touch.
				if(checkbox.isChecked())
					preview = true;
				else
					preview = false;
				super.clicked(event, x, y);
			}
		});

		TextButton btnNew = new TextButton("New", skin);
		btnNew.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndConfirm.setVisible(true);
				wndConfirm.toFront();
				window.setVisible(false);
				// Each opening of the confirm dialog adds a fresh listener to Yes and No. Each
				// listener removes itself once its own button is clicked; No also removes its Yes,
				// which would otherwise fire with the next Yes.
				final ClickListener yes = new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Clearing only resets the arrays, so changeColors repaints the grid
						// afterwards.
						clearPattern();
						changeColors();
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
				// With no file attached yet, Save acts like Save as.
				if(currentFile.equals("")){
					wndSave.setVisible(true);
					wndSave.toFront();
					window.setVisible(false);
				} else{
					// The whole pattern, plus the tempo, pan and pitch, goes to the attached file
					// without asking.
					save(currentFile, notes, volume);	
					window.setVisible(false);
				}
			}
		});
		TextButton btnLoad = new TextButton("Load", skin);	

		window.setModal(true);
		window.setVisible(false);
		window.setSize(420, 380);
		window.setPosition(400 - window.getWidth() / 2, 240 - window.getHeight() / 2);
		window.add(lblKits).top();
		window.add(scrollpane).minWidth(240).colspan(2);
		window.add();
		window.row().padTop(20);
		window.add();
		window.add(checkbox).colspan(2);
		window.add();
		window.row().padTop(20);
		window.add().minWidth(120);
		window.add(btnNew).minWidth(120);
		window.add(btnLoad).minWidth(120);
		window.add().minWidth(120);
		window.row().padTop(5);
		window.add().minWidth(120);
		window.add(btnSave).minWidth(120);
		window.add(btnSaveAs).minWidth(120);
		window.add().minWidth(120);
		window.row().colspan(4).padTop(20);
		window.add(button).bottom().center().minWidth(240);	
		stage.addActor(window);

		//Save dialog
		wndSave = new Window("Save", skin);
		final TextField txtInput = new TextField("", skin);
		wndSave.setVisible(false);
		TextButton btnOk = new TextButton("Ok", skin);
		btnOk.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Typing an existing name asks for confirmation first; currentFile changes only
				// once Yes is pressed.
				if(doesFileExist(txtInput.getText())){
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
				} else{
					currentFile = txtInput.getText();
					save(currentFile, notes, volume);
					wndSave.setVisible(false);
					window.setVisible(false);
				}
			}
		});

		TextButton btnCancel = new TextButton("Cancel", skin);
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
		wndSave.setPosition(400 - wndSave.getWidth() / 2, 240 - wndSave.getHeight() / 2);
		stage.addActor(wndSave);
		wndSave.setModal(true);

		//Browser
		wndBrowser = new Window("Open", skin);
		wndBrowser.setModal(true);		
		// The file list is rebuilt from disk each time Open is shown and after each delete, so it
		// follows files created or removed since.
		final ScrollPane scrollPane = new ScrollPane(createFileList(skin), skin);
		Button btnFileOk = new TextButton("Ok", skin);
		Button btnFileDelete = new TextButton("Delete", skin);		
		Button btnFileCancel = new TextButton("Cancel", skin);
		btnFileOk.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The scroll pane's first child is the List widget set as its content.
				String selection = ((List) scrollPane.getChildren().first()).getSelection();
				load(selection);
				// The next Save writes into the file just loaded.
				currentFile = selection;
				// load only fills the arrays, so the grid colors are refreshed here.
				changeColors();
				wndBrowser.setVisible(false);	
				window.setVisible(false);
			}
		});
		btnFileCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndBrowser.setVisible(false);
			}
		});
		btnFileDelete.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wndConfirm.setVisible(true);
				wndConfirm.toFront();
				final ClickListener yes = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						String filename = ((List) scrollPane.getChildren().first()).getSelection();
						// After a delete, currentFile is cleared if it named the deleted file, so
						// a later Save asks for a new name instead of writing it back.
						if (doesFileExist(filename)) {
							delete(filename);
							if(currentFile.equals(filename))
								currentFile = "";
							scrollPane.clear();
							scrollPane.setWidget(createFileList(skin));
						}					
						wndConfirm.setVisible(false);
						btnYes.removeListener(this);
					}
				};
				btnYes.addListener(yes);
				btnNo.addListener(new ClickListener() {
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
			public void clicked(InputEvent event, float x,
					float y) {		
				super.clicked(event, x, y);								
				scrollPane.clear();
				scrollPane.setWidget(createFileList(skin));
				wndBrowser.setVisible(true);
				wndBrowser.toFront();
				window.setVisible(false);
			}
		});
		wndBrowser.add(scrollPane).colspan(3).minSize(220, 200).maxSize(220, 200);
		wndBrowser.row();
		wndBrowser.add(btnFileDelete).minWidth(73);
		wndBrowser.add(btnFileCancel).minWidth(73);
		wndBrowser.add(btnFileOk).minWidth(73);
		wndBrowser.setVisible(false);
		wndBrowser.setSize(240, 260);
		wndBrowser.setPosition(400 - wndBrowser.getWidth() / 2, 240 - wndBrowser.getHeight() / 2);
		stage.addActor(wndBrowser);

		// Fills the arrays with their defaults before the first tick or save can read them.
		clearPattern();
		
		Image imgGrill = new Image(new TextureRegionDrawable(grill));
		imgGrill.setPosition(710, 300);
		stage.addActor(imgGrill);

		// With continuous rendering off, frames are drawn only on input or when requestRendering
		// is called, which is why playTimer, resize and resume request a frame.
		Gdx.graphics.setContinuousRendering(false);
		Gdx.graphics.requestRendering();
	}
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		Gdx.graphics.requestRendering();
	}
	@Override
	public void resume() {
		super.resume();
		Gdx.graphics.requestRendering();
	}
	private void clearPattern() {
		// Every cell goes back to empty, with volume 10, pan 6 and pitch 5. In play, pan 6 becomes
		// 6/12 = 0.5 and pitch 5 becomes 0.5 + 5/10 = 1.0.
		for(int x=0; x<volume.length; x++){
			for(int y=0; y<volume[0].length; y++){
				volume[x][y] = 10;
				pan[x][y] = 6;
				pitch[x][y] = 5;
				notes[x][y] = -1;
			}
		}
	}
	@Override
	public void dispose() {
		super.dispose();
		smallFont.dispose();
		skin.dispose();
	}
	private boolean doesFileExist(String file) {
		// Takes a bare name: "song" is looked up as data/song.beat in local storage.
		return Gdx.files.local("data/"+file+".beat").exists();
	}
	private void changeLabels(){
		// Assumes the kit has at least 12 sounds and that groupLab's children are in row order.
		// Labels drop ".ogg" and the first three characters, so a sample named "03_snare.ogg"
		// would show as "snare".
		for(int i=0; i<12; i++){
			String sound = kits.get(currentKit)[i];
			((Label)groupLab.getChildren().get(i)).setText(sound.replace(".ogg", "").substring(3));
		}
	}
	private void changeColors(){
		for(int x=0; x<notes.length; x++){
			for(int y=0; y<notes[0].length; y++){
				// Cells are found by their "step,row" name. A set note paints red; otherwise steps
				// 0, 4, 8 and 12 are light gray as beat markers and the rest are white.
				if(groupPat.findActor(x+","+y)!=null){
					if(notes[x][y]!=-1)
						groupPat.findActor(x+","+y).setColor(Color.RED);
					else if(x == 0 || x == 4 || x == 8 || x == 12)
						groupPat.findActor(x+","+y).setColor(Color.LIGHT_GRAY);
					else
						groupPat.findActor(x+","+y).setColor(1,1,1,1);				
				}
			}
		}
	}
	private void stopTimer() {
		customTimer.stop();
	}

	private void playCustomTimer() {
		// A new CustomTimer is built on each start, with bpm passed as the scheduling argument for
		// playTimer.
		customTimer = new CustomTimer();
		customTimer.start();		
		customTimer.schedule(new TimerTask() {						
			@Override
			public void run() {
				playTimer();			
			}
		}, bpm);		
	}
	private void playTimer() {	
		if (currentView.equals("groupPat")) {
			try {
				// Each tick treats i as the previous step (Xpos 0 gives i = 15). It stops that
				// step's sounds, plays the current step's sounds with their own levels, then
				// advances Xpos.
				for (int y = 0; y < notes[0].length; y++) {	
					int i;
					if (Xpos == 0) 
						i = notes.length - 1;
					else 
						i = Xpos - 1;
					// Lights change once per tick, on the first row only: the previous step's
					// light goes back to the up image and the current step's light takes the down
					// image.
					if (y == 0) {
						((Image) groupLights.getChildren().get(i))
						.setDrawable(new TextureRegionDrawable(lightup));
						((Image) groupLights.getChildren().get(Xpos))			
						.setDrawable(new TextureRegionDrawable(lightdown));
						Gdx.graphics.requestRendering();
					}
					if(notes[i][y] >= 0){
						String previousSound = kits.get(currentKit)[notes[i][y]];
						// An empty name in a kit slot means there is no sample there, so nothing
						// is stopped or played.
						if(!previousSound.equals(""))
							stop(previousSound);
					}
					if(notes[Xpos][y] >= 0){
						String currentSound = kits.get(currentKit)[notes[Xpos][y]];
						if(!currentSound.equals(""))
							play(currentSound, volume[Xpos][y], pan[Xpos][y], pitch[Xpos][y]);
					}
				}
				if (Xpos == notes.length - 1)
					Xpos = 0;	
				else
					Xpos++;
			} catch (NullPointerException ex) {
				Gdx.app.log("error: ", "" + ex);
			}
		}
	}
	private List createFileList(Skin skin) {
		StringBuilder names = new StringBuilder();
		FileHandle dataDir = Gdx.files.local("data/");
		// Names are joined with commas and split again. An empty folder gives "".split(",") =
		// [""], a list with one empty entry that load ignores.
		FileHandle[] dataFiles = dataDir.list();
		for (int i = 0; i < dataFiles.length; i++) {
			if (dataFiles[i].name().endsWith(".beat"))
				names.append(dataFiles[i].name().replace(".beat", "") + ",");
		}
		String fileNames[] = names.toString().split(",");
		return new List(fileNames, skin);
	}
	private void createPatternView() {
		groupPat = new Group();		
		groupPat.setName("seq");
		groupPat.setZIndex(0);
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = new TextureRegionDrawable(pattern);

		//bpm text		
		final Label lblBpm = new Label("120", skin);
		lblBpm.setPosition(716, 174);
		groupPat.addActor(lblBpm);
		//bpm slider
		final Slider sliderBpm = new Slider(50f, 300f, 1f, true, skin);
		sliderBpm.setName("sliderBpm");
		sliderBpm.setValue(120);
		sliderBpm.addListener(new ChangeListener() {			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				bpm = (int)sliderBpm.getValue();
				customTimer.setBpm(bpm);
				lblBpm.setText(""+bpm);
			}
		});
		sliderBpm.setHeight(120);		
		sliderBpm.setPosition(710, 50);
		groupPat.addActor(sliderBpm);
		//Play button
		final Button play = Helper.createButton("play", playup, playdown, 690, 200);
		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x,
					float y) {
				// The play button is a toggle: checked starts playback and unchecked stops it.
				if(play.isChecked()){
					setPlaying(true);				
					playCustomTimer();
				}
				else{
					setPlaying(false);
					stopTimer();				
				}
			}
		});
		stage.addActor(play);
		//Settings/menu button
		Button settings = Helper.createButton("showmenu", bmenu, bmenu, 690, 380);
		settings.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				window.setVisible(true);						
			}				
		});
		stage.addActor(settings);		
		//'label' in groupVol
		Label lblPat = Helper.createLabel("test", smallFont, LEFT-73, BOTTOM);
		lblPat.setName("lblPat");
		groupVol.addActor(lblPat);		
		groupLab = new Group();
		groupLab.setName("lab");		
		groupLights = new Group();
		for (int x = 0; x < notes.length; x++) {
			for (int y = 0; y < notes[0].length; y++) {
				// Loop indices are copied into finals so each listener keeps its own step and row.
				final int stepIndex = x, kitIndex = y;
				if (y == 0) {
					// Light
					Image img = Helper.createImage(lightup, LEFT + x * NOTE_W,
							BOTTOM + y * NOTE_H-32);
					groupLights.addActor(img);
				}
				// Labels are made only on step 0, one per row; clicking one opens that row in the
				// levels view.
				if (x == 0) {
					Label lbl = Helper.createLabel(kits.get(currentKit)[y]
							.replace(".ogg", "").substring(3),
							smallFont, LEFT - 73, BOTTOM + y * NOTE_H);
					groupLab.addActor(lbl);
					lbl.addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x,
								float y) {
							super.clicked(event, x, y);
							switchToVolumeView(kitIndex);
						}				
					});
				}
				Color cellColor = Color.WHITE;
				if(x == 0 || x == 4 || x == 8 || x == 12)
					cellColor = Color.LIGHT_GRAY;
				final Button cell = new Button(style);
				cell.setPosition(LEFT + x * NOTE_W, BOTTOM + y * NOTE_H);
				cell.setColor(cellColor);
				colors[x][y] = cellColor;
				cell.setName(x + "," + y);
				cell.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						if(preview)
							play(kits.get(currentKit)[kitIndex]);
						return true;
					}
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						if(preview)
							stop(kits.get(currentKit)[kitIndex]);	
						// The toggle reads the cell's color, not notes, to decide whether the note
						// is on, so color and array have to be kept in step by changeColors.
						if(cell.getColor().equals(Color.RED)){
							if(stepIndex == 0 || stepIndex == 4 || stepIndex == 8 || stepIndex == 12)
								cell.setColor(Color.LIGHT_GRAY);
							else
								cell.setColor(1,1,1,1);					
							notes[stepIndex][kitIndex] = -1;
						}
						else {
							cell.setColor(Color.RED);
							// The stored value is the row index, which playTimer later uses to
							// choose the sample.
							notes[stepIndex][kitIndex] = kitIndex;
						}
					}				
				});
				groupPat.addActor(cell);
			}
		}
		groupPat.addActor(groupLab);
		stage.addActor(groupLights);
		stage.addActor(groupPat);
	}
	private int nextSample(int val){		
		// Only rows 0 to 11 are accepted and stored in volumeY; anything else returns the current
		// row. For example, stepping up from 11 asks for 12 and stays on 11.
		if(val < 12 && val >= 0)
			volumeY = val;
		else
			val = volumeY;
		return val;
	}
	private void createVolumeView() {
		groupVol = new Group();		
		groupVol.setName("vol");		
		// The up and down arrows move the levels view to the next or previous sound row through
		// nextSample.
		Button levelup = Helper.createButton("play", blevelup, blevelup, 706, 120);
		levelup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchToVolumeView(nextSample(volumeY+1));
			}			
		});	
		groupVol.addActor(levelup);

		Button leveldown = Helper.createButton("play", bleveldown, bleveldown, 706, 50);
		leveldown.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchToVolumeView(nextSample(volumeY-1));
			}			
		});
		groupVol.addActor(leveldown);

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = new TextureRegionDrawable(pattern);
		
		//VOL
		Image imgVol = Helper.createImage(line, 90, 70);		
		groupVol.addActor(imgVol);
		Label lblVol = new Label("Volume", skin);		
		lblVol.setPosition(50,  125);
		groupVol.addActor(lblVol);

		//PAN
		Image imgPan = Helper.createImage(line, 90, 193);		
		groupVol.addActor(imgPan);
		Label lblPan = new Label("Pan", skin);		
		lblPan.setPosition(50,  248);
		groupVol.addActor(lblPan);
		
		//PITCH
		Image imgPitch = Helper.createImage(line, 90, 316);		
		groupVol.addActor(imgPitch);
		Label lblPitch = new Label("Pitch", skin);		
		lblPitch.setPosition(50,  371);
		groupVol.addActor(lblPitch);
		
		//volume
		for (int x = 0; x < notes.length; x++) {
			final int stepIndex = x;			
			// Each step gets volume and pan sliders (0 to 12) and a pitch slider (0 to 15). Their
			// listeners write into the row currently shown, volumeY.
			final Slider sliderVol = new Slider(0f, 12f, 1f, true, skin);
			sliderVol.setName("volslider"+x);
			sliderVol.setValue(10);
			sliderVol.addListener(new ChangeListener() {			
				@Override
				public void changed(ChangeEvent event, Actor actor) {					
					volume[stepIndex][volumeY] = (int)sliderVol.getValue();
				}
			});
			sliderVol.setHeight(120);		
			// Sliders sit 3 pixels right of the step's cell column, in three bands at y 70, 193
			// and 316.
			sliderVol.setPosition(LEFT + x*NOTE_W + 3, 70);
			groupVol.addActor(sliderVol);					
			
			//panning
			final Slider sliderPan = new Slider(0f, 12f, 1f, true, skin);
			sliderPan.setName("panslider"+x);
			sliderPan.setValue(6);
			sliderPan.addListener(new ChangeListener() {			
				@Override
				public void changed(ChangeEvent event, Actor actor) {					
					pan[stepIndex][volumeY] = (int)sliderPan.getValue();
				}
			});
			sliderPan.setHeight(120);		
			sliderPan.setPosition(LEFT + x*NOTE_W + 3, 193);
			groupVol.addActor(sliderPan);
			
			//pitch
			final Slider sliderPitch = new Slider(0f, 15f, 1f, true, skin);
			sliderPitch.setName("pitchslider"+x);
			sliderPitch.setValue(5);
			sliderPitch.addListener(new ChangeListener() {			
				@Override
				public void changed(ChangeEvent event, Actor actor) {					
					pitch[stepIndex][volumeY] = (int)sliderPitch.getValue();					
				}
			});
			sliderPitch.setHeight(120);		
			sliderPitch.setPosition(LEFT + x*NOTE_W + 3, 316);
			groupVol.addActor(sliderPitch);
			
			final Button stepButton = new Button(style);
			stepButton.setPosition(LEFT + x * NOTE_W, BOTTOM);
			stepButton.setColor(1,1,1,1);
			stepButton.setName("vol" + x);
			stepButton.addListener(new InputListener() {						
				@Override
				public boolean touchDown(InputEvent event, float x,
						float y, int pointer, int button) {			
					// The held preview plays at default levels, not this step's stored ones.
					play(kits.get(currentKit)[volumeY]);
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					stop(kits.get(currentKit)[volumeY]);
					// Toggles the note for row volumeY and mirrors the color onto the matching
					// grid cell, so both views agree without calling changeColors.
					if(stepButton.getColor().equals(Color.RED)){					
						if(stepIndex == 0 || stepIndex == 4 || stepIndex == 8 || stepIndex == 12){
							stepButton.setColor(Color.LIGHT_GRAY);
							groupPat.findActor(stepIndex+","+volumeY).setColor(Color.LIGHT_GRAY);
						}
						else{
							stepButton.setColor(1,1,1,1);	
							groupPat.findActor(stepIndex+","+volumeY).setColor(1,1,1,1);
						}
						notes[stepIndex][volumeY] = -1;			
					} else {
						stepButton.setColor(Color.RED);
						groupPat.findActor(stepIndex+","+volumeY).setColor(Color.RED);
						notes[stepIndex][volumeY] = volumeY;
					}
				}				
			});
			groupVol.addActor(stepButton);
		}
		stage.addActor(groupVol);
	}
	
	private Group groupPad;
	private TextureRegion pitchbar;
	private TextureRegion pitchknob;
	/**
	 * Pitch used by the pads: the pad slider's value, which springs back to 5.
	 */
	private int padpitch = 5;
	private void createPadView() {
		groupPad = new Group();
		groupPad.setName("pad");
		TextButton.TextButtonStyle padStyle = new TextButton.TextButtonStyle();
		padStyle.up = new TextureRegionDrawable(bigPad);
		padStyle.down = new TextureRegionDrawable(bigPad);		
		
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.background = new TextureRegionDrawable(pitchbar);
		sliderStyle.knob = new TextureRegionDrawable(pitchknob);
		final Slider sliderPitch = new Slider(0f, 15f, 1f, true, sliderStyle);
		sliderPitch.setName("sliderPitch");
		sliderPitch.setValue(5);
		sliderPitch.addListener(new ChangeListener() {			
			@Override
			public void changed(ChangeEvent event, Actor actor) {					
				padpitch = (int)sliderPitch.getValue();					
			}
		});
		sliderPitch.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Releasing the pitch slider snaps it back to 5, and its change listener then
				// resets padpitch too.
				sliderPitch.setValue(5);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		sliderPitch.setHeight(120);		
		sliderPitch.setPosition(62, 50);
		groupPad.addActor(sliderPitch);
		
		int colCount = 0;
		Table table = new Table();
		table.setFillParent(true);
		table.setPosition(402, 240);
		final int col = 3;
		// One pad per sound in the kit current at build time. Pads look up their sound by index in
		// the current kit when touched.
		for(int i=0; i < kits.get(currentKit).length; i++){
			final int kitIndex = i;			
			final Button pad = new Button(padStyle);
			pad.setColor(1,1,1,1);
			pad.addListener(new InputListener() {						
				@Override
				public boolean touchDown(InputEvent event, float x,
						float y, int pointer, int button) {							
					// Pads play with fixed volume 10 and pan 6, and the pitch set on the slider.
					play(kits.get(currentKit)[kitIndex], 10.0f, 6.0f, padpitch);
					pad.setColor(Color.RED);
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					pad.setColor(1,1,1,1);	
					stop(kits.get(currentKit)[kitIndex]);
				}				
			});
			table.add(pad).pad(8);
			// colCount counts 0, 1, 2, 3 and starts a new row after the pad where it equals 3, so
			// the table has four pads per row. With 12 sounds that makes three rows.
			if(colCount == col) {
				table.row();
				colCount = 0;
			} else 
				colCount++;
		}
		table.pack();
		groupPad.addActor(table);
		
		stage.addActor(groupPad);
	}	
	private void switchToVolumeView(int sample) {	
		// Set before the sliders below, whose listeners write into row volumeY.
		volumeY = sample;
		// The levels view takes over, and the grid and pads are hidden.
		switchGroups(groupVol, groupPat, groupPad);
		((Label)groupVol.findActor("lblPat")).setText(kits.get(currentKit)[sample].replace(".ogg", "").substring(3));
		for(int x=0; x<notes.length; x++){	
			((Slider)groupVol.findActor("volslider"+x)).setValue(volume[x][sample]);
			((Slider)groupVol.findActor("panslider"+x)).setValue(pan[x][sample]);
			((Slider)groupVol.findActor("pitchslider"+x)).setValue(pitch[x][sample]);
			// The base color is set first, and a set note then overrides it with red.
			if(x == 0 || x == 4 || x == 8 || x == 12)
				groupVol.findActor("vol"+x).setColor(Color.LIGHT_GRAY);
			else
				groupVol.findActor("vol"+x).setColor(1,1,1,1);
			if(notes[x][sample] >= 0)
				groupVol.findActor("vol"+x).setColor(Color.RED);
		}
	}
	//Actor at the given pattern grid cell
	protected Actor isHit(int x, int y) {
		// Hit-tests the lower-left corner of the cell at step x, row y, in stage coordinates,
		// considering touchable actors only.
		return stage.hit(LEFT + x * NOTE_W, BOTTOM + y * NOTE_H, true);
	}
	private void play(String sound) {
		// Sample paths take the form kits/<current kit>/<sound file>.
		soundInterface.playSound("kits/" + currentKit + "/" + sound);
	}
	private void play(String sound, float volume, float pan, float pitch) {
		// Levels are scaled before reaching the sound interface: volume and pan are divided by 12,
		// and pitch becomes 0.5 + pitch/10, so pitch 0 gives 0.5 and pitch 15 gives 2.0.
		soundInterface.playSound("kits/" + currentKit + "/" + sound, volume/12f, pan/12f, 0.5f + pitch/10);
	}	
	private void stop(String sound) {
		soundInterface.stopSound("kits/" + currentKit + "/" + sound);
	}
	private void switchGroups(Group visible, Group hide1, Group hide2) {
		// Exactly one of the three view groups is shown at a time.
		visible.setVisible(true);
		hide1.setVisible(false);
		hide2.setVisible(false);
	}
	@Override
	public void render(float delta) {
		super.render(delta);
	}
	/**
	 * The notes and volume parameters hide the fields of the same names, while pan and pitch are
	 * read from the fields.
	 */
	private void save(String filename, int[][] notes, int[][] volume) {
		BufferedWriter out = null;
		try{
			// write(false) replaces any existing file. Errors opening or writing are logged, not
			// thrown, so the caller cannot tell whether the save worked.
			out = new BufferedWriter(
	                  new OutputStreamWriter(
	                    Gdx.files.local("data/"+filename+".beat").write(false)));
			// Format: a bpm line, then 12 lines each for notes, volume, pan and pitch. Each line
			// lists the 16 steps of one row, each value followed by a comma, with CRLF line ends,
			// for 49 lines in all.
			out.write(bpm+"");
			out.write("\r\n");
			  for(int y=0; y<notes[0].length; y++) {		  
				  for(int x=0; x<notes.length; x++) {
					  out.write(notes[x][y] + ",");
				  }
				  out.write("\r\n");
			  }
			  for(int y=0; y<volume[0].length; y++) {		  
				  for(int x=0; x<volume.length; x++) {
					  out.write(volume[x][y] + ",");
				  }
				  out.write("\r\n");
			  }
			  for(int y=0; y<pan[0].length; y++) {		  
				  for(int x=0; x<pan.length; x++) {
					  out.write(pan[x][y] + ",");
				  }
				  out.write("\r\n");
			  }
			  for(int y=0; y<pitch[0].length; y++) {		  
				  for(int x=0; x<pitch.length; x++) {
					  out.write(pitch[x][y] + ",");
				  }
				  out.write("\r\n");
			  }
			  Gdx.app.log("", "yes");
		} catch(GdxRuntimeException err) { Gdx.app.log("error", "Couldn't open local storage");
		} catch (IOException e) { Gdx.app.log("error", "Couldn't write local storage");} 
		finally{if(out != null) try{out.close(); } catch(IOException e) {} }
	}
	private void load(String filename) {
		// An empty name, such as the blank entry from an empty file list, loads nothing.
		if (!filename.equals("")) {
			if (!filename.endsWith(".beat"))
				filename += ".beat";							
			BufferedReader in = null;
			try {
				in = new BufferedReader(
						new InputStreamReader(
								Gdx.files.local("data/"+filename).read()));
				// The tempo is read first, because the file begins with it.
				bpm = Integer.parseInt(in.readLine());
				// The slider's listener passes the tempo on to its label and the running timer.
				((Slider) groupPat.findActor("sliderBpm")).setValue(bpm);
				// split drops the trailing empty field left by the final comma, so each line
				// yields the 16 step values.
				for (int y = 0; y < notes[0].length; y++) {
					String[] dimline = in.readLine().split(",");
					for (int x = 0; x < notes.length; x++) {
						notes[x][y] = Integer.parseInt(dimline[x]);
					}
				}
				for (int y = 0; y < volume[0].length; y++) {
					String[] dimline = in.readLine().split(",");
					for (int x = 0; x < volume.length; x++) {
						volume[x][y] = Integer.parseInt(dimline[x]);
					}
				}
				//Older files have no pan and pitch rows
				in.mark(0);
				// Peeks at one line past the volume block. If there is one, the reader rewinds and
				// reads 12 pan rows and 12 pitch rows.
				if(in.readLine() != null){
					in.reset();
					for (int y = 0; y < pan[0].length; y++) {
						String[] dimline = in.readLine().split(",");
						for (int x = 0; x < pan.length; x++) {
							pan[x][y] = Integer.parseInt(dimline[x]);
						}
					}
					for (int y = 0; y < pitch[0].length; y++) {
						String[] dimline = in.readLine().split(",");
						for (int x = 0; x < pitch.length; x++) {
							pitch[x][y] = Integer.parseInt(dimline[x]);
						}
					}
				} else {
					// Without those rows, pan and pitch take the same defaults as clearPattern.
					for(int x = 0; x < pan.length; x++){
						for(int y = 0; y < pan[0].length; y++){
							pan[x][y] = 6;
							pitch[x][y] = 5;
						}
					}
				}													
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}						
		}		
	}
	private void delete(String filename) {
		// Accepts the name with or without its .beat extension.
		if(!filename.endsWith(".beat"))
			filename += ".beat";
		try{
			Gdx.files.local("data/" + filename).delete();
			Gdx.app.log("operation", "file deleted: " + filename);
		} catch(GdxRuntimeException e){
			e.printStackTrace();
		}
	}	
}
