/*
 * Adds views as overlay windows through the application's WindowManager, and records each one in a
 * list shared by every instance. A view can veto its own adding or removal by implementing the
 * resolver interfaces. It can be told after the fact by implementing the listener interfaces,
 * which are posted to the view. The layout params used to add a view are stored on it as a tag, so
 * getParams can return them later. The find methods search only the views this class has added.
 */
package com.pelmebex.lib.window;

import android.app.Application;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pelmebex.lib.view.ViewFindable;
import com.pelmebex.lib.view.ViewFinder;
import com.pelmebex.lib.view.ViewTagSetter;

import java.util.ArrayList;
import java.util.List;

public class WindowViewer implements ViewFindable {
    public interface WindowViewAddResolver{
        /**
         * Implemented by the view being added. Returning false cancels the add before any
         * WindowManager call.
         */
        boolean resolveWindowViewAdd(WindowViewer windowViewer,View targetView, Object perf);
    }
    
    public interface WindowViewRemoveResolver{
        /**
         * Implemented by the view being removed. Returning false keeps it in its window and in the
         * list.
         */
        boolean resolveWindowViewRemove(WindowViewer windowViewer,View targetView);
    }
    public interface OnWindowViewRemovedListener{
        void onWindowViewRemoved(WindowViewer windowViewer,View targetView);
    }
    public interface OnWindowViewAddedListener{
        void onWindowViewAdded(WindowViewer windowViewer,View targetView, Object perf);
    }
    
    /**
     * Tag key under which mViewTagSetter stores each added view's layout params.
     */
    private int mParmsTagKey = -102;
    private final ViewTagSetter mViewTagSetter =  new ViewTagSetter();
    private final ViewFinder mViewFinder = new ViewFinder();
    /**
     * Static, so every WindowViewer shares one list. A view added by one instance reports isAdded
     * and can be removed or found through any other instance.
     */
    private static List<View>mAddViews = new ArrayList<View>(1);
    private final WindowManager mManager;
    public WindowViewer( Context context){
        // Uses the application context. If none can be found, mManager stays null and every add,
        // update and remove returns false.
        mManager = getWindowManager(context);
    }
    
    public WindowManager getWindowManager(Context context){
        Application app = getApplication(context);
        return app != null?(WindowManager)app.getSystemService(Context.WINDOW_SERVICE):null;
    }
    
    public Application getApplication(Context context){
        // A non-Application context is swapped for its application context. The result is null if
        // that is not an Application either.
        if(!(context instanceof Application)){
            context = context.getApplicationContext();
        }
        
        return context != null && context instanceof Application ? (Application)context:null;
    }
    
    
    private WindowManager.LayoutParams  generateWindowLayoutParams(){
        
        // TYPE_APPLICATION from the constructor is overwritten with TYPE_PHONE below.
        WindowManager.LayoutParams mParms = new WindowManager.LayoutParams(0,0, WindowManager.LayoutParams.TYPE_APPLICATION);
        mParms.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParms.gravity = Gravity.CENTER;
        // The view fills the screen, does not take focus, and lets touches outside its bounds pass
        // through. The dim is on, but set to zero.
        mParms.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mParms.dimAmount = 0f;
        mParms.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParms.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParms.verticalMargin = 0;
        return mParms;
    }
    
    public  Display getDefaultDisplay(){
        return mManager != null ? mManager.getDefaultDisplay():null;
    }

    
    public final boolean addView(View vi){
        return addView(vi,null);
    }
    public final boolean addView(View vi,WindowManager.LayoutParams layoutParams){
        return addView(vi,layoutParams,null);
    }
    
    public final boolean addView(View vi,WindowManager.LayoutParams layoutParams,Object perf){
        if(vi!=null && vi.getParent() == null && mManager!= null && mAddViews!= null){
            
            // Duplicates are rejected before the resolver is asked, so a view already added never
            // sees its add resolver called again.
            if(!mAddViews.contains(vi)&& ifCanAdd(vi,perf)){
                if(layoutParams == null){
                    layoutParams = generateWindowLayoutParams();
                }
                // The window is added first, then the view is recorded and tagged, then listeners
                // are notified.
                mManager.addView(vi, layoutParams);
                mAddViews.add(vi);
                mViewTagSetter.setTag(vi, mParmsTagKey, layoutParams);
                notifyViewAdded(vi,perf);
                return true;
            }
        }
        return false;
    }
    
    public boolean isAdded(View child ){
        return child != null && mAddViews!= null &&mAddViews.contains(child);
    }
    
    public WindowManager.LayoutParams getParams(View vi){
        Object obj = vi != null ? mViewTagSetter.getTag(vi, mParmsTagKey):null;
        // Returns the params stored by addView. updateViewLayout does not change this stored
        // value.
        return obj != null && obj instanceof WindowManager.LayoutParams ?(WindowManager.LayoutParams)obj:null;
    }
    
