/*
 * Reports network connectivity as none, Wi-Fi or mobile, and tells
 * OnInternetConnectRefreshListener listeners when it changes. Each monitor that gets a listener
 * joins a static weak set, and one static broadcast receiver, registered by the first monitor that
 * finds a context, serves them all. On each connectivity broadcast the receiver reads the state
 * once, notifies each monitor whose last notified state differs, and unregisters itself once no
 * monitor has listeners. A newly added listener is also told the current state at once.
 */
package com.pelmebex.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.pelmebex.lib.broadcast.receiver.HandlerBroadcastReceiver;
import com.zalvotia.kidbook.utils.PostToast;
import com.calnolix.book.R;

public class InternetMonitor extends ListenerGroup {

	public interface OnInternetConnectRefreshListener extends Listener {

		public void onInternetConnectRefreshed(InternetMonitor monitor, boolean connected, int netWorkState);
	}

	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 0;

	private final Context mContext;

	/**
	 * Last state the receiver passed to this monitor's listeners; since it starts at NETWORK_NONE,
	 * a first broadcast while offline notifies nobody.
	 */
	private int mLastNotifyState = NETWORK_NONE;

	/**
	 * Static, so one receiver is shared by all monitors, and any monitor's unregiste() removes it
	 * for every monitor.
	 */
	private static HandlerBroadcastReceiver mReceiver;

	/**
	 * Weak keys let a monitor be collected once nothing else holds it, which also drops it from
	 * broadcasts.
	 */
	private static final Set<InternetMonitor> sMonitors = Collections
			.newSetFromMap(new WeakHashMap<InternetMonitor, Boolean>());

	public InternetMonitor() {
		this(null);
	}

	public InternetMonitor(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns NETWORK_NONE for a null context, for no active network, for a network that is not
	 * connected, and for a connected network of any other type.
	 */
	public static int getNetWorkState(Context context) {
		if (context != null) {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			final NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return NETWORK_WIFI;
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					return NETWORK_MOBILE;
				}
			}
		}

		return NETWORK_NONE;
	}

	private void notifyInternetRefreshed(final int netWorkState) {
		final boolean isConnect = isConnected();
		iterate(new IterateCallback() {

			@Override
			public boolean onIterate(String key, Listener listener) {
				notifyListener(isConnect, netWorkState, listener);
				return false;
			}
		});
	}

	/**
	 * True while the shared receiver is registered, whichever monitor registered it.
	 */
	public boolean isRegisted() {
		return mReceiver != null;
	}

	@Override
	protected void onListenerAdded(String key, Listener listener) {
		sMonitors.add(this);
		if (!isRegisted() && listener != null) {
			Context context = mContext;
			// Uses the monitor's own context first, else the listener itself if it is a Context,
			// else a View listener's context; with none found, nothing is registered.
			context = context == null ? (listener instanceof Context ? (Context) listener
					: (listener instanceof View ? ((View) listener).getContext()
							: null))
					: context;

			if (context != null) {
				registe(context);
			}
		}

		// This immediate call reads mContext, so a monitor built without a context reports false
		// and NETWORK_NONE here.
		notifyListener(isConnected(), getConnectState(), listener);
	}

	private void notifyListener(boolean isConnect, int netState,
			Listener listener) {
		if (listener != null
				&& listener instanceof OnInternetConnectRefreshListener) {
			((OnInternetConnectRefreshListener) listener)
					.onInternetConnectRefreshed(this, isConnect, netState);
		}
	}

	/**
	 * A throwaway monitor checks the state once. A null context counts as connected and returns
	 * true, and the toast appears only when offline and asked for.
	 */
	public static boolean checkInternet(Context context, boolean isShowToast) {
		if (context != null) {
			final InternetMonitor internetMonitor = new InternetMonitor(context);
			if (!internetMonitor.isConnected()) {
				if (isShowToast) {
					PostToast.show(context.getString(R.string.noInternet));
				}
				return false;
			}
		}
		return true;
	}

	public int getConnectState() {
		return mContext != null ? getNetWorkState(mContext) : NETWORK_NONE;
	}

	public boolean isConnected() {
		final int netState = getConnectState();
		return netState == NETWORK_MOBILE || netState == NETWORK_WIFI;
	}

	public boolean isMobileConnected() {
		final int netState = getConnectState();
		return netState == NETWORK_MOBILE;
	}

	public boolean isWifiConnected() {
		final int netState = getConnectState();
		return netState == NETWORK_WIFI;
	}

	public boolean registe() {
		return registe(mContext);
	}

	private boolean registe(Context context) {
		if (context != null && mReceiver == null) {
			final HandlerBroadcastReceiver receiver = new HandlerBroadcastReceiver() {

				@Override
				protected void onBroadcastReceived(Context context,
						Intent intent) {
					final int netWorkState = InternetMonitor.getNetWorkState(context);
					boolean hasListeners = false;
					// Iterates over a copy of the weak set, so monitors added or collected
					// meanwhile do not change the loop.
					for (InternetMonitor monitor : new ArrayList<InternetMonitor>(sMonitors)) {
						final boolean stateChanged = netWorkState != monitor.mLastNotifyState;
						if(stateChanged){
							monitor.mLastNotifyState = netWorkState;
							monitor.notifyInternetRefreshed(netWorkState);
						}
						if (monitor.size() > 0) {
							hasListeners = true;
						}
					}
					
					// With no listeners left on any monitor, the receiver unregisters itself on the next
					// broadcast, not when the last listener is removed.
					if(!hasListeners && InternetMonitor.this.isRegisted()){
						InternetMonitor.this.unregiste(context);
					}
				}
			};

			context.registerReceiver(receiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			mReceiver = receiver;
			return true;
		}
		return false;
	}

	public boolean unregiste() {
		return unregiste(mContext);
	}

	/**
	 * Clears the static field after unregistering, so a later registe can add a new receiver.
	 */
	private boolean unregiste(Context context) {
		if (context != null && mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			mReceiver = null;

			return true;
		}
		return false;
	}
}
