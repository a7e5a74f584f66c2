/*
 * Immutable settings built once through Builder. build copies the builder's current device id, so
 * later changes to the builder leave an already built config unchanged.
 */
package com.ex.sdk.android.wolverine.config;

/**
 * What the hot-fix manager asks patches for: the device they are for.
 */
public class HotFixConfig {
    private final String deviceId;

    private HotFixConfig(Builder builder) {
        this.deviceId = builder.deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        /**
         * Stays null unless it is set.
         */
        private String deviceId;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public HotFixConfig build() {
            return new HotFixConfig(this);
        }
    }
}
