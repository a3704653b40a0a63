package com.pelmebex.lib.status.scheduler;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.status.scheduler.StatusScheduler.Expireable;
import com.pelmebex.lib.status.scheduler.StatusScheduler.Schedule;
import com.pelmebex.lib.status.scheduler.StatusScheduler.ScheduleResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Schedules its sub schedules one at a time, first appended first.
 * The group completes once no sub schedule is left.
 * Sub schedules that become invalid are dropped and reported as failed.
 * </pre>
 */
public class ScheduleGroup extends AbsSchedule {

    /**
     * Index 0 is the head. Only the head is resolved or scheduled, in append order.
     */
    private final List<Schedule> mSchedulables = new ArrayList<Schedule>();

    public ScheduleGroup(int expire) {
        super(expire);
    }

    public ScheduleGroup() {
        // A group built without an expire value never expires.
        super(Expireable.NONE_EXPIRE);
    }

    /**
     * <pre>
     * Default return true if super is returned true and there is not empty({@code null} or zero size) sub schedules;
     * </pre>
     */
    @Override
    public boolean isValid(StatusScheduler statusScheduler) {
        boolean isValid = super.isValid(statusScheduler);
        if (isValid) {
            // An empty group is invalid, so the scheduler's handler drops it without running it.
            isValid = mSchedulables != null && mSchedulables.size() > 0;
        }
        return isValid;
    }

    /**
     * Judge the schedule exist in the schedule group.
     */
    public boolean isExist(Schedule schedulable) {
        return schedulable != null && mSchedulables != null && mSchedulables.contains(schedulable);
    }

    /**
     * As same as {@link List#size()}.
     */
    public int size() {
        return mSchedulables != null ? mSchedulables.size() : 0;
    }

    /**
     * As same as {@link List#remove(Object)}.
     */
    public boolean remove(Schedule schedulable) {
        if (schedulable != null && mSchedulables != null) {
            return mSchedulables.remove(schedulable);
        }
        return false;
    }

    /**
     * As same as {@link List#add(Object)}, ignoring schedules already in the group.
     */
    public boolean append(Schedule schedulable) {
        // Duplicates are judged by equals, so an equal schedule is not appended twice.
        if (schedulable != null && mSchedulables != null && !mSchedulables.contains(schedulable)) {
            return mSchedulables.add(schedulable);
        }
        return false;
    }

    /**
     * Only the head decides. A head that does not implement ScheduleResolver counts as resolved,
     * and an empty group resolves true.
     */
    @Override
    public boolean resolveSchedule(StatusScheduler statusScheduler, int tryCount) {
        boolean isResolved = false;
        Schedule schedule =
                mSchedulables != null && mSchedulables.size() > 0 ? mSchedulables.get(0) : null;
        if (schedule != null) {
            if (!schedule.isValid(statusScheduler)) {
                Debug.D(getClass(),
                        "Remove one invaid schedule while resolve." + schedule);
                remove(schedule);
                statusScheduler.notifyScheduleResult(schedule, false, tryCount);
                // Recursion goes one level deeper for each consecutive invalid head.
                isResolved = resolveSchedule(statusScheduler, tryCount);
            } else {
                isResolved = !(schedule instanceof ScheduleResolver) || ((ScheduleResolver) schedule)
                        .resolveSchedule(statusScheduler, tryCount);
            }
        } else {
            isResolved = true;
        }
        return isResolved;
    }

    /**
     * Returns true only when the group is empty afterwards, which is what makes the group
     * complete.
     */
    @Override
    public boolean schedule(StatusScheduler statusScheduler, int tryCount) {
        Schedule schedule =
                mSchedulables != null && mSchedulables.size() > 0 ? mSchedulables.get(0) : null;
        if (schedule != null) {
            if (!schedule.isValid(statusScheduler)) {
                Debug.D(getClass(),
                        "Remove one invalid schedule while schedule.schedulable=" + schedule);
                remove(schedule);
                statusScheduler.notifyScheduleResult(schedule, false, tryCount);
                return schedule(statusScheduler, tryCount);
            } else {
                // The head's own result is ignored here. A sub schedule leaves the group only when
                // StatusScheduler.notifyScheduleResult reports it completed.
                schedule.schedule(statusScheduler, tryCount);
            }
        }
        return mSchedulables == null || mSchedulables.size() <= 0;
    }

}
