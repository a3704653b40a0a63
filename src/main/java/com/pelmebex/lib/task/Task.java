/*
 * Base for work run by TaskExecutor: each task carries its own callbacks and an attempt budget, 5
 * by default, which the executor and TaskGroup use up through attempt() when a task asks to be
 * retried.
 */
package com.pelmebex.lib.task;

@SuppressWarnings("WeakerAccess")
public abstract class Task implements TaskExecutor.Constants{

    private final int mAttemptLimit;
    private int mAttemptCounter;

    private final TaskExecutor.Callback[] mCallbacks;

    public Task(TaskExecutor.Callback... callbacks) {
        this(5, callbacks);
    }

    public Task(int attemptLimit, TaskExecutor.Callback... callbacks) {
        this.mAttemptLimit = attemptLimit;
        this.mCallbacks = callbacks;
    }

    public TaskExecutor.Callback[] getCallbacks(){
        return mCallbacks;
    }

    /**
     *
     * @return  true -> 没有到达尝试上限，可以再次尝试
     *          false -> 已经到达上限不再尝试
     */
    public boolean attempt(){
        // Compares before incrementing: with a limit of 5, calls one to five return true and the
        // sixth returns false.
        boolean canAttempt = mAttemptCounter < mAttemptLimit;
        mAttemptCounter++;
        return canAttempt;
    }

    /**
     * 执行一个任务，任务状态请查看{@link com.pelmebex.lib.task.TaskExecutor.Notifyer#notifyState(int, Task)}
     */
    abstract void run(TaskExecutor.Notifyer notifyer);
}
