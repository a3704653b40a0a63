/*
 * Static helpers for Android Bluetooth that read the signal strength and device from a discovery
 * broadcast Intent, turn signal strength into an estimated distance, and drive pairing and
 * discoverability by reflection on BluetoothDevice and BluetoothAdapter methods looked up by name.
 * Each reflective helper returns false without a call when its device or adapter is null, and lets
 * lookup or invocation exceptions reach the caller. unPairAllDevice is an instance method that
 * calls removeBond on each of the adapter's bonded devices.
 */
package com.pelmebex.lib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Bluetooth tools
 *
 */
public class BluetoothUtil {

	/**
	 *
	 * @param intent {@link BluetoothDevice#ACTION_FOUND}
	 */
	public static short getRSSI(Intent intent, short defaultVal) {
		// A null intent, or one without the extra, yields defaultVal.
		return intent!=null ? intent.getShortExtra( BluetoothDevice.EXTRA_RSSI, defaultVal ) : defaultVal;
	}

	/**
	 *
	 * @param intent {@link BluetoothDevice#ACTION_FOUND}
	 */
	public static double getRSSIDistance(Intent intent, double defaultDistance){
		double distance = defaultDistance;
		// Zero marks a missing reading, so a real reading of 0 also falls back to defaultDistance.
		short rssi = getRSSI(intent, (short) 0);
		if(rssi != 0) {
			distance = getDistance(rssi);
		}
		return distance;
	}

	/**
	 * Bluetooth BLE signal strength distance calculation formula
	 *
	 */
	public static double getDistance(short rssi) {
		// The exponent grows by one for every 25 units of magnitude above 50: a reading of -75
		// gives power 1 and a result of 10, while -50 gives power 0 and a result of 1.
		double power = ( Math.abs(rssi) - 50 ) / 25d;
		return Math.pow(10d, power);
	}

	/**
	 * Get pairing broadcast action
	 *
	 */
	public static String getPairAction() {
		Object field = ClassUtil.getContentFieldValue(BluetoothDevice.class, "ACTION_PAIRING_REQUEST");
		// Any result that is not a String, null included, falls back to the literal action string.
		if (field != null && field instanceof String) {
			return (String) field;
		} else {
			return "android.bluetooth.device.action.PAIRING_REQUEST";
		}
	}

	/**
	 *
	 * @param intent {@link BluetoothDevice#ACTION_FOUND}
	 */
	public static BluetoothDevice getBluetoothDevice( Intent intent ){
		return intent!=null ? (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) : null ;
	}

	/**
	 * Pairing devices
	 *
	 */
	public static boolean createBond(BluetoothDevice device) throws Exception {
		boolean result = false;
		if (device!=null) {
			Class clazz = device.getClass();
			// The lookup runs before the call, so a missing method throws NoSuchMethodException;
			// the boolean returned by the invoked method becomes the result.
			Method createBondMethod = clazz.getMethod("createBond");
			result = (boolean) createBondMethod.invoke(device);
		}
		return result;
	}

	/**
	 * Remove pairing devices
	 *
	 */
	public static boolean removeBond(BluetoothDevice device) throws Exception {
		boolean result = false;
		if (device!=null) {
			Class clazz = device.getClass();
			Method removeBondMethod = clazz.getMethod("removeBond");
			result = (boolean) removeBondMethod.invoke(device);
		}
		return result;
	}

	/**
	 * Set the pairing pin
	 *
	 */
	public static boolean setPin(BluetoothDevice device, String pin) throws Exception{
		boolean result=false;
		if(device!=null && pin!=null){
			Class clazz=device.getClass();
			Method method=clazz.getDeclaredMethod("setPin", byte[].class);
			// The pin is encoded with the platform default charset and passed as the only
			// byte-array argument.
			result=(boolean) method.invoke(device, new Object[]{pin.getBytes()});
		}
		return result;
	}

	/**
	 * Cancel pairing user input
	 *
	 */
	public static boolean cancelPairingUserInput(BluetoothDevice device) throws Exception {
		boolean result = false;
		if (device!=null) {
			Class clazz = device.getClass();
			Method cancelPairingUserInputMethod = clazz.getMethod("cancelPairingUserInput");
			// The method is looked up first, so a failed lookup throws before cancelBondProcess
			// runs; that call's result is discarded, and only the boolean from
			// cancelPairingUserInput is returned.
			cancelBondProcess(device);
			result = (boolean) cancelPairingUserInputMethod.invoke(device);
		}
		return result;
	}

	/**
	 * Cancel pairing
	 *
	 */
	public static boolean cancelBondProcess(BluetoothDevice device) throws Exception {
		boolean result = false;
		if (device!=null) {
			Class clazz = device.getClass();
			Method cancelBondProcessMethod = clazz.getMethod("cancelBondProcess");
			result = (boolean) cancelBondProcessMethod.invoke(device);
		}
		return result;
	}

	/**
	 * Set bluetooth discoverable duration
	 *
	 * @return true if the adapter is not null, otherwise false
	 */
	public static boolean setDiscoverableTimeout(BluetoothAdapter adapter, int timeout) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		boolean result = false;
		if (adapter!=null) {
			Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
			setScanMode.setAccessible(true);
			setDiscoverableTimeout.invoke(adapter, timeout);
			// The timeout set just above is also passed as the scan-mode duration; result becomes
			// true only after both calls return without throwing.
			setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, timeout);
			result = true;
		}
		return result;
	}

	/**
	 * Close the bluetooth discoverable duration
	 *
	 * @return true if the adapter is not null, otherwise false
	 */
	public static boolean closeDiscoverableTimeout(BluetoothAdapter adapter) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		boolean result = false;
		if (adapter!=null) {
			Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
			setScanMode.setAccessible(true);
			setDiscoverableTimeout.invoke(adapter, 1);
			// Switches to connectable but not discoverable, passing 1 to both calls.
			setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
			result = true;
		}
		return result;
	}

	/**
	 * Remove the pairing of all bonded devices, counting each call that did not throw
	 *
	 */
	public int unPairAllDevice(BluetoothAdapter adapter) {
		int result = 0;
		if (adapter!=null) {
			Set<BluetoothDevice> devices = adapter.getBondedDevices();
			for (BluetoothDevice device : devices) {
				try {
					removeBond(device);
					// The count includes devices whose removeBond returned false; a device is left
					// out only when the call throws, after its stack trace is printed.
					result++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