    @Override
    public View findViewByTagKey(int key) {
        View[] views = getAllViewsArray();
        // Each lookup runs over a snapshot array of the added views and returns null when none are
        // added.
        return views != null && views.length > 0 && mViewFinder != null?mViewFinder.findViewByTagKey(key, views, false):null;
    }
    @Override
    public <T> T findViewByClass(Class<T> className) {
        View[] views = getAllViewsArray();
        return views != null && views.length > 0 && mViewFinder != null?mViewFinder.<T>findViewByClass(className, views, false):null;
    }
    @Override
    public View findViewByClassName(String className) {
        View[] views = getAllViewsArray();
        return views != null && views.length > 0 && mViewFinder != null?mViewFinder.findViewByClassName(className, views, false):null;
    }
    @Override
    public View findViewByTag(int key, Object value) {
        View[] views = getAllViewsArray();
        return views != null && views.length > 0 && mViewFinder != null?mViewFinder.findViewByTag(key, value, views, false):null;
    }
    @Override
    public View findViewById(int id) {
        View[] views = getAllViewsArray();
        return views != null && views.length > 0 && mViewFinder != null?mViewFinder.findViewById(id, views, false):null;
    }
    @Override
    public View findViewByTag(Object key) {
        View[] views = getAllViewsArray();
        return views != null && views.length > 0 && mViewFinder != null?mViewFinder.findViewByTag(key, views, false):null;
    }
    
    public boolean removeView(View vi){
        // The remove resolver is asked last, only for a view that is tracked. A veto returns false
        // and changes nothing.
        if(vi!=null && mManager!= null  && mAddViews!= null && mAddViews.contains(vi) && ifCanRemove(vi)){
            mManager.removeView(vi);
            mAddViews.remove(vi);
            mViewTagSetter.removeTag(vi, mParmsTagKey);
            notifyViewRemoved(vi);
            return true;
        }
        return false;
    }
    
    private boolean ifCanAdd(View child,Object perf){
        return child instanceof WindowViewAddResolver ? ((WindowViewAddResolver)child).resolveWindowViewAdd(this,child,perf):true;
    }
    
    private boolean ifCanRemove(View child){
        return child instanceof WindowViewRemoveResolver ? ((WindowViewRemoveResolver)child).resolveWindowViewRemove(this,child):true;
    }
    
    public boolean updateViewLayout(View vi,WindowManager.LayoutParams layoutparams){
        if(layoutparams!=null && vi!= null && mManager!= null && mAddViews!= null && mAddViews.contains(vi)){
            mManager.updateViewLayout(vi, layoutparams);
            return true;
        }
        return false;
    }
    
    private boolean removeViewImmediate(View vi){
        // Removes synchronously and skips the remove resolver.
        if(vi!=null && mManager!= null  && mAddViews!= null && mAddViews.contains(vi)){
            mManager.removeViewImmediate(vi);
            mAddViews.remove(vi);
            notifyViewRemoved(vi);
            return true;
        }
        return false;
    }
    
    public View[] getAllViewsArray(){
        final List<View> views = getAllViews();
        int size = mViewFinder != null && views != null?views.size():0;
        // Null, not an empty array, when no views are added.
        return size > 0 ? views.toArray(new View[size]):null;
    }
    
    public List<View> getAllViews(){
        // Copies the shared list with null entries dropped. The result is null when the list is
        // empty.
        int size = mAddViews != null?mAddViews.size():0;
        if(size >0){
            List<View> views = new ArrayList<View>(size);
            for(int i = 0 ; i < size ; i ++){
                View vi = mAddViews.get(i);
                if(vi!=null)
                    views.add(vi);
            }
            return views;
        }
        return null;
    }
    
    public List<View> removeAllViews(){
        // A null manager gives size zero, so nothing is removed and null is returned.
        int size = mManager != null && mAddViews!= null ? mAddViews.size():0;
        if(size >0){
            List<View> views = new ArrayList<View>(size);
            for(int i = 0 ; i < size ; i ++){
                View vi = mAddViews.get(i);
                // A view whose resolver vetoes is left in its window and stays in the list.
                if(vi!=null && ifCanRemove(vi)){
                    views.add(vi);
                    mManager.removeView(vi);
                    mViewTagSetter.removeTag(vi, mParmsTagKey);
                    notifyViewRemoved(vi);
                }
            }
            // Removal from the shared list waits until after the loop, so the index-based
            // iteration stays valid. If every view vetoes, the result is an empty list.
            mAddViews.removeAll(views);
            return views;
        }
        return null;
    }
    
    
    private void notifyViewRemoved(final View child){
        if(child!=null){
            // Both callbacks go through View.post, so they run later from the view's queue rather
            // than inside the add or remove call.
            child.post(new Runnable() {
                
                @Override
                public void run() {
                    onViewRemoved(child);
                    if(child instanceof OnWindowViewRemovedListener)
                        ((OnWindowViewRemovedListener)child).onWindowViewRemoved(WindowViewer.this,child);
                }
            });
        }
    }
    private void notifyViewAdded(final View child,final Object perm){
        if(child!=null){
            child.post(new Runnable() {
                
                @Override
                public void run() {
                    onViewAddad(child);
                    if(child instanceof OnWindowViewAddedListener){
                        ((OnWindowViewAddedListener)child).onWindowViewAdded(WindowViewer.this,child,perm);
                    }
                }
            });
        }
    }
    
    
    /**
     * Subclass hook, run from the posted callback before the view's own removed listener.
     */
    protected void onViewRemoved(View child){
        
    }
    
    /**
     * Subclass hook, run from the posted callback before the view's own added listener.
     */
    protected void onViewAddad(View child){
        
    }
}
