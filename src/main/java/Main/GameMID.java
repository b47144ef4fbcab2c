/*
 * Starts the game in two phases. The first startApp fills a config table and calls VservManager's
 * showAtStart. Once VservManager.startMainApp is true, startApp and pauseApp only resume or pause
 * the canvas. constructorMainApp creates the DressUpCanvas, makes it current and publishes
 * instance for GameScreen.
 */
package Main;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet
{
	static GameMID instance;
	private static DressUpCanvas canvas;
    private Display display;
    static Hashtable configHashTable;
	static boolean isStartInstanceRunning;
	
	
	public GameMID()
	{
		
	}
	protected void destroyMainApp(boolean unconditional)
	{
        
    }
    protected void pauseMainApp()
    {
        canvas.hideNotify();
    }
    protected void startMainApp()
    {
        canvas.showNotify();
    }
	protected void pauseApp()
	{
		// canvas is only assigned in constructorMainApp, so pauses before the main app starts
		// return here instead of reaching hideNotify.
		if(VservManager.startMainApp == false)
		{
			return;
		}
       	pauseMainApp();
	}
    
    protected void destroyApp(boolean unconditional)
    {
        this.destroyMainApp(unconditional);
        //Notify the application that it is about to be destroyed and needs to clean up.
    }
    public void constructorMainApp()
    {
    	instance = this;
        display = Display.getDisplay(this);
        canvas = new DressUpCanvas(false);        
        display.setCurrent(canvas);
    	}
	protected void startApp()
	{
		if(VservManager.startMainApp == true)
		{
			startMainApp();
		}
		else
		{
			// Stops a repeated startApp, such as one after a pause, from building a second
			// VservManager before the main app starts.
			if(isStartInstanceRunning == true)
			{
	        	return;
	    	}
	    	isStartInstanceRunning = true;		
			configHashTable = new Hashtable();
			configHashTable.put("showAt", "both");
			configHashTable.put("appId", "YOUR_APP_ID");
			configHashTable.put("viewMandatory", "true");
			new VservManager(this,configHashTable).showAtStart();		
		}
	}	
}
