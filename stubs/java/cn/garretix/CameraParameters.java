/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/**
 * Parameters of the stand-in back camera: image size, a focal length of the image's long side
 * (about 53 degrees across it) and a sensor mounted at 90 degrees, as on most phones.
 */
public class CameraParameters {
    private static final int CAMERA_ORIENTATION = 90;

    private final int width;
    private final int height;

    CameraParameters(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Perspective projection for the camera, fitted to the viewport like imageProjection, so
     * poses line up with the drawn camera image.
     */
    public Matrix44F projection(float nearPlane, float farPlane, float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip) {
        float focal = Math.max(width, height);
        float[] camera = {
                2 * focal / width, 0, 0, 0,
                0, 2 * focal / height, 0, 0,
                0, 0, -(farPlane + nearPlane) / (farPlane - nearPlane), -2 * farPlane * nearPlane / (farPlane - nearPlane),
                0, 0, -1, 0
        };
        return new Matrix44F(multiply(imageTransform(viewportAspectRatio, screenRotation, manualHorizontalFlip), camera));
    }

    /**
     * Maps the camera image quad ([-1, 1] on both axes) onto the viewport: rotated upright for the
     * screen rotation and scaled to cover the viewport.
     */
    public Matrix44F imageProjection(float viewportAspectRatio, int screenRotation, boolean combiningFlip, boolean manualHorizontalFlip) {
        return new Matrix44F(imageTransform(viewportAspectRatio, screenRotation, manualHorizontalFlip));
    }

    public void dispose() {
    }

    private float[] imageTransform(float viewportAspectRatio, int screenRotation, boolean horizontalFlip) {
        int rotation = ((CAMERA_ORIENTATION - screenRotation) % 360 + 360) % 360;
        double radians = Math.toRadians(-rotation);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float[] rotate = {
                cos, -sin, 0, 0,
                sin, cos, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        };
        float imageAspect = (rotation == 90 || rotation == 270) ? (float) height / width : (float) width / height;
        float sx = 1;
        float sy = 1;
        if (imageAspect > viewportAspectRatio) {
            sx = imageAspect / viewportAspectRatio;
        } else {
            sy = viewportAspectRatio / imageAspect;
        }
        if (horizontalFlip) {
            sx = -sx;
        }
        float[] scale = {
                sx, 0, 0, 0,
                0, sy, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        };
        return multiply(scale, rotate);
    }

    private static float[] multiply(float[] a, float[] b) {
        float[] result = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a[row * 4 + k] * b[k * 4 + col];
                }
                result[row * 4 + col] = sum;
            }
        }
        return result;
    }
}
