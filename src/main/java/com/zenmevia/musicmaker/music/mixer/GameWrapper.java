/*
 * A libGDX screen that owns an 800x480 stage. show builds the stage, adds background pieces and
 * two side bars, and scans the "kits" and "inst" asset folders into lookup tables keyed by folder
 * name. render clears the screen, steps the stage and draws it each frame. Playback, recording,
 * kit, instrument and tempo state live in plain fields that other code sets. show must run before
 * render or dispose, because it is the only place the stage is created.
 */
package com.zenmevia.musicmaker.music.mixer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenmevia.musicmaker.music.mixer.utils.Background;
import com.zenmevia.musicmaker.music.mixer.utils.Helper;

public class GameWrapper implements Screen {
	protected Stage stage;
	protected boolean recording;
	protected boolean playing;
	protected SoundInterface soundInterface;
	private TextureRegion bg;
	private TextureRegion bg2;
	
	public String currentKit = "TR 808";
	public String currentInst = "moog";
	
	public int bpm=120;
	
	/**
	 * Each show call refills the kit and instrument tables with put, so entries for a folder name
	 * are replaced rather than duplicated.
	 */
	protected com.badlogic.gdx.utils.ObjectMap<String, String[]> kits = new com.badlogic.gdx.utils.ObjectMap<String, String[]>();
	protected com.badlogic.gdx.utils.ObjectMap<String, String[]> kitPaths = new com.badlogic.gdx.utils.ObjectMap<String, String[]>();
	protected com.badlogic.gdx.utils.ObjectMap<String, String[]> instPaths = new com.badlogic.gdx.utils.ObjectMap<String, String[]>();
	
	public GameWrapper(SoundInterface sI) {
		this.soundInterface = sI;
	}

	public void setPlaying(boolean b) {
		playing = b;
	}

	public void setRecording(boolean b) {
		recording = b;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glEnable(GL10.GL_BLEND);
		// Uses the global frame time from Gdx.graphics rather than the delta argument.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// A virtual 800x480 stage that keeps its aspect ratio. Making it the input processor
		// routes touches to its actors.
		stage = new Stage(800, 480, true);
		
		Gdx.input.setInputProcessor(stage);
		
		bg = Helper.createTextureRegion("bg.png", 0, 0, 32, 32);
		bg2 = Helper.createTextureRegion("bg2.png", 0, 0, 32, 32);
		Background.draw(bg, stage);
		Background.drawPanel(bg2, stage);
		TextureRegion panel = Helper.createTextureRegion("sideBar.png", 0, 0, 64, 484);
		Image panelLeft = new Image(new TextureRegionDrawable(panel));
		// The bar is 64 px wide. At x=-28 only 36 px of it show on the left, and the copy at 768
		// shows 32 px inside the 800-wide stage.
		panelLeft.setPosition(-28, 0);
		Image panelRight = new Image(new TextureRegionDrawable(panel));
		panelRight.setPosition(768, 0);
		// The bars are added after the background calls, and stage actors draw in insertion order,
		// so the bars appear over what those calls added.
		stage.addActor(panelLeft);
		stage.addActor(panelRight);
		
		// Each kit folder maps its name to file names in kits and full paths in kitPaths. The two
		// arrays share the same index order.
		for(FileHandle f : Gdx.files.internal(getDefaultPath() + "kits").list()){
			// Plain files at the top level are skipped. An empty folder still gets an entry,
			// holding zero-length arrays.
			if(f.isDirectory()){
				FileHandle[] subDir = f.list();
				String[] names = new String[subDir.length];
				String[] paths = new String[subDir.length];
				for(int i = 0; i < subDir.length; ++i){
					names[i] = subDir[i].name();
					paths[i] = subDir[i].path();
				}
				kits.put(f.name(), names);
				kitPaths.put(f.name(), paths);
			}
		}
		// For instrument folders only the paths are stored, in instPaths.
		for(FileHandle f : Gdx.files.internal(getDefaultPath() + "inst").list()){
			if(f.isDirectory()){
				FileHandle[] subDir = f.list();
				String[] paths = new String[subDir.length];
				for(int i = 0; i < subDir.length; ++i){
					paths[i] = subDir[i].path();
				}
				instPaths.put(f.name(), paths);
			}
		}
		
	}
	
	private static String getDefaultPath(){
		// On Android internal assets resolve from the asset root. On other backends they are read
		// from ./bin/ relative to the working directory.
		return (Gdx.app.getType() == Application.ApplicationType.Android) ? "" : "./bin/";
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {		
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
