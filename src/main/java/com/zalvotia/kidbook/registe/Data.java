/*
 * Builds a payload that adds the device's OS version, ID, type and model to the inherited
 * credentials. Both serializers start from the base result, then put the device keys and replace
 * null strings with empty ones.
 */
package com.zalvotia.kidbook.registe;

import com.zalvotia.kidbook.common.Terminal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Data extends BaseData {

    private final String mDeviceId;
    private final int mDeviceType;
    private final String mOSVersion;
    private final String mDeviceModule;

    /**
     * Reads all four device values from the terminal, which must not be null.
     */
    public Data(String account, String password, Terminal terminal) {
        this(account, password, terminal.getDeviceId(), terminal.getDeviceType(), terminal.getOsVersion(), terminal
                .getDeviceModule());
    }

    public Data(String account, String password, String deviceId, int deviceType, String osVersion, String deviceModule) {
        super(account, password);
        mDeviceId = deviceId;
        mDeviceType = deviceType;
        mOSVersion = osVersion;
        mDeviceModule = deviceModule;
    }

    @Override
    public JSONObject packageJson() throws JSONException {

        JSONObject json = super.packageJson();
        if (json == null) {
            json = new JSONObject();
        }
        json.put(OS_VERSION_LABEL, mOSVersion == null ? "" : mOSVersion);
        json.put(DEVICE_ID_LABEL, mDeviceId == null ? "" : mDeviceId);
        // Device type goes in as a number here but as a decimal string in parmsMap; type 3 gives 3
        // in the JSON and "3" in the map.
        json.put(DEVICE_TYPE_LABEL, mDeviceType);
        // DEVICE_MODULE_LABEL is the same "phone" string as PHONE_LABEL, so the model is sent
        // under the phone key.
        json.put(DEVICE_MODULE_LABEL, mDeviceModule == null ? "" : mDeviceModule);
        return json;
    }

    @Override
    public Map<String, Object> parmsMap() {

        Map<String, Object> map = super.parmsMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(OS_VERSION_LABEL, mOSVersion == null ? "" : mOSVersion);
        map.put(DEVICE_ID_LABEL, mDeviceId == null ? "" : mDeviceId);
        map.put(DEVICE_TYPE_LABEL, Integer.toString(mDeviceType));
        map.put(DEVICE_MODULE_LABEL, mDeviceModule == null ? "" : mDeviceModule);
        return map;
    }

}
