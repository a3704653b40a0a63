/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.Collections;
import java.util.List;

public class ImageTrackerResult extends FrameFilterResult {
    private final List<TargetInstance> targetInstances;

    ImageTrackerResult(List<TargetInstance> targetInstances) {
        this.targetInstances = Collections.unmodifiableList(targetInstances);
    }

    public List<TargetInstance> targetInstances() {
        return targetInstances;
    }
}
