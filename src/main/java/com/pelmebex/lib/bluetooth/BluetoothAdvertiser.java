/*
 * Starts and stops a connectable, low-power BLE advertisement whose payload is the caller's bytes,
 * carried as service data under the same service UUID that BluetoothBleManager uses for its GATT
 * service, and reports the start outcome to an optional listener. The adapter-based overloads
 * check by reflection that getBluetoothLeAdvertiser exists, then hand off to the
 * BluetoothLeAdvertiser overloads. Start and stop share one AdvertiseCallback per instance, since
 * stopAdvertising must receive the object that startAdvertising received. The listener is read
 * only when a result arrives, so it can be set after starting.
 */
package com.pelmebex.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

import com.pelmebex.lib.debug.Debug;

import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothAdvertiser extends BluetoothConnector{

    private OnBluetoothAdvertiseListener mAdvertiseListener;

    public BluetoothAdvertiser(Context context) {
        super(context);
    }

    public boolean startVisibleBroadcast(byte[] serviceDatas) {
        return startVisibleBroadcast(BluetoothAdapter.getDefaultAdapter(),serviceDatas);
    }

    public boolean startVisibleBroadcast(BluetoothAdapter adapter,byte[] serviceDatas) {
        // Short-circuits: a null adapter, or one without getBluetoothLeAdvertiser, returns false
        // before that method is called, and a null advertiser returned from it becomes false in
        // the overload.
        return isSupportAdvertiser(adapter) && startVisibleBroadcast(adapter.getBluetoothLeAdvertiser(),serviceDatas);
    }

    /**
     * Built after super(context) has run, so isBleSupported() sees the superclass state; it stays
     * null when that check fails, and stopVisibleBroadcast then returns false.
     */
    private final AdvertiseCallback mAdvertiseCallback = generateAdvertiseCallback();
    public void setOnBluetoothAdvertiseListener(OnBluetoothAdvertiseListener advertiseListener){
        mAdvertiseListener = advertiseListener;
    }

    public boolean isSupportAdvertiser(){
        return isSupportAdvertiser(getDefaultAdapter());
    }

    /**
     * getMethod throws rather than returning null when the method is absent, so a false result
     * comes from the catch or from a null adapter.
     */
    public boolean isSupportAdvertiser(BluetoothAdapter blueAdapter){
        if(blueAdapter != null){
            try {
                Method method = blueAdapter.getClass().getMethod("getBluetoothLeAdvertiser");
                return method != null;
            }catch (NoSuchMethodException e){
            }
        }
        return false;
    }

    /**
     * A true result only means the request reached the stack; whether advertising actually started
     * is reported later through mAdvertiseCallback and the listener.
     */
    public boolean startVisibleBroadcast(BluetoothLeAdvertiser adertiser,byte[] serviceDatas) {
        if(adertiser != null){
            Debug.D(getClass(),"Start bluetooth visible broadcast.");
            //必须设置为true，使得BLE设备可被连接，否则任何尝试连接GATT服务的操作都会失败
            AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
            final AdvertiseSettings settings = settingsBuilder.setConnectable(true)
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER)
                    .setTimeout(0) //不设置超时时间，只要开启广播，就不会关闭该广播
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW)
                    .build();

            final ParcelUuid pUuid = new ParcelUuid(UUID.fromString("0000FF00-0000-1000-8000-00805F9B34FB"));
            AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
            dataBuilder.addServiceData(pUuid,serviceDatas);

            // Device name and TX power are left out, so the payload is just the UUID and the
            // service data; if that is still too large, the stack reports it through
            // onStartFailure.
            AdvertiseData data = dataBuilder.setIncludeDeviceName(false)
                    .setIncludeTxPowerLevel(false)
                    .build();

            adertiser.startAdvertising(settings,data,mAdvertiseCallback);
            return true;
        }
        return false;
    }

    public boolean stopVisibleBroadcast(){
        return stopVisibleBroadcast(BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * Repeats the reflective check from isSupportAdvertiser; any exception, including one thrown
     * while stopping, ends in false.
     */
    public boolean stopVisibleBroadcast(BluetoothAdapter blueAdapter){
        if(blueAdapter != null){
            try {
                Method method = blueAdapter.getClass().getMethod("getBluetoothLeAdvertiser");
                if(method != null){
                    return stopVisibleBroadcast(blueAdapter.getBluetoothLeAdvertiser());
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public boolean stopVisibleBroadcast(BluetoothLeAdvertiser adertiser) {
        if(adertiser != null && mAdvertiseCallback != null){
            Debug.D(getClass(),"Stop bluetooth visible broadcast.");
            adertiser.stopAdvertising(mAdvertiseCallback);
            return true;
        }
        return false;
    }

    /**
     * Listeners get an AdvertiseSettings on success and a boxed Integer error code on failure, so
     * the Object result must be type-checked before use.
     */
    private AdvertiseCallback generateAdvertiseCallback(){
        return isBleSupported()?new AdvertiseCallback(){
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                Debug.D(getClass(),"Succeed start bluetooth advertise.");
                if(mAdvertiseListener != null){
                    mAdvertiseListener.onAdvertiseStartResult(true,settingsInEffect);
                }
            }

            @Override
            public void onStartFailure(int errorCode) {
                Debug.D(getClass(),"Falied start bluetooth advertise. errorCode=" + errorCode);
                if(mAdvertiseListener != null){
                    mAdvertiseListener.onAdvertiseStartResult(false,errorCode);
                }
            }
        }:null;
    }


    public interface OnBluetoothAdvertiseListener{
        void onAdvertiseStartResult(boolean succeed,Object result);
    }
}
