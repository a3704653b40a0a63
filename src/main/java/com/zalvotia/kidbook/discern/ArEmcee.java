/*
 * Drives one AR session for the GL surface around a GarreTix pipeline. The static engineReady flag
 * must be set by initialize before onInitAR builds, initializes and starts the pipeline on surface
 * creation. Render, resize, engine, tab and host calls are then forwarded to it. The pipeline
 * reports back through the IARCallback methods, which post hints, book audio, loaded books and
 * progress to the main thread for the player and the view.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ArBook;

/**
 * Runs one AR session for the GL surface: builds and disposes the GarreTix pipeline with the GL
 * context, starts and stops it with the host and the tab, draws each frame, and passes what the
 * recognition finds on to the player (IPlay.IControl) and to the view (IDisplay.IUpdateView).
 */
public final class ArEmcee implements IAR.IARCallback, ICache.IArCache {

    /**
     * Whether the AR engine has started for the host activity.
     */
    private static boolean engineReady;

    // AR cloud service: address, key, secret and pool are not in this tree
    private static final String CLOUD_SERVER = "";
    private static final String CLOUD_KEY = "";
    private static final String CLOUD_SECRET = "";
    private static final String CLOUD_POOL = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GarreTix garreTix;
    private IDisplay.IUpdateView iUpdateView;
    private IPlay.IControl iPlayControl;
    private int width;
    private int height;
    private boolean hostResumed;

    /**
     * Starts the AR engine for the activity; the pipeline is built once the GL surface exists.
     */
    public static boolean initialize(Activity activity) {
        // Static, so it is shared by every instance: any non-null activity enables onInitAR, and a
        // null call disables it for all instances.
        engineReady = activity != null;
        return engineReady;
    }

    public void setiUpdateView(IDisplay.IUpdateView iUpdateView) {
        this.iUpdateView = iUpdateView;
    }

    public void setIPlayControl(IPlay.IControl iPlayControl) {
        this.iPlayControl = iPlayControl;
    }

    /**
     * GL thread, surface created: builds the pipeline and starts it.
     */
    public void onInitAR() {
        if (!engineReady) {
            return;
        }
        // Built only once; onDisposeAR keeps the object, so a later onInitAR initializes the same
        // pipeline again.
        if (garreTix == null) {
            garreTix = new GarreTix();
            garreTix.setIarCallback(this);
        }
        // Starts only when initialize succeeds; on failure the pipeline exists but stays stopped,
        // although onEngineResume or onStartAR can still call start on it.
        if (garreTix.initialize(CLOUD_SERVER, CLOUD_KEY, CLOUD_SECRET, CLOUD_POOL)) {
            // hostResumed is recorded even before the pipeline exists, so a host resumed earlier
            // is passed on here.
            garreTix.updateResume(hostResumed);
            garreTix.start();
        }
    }

    public void onResizeGL(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onRender() {
        // Nothing is drawn until onResizeGL has supplied a positive width and height.
        if (garreTix != null && width > 0 && height > 0) {
            garreTix.render(width, height);
        }
    }

    public void onEngineResume() {
        if (garreTix != null) {
            garreTix.start();
        }
    }

    public void onEnginePause() {
        if (garreTix != null) {
            garreTix.stop();
        }
    }

    public void onStartAR() {
        if (garreTix != null) {
            // The book AR is switched on before the pipeline starts; onStoppAR does the reverse,
            // stopping first.
            garreTix.doStartBookAR();
            garreTix.start();
        }
    }

    public void onStoppAR() {
        if (garreTix != null) {
            garreTix.stop();
            garreTix.doStoppBookAR();
        }
    }

    public void onHostResume() {
        hostResumed = true;
        if (garreTix != null) {
            garreTix.updateResume(true);
        }
    }

    public void onHostPause() {
        hostResumed = false;
        if (garreTix != null) {
            garreTix.updateResume(false);
        }
    }

    public void onHostDestroy() {
        hostResumed = false;
        if (garreTix != null) {
            garreTix.onHostDestroy();
        }
    }

    /**
     * Releases the camera, trackers and renderers; onInitAR builds them again.
     */
    public void onDisposeAR() {
        // Stops before disposing, and keeps the reference, so onRender and the other calls still
        // reach the disposed object until onInitAR runs again.
        if (garreTix != null) {
            garreTix.stop();
            garreTix.dispose();
        }
    }

    @Override
    public void cleanCache() {
        if (garreTix != null) {
            garreTix.cleanCache();
        }
    }

    @Override
    public void resetDuration(int second) {
        if (garreTix != null) {
            garreTix.resetDuration(second);
        }
    }

    @Override
    public boolean isCaptureTarget() {
        // False while no pipeline exists.
        return garreTix != null && garreTix.isCaptureTarget();
    }

    @Override
    public void doHandleHint(AudioType audioType) {
        final int srcID;
        switch (audioType) {
            case HINT_SCAN_COVER:
                srcID = R.raw.hint_scan_cover;
                break;
            case HINT_TURN_PAGE:
                srcID = R.raw.hint_turn_page;
                break;
            case HINT_NO_DISTINCT:
                srcID = R.raw.hint_no_distinct;
                break;
            case HINT_NEED_STUDY:
                srcID = R.raw.hint_need_study;
                break;
            // A finished download plays no audio; it only reports full progress to the view.
            case HINT_DOWNLOAD_SUCCESS:
                doUpdateProgress(1f);
                return;
            // Any other audio type is ignored.
            default:
                return;
        }
        final HintAudio hintAudio = new HintAudio(srcID, audioType);
        // Posted to the main thread; iPlayControl is read when the runnable runs, so a control
        // cleared in between receives nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iPlayControl != null) {
                    iPlayControl.doPlay(hintAudio);
                }
            }
        });
    }

    @Override
    public void doHandleBook(final BookAudio bookAudio) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iPlayControl != null) {
                    iPlayControl.doPlay(bookAudio);
                }
            }
        });
    }

    @Override
    public void doHandleLoadBook(final ArBook arBook) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iUpdateView != null) {
                    iUpdateView.doHandleLoadBook(arBook);
                }
            }
        });
    }

    @Override
    public void doUpdateProgress(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iUpdateView != null) {
                    iUpdateView.onUpdateProgress(progress);
                }
            }
        });
    }

    @Override
    public boolean doFilterCover(ArBook lastBook, ArBook ongoing) {
        // Runs at once on the caller's thread, unlike the posted callbacks, and returns false
        // while no view is set.
        return iUpdateView != null && iUpdateView.doGuideFilter(lastBook, ongoing);
    }
}
