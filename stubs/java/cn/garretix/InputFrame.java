/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class InputFrame {
    private final int index;
    private final Image image;
    private final CameraParameters cameraParameters;

    InputFrame(int index, Image image, CameraParameters cameraParameters) {
        this.index = index;
        this.image = image;
        this.cameraParameters = cameraParameters;
    }

    public CameraParameters cameraParameters() {
        return cameraParameters;
    }

    public Image image() {
        return image;
    }

    public int index() {
        return index;
    }

    public void dispose() {
    }
}
