/*
 * A libGDX Game whose create opens the Splash screen. It keeps the splash so that openFile calls
 * from outside reach the main screen through Splash.
 */
package com.zenmevia.musicmaker.music.mixer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Startup extends Game implements Screen {
	private SpriteBatch spriteBatch;
	private BitmapFont font;
	private Splash splash;
	private SoundInterface handler;

	public Startup(SoundInterface handler) {
	    this.handler = handler;
	  }

	@Override
	public void create() {
		splash = new Splash(this,handler);
		setScreen(splash);
	}

	@Override
	public void render(float arg0) {

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();
		font.draw(spriteBatch, "Loading...", 100, 100);
		spriteBatch.end();

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	public void openFile(int type, String samplePath, String newPath){
		// splash is set only in create, so openFile must not be called before create runs.
		splash.openFile(type, samplePath, newPath);
	}
	
}
