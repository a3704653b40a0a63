/*
 * Reads device identity once in the constructor. That covers a UUID from DeviceUuidFactory, the OS
 * version, and the brand and model joined with no separator. The getters return those stored
 * values. getDeviceInfo joins the type, the model and the OS version with underscores.
 */
package com.zalvotia.kidbook.common;

import android.content.Context;

import com.zalvotia.kidbook.utils.DeviceUuidFactory;
import com.zalvotia.kidbook.utils.SystemUtil;

public class Terminal {

    // 类别：1为android 2为ios
    public interface Type {
        int ANDROID = 1;
        int APPLE = 2;
        int ROBOT = 3;
    }

    //设备唯一标识
    private final String mDeviceId;
    //操作系统版本
    private String mOsVersion;
    //设备品牌和型号
    private String mDeviceModule;
    //类别：1为android 2为ios
    private final int mDeviceType = 1;

    public Terminal(Context context) {
        mDeviceId = readDeviceId(context);
        readDeviceNormalData(context);
    }

    private void readDeviceNormalData(Context context) {
        mOsVersion = SystemUtil.getSystemVersion();
        mDeviceModule = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel();
    }

    private String readDeviceId(Context context) {
        return new DeviceUuidFactory(context).getDeviceUuid().toString();
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceModule() {
        return mDeviceModule;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getDeviceInfo() {
        // For example, brand "Acme", model "X1" and version "10" give "1_AcmeX1_10".
        return mDeviceType + "_" + mDeviceModule + "_" + mOsVersion;
    }

    public int getDeviceType() {
        return mDeviceType;
    }
}
