/*
 * Static factories that build libGDX textures and scene2d widgets placed at given coordinates.
 */
package com.zenmevia.musicmaker.music.mixer.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Helper {
	
	/**
	 * Each call loads a new Texture, which the caller must dispose.
	 */
	public static TextureRegion createTextureRegion(String path, int x, int y, int w, int h){
		return (new TextureRegion(new Texture(Gdx.files.internal(path)),x,y,w,h));
	}
	
	/**
	 * texDown is used as the checked image, so it shows while the button is toggled on. Although a
	 * TextButtonStyle is built, the result is a plain Button with no text.
	 */
	public static Button createButton(String name, TextureRegion texUp, TextureRegion texDown, int x, int y){
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		
		style.checked = new TextureRegionDrawable(texDown);  
		style.up = new TextureRegionDrawable(texUp);
		
		Button button = new Button(style);
		button.setName(name);
		button.setPosition(x, y);
		
		return button;
		
		
	}
	
	/**
	 * name is both the label's displayed text and its actor name.
	 */
	public static Label createLabel(String name, BitmapFont font, int x, int y){
		Label.LabelStyle labStyle = new Label.LabelStyle();
		labStyle.font = font;
		Label label = new Label(name, labStyle);
		label.setName(name);
		label.setPosition(x, y);
		return label;
	}
	
	/**
	 * The image takes the region's size.
	 */
	public static Image createImage(TextureRegion tex, int x, int y){
		
		Image img = new Image(new TextureRegionDrawable(tex));
		img.setPosition(x, y);
		return img;
		
	}

}
