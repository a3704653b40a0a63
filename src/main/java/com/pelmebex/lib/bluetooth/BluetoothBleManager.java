/*
 * Runs a GATT server with one primary service that holds an indicate-capable characteristic for
 * outgoing data and a write-only characteristic, tracks one connected central, and pushes bytes to
 * it as indications. openGattServer builds and registers the service, but the stack confirms it
 * asynchronously in onServiceAdded, which sets mIsGattOpened. Connection callbacks set
 * mConnectedDevice, which send requires, so data can go out only after a central has connected.
 * closeGattServer drops the server and resets every tracked field so that a later open starts
 * fresh. Listeners are read only when their callback fires.
 */
package com.pelmebex.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.pelmebex.lib.debug.Debug;

import java.util.UUID;

public class BluetoothBleManager extends BluetoothAdvertiser{

    /**
     * mIsGattOpened changes in onServiceAdded, and mIsDeviceConnected on successful
     * connection-state callbacks and on any disconnect. closeGattServer resets both.
     */
    private boolean mIsGattOpened = false,mIsDeviceConnected = false;
    /**
     * Non-null only between a successful openGattServer and closeGattServer; openGattServer will
     * not build a second server while this is set.
     */
    private BluetoothGattServer mGattServer;
    private BluetoothGattService mGattService;
    /**
     * The read characteristic doubles as the outgoing channel: send stores each payload as its
     * value before indicating it.
     */
    private BluetoothGattCharacteristic mGattReadCharacteristic,mGattWriteCharacteristic;
    private BluetoothDevice mConnectedDevice;

    private OnBluetoothNotificationListener mNotificationListener;
    private OnBluetoothDeviceConnectListener mDeviceConnectListener;
    private OnBluetoothGattStateListener mGattStateListener;
    private OnDataSendResultListener mSendResultListener;
    /**
     * Initialized after the superclass constructors, so it is null when isBleSupported() is false,
     * and openGattServer then never opens a server.
     */
    private final BluetoothGattServerCallback mGattServerCallback = generateBluetoothGattServerCallback();
    public BluetoothBleManager(Context context) {
        super(context);
    }

    public void setOnDataSendResultListener(OnDataSendResultListener sendResultLsiter){
        mSendResultListener = sendResultLsiter;
    }

    public void setOnBluetoothGattStateListener(OnBluetoothGattStateListener gatStateListener){
        mGattStateListener = gatStateListener;
    }

    public void setOnBluetoothDeviceConnectListener(OnBluetoothDeviceConnectListener connectListener){
        mDeviceConnectListener = connectListener;
    }

    public void setOnBluetoothNotificationListener(OnBluetoothNotificationListener notificationListener){
        mNotificationListener = notificationListener;
    }

    public boolean isGattServiceOpened(){
        return mIsGattOpened;
    }

    public boolean isDeviceConnected(){
        return mIsDeviceConnected;
    }

