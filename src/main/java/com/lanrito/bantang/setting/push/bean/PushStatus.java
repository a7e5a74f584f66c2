package com.lanrito.bantang.setting.push.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * One push switch of the push settings (PushStatusResult); no code reads its fields yet.
 */
public class PushStatus implements IKeepSource {
}
