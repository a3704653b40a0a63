/* Stand-in for Luban (not served by any registry here): only the members this app calls; compression is done with android Bitmap. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