    public boolean openGattServer(){
        if(isBleSupported()){
            // The manager is left null when a server already exists, so a repeated open returns
            // false without logging or rebuilding anything.
            BluetoothManager bluetoothManager = mGattServer == null?getBluetoothManager():null;
            if(bluetoothManager != null && mContext != null){
                Debug.D(getClass(),"Opening gatt server.");
                boolean enable = isEnable();
                // Both a non-null callback and isEnable() returning true are required; otherwise
                // control falls through to the failure log with mGattServer still null.
                if(mGattServerCallback != null && enable){
                    mGattServer = bluetoothManager.openGattServer(mContext, mGattServerCallback);
                    if(mGattServer != null){
                        // Clears anything left registered on the new server before the single
                        // service is added.
                        mGattServer.clearServices();
                        mGattService = new BluetoothGattService(UUID.fromString("0000FF00-0000-1000-8000-00805F9B34FB"),BluetoothGattService.SERVICE_TYPE_PRIMARY);
                        // PROPERTY_INDICATE is what send relies on, because it calls
                        // notifyCharacteristicChanged with confirm set to true.
                        mGattReadCharacteristic = new BluetoothGattCharacteristic(
                                UUID.fromString("0000FFA1-0000-1000-8000-00805F9B34FB"),
                                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE
                                ,BluetoothGattCharacteristic.PERMISSION_READ);
                        // The descriptor allows client reads and writes; writes are acknowledged
                        // in onDescriptorWriteRequest, and reads only reach
                        // onDescriptorReadRequest.
                        mGattReadCharacteristic.addDescriptor(new BluetoothGattDescriptor(
                                UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"),
                                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                        mGattService.addCharacteristic(mGattReadCharacteristic);

                        // Written bytes arrive in onCharacteristicWriteRequest, which echoes them
                        // in the response without storing them or passing them to a listener.
                        mGattWriteCharacteristic = new BluetoothGattCharacteristic(
                                UUID.fromString("0000FFB1-0000-1000-8000-00805F9B34FB")
                                ,BluetoothGattCharacteristic.PROPERTY_WRITE
                                ,BluetoothGattCharacteristic.PERMISSION_WRITE);
                        mGattService.addCharacteristic(mGattWriteCharacteristic);
                        // Registration completes asynchronously, so true here does not mean the
                        // service is ready; wait for onGattStateChanged(true).
                        mGattServer.addService(mGattService);
                        Debug.D(getClass(),"Opened gatt server.");
                        return true;
                    }
                }
                Debug.D(getClass(),"Failed open gatt server." +
                        "mGattServer=" + mGattServer +
                        " enabled=" + enable +
                        " mGattServerCallback=" + mGattServerCallback);
            }
        }
        return false;
    }

    public boolean closeGattServer(){
        // Returns false when no server is open; no listener hears about the close, and
        // isGattServiceOpened and isDeviceConnected read false afterwards.
        if(isBleSupported() && mGattServer != null){
            mGattServer.clearServices();
            mGattServer.close();
            mGattServer = null;
            mGattService = null;
            mGattWriteCharacteristic = mGattReadCharacteristic = null;
            mConnectedDevice = null;
            mIsGattOpened = false;
            mIsDeviceConnected = false;
            return true;
        }
        return false;
    }

    public boolean send(String data){
        // getBytes() uses the platform default charset; the send-result listener receives the
        // encoded byte array, not the String, and is not called at all when data is null or
        // isBleSupported() is false.
        return data != null && isBleSupported() && send(data.getBytes());
    }

    /**
     * True means the indication was handed to the server, and the send-result listener hears true
     * at once; actual delivery is reported later through onNotificationSent and the notification
     * listener.
     */
    public boolean send(byte[] data){
        if(isBleSupported() && data != null){
            if (mGattServer != null && mConnectedDevice != null && mGattReadCharacteristic != null) {
                Debug.D(getClass(), "Send data to bluetooth device.");
                mGattReadCharacteristic.setValue(data);
                // confirm=true sends an indication, which matches PROPERTY_INDICATE, and it goes
                // only to mConnectedDevice.
                mGattServer.notifyCharacteristicChanged(mConnectedDevice, mGattReadCharacteristic, true);
                if(mSendResultListener != null){
                    mSendResultListener.onDataSendResult(true,data);
                }
                return true;
            }else{
                Debug.D(getClass(),"Failed sending data to bluetooth device." +
                        "mGattServer=" + mGattServer +
                        " mDevice=" + mConnectedDevice +
                        " mGattReadCharacteristic=" + mGattReadCharacteristic);
            }
        }
        // Reached for null data, failed BLE support, or a missing server, device or
        // characteristic; the listener then gets false together with whatever was passed in,
        // possibly null.
        if(mSendResultListener != null){
            mSendResultListener.onDataSendResult(false,data);
        }
        return false;
    }

    private BluetoothGattServerCallback generateBluetoothGattServerCallback(){
        return isBleSupported()?new BluetoothGattServerCallback(){
            @Override
            public void onServiceAdded(final int status, final BluetoothGattService service) {
                super.onServiceAdded(status, service);
                boolean succeed = status == BluetoothGatt.GATT_SUCCESS;
                Debug.D(getClass(), "On bluetooth gatt service added." +
                        "succeed=" + succeed +
                        " status=" + status +
                        " uuid=" + service.getUuid() +
                        " service=" + service);
                // Holds only the latest addService result; openGattServer adds exactly one service
                // per open.
                mIsGattOpened = succeed;
                if(mGattStateListener != null){
                    mGattStateListener.onGattStateChanged(succeed);
                }
            }

            @Override
            public void onConnectionStateChange(final BluetoothDevice device, final int status, final int newState) {
                super.onConnectionStateChange(device, status, newState);
                Debug.D(getClass(),"On connection state change." +
                        "device=" + device +
                        " status=" + status +
                        " newState=" + newState +
                        " name=" + device.getName() +
                        " address=" + device.getAddress());
                // Callbacks with a non-success status change no state and reach no listener, except
                // disconnects. A new connection replaces the tracked device, and any disconnect clears it.
                if(status == BluetoothGatt.GATT_SUCCESS || newState == BluetoothGatt.STATE_DISCONNECTED){
                    // Example: device A connects, then device B connects, so mConnectedDevice is
                    // B; a later disconnect from A sets it to null, and send returns false until
                    // the next connect. The listener gets the callback's device, not
                    // mConnectedDevice.
                    if(newState == BluetoothGatt.STATE_CONNECTED){
                        mIsDeviceConnected = true;
                        mConnectedDevice = device;
                    }else{
                        mIsDeviceConnected = false;
                        mConnectedDevice = null;
                    }
                    if(mDeviceConnectListener != null){
                        mDeviceConnectListener.onBluetoothDeviceConnected(mIsDeviceConnected,device);
                    }
                }
            }

            @Override
            public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
                Debug.D(getClass(),"On bluetooth characteristic read request: device="+device + " requestId="+requestId);
                if(mGattServer != null){
                    // Answers every characteristic read with success, the requested offset and a
                    // null value, whatever the characteristic currently holds.
                    mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
                }
            }

            @Override
            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
                Debug.D(getClass(),"On bluetooth characteristic write request: device="+device + " requestId="+requestId);
                if(mGattServer != null){
                    // Echoes the written bytes and offset back with success; responseNeeded is not
                    // consulted, so a response goes out for every write while the server is open.
                    mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
                }
            }

            @Override
            public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
                // Only logs; no sendResponse is issued for descriptor reads.
                Debug.D(getClass(),"On descriptor read request: device=" + device + " descriptor="+descriptor);
            }

            @Override
            public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
                Debug.D(getClass(),"On descriptor write request: device=" + device +
                        " responseNeeded=" + responseNeeded +
                        " value=" + new String(value));
                if (mGattServer != null) {
                    // Accepts any descriptor value with success; nothing is recorded from it, and
                    // send indicates regardless of what the client wrote.
                    mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
                }
            }

