/*
 * Routes view clicks to listeners collected from the view's context and its ancestor views,
 * together with a function id. A singleton keeps an optional default holder. requestAttatch
 * creates or reuses an Attacher stored in the view's tag, then AttachManager wires the click
 * listener at once or waits until the view is attached to a window. Wiring collects every
 * OnClickHoldedListener from the context and the parent chain, resolves the function id as a
 * string resource name, and installs the manager as click listener. On a click, after a 100 ms
 * delay, each holder receives onClickHolded with the tagged id or the Attacher's id.
 */
package com.pelmebex.lib.clickholder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewParent;

import com.pelmebex.lib.click.ClickSpeeder;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ResourceUtil;
import com.pelmebex.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 点击事件管理器：为view attach点击事件，点击时通知相关的{@link OnClickHoldedListener}<br>
 *      配置文件中有android:onClick attr，则自动attach，funcationId为该attr的value<br>
 *                  <br>
 *      详细步骤：<br>
 *          1. 创建attacher对象<br>
 *          2. 为view设置OnClickListener，为view设置已attached的tag<br>
 *          3. view detach from window，则给view设置OnClickListener为空，re-attach时重新设置<br>
 */
public class ClickHoldAttacher {
    /**
     * One manager serves all views. Its ClickSpeeder Handler binds to the thread that first calls
     * getInstance, and all deferred clicks run on that thread.
     */
    private final AttachManager manager = new AttachManager();

    private Object defaultHolder;
    private static ClickHoldAttacher instatnce;
    private ClickHoldAttacher() {}
    public static ClickHoldAttacher getInstance() {
        if (instatnce == null) {
            instatnce = new ClickHoldAttacher();
        }
        return instatnce;
    }

