package Main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real Main.GameMID in MicroEmulator with no display and reaches into it the way the
 * host does. The game's classes live in the host's class loader, so they are read by reflection.
 */
final class Host
{
	final MIDlet midlet;

	Host() throws Exception
	{
		final MIDlet before = MIDletBridge.getCurrentMIDlet();
		Thread start = new Thread(() -> Headless.main(new String[] {"Main.GameMID", "--appclasspath", "target/classes"}));
		start.setDaemon(true);
		start.start();
		// Ready once a Main.GameMID other than the one current before has set its canvas field.
		waitFor(10000, () -> MIDletBridge.getCurrentMIDlet() != before
				&& MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Main.GameMID")
				&& get(MIDletBridge.getCurrentMIDlet(), "canvas") != null);
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	static void waitFor(long millis, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while(!condition.holds())
		{
			// The condition is checked before the deadline, so one that holds at the end still
			// passes.
			if(System.currentTimeMillis() > end)
				throw new AssertionError("timed out after " + millis + " ms");
			Thread.sleep(5);
		}
	}

	Object canvas() throws Exception
	{
		return get(midlet, "canvas");
	}

	Object menu() throws Exception
	{
		return get(canvas(), "menu");
	}

	/** Reads a field of the object, or a static field of GameMID when the object is the MIDlet. */
	static Object get(Object owner, String name) throws Exception
	{
		Field field = field(owner, name);
		return field.get(owner);
	}

	static int num(Object owner, String name) throws Exception
	{
		// Number covers int, long or byte fields alike.
		return ((Number)get(owner, name)).intValue();
	}

	/** The MusicPlayer's state, 4 while the music plays. */
	static int musicState(Object menu) throws Exception
	{
		Object player = get(menu, "musicPlayer");
		// getState is package-private in a class of the host's class loader, so it is looked up as
		// declared and opened by setAccessible.
		Method state = player.getClass().getDeclaredMethod("getState");
		state.setAccessible(true);
		return (Integer)state.invoke(player);
	}

	/** Whether every strip of both rows sits exactly on one of its row's slots. */
	static boolean onSlots(Object canvas) throws Exception
	{
		return onSlots(canvas, "jacketSlots", "jacketX1", "jacketX2", "jacketX3")
				&& onSlots(canvas, "pantsSlots", "pantsX1", "pantsX2", "pantsX3", "pantsX4");
	}

	static boolean onSlots(Object canvas, String slots, String... strips) throws Exception
	{
		for(String strip : strips)
		{
			int x = num(canvas, strip);
			if(!Arrays.stream((int[])get(canvas, slots)).anyMatch(slot -> slot == x))
				return false;
		}
		return true;
	}

	private static Field field(Object owner, String name) throws Exception
	{
		// Only fields declared on the owner's own class are found, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** A key pressed and released as the host sends it. */
	void key(int code)
	{
		DisplayAccess display = display();
		// Press and release back to back, with no repeat between.
		display.keyPressed(code);
		display.keyReleased(code);
	}

	void press(int code)
	{
		display().keyPressed(code);
	}

	void repeat(int code)
	{
		display().keyRepeated(code);
	}

	void release(int code)
	{
		display().keyReleased(code);
	}

	/** From the start through both logos to the sound prompt. */
	void toSoundPrompt() throws Exception
	{
		// Menu state 23 is the sound prompt.
		waitFor(15000, () -> num(menu(), "state") == 23);
	}

	/** Through the sound prompt, with the given soft key, and the loading bar into the game. */
	void toGame(int softKey) throws Exception
	{
		toSoundPrompt();
		key(softKey);
		// Canvas state 1 is the game under way.
		waitFor(15000, () -> num(canvas(), "state") == 1);
	}

	boolean panelUp() throws Exception
	{
		// The panel is fully up when its offset equals the button image's height.
		return num(canvas(), "panelOffset") == ((Image)get(menu(), "buttonImage")).getHeight();
	}

	/** In the game: waits for the soft-key panel to drop, then raises it with the key. */
	void raisePanel(int code) throws Exception
	{
		waitFor(5000, () -> num(canvas(), "panelOffset") == 0);
		key(code);
		waitFor(3000, () -> panelUp());
	}

	/** In the game: raises the panel and starts the spin with fire. */
	void spin() throws Exception
	{
		raisePanel(-5);
		key(-5);
		waitFor(1000, () -> (Boolean)get(canvas(), "scrolling"));
	}

	/** From the game, with the panel raised by the right soft key, back to the menu. */
	void toMenu() throws Exception
	{
		raisePanel(-7);
		key(-7);
		waitFor(8000, () -> num(canvas(), "state") == 0 && num(menu(), "state") == 0);
	}
}
