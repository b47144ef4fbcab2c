package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The dress-up game's jobs, in one run of the real MIDlet in the host (it runs one MIDlet a JVM),
 * entered through the sound prompt with music on. The tests run in name order: the first one
 * presses no key before the hint times out, and the last one leaves the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	private static Host host;
	private static Object canvas;
	private static Object menu;

	@BeforeClass
	public static void startTheGame() throws Exception
	{
		host = new Host();
		// The left soft key at the sound prompt enters with music on.
		host.toGame(-6);
		canvas = host.canvas();
		menu = host.menu();
	}

	private static int num(String field) throws Exception
	{
		return Host.num(canvas, field);
	}

	private static boolean flag(String field) throws Exception
	{
		return (Boolean)Host.get(canvas, field);
	}

	/** With the panel up, stops the spin with fire and waits until the rows rest on slots. */
	private static void stopAndRest() throws Exception
	{
		host.key(-5);
		Host.waitFor(5000, () -> !flag("scrolling") && Host.onSlots(canvas));
	}

	@Test
	public void a_theHintShowsAtTheStartAndHidesAfterSevenSeconds() throws Exception
	{
		assertTrue(flag("showHint"));
		long shown = (Long)Host.get(menu, "startTime");
		// Polls for up to nine seconds, then checks at least seven passed since the menu's
		// startTime.
		Host.waitFor(9000, () -> !flag("showHint"));
		assertTrue(System.currentTimeMillis() - shown >= 7000);
	}

	/** Whether the row's strips stand end to end, one strip of five items after the other. */
	private static boolean endToEnd(String row, String... strips) throws Exception
	{
		int[] x = new int[strips.length];
		for(int i = 0; i < strips.length; i++)
			x[i] = num(strips[i]);
		// Sorted so gaps are taken between neighbours; each must be exactly five item widths.
		Arrays.sort(x);
		for(int i = 1; i < x.length; i++)
			if(x[i] - x[i - 1] != 5 * num(row + "Width"))
				return false;
		return true;
	}

	@Test
	public void b_theFirstSpinRampsTheSpeedAndTheStripsStayEndToEndThroughTheWraps() throws Exception
	{
		host.spin();
		long start = (Long)Host.get(canvas, "pressStartTime");
		// The speed starts at 2 just after the press.
		Thread.sleep(100);
		assertEquals(2, num("jacketSpeed"));
		assertEquals(2, num("pantsSpeed"));
		// Past 700 ms from the press the speed has ramped to 6.
		Host.waitFor(1000, () -> System.currentTimeMillis() - start > 700);
		assertEquals(6, num("jacketSpeed"));
		assertEquals(6, num("pantsSpeed"));
		Host.waitFor(3000, () -> num("jacketSpeed") >= 19 && num("jacketSpeed") <= 31
				&& num("pantsSpeed") >= 19 && num("pantsSpeed") <= 31);
		// Keeps the spin at full speed so the strips wrap before they are checked.
		Thread.sleep(1500);
		host.raisePanel(-5);
		stopAndRest();
		assertTrue(endToEnd("jacket", "jacketX1", "jacketX2", "jacketX3"));
		assertTrue(endToEnd("pants", "pantsX1", "pantsX2", "pantsX3", "pantsX4"));
	}

	@Test
	public void c_goSpinsJacketsLeftAndPantsRightWithMusicAndStopRestsThemOnSlots() throws Exception
	{
		assertEquals("the music's level from the prompt", 3, Host.num(menu, "volumeLevel"));
		host.raisePanel(-5);
		int jacket = num("jacketX1"), pants = num("pantsX1");
		host.key(-5);
		// 4 is the player's started state, so the music plays while the rows spin.
		Host.waitFor(1000, () -> flag("scrolling") && Host.musicState(menu) == 4);
		// Jacket strips move left (x falls) and pants strips right (x rises).
		Host.waitFor(1000, () -> num("jacketX1") < jacket && num("pantsX1") > pants);
		stopAndRest();
		Host.waitFor(1000, () -> Host.musicState(menu) != 4);
	}

	/**
	 * How far a strip moved right from before to now, within one turn of its row: a strip that
	 * wraps jumps by the whole row, 15 items for the jackets and 20 for the pants.
	 */
	private static int moved(String strip, int before) throws Exception
	{
		int turn = strip.startsWith("jacket") ? 15 * num("jacketWidth") : 20 * num("pantsWidth");
		// Java's % keeps the left side's sign. With width 20 the turn is 300, and a move from 10
		// to 290 through the wrap gives 280, then -20.
		int distance = (num(strip) - before) % turn;
		return distance > turn / 2 ? distance - turn : distance < -turn / 2 ? distance + turn : distance;
	}

	@Test
	public void d_theMarkMovesBetweenTheRowsAndLeftAndRightNudgeTheMarkedRowToTheNextSlot() throws Exception
	{
		int width = num("jacketWidth");
		// -2 (down) marks the pants row, row 1.
		host.key(-2);
		Host.waitFor(1000, () -> num("activeRow") == 1);
		int pants = num("pantsX2");
		// -3 (left) nudges the pants one slot left; '6' takes them back.
		host.key(-3);
		Host.waitFor(2000, () -> moved("pantsX2", pants) == -width && Host.onSlots(canvas));
		host.key(54); // 6
		Host.waitFor(2000, () -> moved("pantsX2", pants) == 0 && Host.onSlots(canvas));
		host.key(50); // 2
		Host.waitFor(1000, () -> num("activeRow") == 0);
		int jacket = num("jacketX2");
		// -4 (right) nudges the jackets one slot right; '4' takes them back.
		host.key(-4);
		Host.waitFor(2000, () -> moved("jacketX2", jacket) == width && Host.onSlots(canvas));
		host.key(52); // 4
		Host.waitFor(2000, () -> moved("jacketX2", jacket) == 0 && Host.onSlots(canvas));
	}

	@Test
	public void e_aHeldKeyMovesTheRowThreePixelsAFrameUntilReleaseThenItSnaps() throws Exception
	{
		int width = num("jacketWidth");
		int jacket = num("jacketX2");
		host.press(-4);
		// A repeat, as the host sends for a held key, keeps the row moving past the next slot.
		host.repeat(-4);
		Host.waitFor(3000, () -> moved("jacketX2", jacket) > width);
		int frame = num("jacketX2");
		Host.waitFor(1000, () -> num("jacketX2") != frame);
		assertTrue("3 px a frame", moved("jacketX2", frame) > 0 && moved("jacketX2", frame) % 3 == 0);
		host.release(-4);
		Host.waitFor(2000, () -> Host.onSlots(canvas));
	}

	@Test
	public void f_pauseStopsTheMusicAndFreezesTheRowsAndStartAppLetsThemMoveOn() throws Exception
	{
		host.spin();
		Host.waitFor(1000, () -> Host.musicState(menu) == 4);
		MIDletBridge.getMIDletAccess(host.midlet).pauseApp();
		Host.waitFor(1000, () -> Host.musicState(menu) != 4);
		Thread.sleep(100); // a frame already under way ends
		int jacket = num("jacketX1");
		Thread.sleep(300);
		assertEquals(jacket, num("jacketX1"));
		MIDletBridge.getMIDletAccess(host.midlet).startApp();
		Host.waitFor(1000, () -> num("jacketX1") != jacket && Host.musicState(menu) == 4);
		host.raisePanel(-5);
		stopAndRest();
	}

	@Test
	public void g_fireAndTheRightSoftKeyOnlyRaiseThePanelUntilItIsFullyUp() throws Exception
	{
		Host.waitFor(5000, () -> num("panelOffset") == 0);
		// Fire and both soft keys while it rises start no spin and stay in state 1.
		host.key(-5);
		host.key(-7);
		host.key(-6);
		Host.waitFor(3000, () -> host.panelUp());
		assertFalse(flag("scrolling"));
		assertEquals(1, num("state"));
	}

	@Test
	public void z_theRightSoftKeyWithThePanelUpLeavesForTheMenu() throws Exception
	{
		host.raisePanel(-7);
		assertEquals("the first -7 only raises the panel", 1, num("state"));
		host.key(-5);
		Host.waitFor(1000, () -> flag("scrolling") && Host.musicState(menu) == 4);
		host.key(-7);
		// State 12 is the way out of the game; the spin stops at once.
		Host.waitFor(1000, () -> num("state") == 12);
		assertFalse(flag("scrolling"));
		// Up to six seconds for both to reach state 0, the menu.
		Host.waitFor(6000, () -> num("state") == 0 && Host.num(menu, "state") == 0);
		assertNotEquals(4, Host.musicState(menu));
		assertNull(Host.get(canvas, "jacketOne"));
		assertNotNull(Host.get(menu, "mainBackImage"));
	}
}
