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
 * The HTTP monitor's log batches (HttpMonitorLogger): the body is a JSON array of log objects,
 * base64 text of its snappy bytes when the call says Content-Encoding: snappy. Every log of an
 * accepted batch is kept; data is the number of logs the batch held.
 */
final class LogApi {
    private final List<JSONObject> monitorLogs = Collections.synchronizedList(new ArrayList<>());

    void addRoutes(BackendServer server) {
        server.route("POST", "log/http/monitor", this::httpMonitor);
    }

    private Object httpMonitor(Call call) throws ApiError {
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

    /** The HTTP monitor logs received so far, oldest first. */
    List<JSONObject> monitorLogs() {
        synchronized (monitorLogs) {
            return new ArrayList<>(monitorLogs);
        }
    }
}
