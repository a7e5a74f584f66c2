/*
 * Saves one image into the device gallery, taken either from an http URL or from a base64 data
 * string, and reports the outcome through OnSaveImageListener. saveImage sends URL strings to an
 * ImageDownloadTask, whose onComplete passes the downloaded local paths on. Any other string is
 * decoded into a Bitmap from the text after its first comma. Both routes go through
 * requestStoragePermission, which runs the insert step at once if write-storage permission is
 * held, or after the request grants it, and reports false on denial. Each insert step sends a DCIM
 * media-scan broadcast before calling the listener.
 */
package com.valrabex.web.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ex.sdk.android.core.permissions.JzydEasyPermissionCallback;
import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.java.utils.text.StringUtils;
import com.valrabex.web.R;

import java.util.List;

/**
 * All state is static: requestCode is given both to the JzydEasyPermissionCallback and to the
 * RationaleConfig, so the permission result is tied to this request.
 */
public class ImageSaver {

    /**
     * 申请存储权限
     */
    static int requestCode = 6;

    /**
     * 保存图片
     */
    public static void saveImage(Activity hostActivity, String dirName, String value, OnSaveImageListener listener) {
        // Empty input or a missing or finishing activity reports false at once, before any
        // download or decode starts.
        if (StringUtils.isEmpty(value) || hostActivity == null || hostActivity.isFinishing()) {
            notifySaveFailed(listener);
            return;
        }
        // Trimmed strings starting with "http" (which includes "https") count as remote; every
        // other string is treated as base64.
        if (isHttpUrl(value)) {
            downloadAndSave(hostActivity, dirName, value, listener);
        } else {
            // 如果是base64
            saveBase64Image(hostActivity, dirName, value, listener);
        }
    }

    /**
     * 保存结果回调接口
     */
    public interface OnSaveImageListener {

        /**
         * 保存结果回调
         *
         * @param isSuccess 是否成功
         */
        void onSaveImage(boolean isSuccess);
    }

    private static void notifySaveFailed(OnSaveImageListener listener) {
        if (listener != null) {
            listener.onSaveImage(false);
        }
    }

    private static boolean isHttpUrl(String imageString) {
        // The trim only affects this check; the untrimmed string is what downloadAndSave passes to
        // execute.
        return !StringUtils.isEmpty(imageString) && StringUtils.trim(imageString).startsWith("http");
    }

    //region 下载并保存图片
    private static void downloadAndSave(final Activity hostActivity, final String dirName, String imageUrl, final OnSaveImageListener listener) {
        // Only onComplete acts; start and progress events are ignored.
        new ImageDownloadTask(new ImageDownloadTask.DownloadListener2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int index, int progress) {

            }

            @Override
            public void onComplete(final String[] localPaths) {
                // If the activity has finished by the time the download completes, this callback
                // returns without calling requestStoragePermission.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    // The gallery insert is wrapped in a PermissionPassListener, so it runs only
                    // once write permission is confirmed.
                    requestStoragePermission(hostActivity, dirName, () -> insertImages(hostActivity, dirName, localPaths, listener), listener);
                }
            }

