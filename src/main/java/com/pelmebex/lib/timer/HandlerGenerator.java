/*
 * Posts one delayed Runnable on a Handler bound to the constructing thread's Looper; when it runs,
 * it calls the callback installed by TimeTrigger.setGenerator.
 */
package com.pelmebex.lib.timer;

import android.os.Handler;

/**
 * Handler间隔生成器
 * 
 */
public class HandlerGenerator extends IntervalGenerator {
	private Handler handler;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getCallback().refresh();
		}
	};

	public HandlerGenerator() {
		handler = new Handler();
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmebex.lib.timer.IntervalGenerator#generateInterval(int)
	 */
	@Override
	public boolean generateInterval(int delay) {
		if (delay > 0) {
			handler.postDelayed(runnable, delay);
			return true;
		} else
			return false;
	}

}
