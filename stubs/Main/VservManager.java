package Main;

import java.util.Hashtable;

/**
 * Stand-in for the Vserv ad service: it shows no ad. At the start it hands over to the game, at
 * the end it ends the MIDlet.
 */
public class VservManager
{
	static boolean startMainApp;
	private GameMID midlet;

	public VservManager(GameMID midlet, Hashtable config)
	{
		this.midlet = midlet;
	}
	public void showAtStart()
	{
		startMainApp = true;
		midlet.constructorMainApp();
		midlet.startMainApp();
	}
	public void showAtEnd()
	{
		midlet.destroyMainApp(true);
		midlet.notifyDestroyed();
	}
}
