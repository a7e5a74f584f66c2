package com.ex.sdk.android.wolverine.model.bean;

/**
 * The outcome of a patch load, handed to PatchCallback.onSuccess.
 */
public class HotFixResult {
}
