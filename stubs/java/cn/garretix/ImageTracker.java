/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in tracker (no image matching here). Loading and unloading take effect when the app runs
 * the scheduled callback. While started, each frame's output holds one ImageTrackerResult: with the
 * loaded target the camera is turned to (CameraDevice.point: its name, or the name up to a comma)
 * tracked (status 3, placed 2 units in front of the camera), or empty when no loaded target is in
 * view. A stopped tracker passes frames on without results.
 */
public class ImageTracker {
    private static final int STATUS_TRACKED = 3;
    private static final float[] POSE = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, -2,
            0, 0, 0, 1
    };

    private final List<Target> targets = new ArrayList<>();
    private final OutputFrameSource outputFrameSource = new OutputFrameSource();
    private volatile boolean running;

    private final FeedbackFrameSink feedbackFrameSink = new FeedbackFrameSink() {
        @Override
        void handle(FeedbackFrame frame) {
            track(frame);
        }
    };

    private ImageTracker() {
    }

    public static ImageTracker create() {
        return new ImageTracker();
    }

    public boolean start() {
        running = true;
        return true;
    }

    public void stop() {
        running = false;
    }

    public void dispose() {
        running = false;
        synchronized (targets) {
            targets.clear();
        }
    }

    public int bufferRequirement() {
        return 1;
    }

    public FeedbackFrameSink feedbackFrameSink() {
        return feedbackFrameSink;
    }

    public OutputFrameSource outputFrameSource() {
        return outputFrameSource;
    }

    public void loadTarget(final Target target, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromTargetAndBool callback) {
        final String uid = target.uid();
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (targets) {
                    remove(uid);
                    targets.add(target);
                }
                callback.invoke(target, true);
            }
        });
    }

    public void unloadTarget(final Target target, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromTargetAndBool callback) {
        final String uid = target.uid();
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                boolean removed;
                synchronized (targets) {
                    removed = remove(uid);
                }
                callback.invoke(target, removed);
            }
        });
    }

    private boolean remove(String uid) {
        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i).uid().equals(uid)) {
                targets.remove(i);
                return true;
            }
        }
        return false;
    }

    private void track(FeedbackFrame frame) {
        List<FrameFilterResult> results = new ArrayList<>();
        if (running) {
            String scene = frame.inputFrame().image().scene;
            Target found = null;
            synchronized (targets) {
                for (Target t : targets) {
                    if (scene != null && (t.name().equals(scene) || t.name().startsWith(scene + ","))) {
                        found = t;
                    }
                }
            }
            List<TargetInstance> instances = new ArrayList<>();
            if (found != null) {
                instances.add(new TargetInstance(STATUS_TRACKED, found, new Matrix44F(POSE.clone())));
            }
            results.add(new ImageTrackerResult(instances));
        }
        outputFrameSource.handle(new OutputFrame(frame.inputFrame(), results));
    }
}
