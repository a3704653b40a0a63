/*
 * Runs retrying tasks that wait for an event flag. fill queues a task until its flag has been
 * posted, or dispatches it at once if the flag was posted earlier. postEvent records the flag and
 * dispatches every queued task bound to that flag. Each dispatch goes through one Handler, which
 * calls the task and schedules it again after its interval until it returns true or its tries run
 * out. The flag list and queue are plain lists changed from the caller's thread, while task calls
 * run on the Handler's Looper thread.
 */
package com.pelmebex.lib.auto;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.lib.debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class AutoTasker {

	private static final int MSG_TASK_CALL_WHAT = 1;

	/**
	 * Queued tasks are not removed when dispatched, so posting the same flag again dispatches them
	 * again.
	 */
	private final List<AutoTask> mQuene = new ArrayList<AutoTask>();
	private final List<Integer> mPostedEventFlag = new ArrayList<Integer>();
	/**
	 * Built without a Looper argument, so the instance must be created on a thread that has a
	 * Looper.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(final Message msg) {
			if (msg.what == MSG_TASK_CALL_WHAT && msg != null && msg.obj != null && msg.obj instanceof AutoTask) {
				AutoTask task = (AutoTask) msg.obj;
				if ((task.mMaxTry <= 0 && task.mMaxTry != AutoTask.INFINITE_TRY) || task.mInterrval <= 0) {
					Debug.W(getClass(), "Cancal one post auto-task,for invalid.mMaxTry=" + task.mMaxTry + " mInterrval=" + task.mInterrval);
					return true;
				}
				
				// The count is checked before it is raised, so a task with mMaxTry 10 can be
				// called 11 times before it is dropped.
				if (task.mMaxTry != AutoTask.INFINITE_TRY && task.mTryCount > task.mMaxTry) {
					Debug.W(getClass(), "Remove one failed post auto-task,for try more than MAX count.mTryCount=" + task.mTryCount + " mMaxTry=" + task.mMaxTry);
					mHandler.removeMessages(MSG_TASK_CALL_WHAT, task);
					return true;
				}
				
				task.mTryCount++;
				// A return of true ends the task; false schedules another try after mInterrval ms.
				if (task.onAutoTaskCall()) {
					mHandler.removeMessages(MSG_TASK_CALL_WHAT, task);
				} else {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TASK_CALL_WHAT, task), task.mInterrval);
				}
			}
			return true;
		}
	});
	
	public boolean removeEvent(int eventFlag) {
		// The list can hold the same flag more than once, and only one occurrence is removed.
		if (isExistEventFlag(eventFlag)) return mPostedEventFlag.remove((Integer) eventFlag);
		return false;
	}

	public void postEvent(int eventFlag,int removeEventFlag) {
		removeEvent(removeEventFlag);
		postEvent(eventFlag);
	}

	public void postEvent(int eventFlag) {
		mPostedEventFlag.add(eventFlag);
		int quenSize = mQuene != null ? mQuene.size() : 0;
		for(int i = 0 ; i < quenSize ; i++) {
			AutoTask task = mQuene.get(i);
			if (task != null && task.mAfterEventFlag == eventFlag) {
				mHandler.obtainMessage(MSG_TASK_CALL_WHAT, task).sendToTarget();
			}
		}
	}

	public boolean isExistEventFlag(int eventFlag) {
		return mPostedEventFlag != null && mPostedEventFlag.contains(eventFlag);
	}

	public boolean fill(AutoTask task) {
		
		// A task already waiting in the Handler is not posted twice, and the method still returns
		// true.
		boolean exist = task != null && mHandler.hasMessages(MSG_TASK_CALL_WHAT, task);
		if (task == null || exist) {
			Debug.W(getClass(), "Can't fill task into auto task.exist=" + exist + " task=" + task);
			return true;
		}
		
		if (isExistEventFlag(task.mAfterEventFlag)) {
			mHandler.obtainMessage(MSG_TASK_CALL_WHAT, task).sendToTarget();
		} else {
			mQuene.add(task);
		}
		
		return true;
	}
	
	public static abstract class AutoTask {
		
		public static final int INFINITE_TRY		= -1;
		
		private static final int DEFAULT_MAX_TRY	= 10;
		private static final int DEFAULT_INTERRVAL	= 5000;
		
		private final int mAfterEventFlag;
		
		private int mTryCount;
		private final int mMaxTry;
		private final int mInterrval;
		
		/**
		 * Passes DEFAULT_MAX_TRY as the event flag, so a task built this way waits for event 10.
		 */
		public AutoTask() {
			this(DEFAULT_MAX_TRY);
		}
		
		public AutoTask(int afterEventFlag) {
			this(DEFAULT_MAX_TRY, DEFAULT_INTERRVAL, afterEventFlag);
		}
		
		public AutoTask(int maxTry,int interval,int afterEventFlag) {
			mAfterEventFlag = afterEventFlag;
			// A maxTry of zero or below, other than INFINITE_TRY, falls back to 10, and an
			// interval of 1000 ms or less falls back to 5000 ms.
			mMaxTry = maxTry <= 0 && maxTry != INFINITE_TRY ? DEFAULT_MAX_TRY : maxTry;
			mInterrval = interval <= 1000 ? DEFAULT_INTERRVAL : interval;
		}
		
		public abstract boolean onAutoTaskCall();
	}
}
