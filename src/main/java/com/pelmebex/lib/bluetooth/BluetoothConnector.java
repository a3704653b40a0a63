/*
 * Wraps the default Bluetooth adapter and the system Bluetooth service in helpers that tolerate
 * nulls and report success as booleans: enabling, checking state, checking BLE support and looking
 * up a device by address. The nested DistanceDiscoverEnabler calls adapter methods by reflection,
 * either to turn discoverable mode on for a duration or to drop back to connectable only. Rssi
 * turns a signal strength into an estimated distance. Each no-argument helper resolves
 * BluetoothAdapter.getDefaultAdapter() on every call and forwards to an overload that takes an
 * explicit adapter.
 */
package com.pelmebex.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothConnector {

    public static class DistanceDiscoverEnabler {
        /**
         * Looks up setDiscoverableTimeout and setScanMode on BluetoothAdapter by reflection and
         * invokes both with the same duration. It returns false only for a null adapter. A lookup
         * or invocation failure propagates as one of the declared exceptions instead of returning
         * false.
         */
        public static boolean setDiscoverableTimeout(BluetoothAdapter adapter
                , int duration) throws NoSuchMethodException, IllegalAccessException
                , IllegalArgumentException, InvocationTargetException {
            boolean isSucceeded = false;
            if (adapter != null) {
                Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod(
                        "setDiscoverableTimeout", int.class);
                setDiscoverableTimeout.setAccessible(true);
                Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class
                        , int.class);
                setScanMode.setAccessible(true);
                // The timeout is set before the scan mode, and the scan mode call passes the same
                // duration again.
                setDiscoverableTimeout.invoke(adapter, duration);
                setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
                        , duration);
                isSucceeded = true;
            }
            return isSucceeded;
        }

        /**
         * Reverses setDiscoverableTimeout by switching the scan mode to connectable-only, with a
         * timeout of 1. Unlike that method it is an instance method, so it needs a
         * DistanceDiscoverEnabler object.
         */
        public boolean closeDiscoverableTimeout(BluetoothAdapter adapter) throws NoSuchMethodException, IllegalAccessException
                , IllegalArgumentException, InvocationTargetException {
            boolean isSucceeded = false;
            if (adapter != null) {
                Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
                setDiscoverableTimeout.setAccessible(true);
                Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
                setScanMode.setAccessible(true);
                int duration = 1;
                setDiscoverableTimeout.invoke(adapter, duration);
                setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, duration);
                isSucceeded = true;
            }
            return isSucceeded;
        }
    }

    public static class Rssi {
        final double A_Value = 50;
        final double n_Value = 2.5; //path loss exponent
        public Rssi() {

        }
        /**
         * Uses a log-distance model, 10^((|rssi| - A_Value) / (10 * n_Value)). For example, rssi
         * -75 gives (75 - 50) / 25 = 1, which is 10 metres, and rssi -50 gives 1 metre.
         */
        public double rssiToMeters(int rssi) {
            return Math.pow(10, (Math.abs(rssi) - A_Value) / (10 * n_Value));
        }
    }

    private BluetoothConnector mManager;
    protected final Context mContext;

    public BluetoothConnector(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Returns mManager when set, and otherwise asks the context for the Bluetooth system service
     * on each call without storing it. It returns null when both are null.
     */
    public BluetoothManager getBluetoothManager() {
        Object objectManager = mManager;
        if (objectManager == null && mContext != null) {
            objectManager = this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return (BluetoothManager) objectManager;
    }

    public boolean isEnable() {
        return isEnable(getDefaultAdapter());
    }

    public boolean isEnable(BluetoothAdapter adapter) {
        return adapter != null ? adapter.isEnabled() : false;
    }

    public BluetoothAdapter getDefaultAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Uses the default adapter. See the two-argument overload for what the result means.
     */
    public boolean enable(boolean isEnable) {
        return enable(isEnable, getDefaultAdapter());
    }

    /**
     * Reports false when there is no context, rather than failing.
     */
    public boolean isBleSupported() {
        boolean isSupported = false;
        if (mContext != null) {
            isSupported = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return isSupported;
    }

    /**
     * Acts only when the adapter's state differs from the one requested. A request that is already
     * satisfied, or a null adapter, returns false, so false does not by itself mean the adapter is
     * in the wrong state.
     */
    public boolean enable(boolean isEnable, BluetoothAdapter adapter) {
        boolean isPerformed = false;
        if (adapter != null) {
            if (isEnable && !adapter.isEnabled()) {
                isPerformed = adapter.enable();
            } else if( !isEnable && adapter.isEnabled() ) {
                isPerformed = adapter.disable();
            }
        }
        return isPerformed;
    }

    public BluetoothDevice getDeviceByMac(String mac) {
        return getDeviceByMac(getDefaultAdapter(), mac);
    }

    /**
     * A null adapter or address yields null. A malformed address string is handed to
     * getRemoteDevice as is, and Android rejects that with an IllegalArgumentException.
     */
    public BluetoothDevice getDeviceByMac(BluetoothAdapter adapter, String mac) {
        BluetoothDevice device = null;
        if (adapter != null && mac != null) {
            device = adapter.getRemoteDevice(mac);
        }
        return device;
    }

    /**
     * Builds a fresh Rssi for each conversion. Its constants are fixed, so the result depends only
     * on rssi.
     */
    public double rssiToMeters(int rssi) {
        return new Rssi().rssiToMeters(rssi);
    }
}
