/*
 * Overlays a translucent list on an Activity that shows every Debug message, newest first. The
 * constructor registers the viewer as Debug's global listener. Messages arrive on any thread and
 * are posted through a Handler to the thread that built the viewer, then added to the adapter. Two
 * quick taps or a long press toggle the list between full and reduced height. Detaching the view
 * unregisters the listener.
 */
package com.pelmebex.lib.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志查看器.
 */
public class LogViewer implements Debug.OnDebugListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener {

    private LogAdapter adapter;
    private HideableListView listView;
    private Context context;

    public LogViewer(Context context) {
        this.context = context;
        listView = new HideableListView(context);
        listView.setPadding(0, 30, 0, 0);
        // ARGB colour: alpha 0x88 over black, so the Activity stays partly visible underneath.
        listView.setBackgroundColor(Color.parseColor("#88000000"));
        listView.setOnItemLongClickListener(this);
        listView.setLongClickable(true);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press increments click and restarts a 500 ms timer. If a second press lands
                // before the timer fires, the runnable sees click>=2 and toggles. Returning false
                // lets the list still scroll and handle clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    click++;
                    v.removeCallbacks(mCancelRunnable);
                    v.postDelayed(mCancelRunnable, 500L);
                }
                return false;
            }
        });
        listView.setOnLongClickListener(this);

        adapter = new LogAdapter();

        listView.setAdapter(adapter);

        // Replaces any earlier viewer as the only listener.
        Debug.listener = this;
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check keeps an older viewer's detach from unregistering a newer
                // viewer that has since taken the slot.
                if (Debug.listener == LogViewer.this) {
                    Debug.listener = null;
                }
            }
        });
    }

    /**
     * 附着在目标Activity之上.
     */
    public static void attend(Activity activity) {
        if (activity != null) {
            new LogViewer(activity).attendToActivity(activity);
        }

    }

    /**
     * 附着
     */
    public void attendToActivity(Activity activity) {
        // Takes 40% of screen height, for example 2000 px gives an 800 px list.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        activity.addContentView(listView, params);
        // The empty message still passes through parseMsg to this viewer, so a first row appears
        // once the view is attached.
        Debug.D(this.getClass(), "");
    }

    /**
     * 将日志消息交给主线程加入列表.
     */
    @Override
    public void onDebugPrinted(Class<?> clazz, String tag, String msg) {
        // Debug can call this from any thread, so the string goes through the Handler rather than
        // touching the adapter directly.
        handler.obtainMessage(0, msg).sendToTarget();
    }

    private int click;
    private Runnable mCancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (click >= 2) {
                listView.switchVisible();
            }
            click = 0;
        }
    };
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper. That
     * thread must have one, and adapter updates run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.obj != null && msg.obj instanceof String) {
                adapter.add((String) msg.obj);
            }

            return false;
        }
    });

    private class LogAdapter extends BaseAdapter {
        private List<String> mStrings = new ArrayList<String>();

        public LogAdapter() {
            super();
        }

        private void add(String string) {
            mStrings.add(string);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mStrings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(context);
            // Rows are reversed: with 3 messages, position 0 shows "3." plus the newest string,
            // and position 2 shows "1." plus the oldest.
            textView.setText((getCount() - position) + "." + mStrings.get(getCount() - 1 - position));
            // Alternating colours separate adjacent rows.
            textView.setTextColor(position % 2 == 0 ? Color.BLACK : Color.BLUE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            return textView;
        }
    }

    /**
     * 长按切换列表的显示高度.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                   int arg2, long arg3) {
        listView.switchVisible();
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        listView.switchVisible();
        return false;
    }

    private class HideableListView extends ListView {
        private boolean hide;

        public HideableListView(Context context) {
            super(context);
            hide = false;
        }

        /**
         * 切换隐藏
         */
        private void switchVisible() {
            hide = !hide;
            // requestLayout re-runs onMeasure, which applies the new hide state.
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Hidden mode keeps 30% of the measured height, for example 800 px shrinks to 240 px.
            // The list is never fully removed.
            setMeasuredDimension(getMeasuredWidth(), hide ? (int) (getMeasuredHeight() * 0.3f) : getMeasuredHeight());
        }
    }
}
