/*
 * Tracks the device location through Android's LocationManager and reports each state change to
 * named listeners. The constructor picks the best enabled provider for fine, low-power
 * positioning. start registers location and GPS status callbacks with that provider, and stop
 * removes them; mRunning stops either step from running twice. Location fixes, usable provider
 * status changes, start and stop all go through notifyState, which passes the state code, this
 * manager and the latest location to each registered listener. A static helper gives the
 * great-circle distance between two locations in meters.
 */
package com.pelmebex.lib.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.pelmebex.lib.debug.Debug;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GpsManager {

	/**
	 * State codes passed to listeners run from 0 to 3 in the order declared.
	 */
	public static final int ERROR_STATE = 0;
	public static final int STARTED_STATE = ERROR_STATE + 1;
	public static final int LOCATION_REFRESHED_STATE = STARTED_STATE + 1;
	public static final int STOPED_STATE = LOCATION_REFRESHED_STATE + 1;

	/**
	 * Milliseconds between updates and meters moved; start also substitutes these same values for
	 * non-positive arguments.
	 */
	public static final int DEFAULT_MIN_DURATION = 1000;
	public static final int DEFAULT_MIN_DISTANCE = 10;

	private Context mContext;

	private LocationManager mLocationManager;

	private String mLocationProvider;

	private boolean mRunning = false;

	/**
	 * Set only by the GPS status callback, so it stays 0 until a satellite status event arrives
	 * after start.
	 */
	private int mMaxSatelites;

	/**
	 * Keyed by name, so adding under an existing name replaces the earlier listener; the
	 * concurrent map lets listeners be added or removed while notifyState iterates.
	 */
	private final ConcurrentMap<String, OnGpsManagerRefreshedListener> mListeners = new ConcurrentHashMap<String, GpsManager.OnGpsManagerRefreshedListener>();
	
	/**
	 * May be null when the provider had no last known fix.
	 */
	private Location mLocation;

	private final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {

		public void onGpsStatusChanged(int event) {
			// Passing null makes the system allocate a new GpsStatus for each event.
			GpsStatus status = mLocationManager.getGpsStatus(null);

			if (status == null) {
				mMaxSatelites = 0;
			} else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				mMaxSatelites = status.getMaxSatellites();
			}
		}
	};

	private final LocationListener mLocationListener = new LocationListener() {

		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			// Any status other than out of service, temporarily unavailable included, triggers a
			// refresh from the provider's last known location.
			if (status != LocationProvider.OUT_OF_SERVICE) {
				updateLocation(mLocationManager
						.getLastKnownLocation(mLocationProvider));
			}
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onLocationChanged(Location location) {
			updateLocation(location);
		}
	};

	public GpsManager(Context context) {
		mContext = context;
		initGPSServices();
	}

	public boolean addListener(String name,OnGpsManagerRefreshedListener listener){
		boolean result = false;
		if(mListeners != null && listener != null && name != null) {
			mListeners.put(name, listener);
			result = true;
		}
		return result;
	}
	
	public boolean removeListener(String name){
		boolean result = false;
		if(name != null && mListeners != null) {
			// Returns true even when nothing was registered under name.
			mListeners.remove(name);
			result = true;
		}
		return result;
	}
	
	private void initGPSServices() {
		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// Passing true limits the choice to enabled providers; if none fits, this is null and
		// every start call returns false.
		mLocationProvider = mLocationManager.getBestProvider(criteria, true);
	}

	public boolean start() {
		return start(DEFAULT_MIN_DURATION, DEFAULT_MIN_DISTANCE);
	}

	public boolean start(long minTime) {
		return start(minTime, DEFAULT_MIN_DISTANCE);
	}

	public boolean start(float minDistance) {
		return start(DEFAULT_MIN_DURATION, minDistance);
	}

	public boolean start(long minTime, float minDistance) {
		if ((mLocationProvider != null) && (!mRunning)) {
			if (minTime <= 0L)
				minTime = 1000L;
			if (minDistance <= 0.0F)
				minDistance = 10F;

			Debug.D(getClass(), "Starting GPS manager." + "minTime=" + minTime
					+ " minDistance=" + minDistance);
			// Listeners first get the last known location, possibly null, as a refresh before the
			// started state, so they hold a position before the first update arrives.
			updateLocation(mLocationManager
					.getLastKnownLocation(mLocationProvider));
			mLocationManager.requestLocationUpdates(mLocationProvider, minTime,
					minDistance, mLocationListener);
			mLocationManager.addGpsStatusListener(mStatusListener);
			mRunning = true;
			notifyState(STARTED_STATE);
			return true;
		}

		Debug.W(getClass(), "Can't start GPS manager." + mLocationProvider
				+ " " + mRunning);
		return false;
	}

	public int getMaxSatelites() {
		return mMaxSatelites;
	}

	public boolean stop() {
		if ((this.mRunning) && (this.mLocationManager != null)) {
			this.mLocationManager.removeUpdates(this.mLocationListener);
			this.mLocationManager.removeGpsStatusListener(this.mStatusListener);
			this.mRunning = false;
			notifyState(STOPED_STATE);
			return true;
		}
		return false;
	}

	private void updateLocation(Location location) {
		// Each location the provider reports replaces the current one, with no check on accuracy
		// or age.
		this.mLocation = location;
		notifyState(LOCATION_REFRESHED_STATE);
	}

	private void notifyState(int state) {
		int count = mListeners != null ? mListeners.size() : 0;
		if (count > 0) {
			for (String key : mListeners.keySet()) {
				// The null check covers a listener removed between reading the keys and looking it
				// up.
				OnGpsManagerRefreshedListener listener = mListeners.get(key);
				if (listener == null) continue;
				listener.onGpsLocationChanged(state, this, mLocation);
			}
		}
	}

	public Location getLastLocation() {
		return mLocation;
	}

	/**
	 * Earth's equatorial radius in kilometers, so the distance is computed in kilometers first.
	 */
	private static double EARTH_RADIUS = 6378.137;

	/**
	 * 两点间的距离 单位 米
	 */
	public static double getDistance(Location location1, Location location2) {
		double result = 0;
		if (location1 != null && location2 != null) {
			double b, a, c;
			double longitude = location1.getLongitude();
			double latitude = location1.getLatitude();
			double longitude2 = location2.getLongitude();
			double latitude2 = location2.getLatitude();
			double radLat1 = rad(latitude);
			double radLat2 = rad(latitude2);
			a = radLat1 - radLat2;
			b = rad(longitude) - rad(longitude2);
			// Haversine formula: a and b are the latitude and longitude differences in radians,
			// and c is the central angle between the points.
			c = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			c = c * EARTH_RADIUS;
			double d = 10000;
			// Rounds the kilometers to four decimals before converting: 1.23456789 km becomes
			// 1.2346 and then 1234.6 m, a resolution of 0.1 m.
			result = Math.round(c * d) / d;
			result = result * 1000;
		}
		return result;
	}

	/**
	 * Converts degrees to radians; 180 gives PI.
	 */
	public static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Gps状态变化监听器
	 */
	public static interface OnGpsManagerRefreshedListener {
		/**
		 * Receives one of the state codes above, the manager that sent it and its current
		 * location, which can be null.
		 */
		public void onGpsLocationChanged(int state, GpsManager threadLocal,
				Location location);
	}
}
