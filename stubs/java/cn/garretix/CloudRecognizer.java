/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/**
 * Cloud recognition needs the SDK's cloud service, which is not reachable here: every request is
 * answered (via the scheduler) with status 0 (error) and no target.
 */
public class CloudRecognizer {
    private static final int STATUS_ERROR = 0;

    private final String server;

    private CloudRecognizer(String server) {
        this.server = server;
    }

    public static CloudRecognizer create(String server, String appKey, String appSecret, String appId) {
        return new CloudRecognizer(server);
    }

    public void resolve(InputFrame inputFrame, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromCloudRecognizationResult callback) {
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(new CloudRecognizationResult(STATUS_ERROR, null));
            }
        });
    }

    public void dispose() {
    }
}
