/*
 * Gives a shared base to schedules that may run only while a given set of status values is posted
 * in the StatusScheduler. It keeps an expiry status, which the scheduler uses to drop the schedule
 * when that status is posted, and a creation timestamp. The work of schedule itself is left to
 * subclasses. Its retry interval is fixed at the scheduler's default.
 */
package com.pelmebex.lib.status.scheduler;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.status.scheduler.StatusScheduler.Expireable;
import com.pelmebex.lib.status.scheduler.StatusScheduler.IntervaleResolver;

/**
 * <pre>
 * Base schedule which is resolved only while all of its required statuses are posted.
 * </pre>
 */
public abstract class AbsSchedule
        implements StatusScheduler.Schedule, StatusScheduler.Expireable,
        StatusScheduler.IntervaleResolver, StatusScheduler.ScheduleResolver {

    private int mExpire;

    private int[] mStatus;

    private long mFirstScheduleTime;

    public AbsSchedule() {
        // With no required statuses, resolveSchedule always succeeds.
        this(Expireable.ONCE_SUCCEED_EXPIRE);
    }

    public AbsSchedule(int expire, int... status) {
        setExpire(expire);
        mStatus = status;
        mFirstScheduleTime = System.currentTimeMillis();
    }

    public void setFirstScheduleTime(long mFirstScheduleTime) {
        this.mFirstScheduleTime = mFirstScheduleTime;
    }

    @Override
    public int getExpire() {
        return mExpire;
    }

    public void setExpire(int mExpire) {
        this.mExpire = mExpire;
    }

    public long getFirstScheduleTime() {
        return mFirstScheduleTime;
    }

    /**
     * Resolved only if every required status exists in the scheduler.
     * 
     * @see ScheduleResolver#resolveSchedule(StatusScheduler, int)
     */
    @Override
    public boolean resolveSchedule(StatusScheduler statusScheduler, int tryCount) {
        // A null scheduler or no required statuses gives zero passes and so true. Otherwise the
        // first missing status ends the loop: requiring 2 and 4 while only 4 is posted fails at 2
        // and logs the posted list.
        int totalStatus = statusScheduler == null || mStatus == null ? 0 : mStatus.length;
        for (int i = 0; i < totalStatus; i++) {
            Debug.D(getClass(),
                    "*********ddd*** i" + i + " " + mStatus[i] + " " + statusScheduler.isExistStatus(mStatus[i]));
            if (!statusScheduler.isExistStatus(mStatus[i])) {
                statusScheduler.dumpStatus();
                return false;
            }
        }
        return true;
    }

    /**
     * Always valid.
     * 
     * @see Schedule#isValid(StatusScheduler)
     */
    @Override
    public boolean isValid(StatusScheduler statusScheduler) {
        return true;
    }

    /**
     * @see IntervaleResolver#DEFAULT_INTERVALE
     */
    @Override
    public int resolveInterval(StatusScheduler statusScheduler, int tryCount) {
        return IntervaleResolver.DEFAULT_INTERVALE;
    }

}
