/*
 * Runs a MIDlet of its own and leaves the sound prompt with the right soft key. It checks that the
 * level is 0 and that a spin plays no music.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SoundPromptTest
{
	@Test
	public void theRightSoftKeyAtThePromptStartsTheGameSilent() throws Exception
	{
		Host host = new Host();
		host.toGame(-7);
		assertEquals(0, Host.num(host.menu(), "volumeLevel"));
		host.spin();
		Thread.sleep(300);
		assertNotEquals(4, Host.musicState(host.menu()));
	}
}
