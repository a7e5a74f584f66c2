/*
 * Reports whether a task queue is paused; TaskQueue checks it before each step.
 */
package com.ex.android.http.queue;

/**
 *
 * 用于过滤队列暂停条件
 *
 */
public interface PauseCondition {
    boolean isPaused();
}
