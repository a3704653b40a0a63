/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class Vec2F {
    public float[] data;

    public Vec2F(float x, float y) {
        data = new float[]{x, y};
    }
}
