/*
 * Phone-call states; ordinal values follow the declared order, starting with INIT at 0.
 */
package com.zalvotia.kidbook.skyeye;

public enum TelState {
    INIT, READY, CALLING, CONNECTED, BUSYING
}
