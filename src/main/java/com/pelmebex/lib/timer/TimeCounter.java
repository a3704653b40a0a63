/*
 * Counts from a start to a terminal position on top of TimeTrigger's ticking, choosing the
 * direction at start from which bound is larger. After each base refresh it compares the current
 * position with the terminal one. On reaching it, the counter stops and reports FINISHED unless
 * auto-circle is on, then fires the alarm listener. With auto-circle, passing the terminal wraps
 * back to the start. Both bounds can only be set while stopped.
 */
package com.pelmebex.lib.timer;

/**
 * 时间计数器 1.开始时间可以小于结束时间，当执行时，会进入正计时模式，反之是反计时模式 2.默认的开始时间为0，结束时间为10
 * 
 */
public final class TimeCounter extends TimeTrigger {
	private int startPosition = 0;
	private int terminalPosition = 10;
	private boolean autoCircle = false;

	private OnTimerAlarmListener alarmListener;

	public TimeCounter() {
		this(0, 10);
	}

	public TimeCounter(int startPosition, int terminalPosition) {
		this(startPosition, terminalPosition, null);
	}

	public TimeCounter(int startPosition, int terminalPosition, IntervalGenerator generator) {
		this(startPosition, terminalPosition, generator, null);
	}

	public TimeCounter(int startPosition, int terminalPosition, IntervalGenerator generator, OnTimeTriggerRefreshListener triggerRefreshListener) {
		this(startPosition, terminalPosition, generator, triggerRefreshListener, null);
	}

	public TimeCounter(int startPosition, int terminalPosition, IntervalGenerator generator, OnTimeTriggerRefreshListener triggerRefreshListener,
			OnTimerAlarmListener alarmListener) {
		setStartPosition(startPosition);
		setTerminalPosition(terminalPosition);
		setGenerator(generator);
		setOnAlarmListener(alarmListener);
		setOnTimeTriggerRefreshListener(triggerRefreshListener);
	}

	/**
	 * 是否在闹钟触发后继续越过结束时间继续计时。
	 * @param enable 默认为false,表示不自动进行循环
	 */
	public void enableAutoCircle(boolean enable) {
		autoCircle = enable;
	}

	/**
	 * 设置结束时间
	 * 
	 * @param end
	 * @return false 表示设置失败
	 */
	public boolean setTerminalPosition(int end) {
		if (!isRunning()) {
			terminalPosition = end;
			return true;
		}
		return false;
	}

	/**
	 * 设置开始位置, 请注意:正在计时时,是不能更改开始时间的。
	 * 
	 * @param start
	 * @return false 表示设置失败
	 */
	public boolean setStartPosition(int start) {
		if (!isRunning()) {
			startPosition = start;
			return true;
		}
		return false;
	}

	/**
	 * 重新开始
	 */
	public void restart() {
		reset();
		start();
	}

	/**
	 * 开始计时,
	 */
	@Override
	public boolean start() {
		setIncrease(startPosition <= terminalPosition);
		// reset fails when start equals terminal, so start then returns false and no ticking
		// begins.
		return reset() && super.start();
	}

	/**
	 * 设置定时器的闹钟监听
	 * 
	 * @param alarmListener
	 */
	public void setOnAlarmListener(OnTimerAlarmListener alarmListener) {
		this.alarmListener = alarmListener;
	}

	/**
	 * 重置定时器
	 * 
	 * @return 如果开始位置和结束位置相同时，reset会失败，返回false
	 */
	public boolean reset() {
		if (startPosition != terminalPosition) {
			setCurrPosition(startPosition);
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmebex.lib.timer.TimeTrigger#refresh()
	 */
	@Override
	protected void refresh() {
		super.refresh();
		// Example: start 10, terminal 0 counts down; after ten ticks the position is 0, the offset
		// is 0 and the alarm fires.
		int offset = terminalPosition - getCurrPosition();
		// The alarm listener runs after stop() and FINISHED_TIMERSTATE.
		if (offset == 0) {
			if (!autoCircle) {
				stop();
				//闹钟必然链接着STOP
				notifyListener(FINISHED_TIMERSTATE);
			}
			if (alarmListener != null) {
				alarmListener.onTimerAlarmed(this);
			}
		} else if ((startPosition <= terminalPosition ? offset < 0 : offset > 0) && autoCircle) {
			reset();
		}
	}

	/**
	 * 闹钟状态
	 * 
	 * @return true 表示闹钟状态
	 */
	public boolean isTimered() {
		// True once the position has reached or passed the terminal in the counting direction.
		return startPosition <= terminalPosition ? getCurrPosition() >= terminalPosition : getCurrPosition() <= terminalPosition;
	}

	/**
	 * 定时器的闹钟监听
	 * 
	 */
	public static interface OnTimerAlarmListener {
		/**
		 * 定时器定时，同时已经执行了对定时器的{@link TimeCounter#stop()}
		 * 
		 * @param timer
		 */
		void onTimerAlarmed(TimeCounter timer);
	}
}
