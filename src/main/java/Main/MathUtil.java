/*
 * Static helpers for the game: a time-seeded random integer, a polling sleep, image loading from
 * reversed resource bytes, and splitting text into a Vector of lines that fit a font width.
 */
package Main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class MathUtil
{

	/**
	 * Changes by 3 on every randomInt call, so calls within the same millisecond still get
	 * different seeds.
	 */
	private static int seedCounter = 0;

	/**
	 * Returns a value in min..max inclusive, or 0 when min > max. For (0, 15) the range is 16,
	 * nextInt() % 16 lies in -15..15, and its absolute value gives 0..15.
	 */
	public static int randomInt(int min, int max)
	{
		seedCounter += 2;
		Random random = new Random(System.currentTimeMillis() + (seedCounter << 1));
		int result = 0;
		if(min <= max)
		{
			int value;
			if((value = random.nextInt() % ((max + 1) - min)) < 0)
				value = -value;
			result = value + min;
		}
		seedCounter++;
		return result;
	}
	/**
	 * Blocks the caller for at least millis, sleeping in slices of GameConfig.sleepSliceMs; an
	 * interrupt ends the wait early without notice.
	 */
	public static void sleep(long millis) 
    {
        try 
        {
        	long startTime = System.currentTimeMillis(); 
            while (System.currentTimeMillis()-startTime < millis)
            {
                Thread.sleep(GameConfig.sleepSliceMs);
            }
        } 
        catch (InterruptedException e) 
        {
        }
    }
	public static Image loadImage(String name)
    {
    	// the last four characters of the name are dropped; the stored resource holds the image bytes in reverse order
    	char chars[] = new char[name.length() - 4];
        name.getChars(0, chars.length, chars, 0);
        String path = new String(chars);
        Object image = null;
        try
        {
	    	DataInputStream input;
	        byte data[] = new byte[(input = new DataInputStream((new Object()).getClass().getResourceAsStream(path))).available()];
	        input.read(data);
	        byte buffer[] = new byte[data.length];
	        for (int i = 0; i < data.length; i++)
	            buffer[i] = data[data.length - 1 - i];
	        ByteArrayInputStream stream;
	        image = Image.createImage(stream = new ByteArrayInputStream(buffer));
	        input.close();
	    }
        catch (IOException e) 
        {
        	e.printStackTrace();
        }
        // After an IOException the stack trace is printed and null is returned.
        return ((Image)image);
    }
    /**
     * A newline ends a line when the text before it fits maxWidth. Otherwise the longest fitting
     * prefix is cut back to just after a break character. On any exception the lines built so far
     * are returned.
     */
    public static Vector wrapText(String text, Font font, int maxWidth, String breakChars)
	{
		Vector vector = new Vector();
		String rest = text;
		int lastLength = 1;
		int end = 0;
		try
		{
			do
			{
				if(rest.equals(""))
					break;
				end = rest.indexOf("\n");
				// A leading newline gives end 0, so an empty line is added and the newline is
				// dropped below.
				if(end > 0 && font.stringWidth(rest.substring(0, end)) > maxWidth)
					end = -1;
				if(end == -1)
				{
					// The search starts from the previous line's length and steps down if that
					// prefix is too wide, up otherwise. It stops when one more character would
					// overflow or the text runs out.
					end = Math.min(lastLength, rest.length());
					int step = 1;
					if(font.stringWidth(rest.substring(0, end)) > maxWidth)
						step = -1;
					if(end < rest.length() || step == -1)
						do
						{
							if(font.stringWidth(rest.substring(0, end)) <= maxWidth && font.stringWidth(rest.substring(0, end + 1)) > maxWidth || (end += step) == rest.length())
								break;
						} while(true);
					if(!breakChars.equals(""))
					{
						int saved = end;
						if(end < rest.length())
						{
							// With " " as breakChars, the space stays at the end of this line; if
							// no break character is found, the width-based cut is kept.
							while(breakChars.indexOf(rest.substring(end - 1, end)) == -1) 
							if(--end == 0)
							{
								end = saved;
								break;
							}
						}
					}
				}
				lastLength = end;
				vector.addElement(rest.substring(0, end));
				if(end == rest.length())
				{
					rest = "";
					continue;
				}
				if((rest = rest.substring(end)).substring(0, 1).equals("\n"))
				{
					rest = rest.substring(1);
					continue;
				}
			} while(true);
		}	
		catch(Exception e)
		{
			System.out.println("wrapText:" + e);
		}
		return vector;	}
}
