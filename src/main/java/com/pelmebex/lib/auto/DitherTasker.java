/*
 * Debounces tasks keyed by a Handler message code. Each fill posts the task delayed by its mDelay.
 * The variants decide whether earlier pending messages with the same code, or with the same task,
 * are dropped first, kept, or block the new post. A delivered task that returns false from
 * onDitherTaskCall is posted again with the same delay, so it repeats until it returns true.
 */
package com.pelmebex.lib.auto;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.lib.debug.Debug;

public class DitherTasker {

	private final int DEFAULT_WHAT = -1;

	private final Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(final Message msg) {
			if (msg != null && msg.obj != null && msg.obj instanceof DitherTask) {
				DitherTask task = (DitherTask) msg.obj;
				if (!task.onDitherTaskCall()) {
					postTask(task);
				}
			}
			return true;
		}
	});

	public boolean fill(DitherTask task) {
		return fill(task, true);
	}
	
	public boolean fill(DitherTask task,boolean reset) {
		
		if (task == null) return false;
		
		// A code of -1 makes this method return false without posting.
		if (task.mWhat == DEFAULT_WHAT) {
			Debug.E(getClass(), "Can't fill dither task,mWhat is not equals default what value.defaultWhat=" + DEFAULT_WHAT);
			return false;
		}
		
		// With reset, every pending message with this code is dropped, so repeated fills within
		// mDelay leave only the last one to run.
		if (reset) mHandler.removeMessages(task.mWhat);
		return postTask(task);
	}
	
	private boolean postTask(DitherTask task) {
		if (task != null && mHandler != null) {
			Message msg = mHandler.obtainMessage(task.mWhat, task);
			// A negative delay is clamped to 0.
			mHandler.sendMessageDelayed(msg, task.mDelay > 0 ? task.mDelay : 0);
			return true;
		}
		return false;
	}
	
	public boolean fillSingle(DitherTask task,boolean singleWhat) {
		// Refuses when this same task is pending, or, with singleWhat, when any task with this
		// code is pending.
		if (task == null || mHandler.hasMessages(task.mWhat, task) || (singleWhat && mHandler.hasMessages(task.mWhat))) {
			return false;
		}
		return postTask(task);
	}
	
	public boolean fillCover(DitherTask task,boolean coverWhat) {
		if (task == null) return false;
		// With coverWhat, every pending message with this code is dropped; otherwise only those
		// carrying this task are dropped.
		if (coverWhat) {
			mHandler.removeMessages(task.mWhat);
		} else {
			mHandler.removeMessages(task.mWhat, task);
		}
		return postTask(task);
	}
	
	public void remove(int what) {
		remove(what, null);
	}
	
	public void remove(int what,DitherTask task) {
		if (task != null) {
			mHandler.removeMessages(what, task);
		} else {
			mHandler.removeMessages(what);
		}
	}
	
	public boolean isExist(int what) {
		return isExist(what, null);
	}
 	
	public boolean isExist(int what,DitherTask task) {
		return task != null ? mHandler.hasMessages(what, task) : mHandler.hasMessages(what);
	}
	
	public static abstract class DitherTask {
		
		private final int mDelay;
		private final int mWhat;
		
		public DitherTask(int what) {
			// The default delay is 1000 ms.
			this(what, 1000);
		}
		
		public DitherTask(int what,int delay) {
			mDelay = delay;
			mWhat = what;
		}
		
		public abstract boolean onDitherTaskCall();
	}
}
