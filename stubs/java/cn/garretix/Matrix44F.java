/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** 4x4 matrix, 16 values in row-major order. */
public class Matrix44F {
    public float[] data;

    Matrix44F(float[] data) {
        this.data = data;
    }
}
