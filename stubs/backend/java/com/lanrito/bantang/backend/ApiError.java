// Stand-in for the app's backend: a non-1 status_code of the envelope (see BackendServer).
package com.lanrito.bantang.backend;

/** A failed call: the envelope carries this code and message, and no data. */
public final class ApiError extends Exception {
    public static final int NEED_LOGIN = 150004;
    public static final int NEED_UPGRADE = 150005;
    public static final int BAD_PARAM = 400;
    public static final int NOT_FOUND = 404;

    final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
