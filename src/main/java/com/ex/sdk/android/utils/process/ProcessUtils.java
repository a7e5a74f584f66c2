package com.ex.sdk.android.utils.process;

import android.content.Context;

import com.ex.sdk.android.runtime.ProcessUtil;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        return ProcessUtil.INSTANCE.inMainProcess(context);
    }

    public static String getProcessName(Context context, int pid) {
        return ProcessUtil.INSTANCE.getProcessNameByPid(context, pid);
    }
}
