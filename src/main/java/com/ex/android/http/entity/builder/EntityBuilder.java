package com.ex.android.http.entity.builder;

import com.ex.android.http.request2.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * 请求实体构造器
 */
public interface EntityBuilder {

    /**
     * 构造HttpEntity
     */
    HttpEntity buildEntity(HttpRequest request) throws IOException;
}
