// Stand-in for the app's backend: the made-up catalogue of stubs/backend/data.json and the state
// that calls change while the server runs (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Read access to the data file's lists (brands, categories, standards with their relations, i.e.
 * colours or sizes, records, shops, offers ...) and the views the app's beans read. Prices are
 * kept in cents; a relation's priceMin is the lowest finalPrice of its offers.
 */
final class Catalogue {
    /** Pages are counted from 0, as the app's list view models do. */
    static final int FIRST_PAGE = 0;

    final JSONObject data;
    final String baseUrl;
    /** Device key (android_id / oaid / udid) -> device_id, learnt from calls that carry both. */
    final Map<String, String> devices = new ConcurrentHashMap<>();

    private Catalogue(JSONObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
        for (JSONObject device : list("devices")) {
            for (String key : new String[]{"android_id", "oaid", "udid"}) {
                String value = device.getString(key);
                if (value != null && !value.isEmpty()) devices.put(value, device.getString("device_id"));
            }
        }
    }

    static Catalogue load(String baseUrl) throws IOException {
        byte[] bytes;
        try (InputStream in = Catalogue.class.getResourceAsStream("/backend/data.json")) {
            bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/data.json"));
        }
        return new Catalogue(JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), Feature.OrderedField), baseUrl);
    }

    /** A top-level list of the data file, in file order. */
    List<JSONObject> list(String name) {
        JSONArray array = data.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** The first entry of a list whose key has the value, or null. */
    JSONObject find(String listName, String key, String value) {
        for (JSONObject item : list(listName)) {
            if (value.equals(item.getString(key))) return item;
        }
        return null;
    }

    /** A path of the stand-in itself ("img/...") as an absolute URL. */
    String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : baseUrl + path;
    }

    /** A page of a list: page counted from FIRST_PAGE, size entries at most. */
    static <T> List<T> page(List<T> all, int page, int size) throws ApiError {
        if (page < FIRST_PAGE || size <= 0) throw new ApiError(ApiError.BAD_PARAM, "bad page " + page + " / size " + size);
        int from = (page - FIRST_PAGE) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Cents as the yuan text the app shows: 19900 -> "199", 5990 -> "59.9". */
    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    /** The lowest finalPrice (cents) of a relation's offers, -1 when it has none. */
    long lowestPrice(String relationId) {
        long low = -1;
        for (JSONObject offer : list("offers")) {
            if (relationId.equals(offer.getString("relationId"))) {
                long price = offer.getLongValue("finalPrice");
                if (low < 0 || price < low) low = price;
            }
        }
        return low;
    }

    /** {btBrandName, btBrandNameEn} of a brand, as the standard beans' btKbBrand. */
    JSONObject btKbBrand(String brandId) {
        JSONObject brand = find("brands", "brandId", brandId);
        JSONObject out = new JSONObject(true);
        out.put("btBrandName", brand == null ? "" : brand.getString("btBrandName"));
        out.put("btBrandNameEn", brand == null ? "" : brand.getString("btBrandNameEn"));
        return out;
    }

    /** One colour/size of a standard product as the list beans read it (BaseStandardBean and kin). */
    JSONObject standardView(JSONObject standard, JSONObject relation) {
        JSONObject out = new JSONObject(true);
        long price = lowestPrice(relation.getString("relationId"));
        out.put("standardId", standard.getString("standardId"));
        out.put("relationId", relation.getString("relationId"));
        out.put("relationName", relation.getString("relationName"));
        out.put("title", standard.getString("title"));
        out.put("pic", url("img/r" + relation.getString("relationId") + ".png"));
        out.put("priceMin", price < 0 ? "" : yuan(price));
        out.put("btKbBrand", btKbBrand(standard.getString("brandId")));
        out.put("monthSale", standard.getIntValue("monthSale"));
        return out;
    }

    /** The category and all below it. */
    List<String> cateAndChildren(String cateId) {
        List<String> out = new ArrayList<>();
        out.add(cateId);
        for (int i = 0; i < out.size(); i++) {
            for (JSONObject cate : list("categories")) {
                if (out.get(i).equals(cate.getString("pid"))) out.add(cate.getString("cate_id"));
            }
        }
        return out;
    }

    /** A call whose app_version is below the data's minAppVersion must upgrade first. */
    void checkVersion(Call call) throws ApiError {
        String version = call.param("app_version");
        String min = data.getJSONObject("server").getString("minAppVersion");
        if (!version.isEmpty() && compareVersions(version, min) < 0) {
            throw new ApiError(ApiError.NEED_UPGRADE, "请升级到最新版本");
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        String digits = part.replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A call that carries a device_id next to a device key teaches the server that device. */
    void rememberDevice(Call call) {
        String deviceId = call.param("device_id");
        if (deviceId.isEmpty()) return;
        for (String key : deviceKeys(call)) devices.put(key, deviceId);
    }

    /** The device_id known for the calling device, "" when none. */
    String deviceIdOf(Call call) {
        for (String key : deviceKeys(call)) {
            String deviceId = devices.get(key);
            if (deviceId != null) return deviceId;
        }
        return "";
    }

    private static List<String> deviceKeys(Call call) {
        List<String> keys = new ArrayList<>();
        for (String name : new String[]{"android_id", "oaid", "udid"}) {
            if (!call.param(name).isEmpty()) keys.add(call.param(name));
        }
        return keys;
    }
}
