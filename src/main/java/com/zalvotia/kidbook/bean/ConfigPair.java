/*
 * Holds one key and one value as mutable strings; isCorrespondPair tests whether a given key names
 * this entry.
 */
package com.zalvotia.kidbook.bean;

/**
 * One app configuration entry: {configKey, configValue}.
 */
public class ConfigPair {

    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * Returns false for a null key, and also when configKey is null. The match is exact and
     * case-sensitive, so configKey "a" matches "a" but not "A".
     */
    public boolean isCorrespondPair(String key) {
        return key != null && key.equals(configKey);
    }
}
