/*
 * Callbacks for objects that follow a host's resume, pause and destroy events.
 */
package com.zalvotia.kidbook.common;

public interface IActivite {

    void onHostResume();

    void onHostPause();

    void onHostDestroy();

}
