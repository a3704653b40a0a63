package com.pelmebex.lib.timer;

/**
 * 定时间隔生成器
 * 
 */
public abstract class IntervalGenerator {
	/**
	 * Set by TimeTrigger.setGenerator. It stays null until then, and the runnables call it
	 * unchecked.
	 */
	private TimeTrigger.Callback callback;

	/**
	 * 延迟执行
	 * 
	 * @param mills
	 *            毫秒
	 */
	protected abstract boolean generateInterval(int mills);

	/**
	 * 功能：为{@link IntervalGenerator}提供关键的触发回调.
	 * 当{@link TimeTrigger}搭配{@link IntervalGenerator}使用时
	 * ，正常情况下不应该调用这个方法。在一些特殊的情况下，需要结合{@link IntervalGenerator}有关的子类，如
	 * {@link HandlerGenerator},{@link ViewGenerator}一起才会用到
	 * <p>
	 * 必须调用：所有继承于{@link IntervalGenerator}且需要实现time interval的，在连接时都必须添加到
	 * {@link TimeTrigger.Callback#refresh()}
	 * <p>
	 * 使用时机：当需要将{@link IntervalGenerator}的Runnable关联到{@link TimeTrigger.Callback#refresh()}时
	 * 
	 * @param callback
	 *            回调{@link TimeTrigger#refresh()}
	 */
	protected void postCallback(TimeTrigger.Callback callback) {
		// A null argument is ignored. A generator shared by two triggers keeps only the last
		// callback.
		if (callback != null) {
			this.callback = callback;
		}
	}

	public TimeTrigger.Callback getCallback() {
		return callback;
	}
}
