/*
 * Extends the battery and connection callbacks of ISkyeye with notifications for view visibility,
 * master presence, live, photo, frame and phone status, and live loading.
 */
package com.zalvotia.kidbook.skyeye;

public interface IStatus extends ISkyeye {

    void doNotifyViewsStatus(int vid, boolean visiable);

    void doNotifyHasNotMaster(boolean notMaster);

    void doNotifyLiveInMobile(Notion nr);

    void doNotifyPhotoStatus(boolean visiable);

    void doNotifyFrameStatus(boolean visiable);

    void doNotifyPhoneStatus(TelState telState, boolean visiable);
    
    void doNotifyLiveLoading(boolean loading);
}