            private void insertImages(Activity hostActivity, String dirName, String[] localPaths, OnSaveImageListener listener) {
                insertImagesToGallery(hostActivity, dirName, localPaths, listener);

            }
        }).execute(imageUrl);
    }
    //endregion

    //region 保存base64图片
    private static void saveBase64Image(Activity hostActivity, final String dirName, String imageString, final OnSaveImageListener listener) {
        if (StringUtils.isEmpty(imageString) || hostActivity == null) {
            return;
        }

        // For input like "data:image/png;base64,<payload>", split(",")[1] yields "<payload>"; a
        // string with no comma yields "", which decodeBase64 turns into null.
        final Bitmap bitmap = decodeBase64(!TextUtils.isEmpty(imageString) && imageString.contains(",") ? imageString.split(",")[1] : "");
        // The bitmap is decoded before permission is asked, so decoding happens even when
        // permission is later denied.
        requestStoragePermission(hostActivity, dirName, () -> saveBitmap(hostActivity, dirName, bitmap, listener), listener);
    }
    //endregion

    //region 通过base64保存形式保存图片

    /**
     * 插入图片
     *
     * @param bitmap 图片的内容
     */
    private static void saveBitmap(Activity hostActivity, String dirName, final Bitmap bitmap, final OnSaveImageListener listener) {
        insertBitmapToGallery(hostActivity, dirName, bitmap, listener);
    }

    private static Bitmap decodeBase64(final String base64Data) {
        if (StringUtils.isEmpty(base64Data)) {
            return null;
        }
        // Android's Base64.decode throws IllegalArgumentException on malformed input, and
        // decodeByteArray returns null when the bytes are not a decodable image.
        final byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    //endregion

    //region 权限申请

    /**
     * 权限申请监听回调
     */
    private interface PermissionPassListener {
        void onPermissionPass();
    }

    private static void requestStoragePermission(Activity hostActivity, String dirName, PermissionPassListener permissionPassListener, OnSaveImageListener listener) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            notifySaveFailed(listener);
            return;
        }

        // With permission already held, the pending step runs synchronously on the caller's
        // thread.
        if (hasStoragePermission(hostActivity)) {
            notifyPermissionPass(permissionPassListener);
        } else {
            showPermissionRequest(hostActivity, new JzydEasyPermissionCallback(requestCode) {
                @Override
                public void onAleadyHasOrAllPermissionsGranted(int requestCode, List<String> perms, boolean allowed) {
                    // This is the only callback here that continues to the insert;
                    // onPermissionsGranted only defers to super.
                    notifyPermissionPass(permissionPassListener);
                }

                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    super.onPermissionsGranted(requestCode, perms);
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    super.onPermissionsDenied(requestCode, perms);
                    // The library's own denial handling runs first through super, then the
                    // listener hears false.
                    notifySaveFailed(listener);
                }
            });
        }
    }

    private static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        } else {
            return ExEasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void showPermissionRequest(Activity activity, ExEasyPermissions.ExPermissionCallbacks callbacks) {
        try {
            // The cast needs an AppCompatActivity; a ClassCastException or any other exception
            // from the request is caught and ignored here.
            new ExEasyPermissions.RationaleConfig()
                    .setActivity((AppCompatActivity) activity)
                    .setRationale(activity.getString(R.string.core_permissions_witre_storage))
                    .setDeniedMessage(activity.getString(R.string.core_permissions_witre_storage_permanently))
                    .setRequestCode(requestCode)
                    .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setCallback(callbacks)
                    .request();
        } catch (Exception e) {
        }
    }
    //endregion

    //region 图片插入相册

    /**
     * 插入图片
     */
    private static void insertBitmapToGallery(Context context, String dirName, final Bitmap bitmap, final OnSaveImageListener listener) {
        boolean success;
        try {
            // insertImage returns the new entry's URI string or null, so only a non-null result
            // counts as success.
            success = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null) != null;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // The scan is sent whether or not the insert succeeded.
        scanDcimFolder(context);

        if (success) {
            notifySaveSuccess(listener);
        } else {
            notifySaveFailed(listener);
        }
    }

    /**
     * 插入图片
     */
    private static void insertImagesToGallery(Context context, String dirName, final String[] localPaths, final OnSaveImageListener listener) {
        boolean success = false;
        // Success means at least one path inserted without throwing; the return value is not
        // checked. Example: of three paths, if one throws, the result is still true.
        for (int i = 0; i < localPaths.length; i++) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), localPaths[i], null, null);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        scanDcimFolder(context);

        if (success) {
            notifySaveSuccess(listener);
        } else {
            notifySaveFailed(listener);
        }
    }

    private static void notifySaveSuccess(OnSaveImageListener listener) {
        if (listener != null) {
            listener.onSaveImage(true);
        }
    }

    private static void scanDcimFolder(Context context) {
        // The broadcast's data URI is the absolute path of the public DCIM directory.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath())));
    }
    //endregion

    private static void notifyPermissionPass(PermissionPassListener permissionPassListener) {
        // A null listener means the pending insert step is skipped.
        if (permissionPassListener != null) {
            permissionPassListener.onPermissionPass();
        }
    }
}
