/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the SDK's cloud recognition: the registered covers are the lines "UID META" of
 * stubs/ar/covers.txt. Each request is answered (via the scheduler) with status 1 and the cover the
 * frame shows when it is registered, else with status 4 (not found) and no target.
 */
public class CloudRecognizer {
    private static final int STATUS_FOUND = 1;
    private static final int STATUS_NOT_FOUND = 4;

    private CloudRecognizer() {
    }

    public static CloudRecognizer create(String server, String appKey, String appSecret, String appId) {
        return new CloudRecognizer();
    }

    public void resolve(InputFrame inputFrame, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromCloudRecognizationResult callback) {
        final ImageTarget cover = cover(inputFrame.image().scene);
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(new CloudRecognizationResult(cover == null ? STATUS_NOT_FOUND : STATUS_FOUND, cover));
            }
        });
    }

    private static ImageTarget cover(String scene) {
        if (scene == null) {
            return null;
        }
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/ar/covers.txt"), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && f[0].equals(scene)) {
                    return new ImageTarget(f[0], f[1], f[1], 1f);
                }
            }
        } catch (IOException e) {
            // no registered covers
        }
        return null;
    }

    public void dispose() {
    }
}
