/*
 * Loads MathUtil through the class loader of a running GameMID, so the calls reach the game's own
 * class. The tests then invoke randomInt, wrapText and loadImage by reflection and check their
 * results. Widths are measured with the same font that is passed to wrapText, so the expected line
 * widths agree with what the wrap measures.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** MathUtil's rules, called in the host as the game calls them. */
public class MathUtilTest
{
	/**
	 * Set once in startTheHost; every call depends on it.
	 */
	private static Class<?> mathUtil;
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	@BeforeClass
	public static void startTheHost() throws Exception
	{
		// Creating a Host starts the MIDlet and waits for its canvas, so its class loader has
		// already loaded the game's classes.
		mathUtil = new Host().midlet.getClass().getClassLoader().loadClass("Main.MathUtil");
	}

	/**
	 * Invokes the first public method whose name matches, as a static call with a null receiver.
	 * Overloads sharing a name are not told apart, and an unknown name throws
	 * NoSuchMethodException.
	 */
	private static Object call(String name, Object... args) throws Exception
	{
		for(Method method : mathUtil.getMethods())
			if(method.getName().equals(name))
				return method.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	private static Vector wrap(String text, int maxWidth, String breakChars) throws Exception
	{
		return (Vector)call("wrapText", text, font, maxWidth, breakChars);
	}

	@Test
	public void randomIntStaysWithinMinAndMaxAndGivesZeroWhenMinIsAboveMax() throws Exception
	{
		// Slot i stands for value i + 2, so seen[4] marks a 6; only the two ends must turn up in
		// the 400 draws.
		boolean[] seen = new boolean[5];
		for(int i = 0; i < 400; i++)
		{
			int value = (Integer)call("randomInt", 2, 6);
			assertTrue(String.valueOf(value), value >= 2 && value <= 6);
			seen[value - 2] = true;
		}
		assertTrue(Arrays.toString(seen), seen[0] && seen[4]);
		// A min above the max gives 0, not a value in either order.
		assertEquals(0, call("randomInt", 7, 3));
	}

	@Test
	public void wrapTextBreaksAtANewlineThatFits() throws Exception
	{
		// Two newlines in a row give an empty line between the texts.
		assertEquals(Arrays.asList("Dress Up", "", "v1.0.0"), wrap("Dress Up\n\nv1.0.0", 200, " "));
	}

	@Test
	public void wrapTextBreaksAtTheWidthWhenTheLineBeforeANewlineIsTooWide() throws Exception
	{
		String text = "abcdefgh\nij";
		// Seven letters' width, so the eight letters before the newline cannot fit. The empty
		// breakChars leaves no break character, so the line must break at the width. The join
		// checks that no character is lost and that the newline is dropped.
		int width = font.stringWidth("abcdefg");
		Vector lines = wrap(text, width, "");
		assertEquals(text.replace("\n", ""), String.join("", lines));
		for(Object line : lines)
			assertTrue((String)line, font.stringWidth((String)line) <= width);
	}

	@Test
	public void wrapTextBreaksAfterTheLastBreakCharacterThatFits() throws Exception
	{
		// The width reaches into "just", so the break falls after the last space that fits, and
		// that space stays at the end of the first line.
		int width = font.stringWidth("a party, or ju");
		assertEquals(Arrays.asList("a party, or ", "just waking"), wrap("a party, or just waking", width, " "));
	}

	@Test
	public void loadImageGivesTheStoredPlaceholderAtItsRealSize() throws Exception
	{
		Image image = (Image)call("loadImage", "/jacketOne.png");
		assertEquals(320, image.getWidth());
		assertEquals(60, image.getHeight());
	}
}
