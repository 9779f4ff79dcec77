/*
 * Adds rows and blocks of 32-pixel tiles to a stage as separate Image actors.
 */
package com.zenmevia.musicmaker.music.mixer.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Background {

	public static void draw(TextureRegion tile, Stage stage){

		// Places 26 tiles, 832 pixels wide, along the bottom at y 0. The next loop repeats this
		// along the top at y 448.
		for (int x = 0; x < 26; x++)
		{
			Image p1 = new Image(new TextureRegionDrawable(tile));
			p1.setPosition(x*32,0);
			stage.addActor(p1);		
		}	

		for (int x = 0; x < 26; x++)
		{
			Image p1 = new Image(new TextureRegionDrawable(tile));
			p1.setPosition(x*32,448);
			stage.addActor(p1);		
		}


	}
	
	/**
	 * Builds two blocks of 3×13 tiles, each 96×416 pixels starting at y 30: one at x 18 and one at
	 * x 690.
	 */
	public static void drawPanel(TextureRegion tile, Stage stage){   
		for(int y = 0; y < 13; y++){   

			for(int x = 0; x < 3; x++){      
				Image p1 = new Image(new TextureRegionDrawable(tile));      
				p1.setPosition(x*32+18, y*32+30); 
				stage.addActor(p1);
			}   
		}
		
		for(int y = 0; y < 13; y++){   

			for(int x = 0; x < 3; x++){      
				Image p1 = new Image(new TextureRegionDrawable(tile));      
				p1.setPosition(x*32+690, y*32+30); 
				stage.addActor(p1);
			}   
		}

	}
}
