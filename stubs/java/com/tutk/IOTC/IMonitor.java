/* Plain stand-in for the TUTK IOTC device SDK (not available here): only the members this app calls. */
package com.tutk.IOTC;

public interface IMonitor {

    void attachCamera(Camera camera, int channel);

    void deattachCamera();
}
