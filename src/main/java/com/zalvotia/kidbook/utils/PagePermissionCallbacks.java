package com.zalvotia.kidbook.utils;

import java.util.List;

/**
 * Permission results that MainActivity / ShareBaseActivity forward from their EasyPermissions
 * callbacks to the page or fragment registered with setPagePermissionCallbacks.
 */
public interface PagePermissionCallbacks {

    void onPageViewPermissionsGranted(int requestCode, List<String> perms);

    void onPageViewPermissionsDenied(int requestCode, List<String> perms);
}
