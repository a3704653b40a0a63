/* Plain stand-in for ShareSDK's OnekeyShare (not available here): only the members this app calls.
 * The share content is kept, but show() shares nothing: there is no share platform here, so the
 * share fails (logged); the app sets no share callback. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";

    private String platform;
    private boolean disableSSO;
    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private Bitmap imageData;
    private String url;
    private String comment;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        this.disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void show(Context context) {
        Log.w(TAG, "share to " + platform + " failed: no share platform available (title: " + title + ")");
    }
}
