// Stand-in for the app's backend: one received call (see BackendServer).
package com.lanrito.bantang.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A call's path, its query and form params (common params and sign included), headers and body. */
public final class Call {
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    private Call(String method, String path, Map<String, String> params, Map<String, List<String>> headers,
                 byte[] body) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.headers = headers;
        this.body = body;
    }

    static Call read(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Call(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders(), body);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The param's value, "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    public int intParam(String name, int absent) throws ApiError {
        String value = param(name);
        if (value.isEmpty()) return absent;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, name + " is not a number: " + value);
        }
    }

    /** The param's value; a missing one is an error. */
    public String required(String name) throws ApiError {
        String value = param(name);
        if (value.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, name + " is required");
        return value;
    }

    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0).trim();
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
