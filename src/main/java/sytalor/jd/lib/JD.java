package sytalor.jd.lib;

/**
 * Callback types of the object-storage upload ({@code OssManager.uploadOSSFile}).
 */
public class JD {

    /**
     * Told once when an upload ends.
     * success: the object was stored; code: the HTTP status (-1 when no answer came);
     * message: the status message or the error; fileUrl: the URL of the stored object.
     */
    public interface OnFileUploadFinish {
        void onFileUploadFinish(boolean success, int code, String message, String fileUrl);
    }
}
