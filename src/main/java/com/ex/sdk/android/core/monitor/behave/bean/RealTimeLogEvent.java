/*
 * Name/value event whose equals and hashCode use only the name, so hash-based sets treat events
 * with the same non-empty name as duplicates.
 */
package com.ex.sdk.android.core.monitor.behave.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.text.StringUtils;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class RealTimeLogEvent implements IKeepSource {
    private String name;
    private String value;

    @Override
    public String toString() {
        return "RealTimeLogEvent{name='" + name + "', value='" + value + "'}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealTimeLogEvent)) return false;
        RealTimeLogEvent event = (RealTimeLogEvent) o;
        // events without a name fall back to identity
        if (StringUtils.isEmpty(name)) return super.equals(o);
        // The value is ignored, so ("a","1") equals ("a","2").
        return this.getName().equals(event.getName());
    }

    @Override
    public int hashCode() {
        // This mirrors equals: events with an empty name hash by identity, and others hash by name
        // so equal events share a bucket.
        if (StringUtils.isEmpty(name)) return super.hashCode();
        return name.hashCode();
    }
}
