/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome through the
 * RequestPermission callback. requestPermission first drops empty names and any permission already
 * held. If nothing remains it reports granted at once; otherwise it asks for the rest and handles
 * one emitted Permission per name. A shared counter turns the individual grants into a single
 * granted callback, while each refusal is reported as either a plain denial or a never-ask-again
 * denial. Each named helper passes a fixed permission set to requestPermission.
 */
package com.dalvatia.wateruser.util;

import com.calralia.quicklibrary.comm.util.StringUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 6.0 权限申请
 */
public class PermissionUtil {
    /**
     * Tag
     */
    public static final String TAG = "Permission";

    /**
     * The class has only static methods, so no instances are made.
     */
    private PermissionUtil() {
    }


    /**
     * Granted is called once, when every requested permission is granted; each refused one gets a
     * denied callback.
     */
    public interface RequestPermission {
        void onRequestPermissionGranted();

        /**
         * 拒绝不在询问可去设置界面
         *
         * @param permissionName
         */
        void onRequestPermissionNeverDenied(String permissionName);

        void onRequestPermissionDenied();
    }

    /**
     * @param requestPermission  rx 权限回调接口
     * @param rxPermissions      rx权限对象
     * @param permissionNames    要申请的权限
     */
    public static void requestPermission(final RequestPermission requestPermission, final RxPermissions rxPermissions,
                                         String... permissionNames) {
        // A null or empty list returns without calling any callback.
        if (permissionNames == null || permissionNames.length == 0) {
            return;
        }

        // This list holds the names that still need a prompt. For example, asking for storage and
        // camera while storage is already held leaves only camera here.
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String permissionName : permissionNames) {
            if (StringUtil.isNotEmpty(permissionName) && !rxPermissions.isGranted(permissionName))
                notGrantedPermissions.add(permissionName);
        }
        // This branch is also reached when every name was empty, so granted is reported even
        // though nothing was asked.
        if (notGrantedPermissions.size() == 0) {
            requestPermission.onRequestPermissionGranted();
            return;
        }
        // A one-element array is used because the anonymous callback below cannot assign to a
        // captured local but can change an array slot.
        final int[] granted = {0};
        /**
         * Triggers requests for Permission
         */
        rxPermissions.requestEach(notGrantedPermissions.toArray((new String[notGrantedPermissions.size()])))
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            /**
                             * `permission.name` is granted !
                             */
                            LogUtil.d(TAG, "permission.name` is granted !");
                            // Granted fires only when the count reaches the number requested. With
                            // two missing permissions, the first grant makes the count 1 and
                            // nothing happens, and the second makes it 2 and calls granted. A
                            // single refusal keeps the count short, so granted never fires.
                            if (++granted[0] == notGrantedPermissions.size()) {
                                requestPermission.onRequestPermissionGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            /**
                             * Denied permission without ask never again
                             */
                            LogUtil.d(TAG, "Denied permission without ask never again");
                            // The rationale flag is still set, which means the user can be asked
                            // again, so this is a plain denial and no name is passed.
                            requestPermission.onRequestPermissionDenied();
                        } else {
                            /**
                             * Denied permission with ask never again
                             * Need to go to the settings
                             */
                            LogUtil.d(TAG, "Denied permission with ask never again Need to go to the settings");
                            // No rationale after a refusal means the system will no longer show
                            // the dialog. The name is passed so the caller can send the user to
                            // settings.
                            requestPermission.onRequestPermissionNeverDenied(permission.name);
                        }
                    }
                });
    }

    /**
     * 打开相机
     */
    public static void launchCamera(RequestPermission requestPermission, RxPermissions rxPermissions) {
        // Storage write and camera are requested together; granted comes only when both are.
        requestPermission(requestPermission, rxPermissions,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
    }

    /**
     * 存储权限
     */
    public static void externalStorage(RequestPermission requestPermission, RxPermissions rxPermissions) {
        // Like the other helpers below, this is a thin wrapper that fixes which permission
        // requestPermission asks for.
        requestPermission(requestPermission, rxPermissions,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 发送短信
     */
    public static void sendSms(RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions,
                android.Manifest.permission.SEND_SMS);
    }

    /**
     * 电话
     */
    public static void callPhone(RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions,
                android.Manifest.permission.CALL_PHONE);
    }

    /**
     * 读取手机状态权限
     */
    public static void readPhonestate(RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions,
                android.Manifest.permission.READ_PHONE_STATE);
    }

}
