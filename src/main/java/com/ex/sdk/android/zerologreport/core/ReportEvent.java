/*
 * Defines a record by the text toLogText renders, which storage writes; compareTo ranks every pair
 * equal, so a PriorityQueue of records does not even keep insertion order.
 */
package com.ex.sdk.android.zerologreport.core;

/**
 * One log record to report; it is stored as the text it gives. Records carry no priority of
 * their own, so the workers' queues keep them as equals.
 *
 * @param <T> the record's own type
 */
public interface ReportEvent<T> extends Comparable<ReportEvent<?>> {

    String toLogText();

    @Override
    default int compareTo(ReportEvent<?> other) {
        return 0;
    }
}
