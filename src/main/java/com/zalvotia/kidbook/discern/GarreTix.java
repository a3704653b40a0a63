/*
 * Builds a camera-to-tracker frame pipeline and, on each GL frame, draws the newest camera image
 * with a box over any tracked image target, sending a string taken from the target's name or meta
 * to EasyManager once every 30 rendered frames. While no target is tracked and the host is
 * resumed, it also submits a frame for cloud recognition at most once a second, and each new cloud
 * target uid is passed to EasyManager once. Books are switched by loading the target files listed
 * in a dataset JSON into the single tracker. The expected order is initialize, start, render per
 * frame, stop, then dispose. Load and cloud callbacks arrive through the scheduler, which only
 * render drains, and the static flag Common.status records whether a target is tracked, gating the
 * cloud requests.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import cn.garretix.Buffer;
import cn.garretix.CameraDevice;
import cn.garretix.CameraDeviceSelector;
import cn.garretix.CameraParameters;
import cn.garretix.CloudRecognizationResult;
import cn.garretix.CloudRecognizer;
import cn.garretix.DelayedCallbackScheduler;
import cn.garretix.FeedbackFrameFork;
import cn.garretix.FrameFilterResult;
import cn.garretix.FunctorOfVoidFromCloudRecognizationResult;
import cn.garretix.FunctorOfVoidFromTargetAndBool;
import cn.garretix.Image;
import cn.garretix.ImageTarget;
import cn.garretix.ImageTracker;
import cn.garretix.ImageTrackerResult;
import cn.garretix.InputFrame;
import cn.garretix.InputFrameFork;
import cn.garretix.InputFrameThrottler;
import cn.garretix.InputFrameToFeedbackFrameAdapter;
import cn.garretix.InputFrameToOutputFrameAdapter;
import cn.garretix.Matrix44F;
import cn.garretix.OutputFrame;
import cn.garretix.OutputFrameBuffer;
import cn.garretix.OutputFrameFork;
import cn.garretix.OutputFrameJoin;
import cn.garretix.Target;
import cn.garretix.TargetInstance;
import cn.garretix.Vec2F;
import cn.garretix.Vec2I;

import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.download.Downloader;
import com.zalvotia.kidbook.utils.FileIOUtils;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the GarreTix camera pipeline, draws the camera background and tracked boxes, and sends cloud
 * recognition requests. loadLock keeps target loading and unloading from overlapping a frame being
 * drawn.
 */
public final class GarreTix implements IAR.IBookAR, ICache.IArCache {
    private static final String TAG = GarreTix.class.getSimpleName();

    private CameraDevice                camera;
    private InputFrameThrottler         throttler;
    private InputFrameFork              inputFrameFork;
    private InputFrameToOutputFrameAdapter inputToOutputAdapter;
    private InputFrameToFeedbackFrameAdapter inputToFeedbackAdapter;
    private FeedbackFrameFork           feedbackFrameFork;
    private OutputFrameJoin             join;
    private OutputFrameFork             outputFrameFork;
    private OutputFrameBuffer           outputBuffer;
    private BGRenderer                  bgRenderer;
    private BoxRenderer                 boxRenderer;
    /**
     * -1 matches no real frame index, so the first frame after construction or recreate_context is
     * always uploaded to bgRenderer.
     */
    private int                         previousInputFrameIndex = -1;
    /**
     * Reused buffer for the camera image bytes; it is reallocated only when the image buffer size
     * changes.
     */
    private byte[]                      imageBytes = null;
    /**
     * Holds at most one tracker in this code: a tracker is added only when the list is empty, and
     * all targets load into index 0.
     */
    private ArrayList<ImageTracker>     trackers;
    private CloudRecognizer             cloudRecognizer;
    private final Object                loadLock = new Object();
    /**
     * Nanosecond time of the last cloud request; because it starts at construction time, the first
     * request waits at least one second.
     */
    private long                        previousResolveTime = System.nanoTime();
    /**
     * Queues callbacks from target loading and cloud recognition; they run only when render drains
     * the queue on the drawing thread.
     */
    private DelayedCallbackScheduler    scheduler;
    private WindowManager windowManager;
    private EasyManager                 easyManager;
    private CloudArBack                 mCloudArBack;
    private boolean                     isResume;
    /**
     * Path of the dataset currently loaded; unloading resets it to an empty string so the same
     * dataset can be loaded again.
     */
    private String dataset;
    private IAR.IARCallback             iarCallback;
    /**
     * frameCount, sTime and frameRate hold the state of initFrameRate's one-time measurement;
     * sTime is null whenever no measurement window is open.
     */
    private float frameCount;
    private Long                        sTime;
    private Integer                     frameRate;
    /**
     * Render counter kept in 0..29; content of a tracked target is sent only on frames where it is
     * 0.
     */
    private int                         count;
    /**
     * Full paths of every target file listed in the loaded dataset, including those that failed to
     * create, kept so unloadResources can unload them.
     */
    private List<String> targetFiles;

