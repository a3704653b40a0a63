/*
 * Keeps one shared object that pushes the current time to views and supplies date and time
 * formatters. A view that implements the listener is added to a list, stored in its own tag and
 * given an attach-state listener. Detaching removes the view and reattaching adds it back, and
 * every add delivers the current time at once. A broadcast receiver for date, tick, time and
 * time-zone intents is registered when a view is added or attached. It is unregistered once a
 * detach leaves the list empty. Each broadcast may replace the formatter fields with new instances
 * and then notifies every listener.
 */
package com.pelmebex.lib.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ViewUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 当时间更新后，通过监听器{@link ViewTimeRefresher.OnTimeRefereshListener}可以通知所有注册过的组件时间更新了
 * 
 */
public class ViewTimeRefresher {
	private Context context;

	private ViewTimeRefresher(Context context) {
		// Uses the application context when there is one, because registerReceiver and
		// unregisterReceiver below always use this field, not the context passed in.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Tag key under which this refresher is stored on each added view.
	 */
	private static final int TAG_KEY = 100;
	private List<OnTimeRefereshListener> listeners = new ArrayList<OnTimeRefereshListener>(2);
	/**
	 * Guards the receiver so it is registered at most once and unregistered only while registered.
	 */
	private boolean isRegisted = false;
	private static ViewTimeRefresher instance;

	private SimpleDateFormat dateAppendWeekFormat = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.getDefault());
	private SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private SimpleDateFormat time12Format = new SimpleDateFormat("hh:mm", Locale.getDefault());
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

