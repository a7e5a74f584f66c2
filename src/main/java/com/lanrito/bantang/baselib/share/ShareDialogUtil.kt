/*
 * Shows a cancellable share dialog for a ShareInfo, and resolves a file path for the launcher
 * icon. The dialog is shown only when the activity is still usable and a ShareInfo is present. The
 * icon is copied out of the app's assets into storage the first time, and later calls reuse that
 * file.
 */
package com.lanrito.bantang.baselib.share

import android.app.Activity
import android.content.Context
import com.ex.sdk.android.utils.storage.StorageUtils
import com.ex.sdk.android.utils.font.TypefaceUtils
import com.ex.sdk.java.utils.io.FileUtils
import com.lanrito.bantang.baselib.sns.bean.ShareInfo

object ShareDialogUtil {

    fun showShareDialog(activity: Activity?, shareInfo: ShareInfo?) {
        // Returns without showing anything when the activity is null or finishing, or when
        // shareInfo is null.
        if (activity == null || isActivityNullOrFinish(activity)|| null==shareInfo) {
            return
        }
        // The dialog takes its title from the ShareInfo's alert title and can be dismissed by back
        // or by touching outside it.
        val shareDialog = ShareDialog(activity)
        shareDialog.setMode(4)
        shareDialog.setTitle(shareInfo.getAlertTitle())
        shareDialog.setShareInfo(shareInfo)
        shareDialog.setCanceledOnTouchOutside(true)
        shareDialog.setCancelable(true)
        shareDialog.show()
    }

    private fun isActivityNullOrFinish(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing()
    }

    /**
     * Returns the path of the launcher icon file, copying it there first if it is missing.
     * Returns an empty string if the copy fails.
     */
    @JvmStatic
    fun getAppIconFilePath(context: Context?): String {
        val appIconName = "ic_launcher_bantang.png"
        var filePath: String
        val file = StorageUtils.getFile(appIconName)
        // An existing file is reused as it is, so the asset copy runs only when the file is
        // absent.
        if (file.exists()) {
            filePath = file.absolutePath
        } else {
            filePath = file.absolutePath
            // On a failed copy the file is deleted, so the next call's exists() check does not
            // hand back a partial icon.
            if (!TypefaceUtils.copyAssetToFile(context, appIconName, filePath)) {
                filePath = ""
                FileUtils.deleteFile(file)
            }
        }
        return filePath
    }
}
