/*
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString, so getLocalPath
 * and getHash come from it.
 */
package com.ex.sdk.android.wolverine.model.bean;

import lombok.Data;

/**
 * A patch kept on this device: its hash, where its file lies, where it came from, and the hash of
 * the APK build it was made for (a row of patch_list).
 */
@Data
public class CpPatch {
    private String hash;
    private String localPath;
    private String url;
    private String localTargetHash;
}
