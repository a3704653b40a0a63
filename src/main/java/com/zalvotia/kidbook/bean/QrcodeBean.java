/*
 * Holds type, mode and robot strings plus a nested WifiBean, whose createBabyCodeRule packs ssid,
 * pwd and userId into one length-prefixed text that begins with pairedInfo:.
 */
package com.zalvotia.kidbook.bean;

import android.text.TextUtils;

public class QrcodeBean {

    private String type;
    private WifiBean wifi;
    private String mode;
    private String robot;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WifiBean getWifi() {
        return wifi;
    }

    public void setWifi(WifiBean wifi) {
        this.wifi = wifi;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRobot() {
        return robot;
    }

    public void setRobot(String robot) {
        this.robot = robot;
    }

    /**
     * Static nested class, so it can be created without an outer QrcodeBean instance.
     */
    public static class WifiBean {

        private String ssid;
        private String pwd;
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        /**
         * Each value is written as a two-digit length followed by the value.
         */
        public String createBabyCodeRule() {

            // Example: ssid home, pwd null and userId u123 give pairedInfo:04home0004u123; a null
            // or empty value writes the length 00 and nothing after it.
            StringBuilder builder = new StringBuilder();
            builder.append("pairedInfo:");
            int ssidSize = TextUtils.isEmpty(ssid) ? 0 : ssid.length();
            int pwdSize = TextUtils.isEmpty(pwd) ? 0 : pwd.length();
            int userISize = TextUtils.isEmpty(userId) ? 0 : userId.length();
            // Lengths below 10 get a leading zero to fill two digits, so 4 becomes 04 while 12
            // stays 12.
            if (ssidSize < 10) builder.append(0);
            builder.append(ssidSize);
            // The null check keeps the text null out of the result; an empty string appends
            // nothing either way.
            if (ssid != null) builder.append(ssid);
            if (pwdSize < 10) builder.append(0);
            builder.append(pwdSize);
            if (pwd != null) builder.append(pwd);
            if (userISize < 10) builder.append(0);
            builder.append(userISize);
            if (userId != null) builder.append(userId);
            return builder.toString();
        }
    }
}
