/*
 * Posts the delayed Runnable through the given View, so ticks run on the UI thread; with no view
 * it returns false, which TimeTrigger records as no pending interval.
 */
package com.pelmebex.lib.timer;

import android.view.View;

/**
 * View间隔生成器
 * 
 */
public class ViewGenerator extends IntervalGenerator {
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getCallback().refresh();
		}
	};
	private View view;

	public ViewGenerator(View v) {
		view = v;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmebex.lib.timer.IntervalGenerator#generateInterval(int)
	 */
	@Override
	public boolean generateInterval(int mills) {
		if (view != null) {
			view.postDelayed(runnable, mills);
			return true;
		} else
			return false;
	}
}
