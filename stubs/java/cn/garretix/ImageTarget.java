/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An image target read from a target file. The file's content format is the native SDK's and is not
 * read here: the target is named after the file, its uid is derived from the file path (so the same
 * file always gives the same uid) and its meta is empty.
 */
public class ImageTarget extends Target {
    private final float aspectRatio;

    ImageTarget(String uid, String name, String meta, float aspectRatio) {
        super(uid, name, meta);
        this.aspectRatio = aspectRatio;
    }

    /** Returns null when the file cannot be read. */
    public static ImageTarget createFromTargetFile(String path, int storageType) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String uid = UUID.nameUUIDFromBytes(file.getAbsolutePath().getBytes(StandardCharsets.UTF_8)).toString();
        float aspectRatio = 1f;
        // A target file that is itself an image gives its aspect ratio.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            aspectRatio = (float) options.outWidth / options.outHeight;
        }
        return new ImageTarget(uid, name, "", aspectRatio);
    }

    /** Width of the target in scene units. */
    public float scale() {
        return 1f;
    }

    /** Width / height. */
    public float aspectRatio() {
        return aspectRatio;
    }
}
