/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class CloudRecognizationResult {
    private final int status;
    private final ImageTarget target;

    CloudRecognizationResult(int status, ImageTarget target) {
        this.status = status;
        this.target = target;
    }

    public int getStatus() {
        return status;
    }

    /** The found target, or null. */
    public ImageTarget getTarget() {
        return target;
    }
}
