/*
 * Shows a splash screen scaled from an 800×480 layout. On the second render call it builds the
 * Pattern screen and switches to it, so the splash is drawn at least once before the Pattern
 * constructor runs. After switching, it disposes its own textures, font and batch.
 */
package com.zenmevia.musicmaker.music.mixer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Splash implements Screen {

	private SpriteBatch spriteBatch;
	private Texture loading;
	private Texture banner;
	private BitmapFont font;
	/**
	 * These are the ratios of the actual screen size to the 800×480 layout. For example, a
	 * 1600×960 screen gives 2 and 2.
	 */
	private float sx, sy;
	boolean rendered = false;
	private Game myGame;
	private Pattern mainGame;
	private SoundInterface handler;
	

	public Splash(Game game, SoundInterface handler) {
		myGame = game;
		this.handler = handler;
	}

	@Override
	public void render(float arg0) {

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();
		spriteBatch.draw(banner, 272 * sx, 100 * sy, 256 * sx, 512 * sy );
		spriteBatch.draw(loading, 312 * sx, 25 * sy, 256 * sx, 64* sy );
		font.draw(spriteBatch, "2011-2012 Sample Studio", 632 * sx,30 * sy );
		spriteBatch.end();

		// The first frame only sets the flag, so the construction work happens on the following
		// frame.
		if(rendered){

			mainGame = new Pattern(handler);

			myGame.setScreen(mainGame);
			// Once disposed, this screen must not be rendered again.
			dispose();
		}else{
			rendered = true;
		}
	}

	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void show() {
		spriteBatch = new SpriteBatch();
		font = new BitmapFont();
		loading = new Texture(Gdx.files.internal("loading.png"));
		banner = new Texture(Gdx.files.internal("untitled.png"));
		
		sx =  Gdx.graphics.getWidth()/800f;
		sy =  Gdx.graphics.getHeight()/480f;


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
		loading.dispose();
		banner.dispose();
		font.dispose();
		spriteBatch.dispose();

	}
	
	/**
	 * mainGame is null until the switch, so calling this earlier throws NullPointerException.
	 */
	public void openFile(int type, String samplePath, String newPath){
		mainGame.openFile(type, samplePath, newPath);
	}

}
