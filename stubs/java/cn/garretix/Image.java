/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/**
 * Camera image; the stand-in camera delivers format 2 (YUV NV21: width*height luma bytes, then interleaved VU),
 * blank, with the name of what the camera was turned to (scene: a cover or page name, or null).
 */
public class Image {
    private final int format;
    private final int width;
    private final int height;
    private final byte[] bytes;
    final String scene;

    Image(int format, int width, int height, byte[] bytes, String scene) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.bytes = bytes;
        this.scene = scene;
    }

    public Buffer buffer() {
        return new Buffer(bytes);
    }

    public int format() {
        return format;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void dispose() {
    }
}
