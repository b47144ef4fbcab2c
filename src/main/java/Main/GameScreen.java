/*
 * Runs every screen here as one integer state machine: update advances animations, handleKey
 * applies key codes, and paintScreen, paintContent and paintArrows draw the background, body and
 * soft-key labels of the current state. States 21 and 22 reveal two logos through a grid of random
 * cells, 23 asks about sound, and 20 slides a loading bar and then sets the canvas state to 1.
 * States 0, 2, 3, 4 and 5 are the menu, volume, about, help and exit screens. Images are loaded in
 * batches and set to null once their screen is done.
 */
package Main;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen
{

	/**
	 * the text which we are going to print on about and help.
	 */
	private String aboutText = "Dress Up v1.0.0\nMobile Application Copyright, 2010\nSample Studio Ltd\nwww.studio.example\nAll rights reserved.\nFor feedback:feedback@studio.example\n";
	private String helpText = "Here's a simple app of revolving carousel of stylish wear. Whether its for that important date, "+
			"a party, or just waking up rushing for work, or for a host of other reasons, now you can get a little help and inspiration "+
			"on what to put on!\nInstructions \u2013 Press Go to start the carousel, press Stop to have it select a random matching top and bottom. "+
			"Use the the Up(2)/Down(8) bottom to manually toggle between top and pant, and Left(4)/Right(6)/ manually move the carousel.  Have fun!\n";
	/**
	 * the variable which stores the lines of text.
	 */
	private Vector textLines;
	/**
	 * the variable which stores the offset of scrolling text.
	 */
	private int scrollOffset;
	/**
	 * the variable which stores the offset needed to scroll.
	 */
	private int scrollStep;
	private int textWidth;
	private int viewHeight;
	private int screenWidth;
	private int screenHeight;
	private static Font font = GameConfig.defaultFont;

	/**
	 * Current screen code. Menu selection copies menuIndex into it directly, so menu item n leads
	 * to state n.
	 */
	int state;

	/**
	 * Holds gridRows by gridCols random values in 0..15, fixed at construction; a cell covers the
	 * logo beneath it while its value exceeds flashCounter.
	 */
	private int grid [][];
	private int gridCols;
	private int gridRows;
	private Image logo1Image;
	private Image logo2Image;
	/**
	 * Selected menu item, 1 to 5, wrapping at both ends.
	 */
	private int menuIndex;	
	/**
	 * Set to plus or minus a sixth of menuStrImage's height when scrolling at a bound, then eased
	 * back to 0 by slideStep on each update in state 0.
	 */
	private int slideOffset;
	private int slideStep;
	private int menuOffsetY;
	/**
	 * Kept between 0 and 2 by the up and down keys; slideOffset is only set once it sits at a
	 * bound.
	 */
	private int slideCount;

	/**
	 * Number of lit bars, clamped to 0..volumeSteps by the volume screen keys.
	 */
	int volumeLevel;
	int volumeSteps;
	MusicPlayer musicPlayer;
	/**
	 * Column of arrowMImage to draw, 0 or 1; pressing down or up sets it to 1.
	 */
	byte downArrowFrame;
	byte upArrowFrame;
	private DressUpCanvas canvas; 
	long startTime = -1; 
	/**
	 * starting animation offset 
	 */	
	int animOffset;
	
	/**
	 * True while flashCounter counts up and uncovers the logo, false while it counts down.
	 */
	private boolean blinking;
	Image loadingImage;
	Image loadStrImage;
	
	private Image mainBackImage;
	private Image mainStrImage;
	private Image arrowImage;
	private Image arrowMImage;

	private Image menuStrImage;
	private Image volumeImage;
	private Image menuStrBImage;
	private Image backImage;
	private Image exitImage;
	private Image softRightImage;
	Image softLeftImage;

	private Image soundImage;
	/**
	 * Threshold compared with grid; it runs from 1 up to 15 and back to 0 for each logo.
	 */
	private int flashCounter;
	Image buttonImage;
	Image backupImage;
	Image backDoorImage;
	/**
	 * variable to store hash table for vserv integration
	 */
	static Hashtable configHashTable;
	
	/**
	 * Copies layout values from GameConfig, fills the grid with random values and loads both
	 * logos; all other images are fetched later by update and loadImages.
	 */
	GameScreen(DressUpCanvas gc)
	{
		textLines    = new Vector();
		scrollOffset = 0;
		scrollStep   = GameConfig.scrollStep;
		textWidth    = GameConfig.textWidth;
		viewHeight   = GameConfig.viewHeight;
		screenWidth  = GameConfig.screenWidth;
		screenHeight = GameConfig.screenHeight;
		gridCols         = GameConfig.gridCols;
		gridRows         = GameConfig.gridRows;
		grid             = new int[gridRows][gridCols];
		menuIndex        = 1;
		slideOffset      = 0;
		slideStep        = 4;
		menuOffsetY      = GameConfig.menuOffsetY;
		slideCount       = 0;
		volumeLevel      = 3;
		volumeSteps      = 6;
		downArrowFrame = upArrowFrame = 0;
		
		animOffset = 0;
		
		blinking = true;
		flashCounter = 1;

		for(int i = gridCols - 1; i >= 0; i--)
		{
			for(int j = gridRows - 1; j >= 0; j--)
			{
				grid[j][i] = MathUtil.randomInt(0, 15);
			}
		}
		
		logo1Image = MathUtil.loadImage("/logo1.png");
		logo2Image = MathUtil.loadImage("/logo2.png");			
		canvas = gc;
		state = 0;
	}

	final void paintScreen(Graphics g)
	{	
		// The other paint methods leave the clip narrowed to a single frame, so it is reset here
		// before a full-screen background is drawn.
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		switch(state)
		{
			case 0:
				g.drawImage(mainBackImage, 0, 0, 0);
				break;
				
			case 20:
				break;
				
			case 21:
			case 22:
				break;
				
			case 23:
				break;
				
			// States 2 to 5 share one layered background: backupImage, then the two strips
			// anchored to the bottom edge, then backImage centered on top.
			case 3:
			case 4:
			case 2:
			case 5:
				g.drawImage(backupImage, 0, 0, 0);
				g.drawImage(backDoorImage, 0, screenHeight - backDoorImage.getHeight(), 0);
				g.drawImage(buttonImage, 0, screenHeight - buttonImage.getHeight(), 0);
				g.drawImage(backImage, (screenWidth-backImage.getWidth())/2, (screenHeight-backImage.getHeight())/2, 0);
				break;
		}
	}

	/**
	 * Soft-key images hold four frames stacked vertically; clipping to a quarter of the height at
	 * the bottom edge shows only the top frame. The left label is drawn in states 2 and 5 and the
	 * right label in 3, 4 and 5, and both clips are sized from softLeftImage.
	 */
	final void paintArrows(Graphics g)
	{
		switch(state)
		{
			case 2:
			case 5:
				{
					int width        = softLeftImage.getWidth();
					int softKeyHeight = softLeftImage.getHeight() / 4;
					int yOffset = screenHeight - softKeyHeight;
					g.setClip(0, yOffset, width, softKeyHeight);
					g.drawImage(softLeftImage, 0, yOffset, 0);
				}
				break;
		}
		switch(state)
		{
		case 3:
		case 4:
			int width        = softLeftImage.getWidth();
			int softKeyHeight = softLeftImage.getHeight() / 4;
			int yOffset = screenHeight - softKeyHeight;
			int xOffset = screenWidth - width;
			g.setClip(xOffset, yOffset, width, softKeyHeight);
			g.drawImage(softRightImage, xOffset, yOffset, 0);
			break;
		case 5:
			width        = softLeftImage.getWidth();
			softKeyHeight = softLeftImage.getHeight() / 4;
			yOffset = screenHeight - softKeyHeight;
			xOffset = screenWidth - width;
			g.setClip(xOffset, yOffset, width, softKeyHeight);
			g.drawImage(softRightImage, xOffset, yOffset, 0);
			break;
		}
	}
	final void paintContent(Graphics g)
	{
		switch(state)
		{

			case 1:
				break;
			//CODE BLOCK TO DRAW MAIN MENU
			case 0:
			{
				// The menu shows three rows: the previous item from menuStrImage, the selected
				// item from menuStrBImage below it, and the next item two menu heights lower. Each
				// image stacks five item frames and the clip shows one.
				int menuWidth      = menuStrImage.getWidth();
                int menuHeight     = menuStrImage.getHeight()/5;//height of one menu item. 5 = total number of menu items
                int tMenuWidth     = menuStrBImage.getWidth();
                int menuTHeight    = menuStrBImage.getHeight()/5;//height of one menu item. 5 = total number of menu items
                int arrowMWidth    = arrowMImage.getWidth()/2;
                int arrowMHeight   = arrowMImage.getHeight()/2;
				int yOffset  = screenHeight/2+menuOffsetY ;
				int xOffset = (screenWidth - menuWidth)/2 - GameConfig.menuOffsetX ;
				g.setClip(xOffset, yOffset, menuWidth, menuHeight);
				// The previous item's frame is menuIndex - 2, wrapping to frame 4 for item 1; with
				// menuIndex 3 the image is raised one menu height, showing frame 1.
				if(menuIndex == 5){
					g.drawImage(menuStrImage, xOffset, yOffset - menuHeight *3, 0);
		        }else if(menuIndex == 4){
					g.drawImage(menuStrImage, xOffset, yOffset - menuHeight *2, 0);
		        }
		        else if(menuIndex == 3){
		            g.drawImage(menuStrImage, xOffset, yOffset - menuHeight, 0);
		        }
		        else if(menuIndex == 2){
		            g.drawImage(menuStrImage, xOffset, yOffset, 0);
		        }
		        else if(menuIndex == 1){
		        	g.drawImage(menuStrImage, xOffset, yOffset - menuHeight *4, 0);
		        }
		        xOffset = (screenWidth - tMenuWidth)/2 - GameConfig.menuOffsetX ; 
				yOffset += menuTHeight;
		        g.setClip(xOffset, yOffset, tMenuWidth, menuTHeight);
		        // The selected frame is menuIndex - 1, so for menuIndex 5 the image is raised four
		        // heights.
		        g.drawImage(menuStrBImage, xOffset, yOffset - (menuIndex - 1)*menuTHeight, 0);
				yOffset = yOffset + (menuHeight<<1);
				xOffset = (screenWidth - menuWidth)/2 - GameConfig.menuOffsetX ;
		        g.setClip(xOffset, yOffset, menuWidth, menuHeight);
		        // The next item's frame is menuIndex, wrapping to frame 0 after item 5.
		        if(menuIndex == 5)
		        {	
		        	g.drawImage(menuStrImage, xOffset, yOffset, 0);
		        }
		        else
		        {
		        	g.drawImage(menuStrImage, xOffset, yOffset - menuIndex * menuHeight, 0);
		        }
		        // DRAW ARROWS UP AND DOWN
		        xOffset =(screenWidth - arrowMWidth)/2 - GameConfig.menuOffsetX ;
		        // The up arrow sits three and a half row heights above the next-item row, and the
		        // down arrow four and a half rows below that.
		        yOffset -= (menuTHeight*3+menuTHeight/2);
		        g.setClip(xOffset, yOffset, arrowMWidth, arrowMHeight);
		        // The arrow image has two frames side by side; upArrowFrame or downArrowFrame
		        // equal to 1 shifts it to show the second frame.
		        g.drawImage(arrowMImage, xOffset - (arrowMWidth*upArrowFrame), yOffset, 0);
		        yOffset += (menuTHeight<<2)+menuTHeight/2;
		        g.setClip(xOffset, yOffset, arrowMWidth, arrowMHeight);
		        // Raising the image by arrowMHeight shows the lower row of arrowMImage's frames
		        // for the down arrow.
		        g.drawImage(arrowMImage, xOffset - (arrowMWidth*downArrowFrame), yOffset - arrowMHeight, 0);
			}
		        break;
			
			case 20:
				{
					int width     = loadStrImage.getWidth();
					int height     = loadStrImage.getHeight();
					// The label sits half its height above center. Beneath it, a black strip the
					// width of the screen shows loadingImage sliding in from the left.
					int yOffset = (screenHeight-height)/2 - height/2;
					int xOffset = 0;
					
					g.setClip(xOffset, yOffset, width, height);
					g.drawImage(loadStrImage, 0, yOffset, 0);
					yOffset += height;
					height     = loadingImage.getHeight();
					int w   = loadingImage.getWidth();
					g.setColor(0);
				
					g.setClip(xOffset, yOffset, screenWidth, height);	
					g.fillRect(xOffset, yOffset, screenWidth, height);
					// Here x = animOffset - w, so the bar's right edge is at animOffset; at
					// animOffset 9 only its rightmost 9 pixels show.
					g.drawImage(loadingImage, xOffset - w + animOffset, yOffset, 0);
				}
				break;
				
			case 21:
			case 22:
				{
					// The screen is cleared to white, and the same colour then paints every grid
					// cell whose value exceeds flashCounter, covering that part of the logo.
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, screenWidth, screenHeight);
					Image logoImage = null;
					if(state == 21)
						logoImage = logo1Image;
					else
						logoImage = logo2Image;
		
					int xOffset = (screenWidth-logoImage.getWidth())/2;
					int yOffset = (screenHeight-logoImage.getHeight())/2 ;
					g.drawImage(logoImage, xOffset, yOffset, 0);
				
					for(int i = gridCols - 1; i >= 0; i--)
					{
						for(int j = gridRows - 1; j >= 0; j--)
						{
							if(grid[j][i] > flashCounter)
							{
								// Each cell is the logo width divided by gridCols, plus one pixel
								// in both directions so that integer rounding leaves no gaps.
								g.fillRect(xOffset + i * logoImage.getWidth() / gridCols , yOffset + j * logoImage.getHeight() / gridRows ,logoImage.getWidth() / gridCols + 1, logoImage.getHeight() / gridRows + 1);
							}
						}
					}
				}
				break;
				
			case 23:				
				{
					int width     = soundImage.getWidth();
					int height     = soundImage.getHeight();
					int xOffset = (screenWidth - width)/2;
					int yOffset   = (screenHeight-height)/2;
					
					g.setClip(xOffset, yOffset, width, height);
					g.drawImage(soundImage, xOffset, yOffset, 0);
				}
				break;

			case 2:
			case 3:
			case 4:
			case 5:
			case 99:
				{
					int width  = mainStrImage.getWidth();
					int height = mainStrImage.getHeight()/4;
					int xOffset = (screenWidth - width)/2;
					int yOffset = screenHeight/7 + GameConfig.mainStrOffsetY ;
					
					
					g.setClip(xOffset, yOffset, width, height);
					// mainStrImage stacks four title frames and frame state - 2 is shown, so state
					// 3 raises it by one frame height.
					g.drawImage(mainStrImage, xOffset, yOffset - height * (state - 2), 0);
					if(state == 2)
					{
						// arrowImage holds two frames side by side: the left arrow is drawn from
						// frame 0 and the right arrow from frame 1.
						int arrowWidth = arrowImage.getWidth()/2;
						int arrowHeight = arrowImage.getHeight();
						// Total width of the volume row: two arrows, each drawn with twice its
						// frame width of spacing, plus volumeSteps bars. With volumeSteps 6 this
						// is 11 half-widths of volumeImage.
						int interval = (volumeImage.getWidth()*11)/2 + arrowWidth * 4;
						xOffset = (screenWidth - interval)/2;
						yOffset = (screenHeight-arrowHeight)/2;
						
						g.setClip(xOffset, yOffset, arrowWidth, arrowHeight);
						g.drawImage(arrowImage, xOffset, yOffset, 0);
			
						// The right arrow lands 3 arrow widths plus 11 half-bar widths after the
						// left arrow. The bars, found by stepping back from it, therefore start 2
						// arrow widths after the left arrow.
						xOffset += arrowWidth * 2 + (arrowWidth + (volumeImage.getWidth()*11)/2);
						g.setClip(xOffset, yOffset, arrowWidth, arrowHeight);
						g.drawImage(arrowImage, xOffset - arrowWidth, yOffset, 0);
						
						int xVolumeOffset = 0;
						int yVolumeOffset = 0;
						
						xVolumeOffset = xOffset - (arrowWidth + (volumeImage.getWidth()*11)/2);
						yVolumeOffset = yOffset + (arrowHeight - volumeImage.getHeight())/2;
						int volWidth = volumeImage.getWidth()/2;
						int volHeight = volumeImage.getHeight();
						// Bars below volumeLevel use the left frame of volumeImage, the lit one;
						// the rest use the right frame.
						for(int i = 0; i < volumeLevel; i++)
						{
							g.setClip(xVolumeOffset, yVolumeOffset, volWidth, volHeight);
							g.drawImage(volumeImage, xVolumeOffset, yVolumeOffset, 0);
							// Each bar is clipped to one frame but advances two frame widths,
							// leaving a gap one frame wide between bars.
							xVolumeOffset += volWidth * 2;
						}
						for(int i = volumeLevel; i < volumeSteps; i++)
						{
							g.setClip(xVolumeOffset, yVolumeOffset, volWidth, volHeight);
							g.drawImage(volumeImage, xVolumeOffset - volWidth, yVolumeOffset, 0);
							xVolumeOffset += volWidth * 2;
						}
					}
					else if(state == 3 || state == 4)
					{
						// Text is centered on textWidth and starts two font heights below the
						// title frame. The clip limits it to viewHeight pixels, and scrollOffset
						// shifts every line up.
						int strX = (screenWidth - textWidth)/2;
						int strY = height + 2 * font.getHeight();
						int lineWidth = screenWidth;
						int lineHeight = font.getHeight();
						g.setClip(0, strY, lineWidth, viewHeight);
						g.setFont(font);
						g.setColor(0x236AA5);
						yOffset  = strY - scrollOffset;
						int index = 0;
						while(index < textLines.size())
						{
							g.drawString((String)textLines.elementAt(index), strX, yOffset, 0);
							// Lines are drawn 8/7 of the font height apart, as update limits the scroll.
							yOffset += lineHeight * 8/7;
							index++;
						}
					}
					else if(state == 5)
					{
						width  = exitImage.getWidth();
						height = exitImage.getHeight();
						xOffset = (screenWidth - width)/2;
						yOffset = (screenHeight-height)/2 + 10;
						g.setClip(xOffset, yOffset, width, height);
						g.drawImage(exitImage, xOffset, yOffset, 0);
					}
				}
				break;
		}
	}

	/**
	 * Applies one key code to the current state; states without a case ignore all keys.
	 */
	final void handleKey(int keyCode)
	{
		switch(state)
		{	
			case  3:
			case  4:
				if(keyCode == -7)
				{	
					state = 0;				
				}
				break;
	
			// Either key leaves the sound prompt for loading, creating and loading the player only
			// if none exists. With -7, volumeLevel drops to 0 and no volume is applied. With -6,
			// the player's volume follows volumeLevel.
			case 23:
				switch(keyCode)
				{
					default:
						break;
						
					case -7:
						state = 20;
						soundImage = null;
						if(musicPlayer == null)
						{
							musicPlayer = new MusicPlayer();
							musicPlayer.load("/dressmusic.mid");
							volumeLevel = 0;
						}
						startTime = System.currentTimeMillis();
					break;
					
					case -6:
						state = 20;
						soundImage = null;
						if(musicPlayer == null)
						{
							musicPlayer = new MusicPlayer();
							musicPlayer.load("/dressmusic.mid");					
							// The volume follows the level: with volumeLevel 3 and volumeSteps 6
							// it is set to 50.
							musicPlayer.setVolume(volumeLevel*100/volumeSteps);
						}
						startTime = System.currentTimeMillis();
					break;
				}
				break;
				
			case 99:
				switch(keyCode)
				{
					default:
						break;
				
					case -7:
						state = 0;
						break;
				
					case Canvas.KEY_NUM4:
					case -3:
						break;
				
					case Canvas.KEY_NUM5:
					case -6:
					case -5:
						break;
				}
				break;
				
			case 2:
				switch(keyCode)
				{
					default:
						break;
						
					case Canvas.KEY_NUM6:
					case -4:
						// Clamped to volumeSteps, so at 6 further presses change nothing.
						volumeLevel++;
						if(volumeLevel > volumeSteps)
						{
							volumeLevel = volumeSteps;
						}
						break;
			
					case Canvas.KEY_NUM4:
					case -3:
						volumeLevel--;
						if(volumeLevel < 0)
						{
							volumeLevel = 0;
						}
						break;
					
					case Canvas.KEY_NUM5:
					case -6:
					case -5:
						state = 0;
						break;
				}
				break;

			case 0://For main menu
				switch(keyCode)
				{
					case -7:
						switch(state)
						{
							case 3:
							case 4:
							case 5:
								state = 0;
								break;
						}
						break;

					case -6:
						if(state == 5)
						{
							configHashTable = new Hashtable();
							configHashTable.put("showAt", "both");
							configHashTable.put("appId", "YOUR_APP_ID");
							configHashTable.put("viewMandatory", "true");
							(new VservManager(GameMID.instance,configHashTable)).showAtEnd();
						}
						break;
	
					case Canvas.KEY_NUM6:
					case -4:
						break;
	
					case Canvas.KEY_NUM4:
					case -3:
						break;
	
					// Moving down wraps item 5 to item 1. slideCount rises to 2, and after that
					// each press sets slideOffset instead.
					case Canvas.KEY_NUM8:
					case -2:
						if(menuIndex == 5)
						{
							menuIndex = 1;	
						}else{
							menuIndex++;
						}
						if(slideCount < 2)
						{
							slideCount++;
						}else{
							slideOffset = menuStrImage.getHeight()/6;	
						}
						downArrowFrame = 1;
						break;
					case Canvas.KEY_NUM2:
					case -1:
						if(menuIndex == 1)
						{
							menuIndex = 5;	
						}else{
							menuIndex--;
						}
						if(slideCount > 0)
						{
							slideCount--;
						}else{
							slideOffset = -menuStrImage.getHeight()/6;
						}
						upArrowFrame = 1;
						break;
			
					case Canvas.KEY_NUM5:
					case -5:
						// Select jumps to the state equal to menuIndex. Item 1 turns into loading
						// state 20 and sets canvas.showHint. Items 3 and 4 wrap their text and
						// reset scrolling, and items 2 and 5 need no setup.
						state = menuIndex;
						if(state   == 1)
						{
							animOffset = 0;
							state      = 20;
							startTime = System.currentTimeMillis();
							canvas.showHint = true;
						}
						else if(state == 3)//about us
						{
							textLines    = MathUtil.wrapText(aboutText, font, textWidth, " ");
							scrollOffset = 0;	
						}
						else if(state == 4)//help us
						{
							textLines    = MathUtil.wrapText(helpText, font, textWidth, " ");
							scrollOffset = 0;
						}
						break;
				}
				break;	
				
			// Key -6 rebuilds the config table and calls showAtEnd; -7 returns to the menu.
			case 5:
				if(keyCode == -6)
				{
					configHashTable = new Hashtable();
					configHashTable.put("showAt", "both");
					configHashTable.put("appId", "YOUR_APP_ID");
					configHashTable.put("viewMandatory", "true");
					(new VservManager(GameMID.instance,configHashTable)).showAtEnd();
				}
				else if(keyCode == -7)
				{
					state = 0;
				}
				break;
		}
	}

	/**
	 * Advances one tick of the current state. keyState is a GameCanvas key-state bitmask and is
	 * only read by the about and help screens.
	 */
	final void update(int keyState)
	{
		switch(state)
		{
			case 0:
				// Eases slideOffset toward 0 by slideStep and clamps so it never crosses zero: 20
				// goes 16, 12, 8, 4, 0, and 6 goes 2 then 0.
				if(slideOffset > 0)
				{
					slideOffset -= slideStep;
					if(slideOffset < 0)
					{
						slideOffset = 0;
					}
				}
				else if(slideOffset < 0)
				{
					slideOffset += slideStep;
					if(slideOffset > 0)
					{
						slideOffset = 0;
					}
				}
				break;
				
			case 3:
			case 4:
				if((keyState & GameCanvas.UP_PRESSED) != 0)
				{
					scrollOffset -= scrollStep;
					if(scrollOffset < 0)
					{
						scrollOffset = 0;
					}
				}
				if((keyState & GameCanvas.DOWN_PRESSED) != 0)
				{
					scrollOffset += scrollStep;
					// The largest scroll is the text height (lines times font height times 8/7)
					// less viewHeight. For example, 20 lines at height 14 give 320 - 135 = 185.
					// Text shorter than the view keeps scrollOffset at 0.
					if(scrollOffset > textLines.size() * font.getHeight() * 8/7 - viewHeight)
					{
						if(textLines.size() * font.getHeight() * 8/7 > viewHeight)
							scrollOffset = textLines.size() * font.getHeight() * 8/7 - viewHeight;
						else
							scrollOffset = 0;
					}
				}
				break;
			
			case 2:
				break;

			case 99:
				break;
					
			case 20:
				// Grows by 3 per tick, so the check for 9 fires on the third tick, and the
				// 320-pixel test passes on tick 107, when animOffset reaches 321.
				animOffset += 3;
				if(animOffset == 9)
				{
					// Once, early in loading, the canvas builds its layout and the menu batch is
					// released. loadImages can fetch it again because it checks the same
					// mainBackImage.
					canvas.initLayout();
					if(mainBackImage != null)
					{
						backImage = null;
						mainBackImage = null;
						menuStrImage = null;
						mainStrImage = null;
						menuStrBImage = null;
						arrowImage = null;
						arrowMImage = null;
						volumeImage = null;
						exitImage = null;
					}
					MathUtil.randomInt(0, 15);
				}
				if(animOffset >= screenWidth)
				{
					canvas.state = 1;
				}
				break;
				
			case 21:
			case 22:
					// The counter climbs from 1 to 15, uncovering more cells. It then holds 1200
					// ms with the whole logo shown, since no grid value exceeds 15, and falls back
					// to 0, covering cells again.
					if(flashCounter == 15)
					{
						MathUtil.sleep(1200L);
						blinking = false;
					}
					else if(flashCounter == 0)
						blinking = true;
					
					if(blinking)
					{
						flashCounter++;
						// At 3, during the first logo, the loading, sound, soft-key and background
						// images are loaded; loadingImage guards the batch so it happens only
						// once.
						if(flashCounter == 3)
						{
							if(loadingImage == null)
							{
								softLeftImage = MathUtil.loadImage("/softL.png");
								softRightImage = MathUtil.loadImage("/softR.png");
								loadStrImage = MathUtil.loadImage("/loadStr.png");
								loadingImage = MathUtil.loadImage("/loading.png");
								soundImage = MathUtil.loadImage("/Sound.png");
								backupImage = MathUtil.loadImage("/backup.png");
								backDoorImage = MathUtil.loadImage("/backdo.png");
								buttonImage = MathUtil.loadImage("/button.png");
							}					
						}
					}
					else
						flashCounter--;
					
					// Reaching 0 releases the current logo and moves 21 to 22, or 22 to the sound
					// prompt 23. In state 22 the next tick sees 0 and counts up again.
					if(flashCounter == 0)
					{
						switch(state)
						{
							case 21:
								logo1Image = null;
								state = 22;
								break;
								
							case 22:						
								state = 23;
								logo2Image = null;
								break;
								
							case 23:
								break;
						}
					}
				
				
				break;
				
			case 23:
				break;
				
			case 5:
				break;
		}
	}

	/**
	 * Loads the menu, title, arrow, volume and exit images as one batch when mainBackImage is
	 * null. Update in state 20 nulls the same batch, so this check and that release must stay in
	 * step.
	 */
	final void loadImages()
	{
		if(mainBackImage==null)
		{
			backImage = MathUtil.loadImage("/back.png");
			mainBackImage = MathUtil.loadImage("/mainback.png");
			menuStrBImage = MathUtil.loadImage("/menuStrB.png");
			mainStrImage = MathUtil.loadImage("/mainStr.png");
			arrowMImage = MathUtil.loadImage("/arrowM.png");
			menuStrImage = MathUtil.loadImage("/menuStr.png");
			arrowImage = MathUtil.loadImage("/arrow.png");
			volumeImage = MathUtil.loadImage("/volume.png");
			exitImage = MathUtil.loadImage("/exit.png");
		}
	}
}
