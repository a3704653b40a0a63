/*
 * Draws the buffer as a waveform: each byte becomes a point spread evenly across the width, and
 * neighbouring points are joined by gold line segments. The segment array is kept between calls
 * and grown only for a longer buffer.
 */
package com.pelmebex.lib.audiospectrum;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class CorrugatedSpectrumRender extends AudioSpectrumView
{
	private Rect mRect = new Rect();
	private Paint mPaint = new Paint();

	private Paint upsetPaint = new Paint();
	private LinearGradient mRadialGradient = new LinearGradient(0.0F, 0.0F,
			0.0F, 400, new int[] { Color.RED,
			Color.parseColor("#EEAD0E"), Color.GREEN }, null,
			Shader.TileMode.MIRROR);
	private int line_Color = Color.parseColor("#FFD700");
	private float[] mPoints_wave;
	
	public CorrugatedSpectrumRender(int width, int height)
	{
		super(width, height);
		init();
	}
	
	private void init()
	{
		mPaint.setStrokeWidth(3f);
		mPaint.setAntiAlias(true);
		mPaint.setColor(line_Color);
		upsetPaint.setShader(mRadialGradient);
	}
	
	
	@Override
	public void drawSpectrum(Canvas canvas, byte[] recordBuffer)
	{
		if(recordBuffer == null || canvas == null) return ;
		if (mPoints_wave == null || mPoints_wave.length < recordBuffer.length * 4)
		{
			mPoints_wave = new float[recordBuffer.length * 4];
		}
		int width = getWidth();
		int height = getHeight();
		mRect.set(0, 0, width, height);
		for (int i = 0; i < recordBuffer.length - 1; i++)
		{
			mPoints_wave[i * 4] = mRect.width() * i / (recordBuffer.length - 1);
			// Adding 128 in byte arithmetic recentres the sample: byte -128 maps to 0, the
			// vertical middle, and byte 0 maps to -128, the top edge.
			mPoints_wave[i * 4 + 1] = (mRect.height() / 2) + ((byte) (recordBuffer[i] + 128)) * (mRect.height() / 2) / 128;
			mPoints_wave[i * 4 + 2] = mRect.width() * (i + 1) / (recordBuffer.length - 1);
			mPoints_wave[i * 4 + 3] = (mRect.height() / 2) + ((byte) (recordBuffer[i + 1] + 128)) * (mRect.height() / 2) / 128;
		}
		// There are four floats per segment and one segment fewer than the buffer length; max
		// keeps an empty buffer at zero.
		canvas.drawLines(mPoints_wave, 0, Math.max(0, (recordBuffer.length - 1) * 4), mPaint);
	}
}
