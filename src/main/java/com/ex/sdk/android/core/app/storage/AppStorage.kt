/*
 * downloadDir works out and creates its folder again on every read.
 */
package com.ex.sdk.android.core.app.storage

import android.os.Environment
import com.ex.sdk.android.app.context.ExApplication
import java.io.File

/**
 * The app's folders on storage.
 */
object AppStorage {

    /** Where downloads (the update package) go: the app's download folder on shared storage, else a private one. */
    val downloadDir: File
        get() {
            val context = ExApplication.getAppContext()
            // When getExternalFilesDir gives null, such as when shared storage is unavailable,
            // files/download in private storage is used instead.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
            // The result of mkdirs is ignored, and the File is returned either way.
            dir.mkdirs()
            return dir
        }
}
