/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

public class Buffer {
    private final byte[] bytes;

    Buffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public void copyToByteArray(byte[] dest) {
        System.arraycopy(bytes, 0, dest, 0, Math.min(bytes.length, dest.length));
    }

    public void dispose() {
    }
}
