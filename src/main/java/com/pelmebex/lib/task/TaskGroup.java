/*
 * A Task that runs its own list of subtasks one after another inside run, on the caller's thread,
 * until the list is empty. Each subtask's reports go to the group's notifier with the subtask as
 * sender, so the executor sees a sender other than the group and does not retry the group itself.
 * A subtask that reports AGAIN or EXCEPTION_TASK is appended again while its own attempt budget
 * lasts.
 */
package com.pelmebex.lib.task;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TaskGroup extends Task {

    private final List<Task> mTasks;

    public TaskGroup(int attemptLimit, TaskExecutor.Callback... callbacks) {
        super(attemptLimit, callbacks);
        this.mTasks = new ArrayList<>();
    }

    public TaskGroup(TaskExecutor.Callback... callbacks) {
        this(5, callbacks);
    }

    /**
     * 添加到组任务
     */
    public boolean add(Task task) {
        if (mTasks != null && task != null) {
            synchronized (mTasks) {
                return !mTasks.contains(task) && mTasks.add(task);
            }
        }
        return false;
    }

    /**
     * 从组任务中删除由add添加的任务
     */
    public boolean remove(Task task) {
        if (mTasks != null && task != null) {
            synchronized (mTasks) {
                return mTasks.contains(task) && mTasks.remove(task);
            }
        }
        return false;
    }

    public int size() {
        synchronized (mTasks) {
            return mTasks.size();
        }
    }

    @Override
    void run(final TaskExecutor.Notifyer notifier) {
        while (true) {
            final Task task = iterateNext();

            if (task != null) {
                task.run(new TaskExecutor.Notifyer() {
                    @Override
                    public void notifyState(int state, Task sender) {

                        notifier.notifyState(state, task);

                        // attempt() is called only for these states; once it returns false the
                        // subtask is dropped, and the group reports no GIVE_UP_TASK.
                        if ((state == AGAIN || state == EXCEPTION_TASK) && task.attempt()) {
                            add(task);
                        }
                    }
                });
            } else {
                break;
            }
        }
    }

    private Task iterateNext() {
        synchronized (mTasks) {
            Task nextTask = null;
            int size = mTasks != null ? mTasks.size() : 0;
            if (size > 0) {
                nextTask = mTasks.get(0);
            }
            // With an empty list nextTask is null and remove(null) removes nothing, so the null
            // return ends the run loop.
            mTasks.remove(nextTask);
            return nextTask;
        }
    }
}