    GarreTix() {
        scheduler = new DelayedCallbackScheduler();
        trackers = new ArrayList<>();
        easyManager = new EasyManager(this);
        mCloudArBack = new CloudArBack();
    }

    /**
     * Disposes and recreates both renderers and resets previousInputFrameIndex, so the new
     * background renderer receives the next frame even if its index is unchanged.
     */
    public void recreate_context() {
        if (bgRenderer != null) {
            bgRenderer.dispose();
            bgRenderer = null;
        }
        if (boxRenderer != null) {
            boxRenderer.dispose();
            boxRenderer = null;
        }
        previousInputFrameIndex = -1;
        bgRenderer = new BGRenderer();
        boxRenderer = new BoxRenderer();
    }

    /**
     * Creates the camera and the pipeline nodes and wires them together. It returns false only
     * when the camera fails to open, and in that case the cloud recognizer is not created and
     * nothing is connected.
     */
    public boolean initialize(String cloudServerAddr, String cloudKey, String cloudSecret, String cloudPool) {
        recreate_context();
        if (scheduler == null) {
            scheduler = new DelayedCallbackScheduler();
        }

        camera = CameraDeviceSelector.createCameraDevice(0);
        throttler = InputFrameThrottler.create();
        inputFrameFork = InputFrameFork.create(2);
        join = OutputFrameJoin.create(2);
        outputBuffer = OutputFrameBuffer.create();
        inputToOutputAdapter = InputFrameToOutputFrameAdapter.create();
        inputToFeedbackAdapter = InputFrameToFeedbackFrameAdapter.create();
        outputFrameFork = OutputFrameFork.create(2);
        boolean status = true;
        // Size and focus mode are still applied when opening fails, because the early return comes
        // after them.
        status &= camera.openWithPreferredType(2);
        camera.setSize(new Vec2I(1280, 720));
        camera.setFocusMode(2);
        if (!status) {
            return status;
        }
        cloudRecognizer = CloudRecognizer.create(cloudServerAddr, cloudKey, cloudSecret, cloudPool);
        if (trackers.isEmpty()) {
            ImageTracker tracker = ImageTracker.create();
            trackers.add(tracker);
        }
        // rgst is the next free join input: input 0 takes the raw camera frame, and each tracker
        // takes the one after it. With the single tracker, that tracker reads feedback output 0
        // and writes join input 1, which matches the join's two inputs.
        int rgst = 0;
        int buffReq = 0;
        feedbackFrameFork = FeedbackFrameFork.create(trackers.size());
        camera.inputFrameSource().connect(throttler.input());
        throttler.output().connect(inputFrameFork.input());
        inputFrameFork.output(0).connect(inputToOutputAdapter.input());
        inputToOutputAdapter.output().connect(join.input(rgst++));
        inputFrameFork.output(1).connect(inputToFeedbackAdapter.input());
        inputToFeedbackAdapter.output().connect(feedbackFrameFork.input());

        for (ImageTracker tracker : trackers) {
            feedbackFrameFork.output(rgst - 1).connect(tracker.feedbackFrameSink());
            tracker.outputFrameSource().connect(join.input(rgst++));
            buffReq += tracker.bufferRequirement();
        }
        // Joined output goes to the buffer that render peeks and also back into the feedback
        // adapter's side input, which closes the loop from tracker results to tracker input.
        join.output().connect(outputFrameFork.input());
        outputFrameFork.output(0).connect(outputBuffer.input());
        outputFrameFork.output(1).connect(inputToFeedbackAdapter.sideInput());
        // Connects the output buffer's signal to the throttler, so admitting new camera frames
        // depends on the output buffer.
        outputBuffer.signalOutput().connect(throttler.signalInput());
        // The capacity covers each node's buffer requirement plus the total for all trackers, with
        // two extra frames.
        camera.setBufferCapacity(throttler.bufferRequirement() + inputToFeedbackAdapter.bufferRequirement() + outputBuffer.bufferRequirement() + buffReq + 2);
        return status;
    }

