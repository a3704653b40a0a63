/*
 * Shows views as floating overlay windows through WindowManager, all with one shared set of layout
 * params. A view can be given a timeout, after which it is removed on the handler. Every view
 * shown is tracked in a list, and only views in that list can be removed. The handler is created
 * in the constructor, so the timed removals run on the thread that constructed this object.
 */
package com.pelmebex.lib.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class WindowViewPoster {
    /**
     * Views currently added through showView. Each view is listed at most once.
     */
    private final List<View> mNeedShowViews = new ArrayList<View>();
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParms;
    /**
     * The no-argument Handler binds to the constructing thread's Looper. That thread must have
     * one, or the constructor throws.
     */
    private Handler mHandler = new Handler();
    public WindowViewPoster(Context context){
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParms = new WindowManager.LayoutParams();
        // TYPE_PHONE places the view above normal app windows. FLAG_NOT_FOCUSABLE leaves key input
        // with the window underneath.
        mParms.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParms.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParms.format = PixelFormat.RGBA_8888;
        mParms.gravity = Gravity.CENTER;
        mParms.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParms.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    
    
    public WindowManager getWindowManager(){
        return mWindowManager;
    }
    
    public WindowManager.LayoutParams getLayoutParams() {
        return mParms;
    }
    
    
    /**
     * Replaces the params used by later showView calls. Views already shown keep the params they
     * were added with.
     */
    public boolean setLayoutParams(WindowManager.LayoutParams parms){
        
        if(parms!=null){
            mParms = parms;
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Returns true only if the list ends up empty. A tracked view with no parent is skipped by
     * removeView, which makes this return false.
     */
    public boolean removeAllView(){
        
        if(mNeedShowViews.size() > 0){
            
            // iterate over a copy, removeView modifies mNeedShowViews
            for(View view : new ArrayList<View>(mNeedShowViews)){
                removeView(view);
            }
        }
        return mNeedShowViews.size() == 0;
    }
    
    
    public boolean removeView(View vi){
        
        // The view must still have a parent and must be tracked. Otherwise nothing happens and
        // false is returned.
        if(vi != null  && vi.getParent() != null &&mNeedShowViews.contains(vi) ){
            
            mNeedShowViews.remove(vi);
            
            mWindowManager.removeView(vi);
            return true;
        }
        return false;
    }
    

    
    public boolean showView(final View vi , int millSec){
        
        
        // A view that already has a parent, or that is already tracked, is refused with false.
        if(vi!=null && vi.getParent() == null && !mNeedShowViews.contains(vi)){
            try {
                // A window token rejected by WindowManager turns into a false result, and the view
                // is not tracked.
                mWindowManager.addView(vi, mParms);
            } catch (WindowManager.BadTokenException e) {
                return false;
            }
            mNeedShowViews.add(vi);
            
            // A negative millSec keeps the view until it is removed explicitly. Zero posts the
            // removal to run as soon as the handler gets to it.
            if(millSec>=0){
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // If the view was already removed, this call does nothing.
                        removeView(vi);
                    }
                }, millSec);
            }
            
            
                
            return true;
        }
        
        return false;
    }
    
    public Context getContext(){
        return mContext;
    }
}
