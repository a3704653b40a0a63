/*
 * Scans for nearby BLE devices and reports each address the first time it is seen, keeping one
 * BleDevice per address in mBleDevices. startBleScan and stopBleScan use the legacy
 * startLeScan/stopLeScan path whenever generateBleCallback yields a callback. Only when it yields
 * none do they fall back to a reflective startScan/stopScan lookup on the adapter with a
 * ScanCallback. Both callbacks are created once and cached, because stopping must pass the
 * instance used to start. Every result from either path goes through notifyBleDeviceScanned, which
 * drops known addresses and appends new ones before notifying the listener.
 */
package com.pelmebex.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import com.pelmebex.lib.debug.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BluetoothBleScanner extends BluetoothScanner {
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private ScanCallback mScanCallback;
    private OnBluetoothBleScanListener mBleScanListener;
    /**
     * Never cleared in this class, so a device reported once stays suppressed for the life of the
     * instance, even across stop and restart.
     */
    private final List<BleDevice> mBleDevices = new ArrayList<>();

    public BluetoothBleScanner(Context context) {
        super(context);
    }

    public void setOnBluetoothBleScanListener(OnBluetoothBleScanListener bleScanListener){
        mBleScanListener = bleScanListener;
    }

    public boolean stopBleScan(){
        // A null adapter, from failed BLE support or from getDefaultAdapter, makes the method
        // return false without logging.
        BluetoothAdapter bluetoothAdapter = isBleSupported()?getDefaultAdapter():null;
        if(bluetoothAdapter != null){
            // The cached legacy callback is stopped directly. The same instance that
            // startLeScan received must be used.
            BluetoothAdapter.LeScanCallback leCcanCallback = generateBleCallback();
            if(leCcanCallback != null){
                bluetoothAdapter.stopLeScan(leCcanCallback);
                Debug.D(getClass(),"Succed stop bluetooth ble scan.");
                return true;
            }
            // Reached only when the legacy callback is null; any reflection failure is swallowed
            // and ends in the failure log.
            ScanCallback scanCallback = generateScanCallback();
            if(scanCallback != null){
                try {
                    Method stopScanMethod = bluetoothAdapter.getClass().getMethod("stopScan",ScanCallback.class);
                    if(stopScanMethod != null){
                        stopScanMethod.invoke(bluetoothAdapter,scanCallback);
                        Debug.D(getClass(),"Succeed stop bluetooth ble scan.");
                        return true;
                    }
                }catch (Exception e){
                }
            }
            Debug.D(getClass(),"Falied stop bluetooth ble scan." +
                    "leCcanCallback=" + leCcanCallback + " scanCallback" + scanCallback);
        }
        return false;
    }

    public boolean startBleScan(){
        BluetoothAdapter bluetoothAdapter = isBleSupported()?getDefaultAdapter():null;
        if(bluetoothAdapter != null){
            BluetoothAdapter.LeScanCallback leCcanCallback = generateBleCallback();
            if(leCcanCallback != null){
                // Uses the cached legacy callback, so a later stopBleScan, which fetches the same
                // instance, can stop this scan.
                bluetoothAdapter.startLeScan(leCcanCallback);
                Debug.D(getClass(),"Succeed start bluetooth ble scan.");
                return true;
            }
            ScanCallback scanCallback = generateScanCallback();
            if(scanCallback != null){
                try {
                    Method startScanMethod = bluetoothAdapter.getClass().getMethod("startScan",ScanCallback.class);
                    if(startScanMethod != null){
                        startScanMethod.invoke(bluetoothAdapter,scanCallback);
                        Debug.D(getClass(),"Succeed start bluetooth ble scan.");
                        return true;
                    }
                }catch (Exception e){
                }
            }
            Debug.D(getClass(),"Failed start bluetooth ble scan." +
                    "leCcanCallback=" + leCcanCallback + " scanCallback=" + scanCallback);
        }
        return false;
    }

    private void notifyBleDeviceScanned(BluetoothDevice device,int rssi){
        // The first sighting of an address wins, and later results for it are dropped. Example:
        // results at -60 and then -45 for one address give one BleDevice with rssi -60 and a
        // single listener call.
        if(device != null && !isExistBleDevice(device.getAddress())){
            // The distance is computed only for this log line and is not stored.
            Debug.D(getClass(),"On bluetooth ble scan." +
                    "device=" + device +
                    " name=" + device.getName() +
                    " 距离=" + rssiToMeters(rssi) +
                    " rssi=" + rssi);
            BleDevice bleDevice = new BleDevice(device,rssi);
            mBleDevices.add(bleDevice);
            if(mBleScanListener != null){
                mBleScanListener.onBleDeviceScanResult(true,bleDevice);
            }
        }
    }

    private BluetoothAdapter.LeScanCallback generateBleCallback(){
        if(!isBleSupported()){
            return null;
        }
        // Created once and reused so that stopLeScan receives the same callback as startLeScan
        if(mLeScanCallback == null){
            mLeScanCallback = new BluetoothAdapter.LeScanCallback(){
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    notifyBleDeviceScanned(device,rssi);
                }
            };
        }
        return mLeScanCallback;
    }

    /**
     * Public and lazy, returning the cached instance; it returns null when BLE is unsupported, and
     * the start and stop fallbacks then go straight to the failure log.
     */
    public ScanCallback generateScanCallback(){
        if(!isBleSupported()){
            return null;
        }
        if(mScanCallback == null){
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    Debug.D(getClass(), "On bluetooth ble scan failed. errorCode=" + errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice device = result != null ? result.getDevice() : null;
                    // The -1 placeholder never reaches a BleDevice: with a null result the device
                    // is null too, and notifyBleDeviceScanned ignores it.
                    int rssi = result != null ? result.getRssi() : -1;
                    notifyBleDeviceScanned(device,rssi);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batched results are only logged, so devices delivered this way are neither
                    // recorded nor reported.
                    Debug.D(getClass(), "On batch scan result.results=" + results);
                }

            };
        }
        return mScanCallback;
    }

    /**
     * Linear search by exact string match; a null argument never matches, and neither does an
     * entry whose address is null.
     */
    public boolean isExistBleDevice(String address){
        if(mBleDevices != null && address != null){
            for(BleDevice bleDevice:mBleDevices){
                String cAddress = bleDevice.getAddress();
                if(cAddress != null && cAddress.equals(address)){
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnBluetoothBleScanListener{
        void onBleDeviceScanResult(boolean succeed,BleDevice bleDevice);
    }

    /**
     * Wraps a device with the RSSI from its first sighting; the accessors return null or BOND_NONE
     * when the device is null.
     */
    public static class BleDevice{
        private final BluetoothDevice mDevice;
        private int mRssi;
        public BleDevice(BluetoothDevice device,int rssi){
            mDevice = device;
            mRssi = rssi;
        }

        public BluetoothDevice getDevice() {
            return mDevice;
        }

        public String getName(){
            return mDevice != null?mDevice.getName():null;
        }

        public String getAddress(){
            return mDevice != null?mDevice.getAddress():null;
        }

        public int getBondState(){
            return mDevice != null?mDevice.getBondState():BluetoothDevice.BOND_NONE;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality is by address alone: two wrappers with the same address are equal whatever
            // their RSSI, and a null address on either side makes them unequal.
            if(obj != null && obj instanceof BleDevice){
                BleDevice bleDevice = (BleDevice)obj;
                String address = getAddress();
                String otherAdd = bleDevice.getAddress();
                return address != null && otherAdd != null && address.equals(otherAdd);
            }
            // For null or a non-BleDevice argument, this falls back to Object identity, which is
            // false.
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "BleDevice:{" +
                    "name=" + getName() +
                    ",address=" + getAddress() +
                    ",state=" + getBondState() +
                    ",rssi=" + mRssi + "}";
        }
    }
}
