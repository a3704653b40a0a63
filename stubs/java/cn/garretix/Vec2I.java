/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class Vec2I {
    public int[] data;

    public Vec2I(int x, int y) {
        data = new int[]{x, y};
    }
}
