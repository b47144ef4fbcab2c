/*
 * Static layout and timing settings for the game, set once in the static initializer and read by
 * the other classes.
 */
package Main;

import javax.microedition.lcdui.Font;

public final class GameConfig
{
	static Font defaultFont;
	static int screenWidth;
	static int screenHeight;
	static int centerOffset;
	static int scrollStep; 
	static int textWidth;
	static int viewHeight;
	static int gridCols; 
	static int gridRows;
	
	static int menuOffsetY;
	static int menuOffsetX;
	
	static boolean soundEnabled;
	static int jacketOffsetY;
	static int pantsOffsetY;
	static int loadingOffsetY;
	
	static int jacketLineOffsetY;	
	
	static int pantsLineOffsetY;
	static int mainStrOffsetY;

	static int sleepSliceMs;

	static
	{
		defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		screenWidth = 320;
		screenHeight = 240;
		centerOffset = 0;
		scrollStep   = 8;
		viewHeight   = 135;
		// Half the 320-pixel width less 30, that is 130; GameScreen wraps the about and help text
		// to this width and centers it.
		textWidth = screenWidth/2 - 30;
		sleepSliceMs = 10;

		menuOffsetY = -10;
		menuOffsetX = -94;

		gridCols         = 19;
		gridRows         = 15;
		loadingOffsetY = 25 + 17;
		jacketLineOffsetY = 15;
		// Worked out as 42 + 15*2 + 10 = 82, so it moves whenever loadingOffsetY or
		// jacketLineOffsetY changes.
		jacketOffsetY = loadingOffsetY + jacketLineOffsetY*2 + 10;		
		pantsOffsetY = -10;
		mainStrOffsetY = -5;		
		pantsLineOffsetY = 75;		
		soundEnabled = false;
	}
}
