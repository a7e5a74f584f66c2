// Stand-in for the app's backend: the log host's uploads (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.xerial.snappy.Snappy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The log host's batches: the HTTP monitor's logs (HttpMonitorLogger, on log/http/monitor) and the
 * stat agent's events (StatAgentInitModel, on the host's root). The body is a JSON array of
 * objects, base64 text of its snappy bytes when the call says Content-Encoding: snappy. Every entry
 * of an accepted batch is kept; data is the number of entries the batch held.
 */
final class LogApi {
    private final List<JSONObject> monitorLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> statEvents = Collections.synchronizedList(new ArrayList<>());

    /** rootPost: the root's other uploads (the did upload), which come without snappy. */
    void addRoutes(BackendServer server, BackendServer.Route rootPost) {
        server.route("POST", "log/http/monitor", this::httpMonitor);
        server.route("POST", "", call -> "snappy".equals(call.header("Content-Encoding")) ? statBatch(call) : rootPost.answer(call));
    }

    private Object statBatch(Call call) throws ApiError {
        JSONArray batch = batch(call);
        for (int i = 0; i < batch.size(); i++) {
            statEvents.add(batch.getJSONObject(i));
        }
        return batch.size();
    }

    private Object httpMonitor(Call call) throws ApiError {
        JSONArray batch = batch(call);
        for (int i = 0; i < batch.size(); i++) {
            JSONObject log = batch.getJSONObject(i);
            if (log == null || log.getString("host") == null || log.getString("path") == null) {
                throw new ApiError(ApiError.BAD_PARAM, "log " + i + " has no host and path");
            }
        }
        for (int i = 0; i < batch.size(); i++) {
            monitorLogs.add(batch.getJSONObject(i));
        }
        return batch.size();
    }

    private static JSONArray batch(Call call) throws ApiError {
        JSONArray batch;
        try {
            byte[] body = call.body;
            if ("snappy".equals(call.header("Content-Encoding"))) {
                body = Snappy.uncompress(Base64.getDecoder().decode(body));
            }
            batch = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException | JSONException e) {
            throw new ApiError(ApiError.BAD_PARAM, "not a log batch: " + e.getMessage());
        }
        if (batch == null || batch.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "empty log batch");
        }
        return batch;
    }

    /** The stat events received so far, oldest first. */
    List<JSONObject> statEvents() {
        synchronized (statEvents) {
            return new ArrayList<>(statEvents);
        }
    }

    /** The HTTP monitor logs received so far, oldest first. */
    List<JSONObject> monitorLogs() {
        synchronized (monitorLogs) {
            return new ArrayList<>(monitorLogs);
        }
    }
}
