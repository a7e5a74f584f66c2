package com.ex.sdk.android.utils.proguard;

/**
 * Marks a class whose names must survive shrinking (beans read and written by name).
 */
public interface IKeepSource {
}
