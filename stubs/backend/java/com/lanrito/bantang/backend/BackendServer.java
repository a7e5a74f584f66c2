// Stand-in for the app's backend (the API host of BanTangGeminiRequest and the gray-update host):
// a small HTTP server on 127.0.0.1 that answers the app's calls from the made-up catalogue in
// stubs/backend/data.json. Test class path only; never part of the app.
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers every call with the envelope {"status_code":1,"message":"","data":...}; status 150004
 * means "log in first", 150005 "upgrade first", other codes are errors. Paths are matched without
 * their leading slashes. Each screen's calls live in one *Api class that adds its routes here.
 */
public final class BackendServer {

    /** Answers one call: returns the envelope's data (a JSON value or a {@link Raw} body). */
    public interface Route {
        Object answer(Call call) throws ApiError;
    }

    /** A body sent as is, outside the envelope (images, APK files). */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    private final Catalogue catalogue;
    private final UserApi userApi = new UserApi();
    private final LogApi logApi = new LogApi();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> methods = new HashMap<>();
    private final List<Call> received = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalogue = Catalogue.load(baseUrl);
        new StartApi(catalogue).addRoutes(this);
        new HomeApi(catalogue).addRoutes(this);
        new DetailApi(catalogue).addRoutes(this);
        new SearchApi(catalogue).addRoutes(this);
        userApi.addRoutes(this);
        logApi.addRoutes(this, routes.get(""));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server with fresh state on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:PORT/": the API host and the gray-update base URL alike. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The calls received so far on a path (without leading slash), oldest first. */
    public List<Call> received(String path) {
        List<Call> out = new ArrayList<>();
        synchronized (received) {
            for (Call call : received) {
                if (call.path.equals(path)) out.add(call);
            }
        }
        return out;
    }

    /** The SMS code last sent to the mobile number (bantang/user/smsSend), null when none waits. */
    public String sentSmsCode(String mobile) {
        return userApi.sentCode(mobile);
    }

    /** The logged-in user the call's token names; ApiError 150004 when it carries none. */
    Object requireUser(Call call) throws ApiError {
        return userApi.requireUser(call);
    }

    /** The route added on a path, null when none. */
    Route route(String path) {
        return routes.get(path);
    }

    /** Adds a route; a path ending in "/*" takes every path below it. */
    void route(String method, String path, Route route) {
        routes.put(path, route);
        methods.put(path, method);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // the request line's target as sent ("//a/b" would be read as host "a" by URI)
            String path = exchange.getRequestURI().toString().replaceFirst("[?#].*$", "")
                    .replaceAll("/+", "/").replaceFirst("^/", "");
            String key = routes.containsKey(path) ? path : path.replaceFirst("/[^/]*$", "/*");
            Route route = routes.get(key);
            if (route == null) {
                send(exchange, 404, envelope(404, "no such path: " + path, null));
                return;
            }
            if (!methods.get(key).equals(exchange.getRequestMethod())) {
                send(exchange, 405, envelope(405, path + " takes " + methods.get(key), null));
                return;
            }
            Call call = Call.read(exchange, path);
            received.add(call);
            Object data;
            try {
                catalogue.checkVersion(call);
                catalogue.rememberDevice(call);
                data = route.answer(call);
            } catch (ApiError e) {
                send(exchange, 200, envelope(e.code, e.getMessage(), null));
                return;
            }
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                exchange.getResponseHeaders().set("Content-Type", raw.type);
                exchange.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(raw.bytes);
                }
            } else {
                send(exchange, 200, envelope(1, "", data));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private static String envelope(int status, String message, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("status_code", status);
        out.put("message", message);
        out.put("data", data);
        return out.toJSONString();
    }

    private static void send(HttpExchange exchange, int httpStatus, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The stat agent's events received on the log host's root so far, oldest first. */
    public List<JSONObject> statEvents() {
        return logApi.statEvents();
    }

    /** The HTTP monitor's logs received on the log path so far (each a JSON object), oldest first. */
    public List<JSONObject> monitorLogs() {
        return logApi.monitorLogs();
    }

    /** Runs the server alone: argument 1 is the port (default 8765); stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