    void updateResume(boolean isResume) {
        this.isResume = isResume;
    }

    /**
     * Stops the camera and then the trackers but leaves the pipeline wired, so start can resume
     * it.
     */
    public void stop() {
        if (camera != null) {
            camera.stop();
        }
        for (ImageTracker tracker : trackers) {
            tracker.stop();
        }
    }

    /**
     * Returns true only if the camera exists and both it and every tracker start; the trackers are
     * started even when the camera failed.
     */
    public boolean start() {
        boolean state = true;
        if (camera != null) {
            state &= camera.start();
        } else {
            state = false;
        }
        for (ImageTracker tracker : trackers) {
            state &= tracker.start();
        }
        return state;
    }

    /**
     * Measures frames per second once. The first call starts a clock, later calls count frames
     * until at least 1000 ms have passed, and then frameRate is set to the count divided by the
     * elapsed seconds and clamped to 30..60. For example, 90 frames over 1200 ms gives 75, which
     * is stored as 60. After that frameRate is non-null and the measurement never runs again.
     */
    private void initFrameRate() {
        if (frameRate == null) {
            if (sTime == null) {
                frameCount = 1;
                sTime = System.currentTimeMillis();
            } else {
                frameCount++;
                float dif = System.currentTimeMillis() - sTime;
                if (dif >= 1000) {
                    frameRate = (int) (frameCount / (dif / 1000));
                    if (frameRate > 60) {
                        frameRate = 60;
                    }
                    if (frameRate < 30) {
                        frameRate = 30;
                    }
                    sTime = null;
                }
            }
        }
    }

    /**
     * Called on the GL thread for each frame and does nothing while Common.ismember is false or
     * Common.intercept is set. Before drawing, it runs every pending scheduled callback, which is
     * when target-load and cloud results are delivered.
     */
    void render(int width, int height) {
        if (!Common.ismember || Common.intercept) {
            return;
        }
        count++;
        // Both branches wrap count the same way; while frameRate is still null, each frame also
        // feeds the rate measurement.
        if (frameRate == null) {
            initFrameRate();
            count = count % 30;
        } else {
            count = count % 30;
        }
        while (scheduler.runOne());
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // peek gives the newest output frame; if none is ready, only the cleared screen is shown.
        OutputFrame outputFrame = outputBuffer.peek();
        if (outputFrame == null) {
            return;
        }
        InputFrame inputFrame = outputFrame.inputFrame();
        if (inputFrame == null) {
            outputFrame.dispose();
            return;
        }
        CameraParameters cameraParameters = inputFrame.cameraParameters();
        if (cameraParameters == null) {
            outputFrame.dispose();
            inputFrame.dispose();
            return;
        }
        // Cloud requests go out only while no target is tracked and the host is resumed, at most
        // once per 1000000000 ns (one second).
        if (!Common.status && isResume) {
            long currentTime = System.nanoTime();
            if (currentTime >= previousResolveTime + 1000000000) {
                previousResolveTime = currentTime;
                cloudRecognizer.resolve(inputFrame, scheduler, mCloudArBack);
            }
        }
        // Holding loadLock stops loadResources and unloadResources from changing targets while
        // this frame is drawn.
        synchronized (loadLock) {
            int videoOrientation = getRotation();
            Matrix44F projectionMatrix = cameraParameters.projection(0.01f, 1000.f, (float) width / (float) height, videoOrientation, true, false);
            Matrix44F cameraview = cameraParameters.imageProjection((float) width / (float) height, videoOrientation, true, false);
            Image image = inputFrame.image();
            try {
                // Uploads only when the frame index changes, so peeking the same frame again
                // redraws it without copying.
                if (inputFrame.index() != previousInputFrameIndex) {
                    Buffer imageBuffer = image.buffer();
                    try {
                        if (imageBytes == null || imageBytes.length != imageBuffer.size()) {
                            imageBytes = new byte[imageBuffer.size()];
                        }
                        imageBuffer.copyToByteArray(imageBytes);
                        bgRenderer.upload(image.format(), image.width(), image.height(), ByteBuffer.wrap(imageBytes));
                    } finally {
                        imageBuffer.dispose();
                    }
                    previousInputFrameIndex = inputFrame.index();
                }
                bgRenderer.render(cameraview);
                // Every result is cast to ImageTrackerResult; an empty list of target instances
                // clears Common.status.
                for (FrameFilterResult result : outputFrame.results()) {
                    ImageTrackerResult trackerResult = ((ImageTrackerResult)result);
                    if (trackerResult != null && !ListUtils.isEmpty(trackerResult.targetInstances())) {
                        for (TargetInstance targetInstance : trackerResult.targetInstances()) {
                            if (targetInstance == null) {
                                if (Common.status) {
                                    Common.status = false;
                                }
                                continue;
                            }
                            int status = targetInstance.status();
                            // 3: the target is being tracked
                            if (status == 3) {
                                Target target = targetInstance.target();
                                if (target == null) {
                                    if (Common.status) {
                                        Common.status = false;
                                    }
                                    continue;
                                }
                                ImageTarget imagetarget = target instanceof ImageTarget ? (ImageTarget) target : null;
                                if (imagetarget == null) {
                                    if (Common.status) {
                                        Common.status = false;
                                    }
                                    continue;
                                }
                                if (boxRenderer != null) {
                                    // The box width is the target scale and the height is the
                                    // scale divided by the aspect ratio: scale 2 with aspect ratio
                                    // 1.6 gives a 2 by 1.25 box.
                                    Vec2F size = new Vec2F(imagetarget.scale(), imagetarget.scale() / imagetarget.aspectRatio());
                                    boxRenderer.render(projectionMatrix, targetInstance.pose(), size);
                                }
                                if (!Common.status) {
                                    Common.status = true;
                                }
                                // Returning here still runs the finally block below, so the frames
                                // are disposed; on 29 of every 30 frames, processing stops at the
                                // first tracked target.
                                if (count != 0) {
                                    return;
                                }
                                String content = checkout(imagetarget.uid(), imagetarget.name(), imagetarget.meta());
                                LogManager.d(TAG, "meta:" + content + ", uid:" + imagetarget.uid());
                                if (!TextUtils.isEmpty(content)) {
                                    // Drops the part after the last comma, so "12,0,7" becomes
                                    // "12,0"; the full content is passed alongside it.
                                    String usingMeta = content;
                                    if (usingMeta.contains(",")) {
                                        usingMeta = usingMeta.substring(0, usingMeta.lastIndexOf(","));
                                    }
                                    easyManager.trySendMata(content, usingMeta, null);
                                }
                            }
                        }
                    } else {
                        if (Common.status) {
                            Common.status = false;
                        }
                    }
                }
            } finally {
                // Releases the native handles taken for this frame on every exit inside the lock,
                // including the early return above.
                inputFrame.dispose();
                outputFrame.dispose();
                if (cameraParameters != null) {
                    cameraParameters.dispose();
                }
                image.dispose();
            }
        }
    }

