/*
 * Each test leaves the menu in state 0 at item 1, because all the tests share one host and menu.
 * The volume level of 0 set in b carries into d, where it keeps the spin silent. open steps down
 * with key -2 and waits for each change of menuIndex, so presses never pile up. If the index stops
 * changing, waitFor times out.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The main menu's jobs, in one run of the real MIDlet in the host, reached by leaving the game.
 * The tests run in name order; the last one exits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	private static Host host;
	private static Object canvas;
	private static Object menu;

	@BeforeClass
	public static void leaveTheGameForTheMenu() throws Exception
	{
		host = new Host();
		host.toGame(-6);
		canvas = host.canvas();
		menu = host.menu();
		host.toMenu();
	}

	private static int num(String field) throws Exception
	{
		return Host.num(menu, field);
	}

	/** Steps down through the menu to the item and opens it with fire. */
	private static void open(int item, int state) throws Exception
	{
		while(num("menuIndex") != item)
		{
			int index = num("menuIndex");
			host.key(-2);
			Host.waitFor(1000, () -> num("menuIndex") != index);
		}
		host.key(-5);
		Host.waitFor(1000, () -> num("state") == state);
	}

	@Test
	public void a_upAndDownStepThroughTheItemsWrappingAtBothEndsWithTheSlideEasingToRest() throws Exception
	{
		// The menu comes back on item 1.
		assertEquals(1, num("menuIndex"));
		// Five steps of key 8 from item 1: 2, 3, 4, 5, then a wrap to 1.
		int[] down = {2, 3, 4, 5, 1};
		for(int index : down)
		{
			host.key(56); // 8
			Host.waitFor(1000, () -> num("menuIndex") == index);
		}
		assertTrue("the third step on slides the strip", num("slideOffset") > 0);
		Host.waitFor(1000, () -> num("slideOffset") == 0);
		// From item 1, -1 wraps up to 5; key 2 steps up to 4; -2 steps down to 5 and then wraps to
		// 1.
		host.key(-1);
		Host.waitFor(1000, () -> num("menuIndex") == 5);
		host.key(50); // 2
		Host.waitFor(1000, () -> num("menuIndex") == 4);
		host.key(-2);
		Host.waitFor(1000, () -> num("menuIndex") == 5);
		host.key(-2);
		Host.waitFor(1000, () -> num("menuIndex") == 1);
	}

	@Test
	public void b_volumeChangesTheLevelBetweenNoneAndSixAndTheLeftSoftKeyReturns() throws Exception
	{
		// Item 2 opens state 2, the volume screen.
		open(2, 2);
		// Eight presses of -4 are more than the three levels up from 3, so the level must stop at
		// 6.
		for(int i = 0; i < 8; i++)
			host.key(-4);
		Host.waitFor(1000, () -> num("volumeLevel") == 6);
		for(int i = 0; i < 6; i++)
			host.key(52); // 4
		// After six presses of key 4 and a press, repeat and release of -3, the level must rest at
		// 0 and go no lower.
		host.press(-3);
		host.repeat(-3);
		host.release(-3);
		Host.waitFor(1000, () -> num("volumeLevel") == 0);
		host.key(-6);
		Host.waitFor(1000, () -> num("state") == 0);
	}

	@Test
	public void c_aboutAndHelpShowTheWrappedTextScrollWhileHeldAndTheRightSoftKeyReturns() throws Exception
	{
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		for(int item = 3; item <= 4; item++)
		{
			// Opening an item sets a new textLines Vector; the wait compares by identity to see
			// the new layout.
			Object before = Host.get(menu, "textLines");
			open(item, item);
			Host.waitFor(1000, () -> Host.get(menu, "textLines") != before);
			Vector lines = (Vector)Host.get(menu, "textLines");
			assertTrue(lines.size() > 1);
			for(Object line : lines)
				assertTrue((String)line, font.stringWidth((String)line) <= num("textWidth"));
			// The scroll limit is the text's height less the view. For example, 20 lines of height
			// 16 with a view of 200 give 2560 / 7 = 365, then 365 - 200 = 165. It is clamped at 0
			// when the text fits.
			int end = lines.size() * font.getHeight() * 8 / 7 - num("viewHeight");
			host.press(-2);
			Host.waitFor(5000, () -> num("scrollOffset") == Math.max(end, 0));
			// Holding past the limit must not scroll further.
			Thread.sleep(100);
			assertEquals(Math.max(end, 0), num("scrollOffset"));
			host.release(-2);
			host.press(-1);
			Host.waitFor(5000, () -> num("scrollOffset") == 0);
			host.release(-1);
			host.key(-7);
			Host.waitFor(1000, () -> num("state") == 0);
		}
	}

	@Test
	public void d_playRunsTheLoadingBarIntoTheGameWithItsImagesAndRowsAnew() throws Exception
	{
		// Item 1 opens state 20, the loading bar, which ends in game state 1.
		open(1, 20);
		Host.waitFor(15000, () -> Host.num(canvas, "state") == 1);
		// The images are loaded again on re-entry.
		assertNotNull(Host.get(canvas, "jacketOne"));
		assertTrue((Boolean)Host.get(canvas, "showHint"));
		host.key(-5);
		Host.waitFor(1000, () -> !(Boolean)Host.get(canvas, "showHint"));
		Thread.sleep(100); // the first frame wraps a strip laid past the edge
		int jacket = Host.num(canvas, "jacketX1");
		Thread.sleep(300);
		assertEquals("a key held in the menu leaves the rows at rest", jacket, Host.num(canvas, "jacketX1"));
		assertTrue(Host.onSlots(canvas));
		// The music stays off 300 ms into the spin because of the level of 0 left by b.
		host.spin();
		Thread.sleep(300);
		assertNotEquals("volume level 0 keeps the spin silent", 4, Host.musicState(menu));
		// Returns to the menu in state 0, which z needs.
		host.toMenu();
	}

	@Test
	public void z_exitAsksAndTheLeftSoftKeyEndsTheMidlet() throws Exception
	{
		// Item 5 opens state 5. -7 dismisses it back to 0, fire opens it again, and -6 ends the
		// MIDlet, so the current MIDlet changes.
		open(5, 5);
		host.key(-7);
		Host.waitFor(1000, () -> num("state") == 0);
		host.key(-5);
		Host.waitFor(1000, () -> num("state") == 5);
		host.key(-6);
		Host.waitFor(3000, () -> MIDletBridge.getCurrentMIDlet() != host.midlet);
	}
}
