/*
 * Event subtype adding report_strategy. It inherits name-only equality, so report_strategy never
 * affects hashing, and a plain event with the same name counts as equal.
 */
package com.ex.sdk.android.core.monitor.behave.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RealTimeStrategyLog extends RealTimeLogEvent implements IKeepSource {
    private String report_strategy;

    @Override
    public String toString() {
        return "RealTimeStrategyLog{report_strategy='" + report_strategy + "'" + super.toString() + "}";
    }
}
