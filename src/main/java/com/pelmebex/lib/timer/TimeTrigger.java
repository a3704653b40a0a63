/*
 * Ticks an integer position up or down once per interval and reports state changes to one
 * listener. It keeps no timer itself: an IntervalGenerator schedules each delay and calls refresh
 * through the Callback installed by setGenerator. refresh schedules the next interval while
 * running is wanted, giving a chain of one-shot delays. isPending keeps at most one interval
 * outstanding, so stop followed by start reuses the interval already posted instead of posting a
 * second.
 */
package com.pelmebex.lib.timer;

/**
 * 时间调度，通过对当前值{@link #getCurrPosition()}与监听器{@link OnTimeTriggerRefreshListener}配合，实现定时调度功能。 一般不推荐使用此类去实现定时调度，更多地应该使用
 * {@link HandlerGenerator}
 * 
 */
public class TimeTrigger {

	public static final int START_TIMERSTATE = 0X01;
	public static final int STOP_TIMERSTATE = 0X02;
	public static final int REFRESH_TIMERSTATE = 0X03;
	public static final int RESTART_TIMERSTATE = 0X04;
	public static final int FINISHED_TIMERSTATE = 0X05;
	private OnTimeTriggerRefreshListener listener;
	private IntervalGenerator generator;
	protected int mCurrPosition;
	private boolean isRunning = false;
	// 如果需要再次调度此离散时间
	private boolean isNeedRun = false;
	// 是否已有一个已投递但尚未触发的间隔
	private boolean isPending = false;
	/**
	 * 方向
	 */
	protected boolean mIsIncrease = true;
	/**
	 * Default interval in milliseconds.
	 */
	private int mRefreshInterval = 1000;

	public TimeTrigger() {
		this(1000, null);
	}

	public TimeTrigger(int refreshInterval) {
		this(refreshInterval, 0, null);
	}

	public TimeTrigger(int refreshInterval, IntervalGenerator generator) {
		this(refreshInterval, 0, generator);
	}

	public TimeTrigger(int refreshInterval, int currPosition) {
		this(refreshInterval, currPosition, null, null);
	}

	public TimeTrigger(int refreshInterval, int currPosition, IntervalGenerator generator) {
		this(refreshInterval, currPosition, null, generator);
	}

	public TimeTrigger(int refreshInterval, int currPosition, OnTimeTriggerRefreshListener listener, IntervalGenerator generator) {
		setGenerator(generator);
		setCurrPosition(currPosition);
		setRefreshInterval(refreshInterval);
		setOnTimeTriggerRefreshListener(listener);
	}

	/**
	 * 设置间隔产生器
	 * 
	 * @param generator
	 * @return
	 */
	public boolean setGenerator(IntervalGenerator generator) {
		if (generator != null) {
			this.generator = generator;
			generator.postCallback(new Callback() {

				@Override
				public void refresh() {
					TimeTrigger.this.refresh();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * 开始，循环调用{@link #refresh()}
	 */
	public boolean start() {
		// Without a generator, or when already running, start returns false; only the first branch
		// marks the trigger running.
		if (generator != null) {
			isNeedRun = true;
			if (!isRunning) {
				isRunning = true;
				notifyListener(START_TIMERSTATE);
				// An interval posted before a stop is still pending and will continue the chain,
				// so none is posted here.
				if (isPending) {
					return true;
				}
				isPending = generator.generateInterval(mRefreshInterval);
				return isPending;
			}
		}
		return false;
	}

	/**
	 * 停止。如果已经开始，则会触发{@link #STOP_TIMERSTATE}状态 同时不会再循环调用{@link #refresh()}
	 */
	public boolean stop() {
		if (isRunning) {
			notifyListener(STOP_TIMERSTATE);
		}
		// An interval already posted is not cancelled. Its refresh sees isRunning false and does
		// nothing, which ends the chain, unless start() is called first, in which case it continues the chain.
		isNeedRun = false;
		isRunning = false;
		return true;
	}

	/**
	 * 设置当前值
	 * 
	 * @param pos
	 */
	public void setCurrPosition(int pos) {
		mCurrPosition = pos;

	}

	/**
	 * 设置当前方向
	 * 
	 * @param increase
	 */
	public void setIncrease(boolean increase) {
		mIsIncrease = increase;
	}

	/**
	 * 刷新
	 */
	protected void refresh() {
		// Cleared first because this call is the pending interval firing.
		isPending = false;
		if (isRunning) {

			if (mIsIncrease) {
				// Increasing from MAX_VALUE - 1 gives 0; decreasing from -1 gives MAX_VALUE - 2;
				// both report RESTART before the step, so the position stays within -1 to
				// MAX_VALUE - 1.
				if (mCurrPosition == Integer.MAX_VALUE - 1) {
					mCurrPosition = -1;
					notifyListener(RESTART_TIMERSTATE);
				}
				mCurrPosition++;
			} else {
				if (mCurrPosition == -1) {
					mCurrPosition = Integer.MAX_VALUE - 1;
					notifyListener(RESTART_TIMERSTATE);
				}
				mCurrPosition--;
			}

			notifyListener(REFRESH_TIMERSTATE);
			// Schedules the next tick only when none is already pending, which keeps a single
			// chain.
			if (isNeedRun && generator != null && !isPending) {
				isPending = generator.generateInterval(mRefreshInterval);
			}
		}
	}

	protected void notifyListener(int state) {
		if (listener != null) {
			listener.onTimerRefresh(this, state, getCurrPosition(), getRefreshInterval());
		}
	}

	public int getCurrPosition() {
		return mCurrPosition;
	}

	/**
	 * 设置刷新间隔，单位毫秒
	 * 
	 * @param interval
	 * @return false 如果设置的间隔小于1或失败
	 */
	public boolean setRefreshInterval(int interval) {
		// Values below 1 are rejected and the previous interval is kept.
		if (interval > 0) {
			mRefreshInterval = interval;
			return true;
		}
		return false;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public int getRefreshInterval() {
		return mRefreshInterval;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnTimeTriggerRefreshListener(OnTimeTriggerRefreshListener listener) {
		this.listener = listener;
	}

	public static interface OnTimeTriggerRefreshListener {
		/**
		 * {@link TimeTrigger}的刷新通知
		 * 
		 * @param trigger
		 *            对象引用
		 * @param currPosition
		 *            当前值
		 * @param interval
		 *            单位毫秒
		 */
		void onTimerRefresh(TimeTrigger trigger, int state, int currPosition, int interval);
	}

	public static interface Callback {
		/**
		 * 刷新；将触发{@link TimeTrigger#refresh()}
		 */
		void refresh();
	}
}
