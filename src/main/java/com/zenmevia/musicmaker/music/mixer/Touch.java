package com.zenmevia.musicmaker.music.mixer;

import com.badlogic.gdx.Gdx;

//////////////////////////////////////////////
//code for checking if a screen is touched  //
//will automatically scale for different    //
//screen resolutions                        //
//////////////////////////////////////////////


public class Touch{ 
	private float x,y,sx,sy;		
	private int width, height;

	////The object constructor creates an object using a predefined
	////screen resolution on which the app was designed
	////multiplies for scale
	public Touch(int widthVal, int heightVal){

		//calculates the scale using the screen resolution on which the app was designed
		sx =  Gdx.graphics.getWidth()/(float)widthVal;
		sy =  Gdx.graphics.getHeight()/(float)heightVal;
		width = widthVal;
		height = heightVal;
	}


	/**
	 * Converts the touch x to design coordinates. On a screen 1600 wide with width 800, a touch at
	 * 400 with offset 0 gives 200.
	 */
	public float getX(float offset){
		return (Gdx.input.getX()-offset)/((float)Gdx.graphics.getWidth()/width);	
	}	

	public float getY(float offset){
		// Input y grows downward, so it is flipped to match the bottom-up y of the drawing code.
		return (Gdx.graphics.getHeight()-Gdx.input.getY()-offset)/((float)Gdx.graphics.getHeight()/height);
	}


	//	returns true if an x,y value is within another x,y range
	//	@param x1: float representing x
	//	@param y1: float representing y  
	//	@param x2: shape1.getWidth()
	//	@param y2: shape1.getHeight()
	public boolean collision(float x1, float y1, int x2, int y2)
	{
		//Renders a float representing x when screen is touched
		//Scales appropriately for current screen/window resolution
		this.x = Gdx.input.getX()/this.sx; 
		//Renders a float representing y when screen is touched
		//Scales appropriately for current screen/window resolution
		this.y = (Gdx.graphics.getHeight()-Gdx.input.getY())/this.sy; 
		
		boolean retVal = false;
		// Bounds are inclusive: a touch exactly on an edge counts as a hit.
		if(
				(this.x >= x1) && 

				(this.x <= (x2+x1)) && 

				(this.y >= y1) && 

				(this.y <= (y2+y1)
				
				
				)
		)

		{
			retVal = true;

		}

		return retVal;
	}


}
