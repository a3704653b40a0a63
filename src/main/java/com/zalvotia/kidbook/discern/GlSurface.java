/*
 * Hosts an AR engine (ArEmcee) in a GLSurfaceView that is its own Renderer, so the GL thread's
 * surface-created, surface-changed and draw-frame callbacks drive the engine's init, resize and
 * render steps. Custom EGL factories request an OpenGL ES 2 context and choose a config with depth
 * of at least 16 bits. Cache and lifecycle calls from the host are forwarded to the engine. The
 * engine reports progress, animations and book loads back through IUpdateView, and this view
 * relays them to an optional ImageAiView. attach2ViewGroup and detach4ViewGroup move the view
 * between parent layouts.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.utils.LogManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class GlSurface extends GLSurfaceView implements GLSurfaceView.Renderer, ICache.IArCache, IActivite, IDisplay.IUpdateView {

    private static final String TAG = GlSurface.class.getSimpleName();

    /**
     * Created in the constructor, so the GL callbacks and onResume/onPause call it without a null
     * check.
     */
    private ArEmcee arEmcee;

    /**
     * Fill-parent params used only when attach2ViewGroup adds this view to a parent.
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Until this is set, the progress, animation and book callbacks do nothing and doGuideFilter
     * returns false.
     */
    public void setImageAiView(ImageAiView imageAiView) {

        this.imageAiView = imageAiView;
    }

    private ImageAiView imageAiView;

    public GlSurface(Context context) {

        super(context);
        arEmcee = new ArEmcee();
        // The EGL factories and the config chooser must be installed before setRenderer, because
        // GLSurfaceView rejects them once a renderer is set and its GL thread has started.
        this.setEGLContextFactory(new ContextFactory());
        this.setEGLWindowSurfaceFactory(new WindowSurfaceFactory());
        this.setEGLConfigChooser(new ConfigChooser());
        this.setRenderer(this);
        // Places this surface above another SurfaceView in the same window while staying below the
        // window itself.
        this.setZOrderMediaOverlay(true);
        // The engine calls back through this view's IUpdateView methods, which forward to
        // imageAiView.
        arEmcee.setiUpdateView(this);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setIPlayControl(IPlay.IControl iPlayControl) {
        if (arEmcee != null) {
            arEmcee.setIPlayControl(iPlayControl);
        }
    }

    @Override
    public void cleanCache() {
        if (arEmcee != null) {
            arEmcee.cleanCache();
        }
    }

    @Override
    public void resetDuration(int second) {
        if (arEmcee != null) {
            arEmcee.resetDuration(second);
        }
    }

    @Override
    public boolean isCaptureTarget() {
        return arEmcee != null && arEmcee.isCaptureTarget();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a context and surface are created, so the engine is
        // re-initialised after the surface is destroyed and rebuilt.
        arEmcee.onInitAR();
        LogManager.d(TAG, "onSurfaceCreated!");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        arEmcee.onResizeGL(w, h);
        LogManager.d(TAG, "onSurfaceChanged!");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        arEmcee.onRender();
    }

    @Override
    public void onResume() {
        // The GL thread is resumed before the engine, so the engine resumes with rendering
        // available.
        super.onResume();
        arEmcee.onEngineResume();
        LogManager.d(TAG, "onResume");
    }

    @Override
    public void onPause() {

        // The engine is paused first, while the GL thread is still running, and only then does
        // super.onPause stop rendering.
        arEmcee.onEnginePause();

        super.onPause();

        LogManager.d(TAG, "onPause");
    }

    /**
     * A true argument clears the loaded book in the ImageAiView by passing null, then starts AR. A
     * false argument only stops AR.
     */
    public void doTabSwitch(boolean isRemove) {
        if (arEmcee == null) {
            return;
        }
        if (isRemove) {
            doHandleLoadBook(null);
            arEmcee.onStartAR();
        } else {
            arEmcee.onStoppAR();
        }
        LogManager.d(TAG, "doTabSwitch selected:" + isRemove);
    }

    @Override
    public void onHostPause() {
        if (arEmcee != null) {
            arEmcee.onHostPause();
        }
    }

    @Override
    public void onHostResume() {
        if (arEmcee != null) {
            arEmcee.onHostResume();
        }
    }

    @Override
    public void onHostDestroy() {
        // The engine is told the host is gone before its AR resources are disposed.
        if (arEmcee != null) {
            arEmcee.onHostDestroy();
            arEmcee.onDisposeAR();
        }
    }

    /**
     * Removes this view from any other parent, then adds it only if it is not already in this
     * parent. Example: in A, attach(B) detaches from A and adds to B; already in B, attach(B)
     * leaves it as is.
     */
    public void attach2ViewGroup(ViewGroup parent) {
        if (parent != null) {
            boolean exist = detach4ViewGroup(false, parent);
            if (!exist) {
                parent.addView(this, layoutParams);
                exist = true;
            }
            LogManager.d(TAG, "attach2ViewGroup hasParent:" + exist);
        }
    }

    /**
     * When keepParent is true, the view is removed only if its current parent is the given one.
     * When false, it is removed only if the parent is a different one. Returns whether the view
     * still has a parent, and false when it had none.
     */
    public boolean detach4ViewGroup(boolean keepParent, ViewGroup parent) {
        ViewParent viewParent = getParent();
        boolean hasParent = viewParent != null;
        // Assumes the current parent is a ViewGroup.
        if (hasParent && keepParent == (viewParent == parent)) {
            ((ViewGroup) viewParent).removeView(this);
            hasParent = false;
        }
        LogManager.d(TAG, "detach4ViewGroup hasParent:" + hasParent);
        return hasParent;
    }

    @Override
    public void onUpdateProgress(float progress) {
        if (imageAiView != null) {
            imageAiView.onUpdateProgress(progress);
        }
    }

    @Override
    public void onUpdateAnimation(int resId) {
        if (imageAiView != null) {
            imageAiView.onUpdateAnimation(resId);
        }
    }

    @Override
    public boolean doGuideFilter(ArBook last, ArBook ongoing) {
        return imageAiView != null && imageAiView.doGuideFilter(last, ongoing);
    }

    @Override
    public void doHandleLoadBook(ArBook book) {
        if (imageAiView != null) {
            imageAiView.doHandleLoadBook(book);
        }
    }

    /**
     * Creation failures caught as IllegalArgumentException are logged and yield a null surface.
     * Destroying a surface also disposes the AR engine, which onSurfaceCreated re-initialises.
     */
    private class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

        @Override
        public EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay eglDisplay, EGLConfig eglConfig, Object nativeWindow) {
            EGLSurface result = null;
            try {
                result = egl10.eglCreateWindowSurface(eglDisplay, eglConfig, nativeWindow, null);
            } catch (IllegalArgumentException exception) {
                Log.e(TAG, "eglCreateWindowSurface", exception);
            }
            return result;
        }

        @Override
        public void destroySurface(EGL10 egl10, EGLDisplay eglDisplay, EGLSurface eglSurface) {
            egl10.eglDestroySurface(eglDisplay, eglSurface);
            if (arEmcee != null) {
                arEmcee.onDisposeAR();
            }
        }
    }

    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {

        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl10, EGLDisplay eglDisplay, EGLConfig eglConfig) {
            // The attribute list pairs the client-version key with 2 and ends with EGL_NONE,
            // requesting an ES 2 context that shares with no other context.
            int[] attrList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrList);
        }

        @Override
        public void destroyContext(EGL10 egl10, EGLDisplay eglDisplay, EGLContext eglContext) {
            egl10.eglDestroyContext(eglDisplay, eglContext);
        }
    }

    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        // not defined in EGL10
        private static final int EGL_RENDERABLE_TYPE = 0x3040;

        @Override
        public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eglDisplay) {
            // Requires at least 4 bits each of red, green and blue, with the value 4 in the
            // renderable-type slot being the EGL bit for OpenGL ES 2 configs.
            int[] attributes = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
            int[] num_config = new int[1];
            // This first call passes no array, so it only fills num_config with the match count
            // used to size the second call.
            egl10.eglChooseConfig(eglDisplay, attributes, null, 0, num_config);
            int numConfigs = num_config[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("fail to choose EGL configs");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl10.eglChooseConfig(eglDisplay, attributes, configs, numConfigs, num_config);
            // Skips configs with a depth below 16 and returns the first one that is exactly RGB
            // 8/8/8 with no alpha. Example: [RGB565 depth 16, RGB888 alpha 0 depth 24] returns the
            // second. If none qualifies, the first match is returned.
            for (int i = 0; i < numConfigs; ++i) {
                EGLConfig config = configs[i];
                // value is reused for each query, and a component whose query fails stays 0, which
                // fails the exact-match test.
                int[] value = new int[1];
                int d = 0;
                if (egl10.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_DEPTH_SIZE, value)) {
                    d = value[0];
                }
                if (d < 16) {
                    continue;
                }
                int r = 0;
                if (egl10.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_RED_SIZE, value)) {
                    r = value[0];
                }
                int g = 0;
                if (egl10.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_GREEN_SIZE, value)) {
                    g = value[0];
                }
                int b = 0;
                if (egl10.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_BLUE_SIZE, value)) {
                    b = value[0];
                }
                int a = 0;
                if (egl10.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_ALPHA_SIZE, value)) {
                    a = value[0];
                }
                if (r == 8 && g == 8 && b == 8 && a == 0) {
                    return config;
                }
            }
            return configs[0];
        }
    }
}
