/*
 * Runs a MIDlet of its own from the logos to the prompt. The left soft key leads into loading,
 * state 20, and the game must start with every strip on a slot.
 */
package Main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	@Test
	public void logosSoundPromptAndLoadingLeadIntoTheGameWithTheRowsOnSlots() throws Exception
	{
		Host host = new Host();
		host.toSoundPrompt();
		host.key(-6);
		Host.waitFor(1000, () -> Host.num(host.menu(), "state") == 20);
		Host.waitFor(15000, () -> Host.num(host.canvas(), "state") == 1);
		assertTrue(Host.onSlots(host.canvas()));
	}
}
