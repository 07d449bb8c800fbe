/*
 * One value of the device info, as DeviceInfoHandler reads it.
 */
package com.bytedance.tools.model;

public class ConfigValue {

    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
