/*
 * Adds control of classic Bluetooth discovery to BluetoothConnector: starting a scan, which
 * restarts one already running, and stopping a running scan. Both use the same pattern of
 * default-adapter overloads that return false when no adapter exists.
 */
package com.pelmebex.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothScanner extends BluetoothConnector {

    public BluetoothScanner(Context context) {
        super(context);
    }

    public boolean startDiscover() {
        return startDiscover(getDefaultAdapter());
    }

    /**
     * A discovery already in progress is cancelled first so that a fresh scan starts. The boolean
     * from startDiscovery is not checked, so true here means only that an adapter was present.
     */
    public boolean startDiscover(BluetoothAdapter adapter) {
        boolean started = false;
        if (adapter != null) {
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
            started = true;
        }
        return started;
    }

    public boolean cancelDiscovery() {
        return cancelDiscovery(getDefaultAdapter());
    }

    /**
     * Returns true only when a discovery was actually running and was cancelled. An idle adapter
     * returns false.
     */
    public boolean cancelDiscovery(BluetoothAdapter adapter) {
        boolean isPerformed = false;
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
            isPerformed = true;
        }
        return isPerformed;
    }
}
