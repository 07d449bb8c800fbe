/*
 * The installed and the initialised version of a plugin package, as the ad SDK reports them.
 */
package com.bytedance.tools.util;

import com.bytedance.sdk.stub.AdSdk;

public class PackageVersionUtil {

    public static String getInstallVersion(String packageName) {
        return AdSdk.getInstallVersion(packageName);
    }

    public static String getInitVersion(String packageName) {
        return AdSdk.getInitVersion(packageName);
    }

}
