package com.ex.android.http.exception;

/**
 * 网络不可用
 */
public class NetworkDisableException extends Exception {
}
