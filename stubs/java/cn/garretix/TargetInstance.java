/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class TargetInstance {
    private final int status;
    private final Target target;
    private final Matrix44F pose;

    TargetInstance(int status, Target target, Matrix44F pose) {
        this.status = status;
        this.target = target;
        this.pose = pose;
    }

    /** 3: tracked. */
    public int status() {
        return status;
    }

    public Target target() {
        return target;
    }

    public Matrix44F pose() {
        return pose;
    }
}
