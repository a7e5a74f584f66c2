/*
 * Process-wide singleton. init must run before getInstance, which otherwise throws, and setConfig
 * before loadPatch, which does nothing without a config. loadPatch reads the running APK's hash,
 * asks CpPatchDao for the rows with that target hash and sets patchLoaded if any row's file
 * exists. Once the flag is set, later calls return at once.
 */
package com.ex.sdk.android.wolverine.hotfix;

import android.content.Context;

import com.ex.sdk.android.wolverine.config.HotFixConfig;
import com.ex.sdk.android.wolverine.db.CpPatchDao;
import com.ex.sdk.android.wolverine.model.bean.CpPatch;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.util.List;

/**
 * Finds the patches kept on this device for the running APK build (patch_list rows whose target
 * hash is this build's Robust hash and whose file is still there) and counts the patch as loaded
 * once one is found. Patches reach the list from the patch download, which has no server here, and
 * the Robust runtime that runs them is a stand-in: with none kept, nothing is loaded.
 */
public class HotFixMgr {
    private static HotFixMgr instance;

    private final Context context;
    private final File patchDir;
    private HotFixConfig config;
    private boolean patchLoaded;

    private HotFixMgr(Context context, File patchDir) {
        this.context = context;
        this.patchDir = patchDir;
    }

    /**
     * Later calls are ignored, so the first context and patch directory win. Keeping the
     * application context avoids holding on to an activity.
     */
    public static synchronized void init(Context context, File patchDir) {
        if (instance == null) {
            instance = new HotFixMgr(context.getApplicationContext(), patchDir);
        }
    }

    public static HotFixMgr getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HotFixMgr.init was not called");
        }
        return instance;
    }

    public void setConfig(HotFixConfig config) {
        this.config = config;
    }

    public boolean isPatchLoaded() {
        return patchLoaded;
    }

    public void loadPatch() {
        // Without a config nothing happens, and after a successful load the check is never
        // repeated.
        if (config == null || patchLoaded) {
            return;
        }
        String apkHash = RobustApkHashUtils.readRobustApkHash(context);
        List<CpPatch> patches = CpPatchDao.getInstance(context).queryPatchesByTargetHash(apkHash);
        for (CpPatch patch : patches) {
            // Rows with no path or a missing file are skipped; each existing file sets the flag.
            if (patch.getLocalPath() != null && new File(patch.getLocalPath()).exists()) {
                patchLoaded = true;
                // The log message is built only in debug mode.
                if (Logger.isDebug()) {
                    Logger.debug("wolverine:T_M", "patch " + patch.getHash() + " for device " + config.getDeviceId() + " in " + patchDir);
                }
            }
        }
    }
}
