/*
 * Runs Schedule objects through an android Handler, gated by a list of posted integer status
 * values. schedule records a schedule with a try count of zero and sends a delayed message. When
 * the message arrives, the schedule is resolved and run, and its result goes to any ScheduleGroup
 * and to callbacks. Failed schedules are retried after the interval they resolve. Posting a status
 * moves it to the end of the list, drops schedules that expire on it and queues every other
 * schedule to run at once.
 */
package com.pelmebex.lib.status.scheduler;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.lib.data.map.MapIterator;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatusScheduler {

    private static final int SCHEDULE_MSG_WHAT = 1;

    /**
     * Posted statuses in posting order, with no duplicates because postStatus removes a status
     * before adding it.
     */
    private final List<Integer> mStatus = new ArrayList<Integer>();

    /**
     * Each active schedule mapped to its try count; isScheduling tests presence here, and the
     * count is passed as tryCount to resolvers and to schedule.
     */
    private final Map<Schedule, Integer> mSchedulingMap = new HashMap<Schedule, Integer>();

    private final MapIterator mIterator = new MapIterator();

    /**
     * Schedules whose map entry is about to be dropped on a later handler turn.
     */
    private final Set<Schedule> mRemoving = new HashSet<Schedule>();

    /**
     * The Handler is created with the current thread's looper, so every scheduling step below runs
     * on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            final int what = msg.what;
            final Object obj = msg.obj;

            if (what != SCHEDULE_MSG_WHAT || obj == null) {
                return true;
            }
            // Drops any other queued message for the same object, so several pending requests for
            // one schedule lead to a single run.
            mHandler.removeMessages(SCHEDULE_MSG_WHAT, obj);
            Debug.W(getClass(), "Schedule  " + obj.getClass().getName());
            if (obj instanceof Schedule) {
                Schedule schedule = (Schedule) obj;
                // An invalid schedule returns here with no result report and no retry, and its map
                // entry stays in place.
                if (!schedule.isValid(StatusScheduler.this)) {
                    Debug.W(getClass(),
                            "Remove invalid schedule.schedule=" + schedule);
                    return true;
                }
                boolean isScheduled = false;
                boolean isResolved = false;
                // Unboxes the stored count, so the schedule must still be in mSchedulingMap when
                // its message arrives.
                int tryCount = getScheduledCount(schedule);
                isResolved = !(schedule instanceof ScheduleResolver) || ((ScheduleResolver) schedule)
                        .resolveSchedule(StatusScheduler.this, tryCount);
                if (isResolved) {
                    // The count is raised before schedule runs, so the first attempt sees tryCount
                    // 0 while the map already holds 1.
                    setScheduleTryCount(schedule, tryCount + 1);
                    isScheduled = schedule.schedule(StatusScheduler.this, tryCount);
                    if (isScheduled) {
                        remove(schedule);
                        notifyScheduleResult(schedule, true, tryCount);
                    } else {
                        notifyScheduleResult(schedule, false, tryCount);
                    }
                }
                // Covers both an unresolved schedule and one whose schedule returned false; in
                // either case the next attempt is considered.
                if (!isScheduled) {
                    checkNextSchedule(schedule);
                }
            }
            return true;
        }
    });

    /**
     * Resolves the schedule again and, if that passes, queues it again after the interval it
     * resolves, in seconds. A schedule that is not an IntervaleResolver, or that returns
     * NONE_INTERVALE or a negative value, is not queued again and waits until the next postStatus
     * queues it. With AbsSchedule's default of 5, a failed attempt is retried after 5000 ms.
     */
    private boolean checkNextSchedule(Schedule schedule) {
        boolean checked = false;
        if (schedule != null) {
            boolean isResolved = true;
            if (schedule instanceof ScheduleResolver) {
                isResolved = ((ScheduleResolver) schedule).resolveSchedule(this,
                        getScheduledCount(schedule));
            }
            if (isResolved) {
                int interval = IntervaleResolver.NONE_INTERVALE;
                if (schedule instanceof IntervaleResolver) {
                    interval = ((IntervaleResolver) schedule).resolveInterval(
                            this, getScheduledCount(schedule));
                }
                if (interval != IntervaleResolver.NONE_INTERVALE && interval >= 0) {
                    checked = schedule(schedule, interval);
                }
            }

        }
        return checked;
    }

    /**
     * Returns null, not zero, for a null or unknown schedule.
     */
    public Integer getScheduledCount(Schedule schedulable) {
        return schedulable != null && mSchedulingMap != null
                ? mSchedulingMap.get(schedulable)
                : null;
    }

    public boolean schedule(Schedule schedulable) {
        return schedule(schedulable, 0);
    }

    private boolean setScheduleTryCount(Schedule schedule, int tryCount) {
        if (schedule != null && mSchedulingMap != null
                && mSchedulingMap.containsKey(schedule)) {
            mSchedulingMap.put(schedule, tryCount);
            return true;
        }
        return false;
    }

    /**
     * Only the first call for a schedule fires onScheduleStart and sets its count to 0; later
     * calls keep the count and just add another message. The delay is erodeTime seconds, so 3
     * becomes 3000 ms, and zero or a negative value queues the message with no delay.
     */
    public boolean schedule(Schedule schedulable, int erodeTime) {
        if (schedulable == null) {
            return false;
        }
        if (!isScheduling(schedulable)) {
            onScheduleStart(schedulable, erodeTime);
            mSchedulingMap.put(schedulable, 0);
        }
        // erodeTime is a delay in seconds
        return mHandler.sendMessageDelayed(
                mHandler.obtainMessage(SCHEDULE_MSG_WHAT, schedulable),
                erodeTime <= 0 ? 0 : erodeTime * 1000);
    }

    /**
     * Reports a schedule's result to the groups containing it, to its callbacks, and removes it when finished.
     * 
     * @see ScheduleResultCallback#onScheduleResult(boolean, Schedule, int, StatusScheduler)
     */
    public void notifyScheduleResult(final Schedule schedulable,
                                      final boolean completed, final int tryCount) {
        if (schedulable != null) {
            boolean isGroup = schedulable instanceof ScheduleGroup;
            // Only a plain schedule is reported upward. Every ScheduleGroup in the map receives
            // the same result, whether or not it holds this schedule. On success, the group that
            // held the schedule loses it and is queued to run its next member at once. A group
            // passed in here skips this walk, so the recursion stops one level up.
            if (!isGroup) {
                mIterator
                        .iterate(mSchedulingMap,
                                new MapIterator.IterateCallback<Schedule, Integer>() {

                                    @Override
                                    public Object onMapIterate(
                                            Map<Schedule, Integer> map,
                                            Schedule key, Integer value,
                                            int flag, int callTimes) {
                                        if (key != null && key instanceof ScheduleGroup) {
                                            if (completed) {
                                                ScheduleGroup group = (ScheduleGroup) key;
                                                if (group.remove(schedulable)) {
                                                    checkStatus(key);
                                                }
                                            }
                                            notifyScheduleResult(key, completed, tryCount);
                                        }
                                        return null;
                                    }
                                });
            }
            if (schedulable instanceof ScheduleResultCallback) {
                ((ScheduleResultCallback) schedulable)
                        .onScheduleResult(completed, schedulable, tryCount,
                                this);
            }
            // A group counts as finished only once it has no members left, whatever completed
            // says; any other schedule is finished exactly when completed is true, so failed ones
            // stay registered for their retry.
            boolean isComplete = isGroup ? ((ScheduleGroup) schedulable).size() <= 0 : completed;
            if (isComplete) {
                remove(schedulable);
            }

            // A resolved callback is told the result, started as a new schedule, or both, which
            // lets one schedule chain another.
            Callback callback = schedulable instanceof ResultCallbackResolver ? ((ResultCallbackResolver) schedulable)
                    .resolveCallback() : null;
            if (callback != null) {
                perferCallbackResolver(callback, schedulable, completed, tryCount);
            }
        }
    }

    protected void perferCallbackResolver(Callback callback, Schedule schedule, boolean completed,
                                           int tryCount) {
        if (callback != null) {
            if (callback instanceof ScheduleResultCallback) {
                ((ScheduleResultCallback) callback).onScheduleResult(completed, schedule, tryCount,
                        this);
            }
            if (callback instanceof Schedule) {
                // A callback that is a Schedule is started with no delay after every report,
                // whether it succeeded or failed.
                this.schedule((Schedule) callback);
            }
        }
    }

    public boolean isScheduling(Schedule schedulable) {
        return schedulable != null && mSchedulingMap != null
                && mSchedulingMap.containsKey(schedulable);
    }

    public boolean isExistStatus(int status) {
        return mStatus != null && mStatus.indexOf(status) >= 0;
    }

    public void dumpStatus() {
        Debug.D(getClass(),
                "CurrStatus:" + ArrayUtil.dumpArray(mStatus));
    }

    private void checkAllSchedules(final int status) {
        final List<Schedule> needRemove = new ArrayList<Schedule>(0);
        mIterator
                .iterate(mSchedulingMap,
                        new MapIterator.IterateCallback<Schedule, Integer>() {
                            @Override
                            public Object onMapIterate(
                                    Map<Schedule, Integer> map, Schedule key,
                                    Integer value, int flag, int callTimes) {
                                // A schedule whose expiry value equals the posted status is
                                // dropped without running, as with expire 7 and postStatus(7);
                                // NONE_EXPIRE and ONCE_SUCCEED_EXPIRE match only if those negative
                                // values are themselves posted. Every other schedule is queued to
                                // run now.
                                if (key != null) {
                                    Integer expire = key instanceof Expireable ? ((Expireable) key)
                                            .getExpire() : null;
                                    if (expire != null
                                            && expire.equals(status)) {
                                        Debug.D(getClass(),
                                                "Will remove one expired schedule.expire="
                                                        + expire + " " + key);
                                        needRemove.add(key);
                                    } else {
                                        checkStatus(key);
                                    }
                                }
                                return null;
                            }
                        });
        // Expired schedules are collected and removed after the walk so that the map is not
        // changed while it is being walked; this path does not call onScheduleRemoved.
        remove(needRemove);
    }

    /**
     * Replaces any pending message for the schedule with one queued without delay, so repeated
     * checks collapse into a single run.
     */
    public final boolean checkStatus(Schedule schedule) {
        if (schedule != null) {
            mHandler.removeMessages(SCHEDULE_MSG_WHAT, schedule);
            mHandler.obtainMessage(SCHEDULE_MSG_WHAT, schedule).sendToTarget();
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * Status that register must be unique,if already registed one value ,that value will be update(move)  to the end of <p>{@link #mStatus}.
     * {@link #removeStatus(int)} could remove registed one.
     * <p>{@link #postStatus(int, int)} will remove previous status and register new one.
     * </pre>
     * 
     * @param status
     */
    public final boolean postStatus(int status) {
        boolean done = mStatus != null;
        if (done) {
            // Removing first keeps each status once and moves a repeated one to the end, so
            // posting 3 onto [3, 5] gives [5, 3]; onStatusRemoved fires for that removal too.
            removeStatus(status);
            mStatus.add(status);
            // The status is added before schedules are checked, so a schedule that needs it
            // resolves when its queued message arrives.
            checkAllSchedules(status);
            onStatusPosted(status);
        }
        return done;
    }

    /**
     * Combined {@link #removeStatus(int)}+{@link #postStatus(int)}
     * 
     * @param newStatus
     * @param oldStatus
     */
    public final boolean postStatus(int newStatus, int oldStatus) {
        // The old status is removed before the new one is posted, so schedules that require the
        // old one no longer resolve.
        removeStatus(oldStatus);
        return postStatus(newStatus);
    }

    public boolean removeStatus(int status) {
        int pos = -1;
        if (mStatus != null) {
            pos = mStatus.indexOf(status);
        }
        if (pos >= 0) {
            // Boxing selects List.remove(Object); passing the int would remove by index instead.
            mStatus.remove(Integer.valueOf(status));
            onStatusRemoved(status);
            return true;
        }
        return false;
    }

    private int remove(List<Schedule> schedulables) {
        int removed = 0;
        int total = mSchedulingMap == null || schedulables == null ? 0
                : schedulables.size();
        for (int i = 0; i < total; i++) {
            Schedule schedulable = schedulables.get(i);
            // Unlike remove(Schedule), this drops map entries at once and calls no
            // onScheduleRemoved.
            if (schedulable != null && mSchedulingMap.remove(schedulable) != null) {
                mHandler.removeMessages(SCHEDULE_MSG_WHAT, schedulable);
                removed++;
            }
        }
        return removed;
    }

    /**
     * Remove from Schedule list.
     */
    protected final boolean remove(final Schedule schedulable) {
        // The map entry is removed on a later handler turn, which keeps the map unchanged during a
        // walk, for example when notifyScheduleResult finishes a group inside one. mRemoving makes
        // a second call before that turn return false, so onScheduleRemoved fires once, while
        // isScheduling keeps reporting true until then.
        if (schedulable != null && isScheduling(schedulable) && mRemoving.add(schedulable)) {
            Debug.D(this.getClass(),
                    "Remove one schedule." + schedulable);
            mHandler.removeMessages(SCHEDULE_MSG_WHAT, schedulable);
            onScheduleRemoved(schedulable);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSchedulingMap.remove(schedulable);
                    mRemoving.remove(schedulable);
                }
            });
            return true;
        }
        return false;
    }

    protected void onStatusPosted(int status) {

    }

    protected void onStatusRemoved(int status) {

    }

    protected void onScheduleStart(Schedule schedulable, int erodeTime) {

    }

    protected void onScheduleRemoved(Schedule schedulable) {

    }

    public static interface ScheduleResultCallback extends Callback {

        /**
         * 
         * @param completed
         * @param schedulable
         *        Don't call {@link StatusScheduler#remove(Schedule)} input {@code schedulable } paramter,
         *        {@link StatusScheduler} will invoke that method automatically.
         * @param tryCount
         * @param sender
         */
        void onScheduleResult(boolean completed, Schedule schedulable,
                int tryCount, StatusScheduler sender);
    }

    public static interface Schedule extends Callback {
        /**
         * 
         * @param sender
         * @param tryCount
         * @return completed status: true complete(be removed), false incomplete(will be queue next schedule).
         */
        boolean schedule(StatusScheduler sender, int tryCount);

        boolean isValid(StatusScheduler sender);
    }

    public static interface Callback {
    }

    public static interface ScheduleResolver {
        boolean resolveSchedule(StatusScheduler sender, int tryCount);
    }

    /**
     * Resolves the delay in seconds before a schedule is tried again.
     */
    public static interface IntervaleResolver {
        /**
         * Return this if shall not be scheduled.
         */
        int NONE_INTERVALE = -1;

        /**
         * In seconds, because schedule multiplies the interval by 1000.
         */
        int DEFAULT_INTERVALE = 5;

        int resolveInterval(StatusScheduler sender, int tryCount);
    }

    /**
     * If a {@link Schedule} instancing also instance {@link Expireable}, means when specific
     * {@code status} had posted, the {@link Schedule} will be remove without definite schedule
     * succeed.
     */
    public static interface Expireable {
        /**
         * Never expire.
         */
        int NONE_EXPIRE = -100;

        /**
         * Expire after once succeed.
         */
        int ONCE_SUCCEED_EXPIRE = -101;

        /**
         * Refer :{@link #NONE_EXPIRE} & {@link #ONCE_SUCCEED_EXPIRE}
         */
        int getExpire();
    }

    public static interface ResultCallbackResolver {

        Callback resolveCallback();
    }
}
