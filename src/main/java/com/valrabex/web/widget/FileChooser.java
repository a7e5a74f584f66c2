/*
 * Connects a web page's file-upload request to either the camera or the image gallery, and hands
 * the chosen file back through a ValueCallback. showChooser opens a three-item dialog. The camera
 * path runs through requestCameraPermission and then takePhoto, while the gallery path launches a
 * pick intent. Both paths finish only when the host activity forwards its result to
 * handleActivityResult. The shared state is the pending uploadCallback and the cameraFile written
 * by takePhoto. Each delivery path sends either a value or null and then clears the callback, so
 * setUploadCallback must be called before showChooser.
 */
package com.valrabex.web.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.ex.sdk.android.core.uri.UriPathUtils;
import com.ex.sdk.android.core.permissions.JzydEasyPermissionCallback;
import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.android.frame.dialog.BaseDialog;
import com.ex.sdk.android.utils.app.AppInfoUtils;
import com.ex.sdk.android.utils.toast.ToastUtils;
import com.ex.sdk.java.util.time.TimeUtils;
import com.valrabex.web.R;
import com.valrabex.web.view.ActionListDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class FileChooser {
    /**
     * Pending WebView upload callback. It is a raw type because the deliver methods pass it either
     * a Uri[] or a single Uri, depending on the SDK level. It is nulled after every delivery, so a
     * late result cannot be sent to it a second time.
     */
    public ValueCallback uploadCallback;
    /**
     * Host activity. It launches the camera and gallery intents and shows the permission UI, and
     * it must forward onActivityResult into handleActivityResult.
     */
    Activity activity;

    /**
     * Capture target chosen by takePhoto and read back by deliverCameraResult, so it is only
     * meaningful between those two calls on the same instance.
     */
    private File cameraFile;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void setUploadCallback(ValueCallback callback) {
        this.uploadCallback = callback;
    }

    /**
     * Shared by every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public void showChooser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Item order is significant because onItemClick switches on position: 0 opens the camera,
        // 1 opens the gallery, and any other position, including the third item, cancels the
        // upload.
        ActionListDialog actionDialog = new ActionListDialog(getActivity(), new String[]{"相机", "图库", "取消"});
        // Back presses and outside touches are disabled, so the dialog closes only through an item
        // click, and every click leads to a launch or to cancelUpload.
        actionDialog.setCancelable(false);
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.setListener(new ActionListDialog.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(BaseDialog dialog, int position, String text, View view) {
                if (PatchProxy.proxy(new Object[]{dialog, position, text, view}, this, changeQuickRedirect, false, 5252, new Class[]{BaseDialog.class, Integer.TYPE, String.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                switch (position) {
                    case 0://相机
                        openCamera();
                        break;
                    case 1://图库
                        openGallery();
                        break;
                    default:
                        cancelUpload();
                        break;
                }
                // Dismissed after dispatching, for every position, so the permission UI or the
                // launched activity appears over a closed dialog.
                dialog.dismiss();
            }
        });
        actionDialog.show();
    }

    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5240, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        // The camera is never launched from here directly; takePhoto runs only from the permission
        // callback once CAMERA is held.
        requestCameraPermission();
    }

    private void openGallery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5241, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        // ACTION_PICK over external image media. The picked content Uri returns in the result
        // Intent's data and is handled by deliverGalleryResult.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 12 is the value handleActivityResult matches to route this result to the
        // gallery branch.
        getActivity().startActivityForResult(pickImageIntent, 12);
    }

    //调用相机
    private void takePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5242, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        try {
            // Photos go into a "public" subfolder of the shared Pictures directory, which is
            // created on first use.
            File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "public");
            if (!albumDir.exists()) {
                albumDir.mkdirs();
            }

            // The name is a fixed prefix, then the formatted current time, then .jpg, so it
            // changes with the moment of capture.
            cameraFile = new File(albumDir + File.separator + "IvMG_" + TimeUtils.format(System.currentTimeMillis()) + ".jpg");
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getResources().getString(R.string.filepath), cameraFile);
                getActivity().grantUriPermission(AppInfoUtils.getPackageName(getActivity()), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            // Request code 11 routes the result through handleActivityResult to
            // deliverCameraResult.
            getActivity().startActivityForResult(intent, 11);
        } catch (Exception e) {
            cancelUpload();
        }
    }

    /**
     * Delivering null tells the WebView that no file was chosen. Calling this a second time does
     * nothing, because the callback is already null.
     */
    private void cancelUpload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * The host must call this from its own onActivityResult. Only codes 11 and 12 are acted on;
     * others, such as the 1231 used for the permission request, fall through. The camera branch
     * checks RESULT_OK, while the gallery branch ignores resultCode and decides from the returned
     * Uri alone.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 5244, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    deliverCameraResult();
                } else {
                    cancelUpload();
                }
                break;
            case 12:
                deliverGalleryResult(data);
                break;
        }
    }

    /**
     * Converts the picked content Uri into a filesystem path with UriPathUtils and delivers it as
     * a file Uri. Example: on API 19 or above the callback gets new Uri[]{fileUri}; on API 18 or
     * below it gets the bare fileUri, matching a callback that expects a single Uri.
     */
    private void deliverGalleryResult(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5245, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uploadCallback != null) {
            Uri result = data == null ? null : data.getData();
            if (result != null) {
                String filePath = UriPathUtils.getPath(getActivity(), result);
                Uri auxUri = Uri.fromFile(new File(filePath));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    uploadCallback.onReceiveValue(new Uri[]{auxUri});
                } else {
                    uploadCallback.onReceiveValue(auxUri);
                }
                uploadCallback = null;
            } else {
                // No result Intent, or an Intent without a data Uri (as after a cancelled pick),
                // is reported as null so the page's file input is released.
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
    }

    private void deliverCameraResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (uploadCallback != null) {
            // Built from cameraFile rather than from a result Intent, because the camera was told
            // to write to that file through EXTRA_OUTPUT. This is only valid after takePhoto has
            // run on this instance.
            Uri img = Uri.fromFile(cameraFile);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                uploadCallback.onReceiveValue(new Uri[]{img});
            } else {
                uploadCallback.onReceiveValue(img);
            }
            uploadCallback = null;
        }
    }

    private void requestCameraPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        try {
            // The cast requires the activity to be a FragmentActivity; otherwise a
            // ClassCastException is thrown and printed by the catch below. Permanent denial is
            // answered with a settings dialog, because setShowSettingsDialog is true.
            new ExEasyPermissions.RationaleConfig()
                    .setActivity(((FragmentActivity) getActivity())).setRationale(getActivity().getString(R.string.permission_camera))
                    .setDeniedMessage(getActivity().getString(R.string.permission_camera_permanently))
                    .setShowSettingsDialog(true)
                    .setRequestCode(1231)
                    .setPermissions(new String[]{Manifest.permission.CAMERA})
                    .setCallback(new JzydEasyPermissionCallback(4) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAleadyHasOrAllPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {
                            if (PatchProxy.proxy(new Object[]{requestCode, perms, new Byte(isAllGranted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5253, new Class[]{Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Runs both when CAMERA was already held and when the user has just
                            // granted it, which makes it the only way into takePhoto.
                            takePhoto();
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            if (PatchProxy.proxy(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 5254, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // After the base handling, a toast says the camera permission was not
                            // obtained, and the upload is cancelled so the page receives null.
                            super.onPermissionsDenied(requestCode, perms);
                            ToastUtils.show(FileChooser.this.getActivity(), "未获得相机权限");
                            cancelUpload();
                        }
                    }).request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
