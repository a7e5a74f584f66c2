/*
 * Checks that HotFixMgr.loadPatch loads a saved patch only when its target hash matches this
 * build's Robust APK hash and its local file exists. Two patches are saved through CpPatchDao: one
 * meant for this build with no file yet, and one with a file but another target hash. Neither
 * loads, then creating the first one's file lets the next loadPatch succeed.
 */
package com.ex.sdk.android.wolverine.hotfix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ex.sdk.android.wolverine.config.HotFixConfig;
import com.ex.sdk.android.wolverine.db.CpPatchDao;
import com.ex.sdk.android.wolverine.model.bean.CpPatch;
import com.meituan.robust.RobustApkHashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HotFixMgrTest {

    @Test
    public void loadsOnlyAKeptPatchOfThisBuildWhoseFileIsThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getFilesDir();
        HotFixMgr.init(context, dir);
        HotFixMgr mgr = HotFixMgr.getInstance();
        mgr.setConfig(new HotFixConfig.Builder().setDeviceId("d1").build());

        // This patch targets the current build's hash, but p1.jar has not been created yet.
        CpPatch gone = patch("p1", new File(dir, "p1.jar"), RobustApkHashUtils.readRobustApkHash(context));
        File otherBuildFile = new File(dir, "p2.jar");
        assertTrue(otherBuildFile.createNewFile());
        // This patch's file exists, but its target hash does not match the build.
        CpPatch otherBuild = patch("p2", otherBuildFile, "another-build");
        CpPatchDao.getInstance(context).savePatch(gone);
        CpPatchDao.getInstance(context).savePatch(otherBuild);
        mgr.loadPatch();
        // Neither saved patch passes both checks.
        assertFalse(mgr.isPatchLoaded());

        // An empty file at the saved path is enough for the next load to pick up the same record.
        assertTrue(new File(gone.getLocalPath()).createNewFile());
        mgr.loadPatch();
        assertTrue(mgr.isPatchLoaded());
    }

    /**
     * The hash acts as the patch's identity and the local path is where loadPatch looks for its
     * file.
     */
    private static CpPatch patch(String hash, File file, String targetHash) {
        CpPatch patch = new CpPatch();
        patch.setHash(hash);
        patch.setLocalPath(file.getAbsolutePath());
        patch.setUrl("");
        patch.setLocalTargetHash(targetHash);
        return patch;
    }
}
