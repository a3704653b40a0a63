/* Plain stand-in for the TUTK IOTC device SDK (not available here): only the members this app calls. */
package com.tutk.IOTC;

public interface CameraListener {

    void OnSnapshotComplete();
}
