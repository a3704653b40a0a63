/*
 * Java side of a natively implemented frame streamer that takes images supplied from outside; the
 * no-argument constructor gets a native handle from _ctor and passes it to the parent, and each
 * remaining method is native.
 */
package cn.garretix;

public class ExternalFrameStreamer extends FrameStreamer
{
    /**
     * Wraps an existing native handle.
     */
    protected ExternalFrameStreamer(long ptr, RefBase dummy)
    {
        super(ptr, dummy);
    }

    private static native long _ctor();

    public ExternalFrameStreamer()
    {
        super(_ctor(), null);
    }

    public native void setCameraParameters(CameraParameters cameraParameters);
    public native void setMirrorCamera();
    public native CameraParameters cameraParameters();
    public native boolean start();
    public native boolean input(Image image);
    public native boolean stop();

    public native Frame peek();
}
