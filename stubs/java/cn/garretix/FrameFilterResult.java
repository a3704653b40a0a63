/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class FrameFilterResult {

    FrameFilterResult() {
    }
}
