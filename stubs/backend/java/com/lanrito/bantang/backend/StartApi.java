// Stand-in for the app's backend: the calls of the app's start path (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Online config, device-id history, gray update check, and the files those answers link to. */
final class StartApi {
    private final Catalogue catalogue;

    StartApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    void addRoutes(BackendServer server) {
        server.route("GET", "bantang/init/config", this::config);
        server.route("GET", "uc/device/authHistory", this::deviceAuthHistory);
        server.route("GET", "gray-task/info", this::grayTask);
        server.route("GET", "bantang/user/push/report", this::pushReport);
        // ShumengTask posts the device's did to BanTangHttpApi.getUrlHost(), the API host's root
        server.route("POST", "", this::didUpload);
        server.route("GET", "files/*", this::file);
        server.route("GET", "img/*", this::image);
    }

    /** The online config: a flat map of strings (OnLineConfigInitModel). */
    private Object config(Call call) {
        return catalogue.data.getJSONObject("config");
    }

    /** {"device_id": ...} when the calling device is known, {} otherwise (DeviceIdPermissionManager). */
    private Object deviceAuthHistory(Call call) {
        JSONObject out = new JSONObject(true);
        String deviceId = catalogue.deviceIdOf(call);
        if (!deviceId.isEmpty()) out.put("device_id", deviceId);
        return out;
    }

    /** A push registration (kept with every call, see BackendServer.received); data is the reg_id. */
    private Object pushReport(Call call) throws ApiError {
        String regId = call.required("reg_id");
        if (!PUSH_TYPES.contains(call.required("push_type"))) {
            throw new ApiError(ApiError.BAD_PARAM, "unknown push_type " + call.param("push_type"));
        }
        return regId;
    }

    /** 1 xiaomi, 2 oppo, 3 vivo, 5 umeng, 6 huawei, 7 meizu, 8 jiguang. */
    private static final List<String> PUSH_TYPES = Arrays.asList("1", "2", "3", "5", "6", "7", "8");

    /** The device's did upload (kept with every call); data echoes it. */
    private Object didUpload(Call call) throws ApiError {
        JSONObject out = new JSONObject(true);
        out.put("did", call.required("did"));
        return out;
    }

    /**
     * The first gray task of the data whose app_name, device_ids and client_ids (empty = all)
     * take the caller, as the AppUpdate JSON text that RemoteData.data holds; {"id":0} when none.
     */
    private Object grayTask(Call call) {
        JSONObject update = new JSONObject(true);
        update.put("id", 0);
        for (JSONObject task : catalogue.list("gray")) {
            if (takes(task, "app_name", call.param("app_name")) && takes(task, "device_ids", call.param("device_id"))
                    && takes(task, "client_ids", call.param("client_id"))) {
                update.put("id", task.getIntValue("id"));
                update.put("update_version", task.getString("update_version"));
                update.put("update_type", task.getIntValue("update_type"));
                update.put("update_enable", task.getIntValue("update_enable"));
                update.put("update_message", task.getString("update_message"));
                update.put("update_url", catalogue.url("files/" + task.getString("file")));
                break;
            }
        }
        return update.toJSONString();
    }

    private static boolean takes(JSONObject task, String key, String value) {
        Object allowed = task.get(key);
        if (allowed instanceof List) return ((List<?>) allowed).isEmpty() || ((List<?>) allowed).contains(value);
        return value.isEmpty() || value.equals(allowed);
    }

    /** An update file named by a gray task: its size in bytes, made from its name. */
    private Object file(Call call) throws ApiError {
        String name = call.path.substring("files/".length());
        JSONObject task = catalogue.find("gray", "file", name);
        if (task == null) throw new ApiError(ApiError.NOT_FOUND, "no file " + name);
        byte[] bytes = new byte[task.getIntValue("size")];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) name.charAt(i % name.length());
        return new BackendServer.Raw("application/vnd.android.package-archive", bytes);
    }

    /** A picture the data names (img/NAME.png): a small square of one colour made from NAME. */
    private Object image(Call call) {
        String name = call.path.substring("img/".length());
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) image.setRGB(x, y, colour.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new BackendServer.Raw("image/png", out.toByteArray());
    }
}
