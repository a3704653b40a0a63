/*
 * Draws a bar spectrum with a reflection. Magnitudes come from interleaved real/imaginary bytes,
 * pairs of bins are folded into smoothed maxima, and index bars are laid out across the width
 * above a baseline at two thirds of the height. Point arrays persist between calls so each bar's
 * fall can be limited per frame.
 */
package com.pelmebex.lib.audiospectrum;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class ColumnSpectrumRender extends AudioSpectrumView {

	private int index = 150;
	private float[] mPoints;
	private float[] mPoints2;
	private float[] upsetPoints;
	/**
	 * Most pixels a bar's top may drop per frame.
	 */
	private int downspeed = 34;
	private Paint mForePaint = new Paint();

	private Paint upsetPaint = new Paint();
	private LinearGradient mRadialGradient = new LinearGradient(0.0F, 0.0F,
			0.0F, 400, new int[] { Color.RED, Color.parseColor("#EEAD0E"),
					Color.GREEN }, null, Shader.TileMode.MIRROR);

	public ColumnSpectrumRender(int width, int height) {
		super(width, height);
		init();
	}

	private void init() {

		mForePaint.setStrokeWidth(3f);
		mForePaint.setAntiAlias(true);
		mForePaint.setShader(mRadialGradient);

		upsetPaint.setStrokeWidth(3f);
		upsetPaint.setAntiAlias(true);
		upsetPaint.setShader(mRadialGradient);
		upsetPaint.setAlpha(150);
		upsetPaint.setShader(mRadialGradient);
	}

	public void setColumnCount(int nColumnCount) {
		index = nColumnCount;
	}

	public void setColumnWidth(float ncolumnWidth) {
		mForePaint.setStrokeWidth(ncolumnWidth);
		upsetPaint.setStrokeWidth(ncolumnWidth);
	}

	@Override
	public void drawSpectrum(Canvas canvas, byte[] recordBuffer) {
		if (canvas == null || recordBuffer == null
				|| recordBuffer.length < 3) {
			return;
		}

		// Magnitude of each (real, imaginary) pair
		byte[] freqData = new byte[recordBuffer.length / 2 + 1];
		// Bin 0 uses byte 1 alone; a 1024-byte buffer fills magnitudes 0 to 511.
		freqData[0] = (byte) Math.abs(recordBuffer[1]);
		for (int k = 1, j = 2; j < recordBuffer.length - 1; j += 2, ++k) {
			byte real = recordBuffer[j];
			byte imaginary = recordBuffer[j + 1];
			freqData[k] = (byte) (Math.hypot(real, imaginary));
		}

		int l = freqData.length - 1;

		// Pairwise maximum, smoothed with the previous value
		byte[] freqData1 = new byte[freqData.length];
		// Bin k is the larger of magnitudes 2k and 2k+1, averaged with bin k-1.
		freqData1[0] = (byte) Math.abs(freqData[1]);
		for (int k = 1, j = 2; j < l; j += 2, ++k) {
			freqData1[k] = (byte) (Math.max(freqData[j], freqData[j + 1]));
			if ((k) > 0) {
				freqData1[k] = (byte) ((freqData1[k] + freqData1[k - 1]) / 2);
			}
		}
		// 数据滑动
		if (mPoints == null || mPoints.length < index * 4) {
			mPoints = new float[index * 4];
			upsetPoints = new float[index * 4];
			mPoints2 = new float[index * 4];
		}
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < index; i++) {

			// Magnitudes over 127 wrapped negative in the byte cast, so they are drawn at full
			// scale.
			if (freqData1[i] < 0) {
				freqData1[i] = 127;
			}
			if (freqData1[i] > 127) {
				freqData1[i] = 127;
			}
			// Gain rises from 2.5 toward 17 across the bars; bins under 5 use 4.
			float rate = (float) ((14.5 * i / index)+2.5);
			if (freqData1[i] < 5) {
				rate =4;
			}
			mPoints[i * 4] = width * i / index;
			mPoints[i * 4 + 1] = height / 3 * 2;
			mPoints[i * 4 + 2] = width * i / index;
			// With height 300, value 20 and gain 4, the top y is 201 - 80 = 121.
			mPoints[i * 4 + 3] = height / 3 * 2 + 1 - freqData1[i] * rate;

			upsetPoints[i * 4] = mPoints[i * 4];
			upsetPoints[i * 4 + 1] = mPoints[i * 4 + 1] + 4;
			upsetPoints[i * 4 + 2] = mPoints[i * 4 + 2];
			// The reflection ends half a bar length below the baseline.
			upsetPoints[i * 4 + 3] = mPoints[i * 4 + 3] + freqData1[i] * rate
					* 3 / (float) 2;

			mPoints2[i * 4] = mPoints[i * 4];
			mPoints2[i * 4 + 1] = mPoints[i * 4];
			mPoints2[i * 4 + 2] = mPoints[i * 4];
			// 控制下降
			if (mPoints2[i * 4 + 3 ] > 0) {
				if (mPoints[i * 4 + 3] > mPoints2[i * 4 + 3] + downspeed) {
					mPoints[i * 4 + 3] = mPoints2[i * 4 + 3] + downspeed;
					upsetPoints[i * 4 + 3] = (height * 2 - mPoints[i * 4 + 3])
							/ 2 - downspeed / 2;
				}
			}

			mPoints2[i * 4 + 3] = mPoints[i * 4 + 3];
		}
		// 画频谱
		canvas.drawLines(mPoints, 0, index * 4, mForePaint);
		// 画倒影
		canvas.drawLines(upsetPoints, 0, index * 4, upsetPaint);
	}

}
