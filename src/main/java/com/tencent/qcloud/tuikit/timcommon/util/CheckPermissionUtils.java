/*
 * Requests Android runtime permissions for the camera, media storage and location through
 * PermissionX on behalf of a FragmentActivity, and opens this app's notification settings screen.
 * Each check method first records the current grant state in a field. It then starts a PermissionX
 * request that explains denied permissions with an XPopup and a rationale dialog, sends
 * permanently denied ones to the settings screen, and rewrites the same field from the request
 * result. All three check methods use the activity given to the one-argument constructor.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.tencent.qcloud.tuikit.timcommon.util.popup.PermissionAdmirePopup;

import java.util.ArrayList;
import java.util.List;

public final class CheckPermissionUtils {

    private FragmentActivity mActivity;
    /**
     * Shared by checkCameraPermission and checkPermission, so whichever request callback runs last
     * decides its value.
     */
    private boolean canPermission = false;
    /**
     * Kept apart from canPermission so camera or storage requests don't overwrite the location
     * result.
     */
    private boolean canLocationPermission = false;

    public CheckPermissionUtils() {

    }

    public CheckPermissionUtils(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 相机权限
     */
    public boolean checkCameraPermission() {

        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // explainReasonBeforeRequest shows the usage popup and a rationale dialog before the
        // system prompt. onForwardToSettings runs for permissions denied permanently and opens the
        // app settings. The answer is the grant as it stands now; a pending prompt answers later.
        canPermission = PermissionX.isGranted(mActivity, Manifest.permission.CAMERA);
        PermissionX.init(mActivity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    // The usage popup and the rationale dialog are both shown in the same
                    // callback, so they appear together for the denied permissions.
                    new XPopup.Builder(mActivity)
                            .asCustom(new PermissionAdmirePopup(mActivity, "相机权限使用说明", "为了确保您正常使用扫码功能，请允许我们使用您的相机权限"))
                            .show();
                    scope.showRequestReasonDialog(deniedList, "是否允许“示例通讯”APP获取您的相机权限？", "允许", "禁止");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    PermissionManagerUtils.GoToSetting(mActivity);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // Any denial, including one that was sent to the settings screen, leaves the
                    // field false until a later request grants it.
                    if (allGranted) {
                        canPermission = true;
                    } else {
                        canPermission = false;
                    }
                });
        return canPermission;
    }

    /**
     * 相册、媒体库权限(读写文件)
     */
    public boolean checkPermission() {

        List<String> permissions = new ArrayList<>();

        // From API 33 (TIRAMISU), reading media uses per-type permissions for images and video;
        // older versions ask for READ_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // WRITE_EXTERNAL_STORAGE is added only below API 30. Example: on API 29 the list is
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA; on API 33 it is
        // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, CAMERA.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        permissions.add(Manifest.permission.CAMERA);

        // The answer is the grant as it stands now; a pending prompt answers later.
        canPermission = true;
        // Starts true and ANDs in each grant, so one missing permission makes the first answer
        // false.
        for (String permission : permissions) {
            canPermission &= PermissionX.isGranted(mActivity, permission);
        }
        PermissionX.init(mActivity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    new XPopup.Builder(mActivity)
                            .asCustom(new PermissionAdmirePopup(mActivity, "相机权限使用说明", "用于拍照、录制视频、保存图片等场景"))
                            .show();
                    scope.showRequestReasonDialog(deniedList, "是否允许“示例通讯”APP访问相册、拍摄照片和录制视频？", "允许", "禁止");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    PermissionManagerUtils.GoToSetting(mActivity);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // On API 30 to 32 the runtime grants are not enough. All-files access is
                        // also checked, and if it is missing the result becomes false and the
                        // system's all-files-access screen for this package opens so the user can
                        // grant it there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 33) {
                            if (Environment.isExternalStorageManager()) {
                                canPermission = true;
                            } else {
                                canPermission = false;
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                                mActivity.startActivity(intent);
                            }
                        } else {
                            canPermission = true;
                        }
                    } else {
                        canPermission = false;
                    }
                });

        return canPermission;
    }


    /**
     * 获取定位权限
     */
    public boolean checkLocationPermission() {

        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // The answer is the grant as it stands now; a pending prompt answers later.
        canLocationPermission = PermissionX.isGranted(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionX.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionX.init(mActivity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    new XPopup.Builder(mActivity)
                            .asCustom(new PermissionAdmirePopup(mActivity, "定位权限使用说明", "用于发布朋友圈时获取当前位置或手动选择某个位置等场景"))
                            .show();
                    scope.showRequestReasonDialog(deniedList, "是否允许“示例通讯”获取您的位置信息？", "允许", "禁止");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    PermissionManagerUtils.GoToSetting(mActivity);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // Both coarse and fine location must be granted for true, so a user who allows
                    // only approximate location gets false.
                    if (allGranted) {
                        canLocationPermission = true;
                    } else {
                        canLocationPermission = false;
                        // Only the denied permission names are logged here; sending permanent
                        // denials to settings is left to onForwardToSettings.
                        Log.e("Fly", "拒绝权限" + deniedList);
                    }
                });
        return canLocationPermission;
    }


    /**
     * Static, so it needs no instance or stored activity, only the given context.
     */
    public static void openNotificationSettingsForApp(Context context) {
        // Links to this app's notification settings.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package is passed under the plain-string extras and under the standard
        // EXTRA_APP_PACKAGE, so a settings screen that reads either form finds this app.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

}
