/*
 * One callback notified when time changes, saying whether it is initialised.
 */
package com.zalvotia.kidbook.discern;

public interface ITimeListener {

    void onTimeChange(boolean initialized);
}
