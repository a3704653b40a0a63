package com.pelmebex.lib.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.manager.GlobalManager;
import com.pelmebex.lib.util.InternetUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Monitor internet's change by monitoring the connectivity system broadcast.</br>
 * Needs the android.permission.ACCESS_NETWORK_STATE permission.
 * <p>
 * Pay attention to stop this when unused, see {@link #stop()}.
 * 
 * @see GlobalManager
 */
public class NetMonitor implements GlobalManager.Global{
	/**
	 * MOBILE_TYPE and WIFI_TYPE equal ConnectivityManager.TYPE_MOBILE (0) and TYPE_WIFI (1).
	 * connectedType can also hold any other raw ConnectivityManager type, set by the fallback scan
	 * in checkState_21orNew.
	 */
	public static final int NO_INTERNET = -1;
	public static final int MOBILE_TYPE = 0;
	public static final int WIFI_TYPE = 1;

	private final Map<String,OnNetChangeListener> mListeners = new HashMap<String, NetMonitor.OnNetChangeListener>(2);

	private boolean isRegisted = false;
	private int connectedType = NO_INTERNET;
	private Context context;

	/**
	 * Internet manager.
	 *
	 * @param context  the context
	 * @param autoStart is auto registe internet manager's broadcast.
	 * @see #start()
	 */
	public NetMonitor(Context context,boolean autoStart)
	{
		// Must be assigned before the state check, which reads context; context must be non-null.
		this.context = context;
		
		// Polls once so isConnected and getConnectedType are right before any broadcast arrives.
		checkState_21orNew();
		
		if(autoStart){
			start();
		}
	}

	/**
	 * Internet manager.No auto start.
	 * @param context the context
	 * @see #start()
	 */
	public NetMonitor(Context context)
	{
		this(context,false);
	}

	public boolean start(){
		return registeBroadcast();
	}
	
	/**
	 * Add on internet connect state change listener.
	 * @param key Listener's key
	 * @param listener the listener
	 */
	public boolean addListener(String key,OnNetChangeListener listener){

		if(mListeners == null || listener == null){

			Debug.W(getClass(),"Failed add intenrnet listener."
					+ "mListeners=" + mListeners + " listener=" + listener);

			return  false;
		
		}

		// A repeated key replaces the earlier listener.
		mListeners.put(key,listener);

		// The new listener gets the current state at once, even though nothing changed.
		listener.onInternetChanged(this,isConnected(),getConnectedType());
		
		return true;
	}

	/**
	 * Remove on internet connect state change listener.
	 * 
	 * @return the boolean
	 * 
	 * @param key Listener's key
	 */
	public boolean removeListener(String key){
		
		// Looks up by key, then removes by identity, so the first key holding that same listener
		// is removed.
		return mListeners != null && key != null  ? removeListener(mListeners.get(key)) : false;
	}

	/**
	 * Remove on internet connect state change listener.
	 * 
	 * @param listener the listener
	 * @return success
	 */
	public boolean removeListener(OnNetChangeListener listener){
		
		int size = listener == null  || mListeners == null ? 0 : mListeners.size();
		
		if(size > 0){

			// Returning right after remove means the key iterator is never advanced after the map
			// changes.
			for (String key : mListeners.keySet())
			{
				OnNetChangeListener l = mListeners.get(key);

				if(l == listener){

					mListeners.remove(key);

					return true;
				}
			}

		}else{

			return false;
		}

		return false;
	}

	/**
	 * Check is connect.
	 *
	 * @return the boolean
	 */
	public boolean isConnected(){
		
		// Without the broadcast nothing keeps connectedType current, so it is polled here. That
		// poll may notify listeners.
		if(!isRegisted){
			
			checkState_21orNew();
		}

		return connectedType != NO_INTERNET;
	}

	/**
	 * Gets connected type.
	 *
	 * @return the connected type
	 */
	public int getConnectedType(){
		
		return connectedType;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{	
			checkState_21orNew();
		}
	};

	/*-----------------------------
	 * INTERNAL METHODS
	 * ---------------------------*/
	private boolean registeBroadcast(){

		// A second start is refused and returns false.
		if ((!isRegisted) && (context != null))
		{
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			context.registerReceiver(receiver, filter);

			isRegisted = true;

			Debug.W(getClass(),
					"Succeed to registe internet manager's broadcast.");
			
			return true;
			
		}
		else{

			Debug.W(getClass(),
					"Failed to registe internet manager's broadcast."
							+ "isRegisted=" + isRegisted + " context=" + context);
		
			return false;
		}
	}

	public boolean stop(){
		
		return unRegisteBroadcast();
	}
	
	private boolean unRegisteBroadcast(){

		// Stopping when not started returns false and leaves the context alone.
		if (isRegisted && context != null)
		{
			context.unregisterReceiver(receiver);

			isRegisted = false;

			return true;

		}

		return false;
	}

	/**
	 * Gets local host address.
	 *
	 * @return the local host address
	 */
	public static String getLocalHostAddress(){
		
		return InternetUtil.getLocalHostAddress();
	}

	/**
	 * Check internet info and notify listeners when the connected type changed.
	 */
	public void checkState_21orNew(){

		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		int type = NO_INTERNET;

		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if(wifiInfo != null && wifiInfo.isConnected())
		{
			type = WIFI_TYPE;
		}

		// Mobile is checked after wifi, so with both connected the type is MOBILE_TYPE (0).
		NetworkInfo datainfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if(datainfo != null && datainfo.isConnected())
		{	
			type = MOBILE_TYPE;
		}

		// In the fallback the last network that is CONNECTING or CONNECTED wins. A CONNECTING
		// network already counts as connected.
		if(type == NO_INTERNET)
		{	
			NetworkInfo infos[] = manager.getAllNetworkInfo();

			int size = infos == null ? 0 : infos.length;

			for(int i = 0;i < size ;i++)
			{
				NetworkInfo info = infos[i];

				NetworkInfo.State state = info != null ? info.getState() : null;

				if(state != null && (state == NetworkInfo.State.CONNECTING||state == NetworkInfo.State.CONNECTED))
				{
					type = info.getType();
				}
			}
		}

		// Listeners hear only of changes; repeating the same type notifies no one.
		if(connectedType!= type)
		{
			connectedType = type;

			int size = mListeners != null ? mListeners.size() : 0 ;

			if(size > 0)
			{
				Iterator<String> iterator = mListeners.keySet().iterator();

				boolean hasInternet = isConnected();

				for(;
						iterator.hasNext(); )
				{String key = iterator.next();

					OnNetChangeListener listener = mListeners.get(key);

					listener.onInternetChanged(this, hasInternet, connectedType);
				}
			}
		}
	}

	/**
	 * The Interface OnNetChangeListener. Notify this when {@link NetMonitor#checkState_21orNew()}
	 */
	public static interface OnNetChangeListener
	{
		
		/**
		 * On internet state changed.
		 *
		 * @param manager the manager
		 * @param connected the boolean
		 * @param connectType the connect type
		 */
		public void onInternetChanged(NetMonitor manager,boolean connected ,int connectType);
	}
}