    /**
     * Decides whether a detected cover is blocked. Null or non-cover books pass. A book whose id
     * equals Common.filterID is blocked without consulting the callback. Otherwise the callback
     * decides: a block also sets Common.intercept, which stops render, and a pass resets
     * Common.filterID to 0.
     */
    boolean isIntercept(ArBook book) {
        if (book == null || !book.isCover()) {
            return false;
        }
        if (book.getBookId() == Common.filterID) {
            return true;
        }
        if (iarCallback != null && iarCallback.doFilterCover(book, easyManager.getUsingBook())) {
            Common.intercept = true;
            return true;
        }
        Common.filterID = 0;
        return false;
    }

    /**
     * Releases the trackers, cloud recognizer, renderers, camera and every pipeline node, nulling
     * each so that a second call releases nothing twice; initialize recreates the scheduler if it
     * is null.
     */
    void dispose() {
        for (ImageTracker tracker : trackers) {
            tracker.dispose();
        }
        trackers.clear();
        if (cloudRecognizer != null) {
            cloudRecognizer.dispose();
            cloudRecognizer = null;
        }
        if (bgRenderer != null) {
            bgRenderer.dispose();
            bgRenderer = null;
        }
        if (boxRenderer != null) {
            boxRenderer.dispose();
            boxRenderer = null;
        }
        if (camera != null) {
            camera.dispose();
            camera = null;
        }
        if (throttler != null) {
            throttler.dispose();
            throttler = null;
        }
        if (inputFrameFork != null) {
            inputFrameFork.dispose();
            inputFrameFork = null;
        }
        if (inputToOutputAdapter != null) {
            inputToOutputAdapter.dispose();
            inputToOutputAdapter = null;
        }
        if (inputToFeedbackAdapter != null) {
            inputToFeedbackAdapter.dispose();
            inputToFeedbackAdapter = null;
        }
        if (feedbackFrameFork != null) {
            feedbackFrameFork.dispose();
            feedbackFrameFork = null;
        }
        if (join != null) {
            join.dispose();
            join = null;
        }
        if (outputFrameFork != null) {
            outputFrameFork.dispose();
            outputFrameFork = null;
        }
        if (outputBuffer != null) {
            outputBuffer.dispose();
            outputBuffer = null;
        }
        if (scheduler != null) {
            scheduler.dispose();
            scheduler = null;
        }
    }

