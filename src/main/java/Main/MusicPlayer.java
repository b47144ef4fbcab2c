package Main;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one MIDI resource through the MMAPI player. getState is the player's state divided by 100,
 * so 4 means started, that is, the music is playing.
 */
public final class MusicPlayer
{
	private Player player;

	final void load(String resource)
	{
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			// Realizing first lets setVolume get its VolumeControl; prefetching readies the MIDI
			// data so start has less to do.
			player.realize();
			player.prefetch();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Sets the volume in percent, 0 to 100.
	 */
	final void setVolume(int percent)
	{
		VolumeControl control = (VolumeControl)player.getControl("VolumeControl");
		if(control != null)
		{
			control.setLevel(percent);
		}
	}
	/**
	 * Starts the music; a loop count of -1 plays it until stop.
	 */
	final void play(int loopCount, int volumePercent)
	{
		try
		{
			player.setLoopCount(loopCount);
			setVolume(volumePercent);
			player.start();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}
	final void stop()
	{
		try
		{
			player.stop();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}
	final int getState()
	{
		// MMAPI states are multiples of 100, STARTED 400 and PREFETCHED 300, so this gives 4 while
		// playing and 3 once stopped.
		return player.getState() / 100;
	}
}