    /**
     * Only Attachers created afterwards pick it up, through their constructor; existing Attachers
     * keep their list. It takes effect only if the holder implements OnClickHoldedListener, and
     * null keeps the previous holder.
     */
    public boolean setDefaultHolder(Object holder) {
        boolean result = false;
        if (holder != null) {
            defaultHolder = holder;
            result = true;
        }
        return result;
    }

    
    /**
     * 设置指定view的点击事件FuncationId，由string资源id获取
     */
    public static boolean setFuncationId( View view, int mappedcode) {
        if (view != null) {
            try {
                // The int is a string resource id, and its text is then treated as a resource name
                // by the String overload. An unknown id throws inside the try and the method
                // returns false.
                String code = view.getResources().getString(mappedcode);
                return setFuncationId(view , code);
            } catch ( Exception e) {
            }
        }
        return false;
    }
    /**
     * 设置指定view的点击事件FuncationId
     * @param mappedCode 上层定义的点击event id -> code对应
     */
    public static boolean setFuncationId( View view, String mappedCode) {
        if (view != null && mappedCode != null) {
            try {
                Context ctx = view.getContext();
                Resources res = ctx.getResources();
                // mappedCode is treated as the name of a string resource, and when found its text
                // replaces it: the name "btn_ok" with the text "confirm" stores "confirm". When no
                // resource has that name, getString throws and the raw code is kept.
                int resourceId = res.getIdentifier(mappedCode , "string" , ctx.getPackageName());
                mappedCode = res.getString(resourceId);
            } catch ( Exception e) {
            }
            try {
                // onClick reads this id from the tag and prefers it over the Attacher's own id.
                return ViewUtil.putIntoViewTag(view, TAG_FUNCATIONID_KEY, mappedCode);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * attach指定view
     */
    public static boolean requestAttatchWithAttr( View rootView, AttributeSet attr) {
        // rootView is the view whose own XML attributes are read; the ClickHold widgets pass
        // themselves.
        return requestAttatchWithAttr(rootView , attr, null);
    }

    public boolean requestAttatch( View view, String funcationId) {
        return requestAttatch(view, funcationId, null);
    }

    public static boolean requestAttatchWithFuncationId(View view, String funcationId, Object extraHolder) {
        return getInstance().requestAttatch(view, funcationId, extraHolder);
    }

    public boolean requestAttatch( View view, String funcationId, Object extraHolder) {
        if (view != null ) {
            // A reused Attacher keeps the holders it has already collected and only replaces its
            // id, even with null, so repeated requests add listeners and never reset them.
            Attacher attacher = getAttacher(view);
            if (attacher != null) {
                attacher.mFuncationId = funcationId;
            } else {
                attacher = new Attacher(funcationId);
            }
            // Added only if it is an OnClickHoldedListener that is not already present.
            attacher.tryAddMethod(extraHolder);
            return manager.attachStanBy(view, attacher);
        }
        return false;
    }

    /**
     * 尝试attach rootView内的指定view，holder一般为view上层的某一holder
     * 是否setclickListener，依据xml配置<br>
     */
    public static boolean requestAttatchWithAttr( View rootView, AttributeSet attr, Object extraHolder) {
        return getInstance().requestAttatchInnerWithAttr(rootView, attr, extraHolder);
    }


    public boolean requestPreAttachView( View view) {

        return false;
    }


    public static Callback getViewCallback(View view) {
        return getInstance().getCallback(view);
    }

    /**
     * Lets outside code change the id or add holders for a view that is already attached; null
     * when the view has no Attacher.
     */
    public Callback getCallback(View view) {
        if (view != null) {
            Attacher attacher = getAttacher(view);
            if (attacher != null) {
                return attacher.callback;
            }
        }
        return null;
    }

    /**
     * Reads android:onClick through the framework View styleable, found by name via ResourceUtil.
     * A missing attribute or a lookup failure leaves fcId null.
     */
    private boolean requestAttatchInnerWithAttr( View rootView, AttributeSet attr, Object extraHolder) {
        String fcId = null;
        if (rootView  != null) {
            if (attr != null) {
                TypedArray ta = null;
                try {
                    int[] styleables = ResourceUtil.getSystemResourceIdArray("styleable", "View");
                    ta = rootView.getContext().obtainStyledAttributes(attr, styleables, 0, 0);
                    fcId = ta.getString(ResourceUtil.getSystemResourceId("styleable", "View_onClick"));
                } catch ( Exception e) {
                    Debug.E(getClass(), e.toString());
                    e.printStackTrace();
                } finally {
                    if (ta != null) {
                        // Recycling in finally returns the TypedArray to the framework even when
                        // the lookup throws.
                        ta.recycle();
                    }
                }
            }
        }
        // Attaching proceeds even without attributes, using a null id.
        return requestAttatch(rootView , fcId , extraHolder);
    }

    
    /**
     * 获取该view已attached的Attached对象
     */
    public Attacher getAttacher( View view) {
        if (view != null) {
            // Any other object in that tag slot counts as no Attacher.
            Object tagObject = view.getTag(TAG_OBJECT_KEY);
            if (tagObject != null && tagObject instanceof  Attacher) {
                return (Attacher)tagObject;
            }
        }
        return null;
    }

    /**
     * 为指定view移除attacher
     */
    public boolean removeAttacher( View view) {
        boolean result = false;

        // The attach-state listener stays registered. After the tag is cleared, though, a later
        // window attach finds no Attacher, and doAttach leaves the click listener unset.
        view.setOnClickListener(null);
        try {
            ViewUtil.putIntoViewTag(view, TAG_OBJECT_KEY, null);
        } catch ( Exception e) {
            Debug.D(getClass(), e.toString());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存某一view的funcationId及其点击事件的holder列表
     */
    private class  Attacher {
        private String mFuncationId;
        /**
         * Insertion order is dispatch order: default holder, extra holder, context, then the view
         * itself and its ancestors from nearest outward.
         */
        private final List<OnClickHoldedListener> mHolders = new ArrayList<>();

        /**
         * The handle's methods change this Attacher's own fields and list directly.
         */
        private Callback callback = new Callback() {

            @Override
            public boolean setFuncationId( String funcationId) {
                mFuncationId = funcationId;
                return true;
            }

            @Override
            public String getFuncationId() {
                return mFuncationId;
            }

            @Override
            public boolean attach( Object holder) {
                return tryAddMethod(holder);
            }
        };

        public Attacher( String funcationId) {
            mFuncationId = funcationId;
            // Reads defaultHolder as it is at construction time.
            tryAddMethod(defaultHolder);
        }

        /**
         * 若source为尚未加入的OnClickHoldedListener，则加入holder列表
         */
        public boolean tryAddMethod( Object source) {
            boolean added = false;
            if (source != null ) {
                // contains uses equals, so a holder reached again (for example through a
                // re-attach) still gets each click only once.
                if (source instanceof OnClickHoldedListener && !mHolders.contains(source)) {
                    added = mHolders.add((OnClickHoldedListener)source);
                }
            }
            return added;
        }
    }

    /**
     * One instance serves as click and attach-state listener for every view, and finds per-view
     * state through the tag rather than through fields.
     */
    private class AttachManager implements View.OnAttachStateChangeListener , View.OnClickListener {
        private final ClickSpeeder mSpeeder = new ClickSpeeder();


        public boolean attachStanBy( View view, Attacher attacher) {
            boolean result = false;

            if (view != null && attacher != null) {
                try {
                    // The Attacher is stored before any wiring so that onViewAttachedToWindow and
                    // onClick can find it later.
                    ViewUtil.putIntoViewTag(view, TAG_OBJECT_KEY, attacher);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no parent yet, there is no ancestor chain to collect. The returned true
                // means wiring was deferred, not done. The listener then stays registered, so
                // every later attach rewires the view after a detach has cleared it.
                if (view.getParent() == null) {
                    // 延迟至Attached to windoewd
                    view.addOnAttachStateChangeListener(this);
                    result = true;
                } else {
                    result = doAttach(view, attacher);
                }
            }
            return result;
        }

        @Override
        public void onViewAttachedToWindow( View view) {
            // Every attach reruns the full collection, so holders from a new parent chain are
            // added while the old ones stay.
            doAttach(view, getAttacher(view));
        }

        @Override
        public void onViewDetachedFromWindow( View view) {
            // Only the click listener is dropped; the Attacher stays in the tag, so the next
            // attach restores clicks.
            view.setOnClickListener(null);
        }


        private boolean doAttach( View view, Attacher attacher) {
            boolean attached = false;

            if (view != null && attacher != null) {
                // 收集context及view父链中的holder，并为该view设置OnClickListener
                Context context = view.getContext();
                if (context != null) {
                    // A non-Activity theme wrapper is unwrapped one level. The base context then
                    // serves both as a holder candidate and for the resource lookup below.
                    if (!(context instanceof Activity) && context instanceof ContextThemeWrapper) {
                        // 为防止某些系统UI使用了特殊decro，则以base context作为查找res
                        Context base = ((ContextThemeWrapper)context).getBaseContext();
                        if (base != null) {
                            context = base;
                        }
                    }
                    attacher.tryAddMethod(context);
                }
                View transientView = view;
                // Visits the view, then each ancestor that is a View, and stops at the first
                // parent that is not a View, which ends the hierarchy walk.
                do {
                    attacher.tryAddMethod(transientView);

                    ViewParent p = transientView.getParent();
                    if ( p == null || !(p instanceof View)) {
                        break;
                    }
                    transientView = (View)p;
                } while (transientView != null);


                // The translated text is stored back, so a later attach translates it again; the
                // id stays stable only if the text is not itself a string resource name. A missing
                // resource leaves the id unchanged.
                if (attacher.mFuncationId != null) {
                    try {
                        Resources res = context.getResources();
                        int rid = res.getIdentifier(attacher.mFuncationId , "string",
                                context.getPackageName());
                        attacher.mFuncationId = res.getString(rid);
                    } catch ( Exception e) {
                    }
                }
                // Layouts and image views are not clickable by default, so this makes them deliver
                // clicks.
                view.setClickable(true);
                view.setOnClickListener(this);
                try {
                    ViewUtil.putIntoViewTag(view, TAG_OBJECT_KEY, attacher);
                } catch ( Exception e) {
                    Debug.D(getClass(), e.toString());
                    e.printStackTrace();
                }
                attached = true;
            } else {
                Debug.D(getClass(), "doAttach failed.v=" + view + " a=" + attacher);
            }
            return attached;
        }


        @Override
        public void onClick( final View v) {
            if (v != null) {
                // The 100 ms post replaces everything pending on the handler shared by all views,
                // so rapid clicks across any attached views collapse into the last one.
                mSpeeder.perfer(new Runnable() {
                    @Override
                    public void run() {
                        // The Attacher is read again when the runnable runs, so a removeAttacher
                        // within the delay stops dispatch.
                        Attacher attacher = getAttacher(v);
                        if (attacher == null) {
                            Debug.D(getClass(), "hold click failed. attacher=" + attacher);
                            return;
                        }
                        List<OnClickHoldedListener> source = attacher.mHolders;
                        int size = source != null ? source.size() : 0;
                        if (size > 0) {
                            // The id set through setFuncationId wins; if that is null or "", the
                            // Attacher's resolved id is used instead.
                            String fcid = ClickHoldAttacher.getFuncationId(v);
                            if (fcid == null || fcid.equals("")) {
                                fcid = attacher.mFuncationId;
                            }
                            for (int i = 0; i < size; i++) {
                                OnClickHoldedListener onclicker = source.get(i);
                                if (onclicker != null) {
                                    // Return values are ignored, and every holder in the list
                                    // receives the click.
                                    onclicker.onClickHolded(v, fcid);
                                }
                            }
                        }
                    }
                }, 100, true);
            }
        }
    }


    /**
     * Tag keys for the two per-view slots: the Attacher object and the id set by setFuncationId.
     */
    private static final byte TAG_OBJECT_KEY = 0;
    private static final byte TAG_FUNCATIONID_KEY = 1;
    public static String getFuncationId(View view) {
        if (view != null) {
            Object obj = view.getTag(TAG_FUNCATIONID_KEY);
            if (obj != null && obj instanceof String) {
                return (String)obj;
            }
        }
        return null;
    }

    /**
     * Handle returned by getCallback for changing a view's id or adding holders after attachment.
     */
    public interface Callback {
        public boolean setFuncationId( String funcationId);
        public String getFuncationId();
        public boolean attach( Object from);
    }

    /**
     * Implemented by whatever should receive clicks: the context, an ancestor view, or the default
     * or extra holder.
     */
    public interface OnClickHoldedListener {
        public boolean onClickHolded( View view, String funcationId);
    }
}
