/*
 * Shared base for the form and JSON entity builders; it adds no behaviour.
 */
package com.ex.android.http.entity.builder;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 实体构造器抽象基类
 */
public abstract class AbstractEntityBuilder implements EntityBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
