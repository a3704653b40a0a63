/* Stand-in for Banner 1.4 (com.youth.banner, not served by any registry here): only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Creates the page view of a banner and shows one image entry in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