	private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {

		@Override
		public void onViewDetachedFromWindow(View v) {
			// remove returns true only for a view that was in the list, so untracked views never
			// trigger unregistration.
			if (listeners.remove(v)) {
				tryUnRegist(v.getContext());
			}
		}

		@Override
		public void onViewAttachedToWindow(View v) {
			// Re-adds a view dropped on detach and pushes the current time so it catches up on
			// ticks missed while detached.
			if (v instanceof OnTimeRefereshListener && !listeners.contains(v)) {
				listeners.add((OnTimeRefereshListener) v);
				notifyRefreshTime((OnTimeRefereshListener) v);
			}
			tryRegist(v.getContext());
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A zone change rebuilds every formatter; a date change re-reads the date-format
			// setting; every action, including TIME_TICK and TIME_CHANGED, ends in a notification.
			if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				timeZoneChanged();
			} else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
				updateDateFormat();
			}
			notifyRefreshTime();
		}
	};

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static ViewTimeRefresher getInstance(Context context) {
		// Created lazily; a null context before creation yields null, which the static add turns
		// into false.
		if (instance == null && context != null) {
			instance = new ViewTimeRefresher(context);
		}
		return instance;
	}

	/**
	 * 添加监听器
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            添加的监听器，必须为View类型，会根据View的绑定信息自动进行增加，删除
	 * @return true 表示添加成功，否则
	 */
	public static boolean addOnTimeRefereshListener(Context context, OnTimeRefereshListener listener) {
		ViewTimeRefresher instance = getInstance(context);
		if (instance != null) {
			return instance.addOnTimeRefereshListener(listener);
		}
		return false;
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 *            添加的监听器，必须为View类型，会根据View的绑定信息自动进行增加，删除
	 * @return true 表示添加成功，否则
	 */
	public boolean addOnTimeRefereshListener(OnTimeRefereshListener listener) {
		// The add happens inside this condition, so a View that is not already listed is in the
		// list before it is notified and tagged; a non-View or duplicate throws.
		if ((!(listener instanceof View)) || listeners.contains(listener) || (!listeners.add(listener))) {
			throw new RuntimeException("add failed.OnTimeRefereshListener must instance of View.");
		}
		notifyRefreshTime(listener);
		View view = (View) listener;
		try {
			ViewUtil.putIntoViewTag(view, TAG_KEY, this);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		view.addOnAttachStateChangeListener(attachListener);
		tryRegist(view.getContext());
		return true;
	}

	private void tryRegist(Context context) {
		registe(context);
	}

	private void tryUnRegist(Context context) {
		// Unregisters only once no listeners remain.
		if (listeners == null || listeners.size() == 0)
			unregist(context);
	}

	private boolean registe(Context context) {
		// The context argument is only null-checked; the receiver is registered on the stored
		// context.
		if (!isRegisted && context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			this.context.registerReceiver(receiver, filter);
			isRegisted = true;
			Debug.D(getClass(), "Registed ViewTimerRefresher.");
			return true;
		}
		return false;
	}

	private boolean unregist(Context context) {
		if (isRegisted && context != null) {
			this.context.unregisterReceiver(receiver);
			isRegisted = false;
			Debug.D(getClass(), "unRegisted ViewTimerRefresher.");
			return true;
		}
		return false;

	}

	private void notifyRefreshTime() {
		notifyRefreshTime(null);
	}

	/**
	 * A null listener means notify all; one Date is shared so every listener sees the same
	 * instant.
	 */
	private void notifyRefreshTime(OnTimeRefereshListener listener) {
		Calendar calendar = Calendar.getInstance();
		Date time = calendar.getTime();
		if (listener != null) {
			listener.onTimeRefreshed(time, this);
		} else {
			int len = listeners == null ? 0 : listeners.size();
			for (int i = 0; i < len; i++) {
				OnTimeRefereshListener listener1 = listeners.get(i);
				listener1.onTimeRefreshed(time, this);
			}
		}
	}

	/**
	 * New instances pick up the new default time zone, since SimpleDateFormat takes the default
	 * zone when constructed.
	 */
	private void timeZoneChanged() {
		dateAppendWeekFormat = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.getDefault());
		time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
		time12Format = new SimpleDateFormat("hh:mm", Locale.getDefault());
		dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
	}

	/**
	 * Identity comparison works because getTimeFormat returns one of the two format fields.
	 */
	public boolean is12Hour() {
		return time12Format == getTimeFormat();
	}

	/**
	 * 如果为24小时制，则是"HH:mm"；如果为12小时制，则为"hh:mm"
	 * 
	 * @return
	 */
	public DateFormat getTimeFormat() {
		String value = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		// Any setting other than "24", including null when unset, selects the 12-hour format.
		return "24".equals(value) ? time24Format : time12Format;
	}

	public DateFormat getWeekFormat() {
		return weekFormat;
	}

	public DateFormat getDateAppendWeekFormat() {
		return dateAppendWeekFormat;
	}

	/**
	 * 它会根据日期格式变换自动变化格式
	 * 
	 * @return
	 */
	public DateFormat getDateFormat() {
		// Falls back to a fresh formatter on each call if the field is null.
		return dateFormat == null ? new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()) : dateFormat;
	}

	private void updateDateFormat() {
		String format = null;
		try {
			// If reading fails, format stays null, so only weekFormat is rebuilt and this method
			// sends no notification.
			format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);

		} catch (Exception e) {
			Debug.W(getClass(), "Failed to updateDateFormat,for " + e.toString());
			e.printStackTrace();
        }
		// Create the new DateFormat objects with the new date format.
        weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

        if (format != null) {
        	dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        	dateAppendWeekFormat = new SimpleDateFormat((format == null ? "yyyy-MM-dd" : format) + " EEEE",
        			Locale.getDefault());
            // onReceive notifies again after this returns, so a date change with a readable
            // setting notifies listeners twice.
            notifyRefreshTime();
        }
	}

	/**
	 * 监听器，当时间发生变化时，通过监听器会通过时间
	 * 
	 */
	public static interface OnTimeRefereshListener {
		/**
		 * 刷新时间
		 * 
		 * @param time
		 *            当前日历
		 */
		public void onTimeRefreshed(Date time, ViewTimeRefresher refresher);
	}
}
