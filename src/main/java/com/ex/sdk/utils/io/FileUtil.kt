/*
 * Builds File objects from nullable paths and makes sure directories exist, answering with a
 * Boolean instead of throwing. Each method except getDir first hands its arguments and their types
 * to PatchProxy.proxy with changeQuickRedirect; when the proxy reports isSupported, its result is
 * returned and the method's own body is skipped. Otherwise the calls chain: the String overload of
 * ensureFileDirExists builds a File with newFile, the File overload takes its parent, and
 * ensureDirExists checks isExists before falling back to makeDirs. Exceptions from exists and
 * mkdirs are logged only when DebugLogger is enabled, then turned into false.
 */
package com.ex.sdk.utils.io

import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

object FileUtil {

    fun newFile(path: String?): File {
        val redirectParams = arrayOfNulls<Any?>(1)
        redirectParams[0] = path
        val redirectClass = arrayOf<Class<*>?>(String::class.java)
        // When no loaded patch takes over this call, isSupported is false and the plain body below
        // runs.
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4556, redirectClass, File::class.java)
        if (localProxy.isSupported) {
            return localProxy.result as File
        }
        // The path goes through TextUtil.filterNull before reaching File's constructor, which does
        // not accept a null String.
        return File(TextUtil.filterNull(path))
    }

    fun isExists(file: File?): Boolean {
        val redirectParams: Array<Any?> = arrayOfNulls<Any?>(1)
        redirectParams[0] = file
        val redirectClass: Array<Class<*>?> = arrayOf<Class<*>?>(File::class.java)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4562, redirectClass, Boolean::class.java)
        if (localProxy.isSupported) {
            return localProxy.result as Boolean
        }
        // A null file gives false without touching the file system, and an exception from
        // exists(), such as a SecurityException, also gives false.
        return file != null && try {
            file.exists()
        } catch (e: Exception) {
            if (DebugLogger.isEnabled())
                DebugLogger.log(e)
            false
        }

    }

    fun ensureFileDirExists(file: File?): Boolean {
        val redirectParams: Array<Any?> = arrayOfNulls<Any?>(1)
        redirectParams[0] = file
        val redirectClass: Array<Class<*>?> = arrayOf<Class<*>?>(File::class.java)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4566, redirectClass, Boolean::class.java)
        if (localProxy.isSupported) {
            return localProxy.result as Boolean
        }
        // For /a/b/c.txt the directory ensured is /a/b; a bare name such as c.txt has a null
        // parentFile, so the result is false.
        return if (file == null) false else ensureDirExists(file.parentFile)
    }

    fun ensureFileDirExists(filePath: String?): Boolean {
        val redirectParams = arrayOfNulls<Any?>(1)
        redirectParams[0] = filePath
        val redirectClass = arrayOf<Class<*>?>(String::class.java)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4567, redirectClass, Boolean::class.java)
        if (localProxy.isSupported) {
            return localProxy.result as Boolean
        }
        return ensureFileDirExists(newFile(filePath))
    }

    fun ensureDirExists(dir: File?): Boolean {
        val redirectParams: Array<Any?> = arrayOfNulls<Any?>(1)
        redirectParams[0] = dir
        val redirectClass: Array<Class<*>?> = arrayOf<Class<*>?>(File::class.java)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4568, redirectClass, Boolean::class.java)
        if (localProxy.isSupported) {
            return localProxy.result as Boolean
        }
        if (dir == null)
            return false

        // Checking first matters because mkdirs returns false for a directory that already exists,
        // so without it an existing directory would count as failure.
        return if (isExists(dir))
            true
        else
            makeDirs(dir)
    }

    private fun makeDirs(dir: File?): Boolean {
        val redirectParams: Array<Any?> = arrayOfNulls<Any?>(1)
        redirectParams[0] = dir
        val redirectClass: Array<Class<*>?> = arrayOf<Class<*>?>(File::class.java)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4570, redirectClass, Boolean::class.java)
        if (localProxy.isSupported) {
            return localProxy.result as Boolean
        }
        return if (dir == null) false else try {
            // mkdirs also creates missing parents and may leave some of them created even when it
            // returns false.
            dir.mkdirs()
        } catch (e: Exception) {
            if (DebugLogger.isEnabled())
                DebugLogger.log(e)
            false
        }

    }

    /**
     * The directory at [path], made when missing; null where it can't be made.
     */
    fun getDir(path: String?): File? {
        val dir = newFile(path)
        return if (ensureDirExists(dir)) dir else null
    }

    // Set by the Robust hotfix runtime when a patch is loaded
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
