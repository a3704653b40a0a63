/*
 * Base for spectrum renderers: keeps a drawing size, defaulting to 10 by 10, and declares the
 * per-frame hook that draws a byte buffer on a canvas.
 */
package com.pelmebex.lib.audiospectrum;

import android.graphics.Canvas;

public abstract class AudioSpectrumView
{
	private int width = MIN_WIDTH;
	private int height = MIN_HEIGHT;
	private final static int MIN_WIDTH = 10;
	private final static int MIN_HEIGHT = 10;
	
	public AudioSpectrumView()
	{
		setWidthHeight(MIN_WIDTH, MIN_HEIGHT);
	}
	
	public AudioSpectrumView(int width, int height)
	{
		setWidthHeight(width, height);
	}
	
	public boolean setWidthHeight(int width, int height)
	{
		// Both values must exceed 10; otherwise the old size stays and false is returned.
		if(width > MIN_WIDTH && height > MIN_HEIGHT)
		{
			this.width = width;
			this.height = height;
			return true;
		}
		return false;
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}
	public abstract void drawSpectrum(Canvas canvas, byte[] recordBuffer);
}
