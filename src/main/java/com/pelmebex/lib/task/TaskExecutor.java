/*
 * Runs queued Task objects one at a time on a single background thread and reports each state
 * change by posting it through the supplied Handler, first to the task's own callbacks and then to
 * an executor-wide callback. Tasks go into a shared list guarded by its own monitor; the worker
 * takes them from the front, waits on that monitor when the list is empty, and is woken by
 * add(List), start or stop. A task that reports AGAIN or EXCEPTION_TASK during run is queued again
 * until its attempt budget is spent, and then GIVE_UP_TASK is reported. Clearing mEnable through
 * stop ends the loop after the current task.
 */
package com.pelmebex.lib.task;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TaskExecutor {

    /**
     * Pending tasks in FIFO order; also the monitor for all waiting and notification.
     */
    private final List<Task> mTasks;
    private final Handler mHandler;

    private Thread mThread;
    private Callback mCallback;
    /**
     * Keeps the worker looping while true; stop clears it and the worker leaves at its next check.
     */
    private boolean mEnable;

    public TaskExecutor(Handler handler) {
        this.mTasks = new ArrayList<>();
        this.mHandler = handler;
        this.mEnable = false;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 添加List到任务队列
     */
    public boolean add(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            synchronized (mTasks) {
                // notify wakes a waiting worker; the result is true whenever the argument list is
                // non-empty.
                if (mTasks.addAll(tasks)) {
                    mTasks.notify();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 从任务列表中删除给定的列表项
     */
    public boolean remove(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            synchronized (mTasks) {
                mTasks.removeAll(tasks);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加单个任务，不唤醒等待中的队列
     */
    public boolean add(Task task) {
        if (task != null) {
            synchronized (mTasks) {
                // Rejects a task that is already queued; unlike add(List) this does not notify, so
                // a waiting worker only sees the task after another notify.
                return !mTasks.contains(task) && mTasks.add(task);
            }
        }
        return false;
    }

    /**
     * 删除由添加方法加入的任务
     */
    public boolean remove(Task key) {
        synchronized (mTasks) {
            return mTasks != null && key != null && mTasks.remove(key);
        }
    }

    /**
     * 查看未完成的任务总数
     */
    public int size() {
        synchronized (mTasks) {
            return mTasks.size();
        }
    }

    /**
     * 开始运行任务队列以获得下一个任务
     */
    public void start() {
        // The first call creates the worker and later calls re-enable and wake it. The worker
        // clears mThread when it exits, so a later start creates a new one; a worker that is
        // already leaving sees mEnable again and starts its successor.
        synchronized (mTasks) {
            mEnable = true;
            if (mThread == null) {
                mThread = new Thread(new TaskRunnable());
                mThread.start();
            } else {
                mTasks.notify();
            }
        }
    }

    /**
     * 添加单个任务，然后开始任务队列
     */
    public boolean start(Task task) {
        // A task that is already queued returns false; otherwise it is wrapped in a one-element
        // list so start(List) adds it and wakes the worker.
        if (task != null && !containsTask(task)) {
            List<Task> tasks = new ArrayList<>();
            tasks.add(task);
            return start(tasks);
        }
        return false;
    }

    private boolean containsTask(Task task) {
        synchronized (mTasks) {
            return mTasks.contains(task);
        }
    }

    /**
     * 添加任务，然后开始任务队列
     */
    public boolean start(List<Task> tasks) {
        // add(List) fails only on null or empty input, so a non-empty list is queued, the worker
        // is started or woken, and true is returned.
        if (tasks != null && tasks.size() > 0 && add(tasks)) {
            start();
            return true;
        }
        return false;
    }

    /**
     * 停止运行队列，在下一次循环或等待任务时生效
     */
    public boolean stop() {
        // Returns true if a worker exists, after notify wakes it from wait so it sees the cleared
        // flag; a task already running finishes first.
        mEnable = false;
        if (mThread != null) {
            synchronized (mTasks) {
                mTasks.notify();
                return true;
            }
        }
        return false;
    }

    /**
     * Per-task callbacks fire before the executor-wide one; executor-level states such as CREATED
     * and WAITED pass a null task, so only mCallback hears them.
     */
    private void notifyTaskState(Task task, int state) {
        if (task != null) {
            for (Callback callback : task.getCallbacks()) {
                notifyCallback(callback, task, state);
            }
        }
        if (mCallback != null) {
            notifyCallback(mCallback, task, state);
        }
    }

    private void notifyCallback(final Callback callback, final Task task, final int state){
        if (callback != null) {
            // Posting means onTaskStateChanged runs later on the Handler's thread, not on the
            // worker thread that reported the state.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTaskStateChanged(state, task);
                }
            });
        }
    }


    /**
     * All codes are zero or negative; START_TASK and END_TASK bracket each task's run, while
     * CREATED, WAITED and DESTORYED describe the worker itself.
     */
    public interface Constants {
        /**
         * 未知或空任务
         */
        int UNKNOW_TASK = 0;

        /**
         * 在任务开始执行前调用
         */
        int START_TASK = -1;
        /**
         * 在任务中的所有可能的回调完成之后调用
         */
        int END_TASK = -2;

        /**
         * 任务正常完成
         */
        int FINISH_TASK = -3;

        /**
         * 任务运行时出现异常
         */
        int EXCEPTION_TASK = -4;

        /**
         * 当任务由于尝试太多而放弃时调用
         */
        int GIVE_UP_TASK = -5;

        /**
         * task executor thread start callback
         */
        int CREATED = -6;
        /**
         * task executor thread stop callback
         */
        int DESTORYED = -7;

        /**
         * task executor waite run next task
         */
        int WAITED = -8;

        /**
         * task want again callback
         */
        int AGAIN = -9;
    }

    public interface Callback extends Constants{
        void onTaskStateChanged(int state, Task sender);
    }

    /**
     * Passed into Task.run; the task reports its own progress through it, and the executor relays
     * and inspects each report.
     */
    public interface Notifyer {
        void notifyState(int state, Task task);
    }

    private final class TaskRunnable implements Runnable, Constants{
        @Override
        public void run() {
            notifyTaskState(null, CREATED);
            while (mEnable) {
                final Task task = iterateNext();
                if (task != null) {

                    notifyTaskState(task, START_TASK);// notify start task execute

                    // run executes synchronously on the worker; reports made during it are relayed
                    // at once, and END_TASK follows only after run returns.
                    task.run(new Notifyer() {
                        @Override
                        public void notifyState(int state, Task sender) {

                            notifyTaskState(sender, state);

                            // Only reports about the running task itself can trigger a retry;
                            // states from other senders are relayed and nothing more.
                            if (sender != null && sender == task){
                                // task want again
                                if (state == AGAIN || state == EXCEPTION_TASK) {
                                    // With the default limit of 5, the first five AGAIN or
                                    // EXCEPTION_TASK reports queue the task again at the back, and
                                    // the sixth reports GIVE_UP_TASK; the counter is never reset.
                                    if (task.attempt()) {
                                        // task not give up, try again
                                        TaskExecutor.this.add(task);
                                    } else {
                                        notifyTaskState(task, GIVE_UP_TASK);
                                    }
                                }
                            }
                        }
                    });
                    notifyTaskState(task, END_TASK);// notify task execute end
                } else {
                    synchronized (mTasks) {
                        try {
                            // Rechecks under the lock so that an add or stop made after
                            // iterateNext is not missed; any wake-up simply goes round the loop
                            // again.
                            if (mEnable && mTasks.isEmpty()) {
                                notifyTaskState(null, WAITED);// notify task queue wait next queue
                                mTasks.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interruption is printed and the loop continues, so only mEnable
                            // ends the worker.
                            e.printStackTrace();
                        }
                    }
                }
            }

            notifyTaskState(null, DESTORYED);// stop
            synchronized (mTasks) {
                mThread = null;
                if (mEnable) {
                    TaskExecutor.this.start();
                }
            }
        }


        private Task iterateNext() {
            synchronized (mTasks) {
                Task nextTask = null;
                // Takes the head or null when empty; remove(Object) drops the first equal element,
                // which is the head just taken.
                int size = mTasks != null ? mTasks.size() : 0;
                if (size > 0) {
                    nextTask = mTasks.get(0);
                }
                if (nextTask != null) {
                    mTasks.remove(nextTask);
                }
                return nextTask;
            }
        }
    }
}