    void doHandleHint(AudioType audioType) {
        if (iarCallback != null) {
            iarCallback.doHandleHint(audioType);
        }
    }

    void doHandleArBook(BookAudio bookAudio) {
        if (iarCallback == null || bookAudio == null) {
            return;
        }
        iarCallback.doHandleBook(bookAudio);
    }

    /**
     * Switches to the book's dataset. It returns false without touching the tracker when the book
     * is null, is already in use, or has the loaded dataset path. Otherwise it stops tracking,
     * clears local results, unloads the old targets, loads the new file, gives the callback a
     * clone, and restarts tracking whatever the load result; the return value is the load result
     * alone. Java monitors are reentrant, so the nested loadLock in unloadResources does not
     * block.
     */
    boolean loadResources(ArBook book) {
        synchronized (loadLock) {
            if (book == null || book.isSame(easyManager.getUsingBook())) {
                return false;
            }
            if (StringUtil.equals(dataset, book.getDataSets())) { // 同一个数据集,无需重新加载
                return false;
            }
            boolean status = false;
            stop();
            cleanLocalResult();
            unloadResources();
            status = loadResources(book.getDataSets());
            // dataset records only a successful load, so a dataset that failed to load is tried
            // again on the next call.
            if (status) {
                this.dataset = book.getDataSets();
            }
            if (iarCallback != null) {
                try {
                    // If cloning fails, the error is only printed and tracking still restarts.
                    iarCallback.doHandleLoadBook((ArBook)book.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean open = start();
            LogUtils.d(TAG, "loadResources##open:" + open + " bookID:" + book.getBookId() + ", cacheID:" + book.getCacheID());
            return status;
        }
    }

    void onHostDestroy() {
        Downloader.getDownloader().removeAnyTask();
    }

    void setIarCallback(IAR.IARCallback iarCallback) {
        this.iarCallback = iarCallback;
    }

    /**
     * Clears cloud and local results and unloads all targets; doStoppBookAR does the same and also
     * cancels every download.
     */
    @Override
    public void doStartBookAR() {
        cleanCache();
        unloadResources();
    }

    @Override
    public void doStoppBookAR() {
        cleanCache();
        unloadResources();
        Downloader.getDownloader().removeAnyTask();
    }

    @Override
    public void cleanCache() {
        cleanCloudResult();
        cleanLocalResult();
    }

    @Override
    public void resetDuration(int time) {
        easyManager.resetDuration(time);
    }

    @Override
    public boolean isCaptureTarget() {
        return easyManager != null && easyManager.isCaptureTarget();
    }

    /**
     * Reads a JSON file whose "images" array lists target file names relative to the JSON file's
     * directory, and loads each into the single tracker. It returns false for an empty path or
     * empty file, and true otherwise even if every target fails to create; malformed JSON is
     * rethrown as a RuntimeException.
     */
    private boolean loadResources(String targetFilesPath) {
        if (TextUtils.isEmpty(targetFilesPath)) {
            return false;
        }
        if (trackers == null || trackers.isEmpty()) {
            ImageTracker tracker = ImageTracker.create();
            trackers.add(tracker);
        }
        String content = FileIOUtils.readFile2String(targetFilesPath);
        if (com.zalvotia.kidbook.utils.StringUtil.empty(content)) {
            return false;
        }
        String basePath;
        try {
            // basePath keeps the trailing slash, so "/data/set/index.json" gives "/data/set/";
            // with no slash, lastIndexOf is -1 and basePath is empty.
            int index = targetFilesPath.lastIndexOf("/");
            basePath = targetFilesPath.substring(0, index + 1);
            targetFiles = new ArrayList<>();
            JSONObject targetFilePackage = new JSONObject(content);
            JSONArray targetFileList = targetFilePackage.getJSONArray("images");
            for (int i = 0; i < targetFileList.length(); i++) {
                String targetFile = (String) targetFileList.opt(i);
                String fullPath = basePath + targetFile;
                // The path is recorded before creation is checked, so failed targets are still
                // listed for unloading.
                targetFiles.add(fullPath);
                // 2: absolute file path storage
                ImageTarget target = ImageTarget.createFromTargetFile(fullPath, 2);
                if (target == null) {
                    Log.e("HelloAR", "target create failed or key is not correct");
                    continue;
                }
                // Loading is asynchronous: the callback is queued on scheduler and logs when
                // render next drains it.
                trackers.get(0).loadTarget(target, scheduler, new FunctorOfVoidFromTargetAndBool() {
                    @Override
                    public void invoke(Target target, boolean status) {
                        LogManager.d(TAG, String.format("loadTarget target (%b): %s (%d)", status, target.name(), target.runtimeID()));
                    }
                });
                // Releases this local handle once the load request is queued.
                target.dispose();
            }
            return true;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies and clears targetFiles before unloading, so the list is empty afterwards even if an
     * unload throws. Each target is rebuilt from its file path to identify it to the tracker, and
     * a failure on one is printed and skipped. It also clears the book in use and empties dataset.
     */
    private void unloadResources() {
        synchronized (loadLock) {
            if (!ListUtils.isEmpty(targetFiles)) {
                List<String> cacheList = new ArrayList<>(targetFiles);
                targetFiles.clear();
                for (String target : cacheList) {
                    ImageTarget imageTarget = ImageTarget.createFromTargetFile(target, 2);
                    try {
                        trackers.get(0).unloadTarget(imageTarget, scheduler, new FunctorOfVoidFromTargetAndBool() {
                            @Override
                            public void invoke(Target target, boolean status) {
                                // Disposes the target handed back once the tracker finishes the
                                // unload.
                                target.dispose();
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                cacheList.clear();
            }
            if (easyManager != null) {
                easyManager.setUsingBook(null);
            }
            if (!StringUtil.isEmpty(dataset)) {
                dataset = "";
            }
        }
    }

    /**
     * Picks the string sent for a tracked target. With an empty uid, name is returned as it is.
     * Otherwise meta is used if it contains ",0," or ",P0,", else name if that does, else "". For
     * uid "u", meta "3,1,4" and name "3,P0,4", the name is returned.
     */
    private String checkout(String uid, String name, String meta) {
        String usingMeta = name;
        if (!TextUtils.isEmpty(uid)) {
            if (meta != null && (meta.contains(",0,") || meta.contains(",P0,"))) {
                usingMeta = meta;
            } else if (name == null || (!name.contains(",0,") && !name.contains(",P0,"))) {
                usingMeta = "";
            }
        }
        return usingMeta;
    }

    /**
     * Receives cloud recognition results through the scheduler and passes each target to
     * EasyManager only the first time its uid is seen.
     */
    private final class CloudArBack implements FunctorOfVoidFromCloudRecognizationResult {

        /**
         * Never cleared in this code, so once a uid has been passed on, it is ignored for the life
         * of this GarreTix.
         */
        private HashSet<String> uids = new HashSet<>();

        @Override
        public void invoke(CloudRecognizationResult result) {
            ImageTarget target = result.getTarget();
            if (target != null && com.zalvotia.kidbook.utils.StringUtil.notEmpty(target.uid()) && !uids.contains(target.uid())) {
                Log.i("HelloAR", "add cloud target: " + target.uid());
                uids.add(target.uid());
                if (easyManager != null) {
                    easyManager.invoke(result.getStatus(), target);
                }
            }
        }
    }

    private void cleanCloudResult() {
        if (easyManager != null) {
            easyManager.cleanCloudResult();
        }
    }

    /**
     * Has no null check; easyManager is set in the constructor and never reset in this class.
     */
    private void cleanLocalResult() {
        easyManager.cleanLocalResult();
    }

    /**
     * Converts the display rotation constant (0 to 3) to degrees, so ROTATION_90 gives 90 and any
     * other value gives 0; the WindowManager is looked up once and then cached.
     */
    private int getRotation() {
        if (windowManager == null) {
            windowManager = (WindowManager) MainApp.instances.getSystemService(Context.WINDOW_SERVICE);
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation)
        {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                return rotation * 90;
            default:
                return 0;
        }
    }

    void onDownLoaderProgress(float progress) {
        if (iarCallback != null) {
            iarCallback.doUpdateProgress(progress);
        }
    }

    void resetBookReadStatus() {
        if (easyManager != null) {
            easyManager.resetBookReadStatus();
        }
    }

}