            @Override
            public void onNotificationSent(BluetoothDevice device, int status) {
                boolean readReady;
                // The characteristic holds the last payload from send; it is decoded with the
                // default charset here only for the log.
                String sendData = mGattReadCharacteristic != null?new String(mGattReadCharacteristic.getValue()):null;
                readReady = status == BluetoothGatt.GATT_SUCCESS;
                Debug.D(getClass(), "On bluetooth notification sent. succeed="+readReady+
                        " device=" + device +
                        " status=" + status +
                        " sendData=" + sendData);
                // Fires once per indication result, with success taken from the status; this is
                // the only delivery confirmation, since send reports success as soon as it queues.
                if(mNotificationListener != null){
                    mNotificationListener.onBluetoothNotificationSentResult(readReady,device,status);
                }
            }
        }:null;
    }

    public interface OnBluetoothNotificationListener{
        void onBluetoothNotificationSentResult(boolean succeed,BluetoothDevice device,int status);
    }

    public interface OnBluetoothDeviceConnectListener{
        void onBluetoothDeviceConnected(boolean connected,BluetoothDevice device);
    }

    public interface OnBluetoothGattStateListener{
        void onGattStateChanged(boolean opened);
    }

    public interface OnDataSendResultListener{
        /**
         * data is the byte array given to send(byte[]), or null when a null array was sent.
         */
        void onDataSendResult(boolean succeed, Object data);
    }
}
