// Stand-in for the app's backend: the calls of the detail pages (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A standard's detail with its colours, the shops' offers of a colour (price compare list), one
 * offer's buy sheet, a filing record with its ingredients, offers and related records, the
 * collect toggles of colours, records and shops (kept while the server runs) and the collect tab's
 * lists made from them.
 */
final class DetailApi {
    /** The collect call's path (BanTangHttpApi.getCollectUrl; made up, as the app's is). */
    static final String COLLECT_PATH = "bantang/collect/do";

    private final Catalogue catalogue;
    /** "relation:ID", "record:ID", "shop:ID" in the order collected. */
    private final Set<String> collected = Collections.synchronizedSet(new LinkedHashSet<>());

    DetailApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    void addRoutes(BackendServer server) {
        server.route("GET", "bantang/standard/detail", this::standardDetail);
        server.route("GET", "bantang/coupon/comparelistv2", this::compareList);
        server.route("GET", "bantang/coupon/detail", this::couponDetail);
        server.route("GET", "bantang/record/detail", this::recordDetail);
        server.route("GET", "bantang/record/itemList", this::recordItems);
        server.route("GET", "bantang/record/recommendlist", this::recordRecommends);
        server.route("GET", COLLECT_PATH, this::collect);
        server.route("GET", "bantang/collect/collectList", this::collectList);
        server.route("GET", "v2/activity/ele/location", this::location);
        server.route("POST", "bantang/convert/track", this::convertTrack);
    }

    /**
     * url (the link of the offer bought; without one, a buy without a coupon, the item's own page)
     * -> {schema_url}: the client launch link for it (/platform/client/launch/); no shop client is
     * known here, so it opens the link as a web page.
     */
    private Object convertTrack(Call call) throws ApiError {
        String url = call.param("url");
        if (url.isEmpty()) {
            String itemId = call.required("item_id");
            if (catalogue.find("offers", "itemId", itemId) == null) throw new ApiError(ApiError.NOT_FOUND, "no item " + itemId);
            url = "https://m.app-host.example/item/" + itemId;
        }
        JSONObject out = new JSONObject();
        out.put("schema_url", "bantang:///platform/client/launch/?launch_type=0&http_url="
                + URLEncoder.encode(url, StandardCharsets.UTF_8));
        return out;
    }

    /**
     * standard_id, relation_id (first colour when empty), filter_relations (1: only the colours
     * named by relation_ids, else relation_id) -> {standard, shareMsg, isCollect, ingredientInfo}.
     */
    private Object standardDetail(Call call) throws ApiError {
        JSONObject standard = standard(call.required("standard_id"));
        JSONObject relation = relation(standard, call.param("relation_id"));
        JSONObject view = catalogue.standardView(standard, relation);
        List<String> only = new ArrayList<>();
        if (call.intParam("filter_relations", 0) == 1) {
            for (String id : call.param("relation_ids").split(",")) {
                if (!id.trim().isEmpty()) only.add(id.trim());
            }
            if (only.isEmpty()) only.add(relation.getString("relationId"));
        }
        JSONArray relations = new JSONArray();
        JSONArray banner = new JSONArray();
        for (JSONObject r : objects(standard.getJSONArray("relations"))) {
            JSONObject rv = catalogue.standardView(standard, r);
            if (only.isEmpty() || only.contains(r.getString("relationId"))) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"relationId", "relationName", "pic", "priceMin"}) item.put(key, rv.get(key));
                relations.add(item);
            }
            JSONObject pic = new JSONObject(true);
            pic.put("pic", rv.getString("pic"));
            banner.add(pic);
        }
        view.put("relations", relations);
        view.put("detailBanner", banner);
        view.put("detailTitle", view.getJSONObject("btKbBrand").getString("btBrandName") + " " + standard.getString("title"));
        JSONObject out = new JSONObject(true);
        out.put("standard", view);
        out.put("shareMsg", share(view.getString("detailTitle"), relation.getString("relationName"),
                "https://m.app-host.example/standard/" + standard.getString("standardId"), view.getString("pic")));
        out.put("isCollect", collected.contains("relation:" + relation.getString("relationId")));
        JSONObject record = standard.getString("recordId") == null ? null
                : catalogue.find("records", "recordId", standard.getString("recordId"));
        out.put("ingredientInfo", record == null ? null : ingredientInfo(record));
        return out;
    }

    /**
     * relation_id (or standard_id's first colour), p (platform id, all when empty), the filter
     * drawer's discount_filter (1: shops with coupons), shop_type (shop type ids, comma separated)
     * and deliver_insurance (1: shops promising 运费险), price_sort ("asc": cheapest first, else
     * shop rank), to_province/to_city, page, pagesize ->
     * {platformPrice: [all, then each platform with its lowest price], couponList: offers}.
     */
    private Object compareList(Call call) throws ApiError {
        String relationId = call.param("relation_id");
        if (relationId.isEmpty()) {
            relationId = relation(standard(call.required("standard_id")), "").getString("relationId");
        }
        List<JSONObject> offers = new ArrayList<>();
        for (JSONObject offer : catalogue.list("offers")) {
            if (relationId.equals(offer.getString("relationId"))) offers.add(offer);
        }
        long lowest = catalogue.lowestPrice(relationId);
        Map<String, Long> platformLow = new LinkedHashMap<>();
        for (JSONObject offer : offers) {
            String platformId = shop(offer).getString("platformId");
            long price = offer.getLongValue("finalPrice");
            platformLow.merge(platformId, price, Math::min);
        }
        JSONArray platforms = new JSONArray();
        if (!offers.isEmpty()) {
            platforms.add(platformPrice("全部", "", lowest));
            for (JSONObject platform : catalogue.list("platforms")) {
                Long low = platformLow.get(platform.getString("platformId"));
                if (low != null) platforms.add(platformPrice(platform.getString("name"), platform.getString("platformId"), low));
            }
        }
        String platform = call.param("p");
        List<String> shopTypes = Arrays.asList(call.param("shop_type").split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject offer : offers) {
            JSONObject shop = shop(offer);
            if (!platform.isEmpty() && !platform.equals(shop.getString("platformId"))) continue;
            if (!call.param("shop_type").isEmpty() && !shopTypes.contains(shop.getString("shopTypeId"))) continue;
            if ("1".equals(call.param("discount_filter")) && !ofShop("coupons", shop, null)) continue;
            if ("1".equals(call.param("deliver_insurance")) && !ofShop("servicePromises", shop, "运费险")) continue;
            rows.add(offer);
        }
        if ("asc".equals(call.param("price_sort"))) {
            rows.sort(Comparator.comparingLong(o -> o.getLongValue("finalPrice")));
        } else {
            rows.sort(Comparator.comparingInt(o -> shop(o).getIntValue("shopRank")));
        }
        JSONArray list = new JSONArray();
        for (JSONObject offer : Catalogue.page(rows, call.intParam("page", Catalogue.FIRST_PAGE), call.intParam("pagesize", 20))) {
            JSONObject row = product(offer);
            row.put("webLowPrice", offer.getLongValue("finalPrice") == lowest ? 1 : 0);
            list.add(row);
        }
        JSONObject out = new JSONObject(true);
        out.put("platformPrice", platforms);
        out.put("couponList", list);
        return out;
    }

    /**
     * item_id, platform_id, sku_id -> the offer's buy sheet: one-piece price formula (origin price
     * less the best coupon reached), coupons and promotions of its shop, the two-piece price, the
     * shop's service promises and, for a best-choice shop, its evaluation report.
     */
    private Object couponDetail(Call call) throws ApiError {
        String itemId = call.required("item_id");
        String skuId = call.param("sku_id");
        JSONObject offer = null;
        for (JSONObject o : catalogue.list("offers")) {
            if (itemId.equals(o.getString("itemId")) && (skuId.isEmpty() || skuId.equals(o.getString("skuId")))) {
                offer = o;
                break;
            }
        }
        if (offer == null) throw new ApiError(ApiError.NOT_FOUND, "no item " + itemId + " / sku " + skuId);
        JSONObject shop = shop(offer);
        JSONObject out = product(offer);
        JSONObject standard = null;
        JSONObject relation = null;
        for (JSONObject s : catalogue.list("standards")) {
            for (JSONObject r : objects(s.getJSONArray("relations"))) {
                if (r.getString("relationId").equals(offer.getString("relationId"))) {
                    standard = s;
                    relation = r;
                }
            }
        }
        out.put("top_pic", out.getString("pic"));
        JSONArray sku = new JSONArray();
        if (relation != null) {
            JSONObject prop = new JSONObject(true);
            prop.put("pname", "规格");
            prop.put("vname", relation.getString("relationName"));
            sku.add(prop);
        }
        out.put("sku_props", sku);
        long origin = offer.getLongValue("originPrice");
        out.put("one_raw_price", Catalogue.yuan(origin));
        out.put("one_computation_info", formula(origin, 1, shop));
        out.put("one_discount_info", discounts(shop, origin));
        out.put("best_num", 2);
        JSONArray best = formula(origin, 2, shop);
        out.put("best_price", best.getJSONObject(best.size() - 1).getString("price"));
        out.put("best_computation_info", best);
        out.put("best_discount_info", discounts(shop, origin * 2));
        out.put("is_shop_bt", shop.getBooleanValue("bestChoice") || catalogue.find("shopReports", "shopId", shop.getString("shopId")) != null);
        out.put("seller_id", shop.getString("sellerId"));
        JSONArray promises = new JSONArray();
        for (JSONObject p : catalogue.list("servicePromises")) {
            if (shop.getString("shopId").equals(p.getString("shopId"))) {
                JSONObject item = new JSONObject(true);
                item.put("tag", p.getString("tag"));
                item.put("desc", p.getString("desc"));
                item.put("url", p.getString("url"));
                item.put("iconUrl", catalogue.url("img/promise_" + p.getString("tag").hashCode() + ".png"));
                promises.add(item);
            }
        }
        out.put("service_promise_list", promises);
        out.put("report_info", report(shop));
        if (standard != null) out.put("title", standard.getString("title"));
        return out;
    }

    /** record_id -> {record_info, ingredient_info, share_msg}. */
    private Object recordDetail(Call call) throws ApiError {
        JSONObject record = record(call.required("record_id"));
        JSONObject out = new JSONObject(true);
        JSONObject info = recordView(record);
        out.put("record_info", info);
        out.put("ingredient_info", ingredientInfo(record));
        out.put("share_msg", share(record.getString("cnName"), record.getString("enName"),
                "https://m.app-host.example/record/" + record.getString("recordId"), info.getString("pic")));
        return out;
    }

    /** record_id -> {item_list}: every offer of the colours of the standards filed under it, cheapest first. */
    private Object recordItems(Call call) throws ApiError {
        String recordId = record(call.required("record_id")).getString("recordId");
        List<JSONObject> offers = new ArrayList<>();
        for (JSONObject offer : catalogue.list("offers")) {
            JSONObject standard = standardOfRelation(offer.getString("relationId"));
            if (standard != null && recordId.equals(standard.getString("recordId"))) offers.add(offer);
        }
        offers.sort(Comparator.comparingLong(o -> o.getLongValue("finalPrice")));
        JSONArray items = new JSONArray();
        for (JSONObject offer : offers) items.add(product(offer));
        JSONObject out = new JSONObject(true);
        out.put("item_list", items);
        return out;
    }

    /** record_id -> {record_list}: the other records whose standards share a category with its own. */
    private Object recordRecommends(Call call) throws ApiError {
        JSONObject record = record(call.required("record_id"));
        List<String> cates = new ArrayList<>();
        for (JSONObject s : catalogue.list("standards")) {
            if (record.getString("recordId").equals(s.getString("recordId"))) cates.add(parentCate(s.getString("cateId")));
        }
        JSONArray list = new JSONArray();
        for (JSONObject other : catalogue.list("records")) {
            if (other == record || other.getString("recordId").equals(record.getString("recordId"))) continue;
            for (JSONObject s : catalogue.list("standards")) {
                if (other.getString("recordId").equals(s.getString("recordId")) && cates.contains(parentCate(s.getString("cateId")))) {
                    list.add(recordView(other));
                    break;
                }
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("record_list", list);
        return out;
    }

    /**
     * action 1 collects, 2 uncollects: a shop (shop_id, or out_shop_id with platform_id), else a
     * record (record_id), else a colour (relation_id) -> "收藏成功" / "取消收藏成功".
     */
    private Object collect(Call call) throws ApiError {
        int action = call.intParam("action", 0);
        if (action != 1 && action != 2) throw new ApiError(ApiError.BAD_PARAM, "action must be 1 or 2");
        String key;
        if (!call.param("shop_id").isEmpty() || !call.param("out_shop_id").isEmpty()) {
            JSONObject shop = !call.param("shop_id").isEmpty() ? catalogue.find("shops", "shopId", call.param("shop_id"))
                    : catalogue.find("shops", "outShopId", call.param("out_shop_id"));
            if (shop == null) throw new ApiError(ApiError.NOT_FOUND, "no shop " + call.params);
            key = "shop:" + shop.getString("shopId");
        } else if (!call.param("record_id").isEmpty()) {
            key = "record:" + record(call.param("record_id")).getString("recordId");
        } else {
            String relationId = call.required("relation_id");
            if (standardOfRelation(relationId) == null) throw new ApiError(ApiError.NOT_FOUND, "no relation " + relationId);
            key = "relation:" + relationId;
        }
        if (action == 1) {
            collected.remove(key);
            collected.add(key);
            return "收藏成功";
        }
        collected.remove(key);
        return "取消收藏成功";
    }

    /**
     * page, pagesize -> the collect tab's page of what is collected now, latest first:
     * {itemList: [{standard: the colour's standard view}], shopList: [shop infos]}.
     */
    private Object collectList(Call call) throws ApiError {
        List<String> keys;
        synchronized (collected) {
            keys = new ArrayList<>(collected);
        }
        Collections.reverse(keys);
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> shops = new ArrayList<>();
        for (String key : keys) {
            String id = key.substring(key.indexOf(':') + 1);
            if (key.startsWith("relation:")) {
                JSONObject standard = standardOfRelation(id);
                JSONObject item = new JSONObject(true);
                item.put("standard", catalogue.standardView(standard, relation(standard, id)));
                items.add(item);
            } else if (key.startsWith("shop:")) {
                shops.add(shopInfo(catalogue.find("shops", "shopId", id)));
            }
        }
        int page = call.intParam("page", Catalogue.FIRST_PAGE);
        int size = call.intParam("pagesize", 20);
        JSONObject out = new JSONObject(true);
        out.put("itemList", new JSONArray(new ArrayList<>(Catalogue.page(items, page, size))));
        out.put("shopList", new JSONArray(new ArrayList<>(Catalogue.page(shops, page, size))));
        return out;
    }

    /** {city, province} known for the calling device; empty when the device is unknown. */
    private Object location(Call call) {
        JSONObject out = new JSONObject(true);
        String deviceId = call.param("device_id").isEmpty() ? catalogue.deviceIdOf(call) : call.param("device_id");
        JSONObject known = deviceId.isEmpty() ? null : catalogue.find("deviceLocations", "device_id", deviceId);
        if (known != null) {
            out.put("city", known.getString("city"));
            out.put("province", known.getString("province"));
        }
        return out;
    }

    // ---- views ----

    /** An offer as BaseProductBean / ProductList read it: prices in yuan, its shop inlined. */
    private JSONObject product(JSONObject offer) {
        JSONObject shop = shop(offer);
        JSONObject standard = standardOfRelation(offer.getString("relationId"));
        JSONObject relation = relation(standard, offer.getString("relationId"));
        JSONObject out = new JSONObject(true);
        out.put("itemId", offer.getString("itemId"));
        out.put("platformId", shop.getString("platformId"));
        out.put("skuId", offer.getString("skuId"));
        out.put("title", standard.getString("title") + " " + relation.getString("relationName"));
        out.put("pic", catalogue.url("img/r" + relation.getString("relationId") + ".png"));
        out.put("originPrice", Catalogue.yuan(offer.getLongValue("originPrice")));
        out.put("finalPrice", Catalogue.yuan(offer.getLongValue("finalPrice")));
        out.put("intv4", shop.getIntValue("platformId"));
        out.put("sellerId", shop.getString("sellerId"));
        JSONArray promises = new JSONArray();
        for (JSONObject p : catalogue.list("servicePromises")) {
            if (shop.getString("shopId").equals(p.getString("shopId"))) promises.add(p.getString("tag"));
        }
        out.put("servicePromise", promises);
        out.put("shopInfo", shopInfo(shop));
        return out;
    }

    /** A shop as ShopInfo reads it, with its collect state. */
    private JSONObject shopInfo(JSONObject shop) {
        JSONObject info = new JSONObject(true);
        info.put("shopId", shop.getString("shopId"));
        info.put("outShopId", shop.getString("outShopId"));
        info.put("shopName", shop.getString("shopName"));
        info.put("platformId", shop.getString("platformId"));
        info.put("shopPlatformName", platformName(shop.getString("platformId")));
        info.put("shopTypeId", shop.getString("shopTypeId"));
        info.put("shopRank", shop.getIntValue("shopRank"));
        info.put("isCollect", collected.contains("shop:" + shop.getString("shopId")));
        return info;
    }

    /** Price formula of num pieces: origin total, less the biggest coupon it reaches, = the price each. */
    private JSONArray formula(long origin, int num, JSONObject shop) {
        long total = origin * num;
        JSONObject coupon = bestCoupon(shop, total);
        long off = coupon == null ? 0 : coupon.getLongValue("amount");
        JSONArray out = new JSONArray();
        out.add(element("", Catalogue.yuan(total), num == 1 ? "原价" : "原价×" + num));
        if (off > 0) out.add(element("-", Catalogue.yuan(off), coupon.getString("title")));
        out.add(element("=", Catalogue.yuan((total - off) / num), num == 1 ? "到手价" : "到手单价"));
        return out;
    }

    private static JSONObject element(String symbol, String price, String desc) {
        JSONObject out = new JSONObject(true);
        out.put("symbol", symbol);
        out.put("price", price);
        out.put("desc", desc);
        return out;
    }

    /** Whether the list holds an entry of the shop (with that tag, when one is given). */
    private boolean ofShop(String list, JSONObject shop, String tag) {
        for (JSONObject o : catalogue.list(list)) {
            if (shop.getString("shopId").equals(o.getString("shopId")) && (tag == null || tag.equals(o.getString("tag")))) return true;
        }
        return false;
    }

    private JSONObject bestCoupon(JSONObject shop, long total) {
        JSONObject best = null;
        for (JSONObject c : catalogue.list("coupons")) {
            if (shop.getString("shopId").equals(c.getString("shopId")) && c.getLongValue("threshold") <= total
                    && (best == null || c.getLongValue("amount") > best.getLongValue("amount"))) {
                best = c;
            }
        }
        return best;
    }

    /** {discount: the shop's coupons that the total reaches, promotion: the shop's promotions}. */
    private JSONObject discounts(JSONObject shop, long total) {
        JSONArray discount = new JSONArray();
        for (JSONObject c : catalogue.list("coupons")) {
            if (!shop.getString("shopId").equals(c.getString("shopId")) || c.getLongValue("threshold") > total) continue;
            JSONObject d = new JSONObject(true);
            d.put("id", c.getString("id"));
            d.put("type", 1);
            d.put("ticketUrl", "https://m.app-host.example/coupon/" + c.getString("id"));
            d.put("leftTitle", Catalogue.yuan(c.getLongValue("amount")));
            d.put("leftDesc", "满" + Catalogue.yuan(c.getLongValue("threshold")) + "可用");
            d.put("rightTitleBefore", "");
            d.put("rightTitle", c.getString("title"));
            d.put("rightTitleBehind", "");
            d.put("rightDesc", shop.getString("shopName"));
            discount.add(d);
        }
        JSONArray promotion = new JSONArray();
        for (JSONObject p : catalogue.list("promotions")) {
            if (!shop.getString("shopId").equals(p.getString("shopId"))) continue;
            JSONObject item = new JSONObject(true);
            item.put("title", p.getString("title"));
            item.put("desc", p.getString("desc"));
            promotion.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("discount", discount);
        out.put("promotion", promotion);
        return out;
    }

    private JSONObject report(JSONObject shop) {
        JSONObject report = catalogue.find("shopReports", "shopId", shop.getString("shopId"));
        if (report == null) return null;
        JSONArray header = new JSONArray();
        JSONArray body = new JSONArray();
        for (JSONObject row : objects(report.getJSONArray("rows"))) {
            JSONObject h = new JSONObject(true);
            h.put("title", row.getString("title"));
            header.add(h);
            JSONObject b = new JSONObject(true);
            b.put("title", row.getString("title"));
            b.put("contents", row.getJSONArray("items"));
            body.add(b);
        }
        JSONObject footer = new JSONObject(true);
        footer.put("imgUrl", catalogue.url(report.getString("image")));
        footer.put("imgWidth", 32);
        footer.put("imgHeight", 32);
        footer.put("url", report.getString("url"));
        JSONObject out = new JSONObject(true);
        out.put("reportId", report.getString("reportId"));
        out.put("header", header);
        out.put("body", body);
        out.put("reportTime", report.getString("reportTime"));
        out.put("footer", footer);
        return out;
    }

    /** A record as RecordationBean reads it; safeScore 10 less the risk penalties of its ingredients. */
    private JSONObject recordView(JSONObject record) {
        JSONObject out = new JSONObject(true);
        String recordId = record.getString("recordId");
        out.put("recordId", recordId);
        out.put("cnName", record.getString("cnName"));
        out.put("enName", record.getString("enName"));
        out.put("specification", record.getString("specification"));
        long low = -1;
        String pic = "img/record" + recordId + ".png";
        for (JSONObject s : catalogue.list("standards")) {
            if (!recordId.equals(s.getString("recordId"))) continue;
            for (JSONObject r : objects(s.getJSONArray("relations"))) {
                long price = catalogue.lowestPrice(r.getString("relationId"));
                if (price >= 0 && (low < 0 || price < low)) {
                    low = price;
                    pic = "img/r" + r.getString("relationId") + ".png";
                }
            }
        }
        out.put("pic", catalogue.url(pic));
        out.put("priceMin", low < 0 ? "" : Catalogue.yuan(low));
        JSONArray effects = new JSONArray();
        for (JSONObject e : tally(record, "effects", "effects")) effects.add(e.getString("name"));
        out.put("effectList", effects);
        int score = safeScore(record);
        out.put("safeScore", String.valueOf(score));
        out.put("safeColor", score >= 9 ? "green" : score >= 7 ? "orange" : "red");
        return out;
    }

    /** {recordation, effect_infos, safe_aggInfo, ingredientCount} of a record's ingredients. */
    private JSONObject ingredientInfo(JSONObject record) {
        JSONObject recordation = new JSONObject(true);
        recordation.put("recordType", record.getString("recordType"));
        recordation.put("recordId", record.getString("recordId"));
        recordation.put("madeArea", record.getString("madeArea"));
        JSONObject safe = new JSONObject(true);
        safe.put("score", String.valueOf(safeScore(record)));
        safe.put("safe_infos", new JSONArray(new ArrayList<>(tally(record, "risks", "risks"))));
        JSONObject out = new JSONObject(true);
        out.put("recordation", recordation);
        out.put("effect_infos", new JSONArray(new ArrayList<>(tally(record, "effects", "effects"))));
        out.put("safe_aggInfo", safe);
        out.put("ingredientCount", record.getJSONArray("ingredients").size());
        return out;
    }

    /** {id, name, num}: each effect (or risk) with the number of the record's ingredients having it. */
    private List<JSONObject> tally(JSONObject record, String ingredientKey, String listName) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject kind : catalogue.list(listName)) {
            int num = 0;
            for (JSONObject ingredient : ingredients(record)) {
                if (ingredient.getJSONArray(ingredientKey).contains(kind.getString("id"))) num++;
            }
            if (num == 0) continue;
            JSONObject item = new JSONObject(true);
            item.put("id", kind.getString("id"));
            item.put("name", kind.getString("name"));
            item.put("num", String.valueOf(num));
            out.add(item);
        }
        return out;
    }

    private int safeScore(JSONObject record) {
        int score = 10;
        for (JSONObject ingredient : ingredients(record)) {
            for (Object riskId : ingredient.getJSONArray("risks")) {
                JSONObject risk = catalogue.find("risks", "id", String.valueOf(riskId));
                if (risk != null) score -= risk.getIntValue("penalty");
            }
        }
        return score;
    }

    private List<JSONObject> ingredients(JSONObject record) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : record.getJSONArray("ingredients")) {
            JSONObject ingredient = catalogue.find("ingredients", "id", String.valueOf(id));
            if (ingredient != null) out.add(ingredient);
        }
        return out;
    }

    private static JSONObject share(String title, String desc, String url, String pic) {
        JSONObject out = new JSONObject(true);
        out.put("title", title);
        out.put("desc", desc);
        out.put("url", url);
        out.put("pic", pic);
        return out;
    }

    private static JSONObject platformPrice(String name, String value, long price) {
        JSONObject out = new JSONObject(true);
        out.put("name", name);
        out.put("value", value);
        out.put("price", Catalogue.yuan(price));
        return out;
    }

    // ---- look-ups ----

    private JSONObject standard(String standardId) throws ApiError {
        JSONObject standard = catalogue.find("standards", "standardId", standardId);
        if (standard == null) throw new ApiError(ApiError.NOT_FOUND, "no standard " + standardId);
        return standard;
    }

    /** The standard's colour with that id; its first colour when the id is empty or not its own. */
    private static JSONObject relation(JSONObject standard, String relationId) {
        List<JSONObject> relations = objects(standard.getJSONArray("relations"));
        for (JSONObject r : relations) {
            if (r.getString("relationId").equals(relationId)) return r;
        }
        return relations.get(0);
    }

    private JSONObject standardOfRelation(String relationId) {
        for (JSONObject s : catalogue.list("standards")) {
            for (JSONObject r : objects(s.getJSONArray("relations"))) {
                if (r.getString("relationId").equals(relationId)) return s;
            }
        }
        return null;
    }

    private JSONObject record(String recordId) throws ApiError {
        JSONObject record = catalogue.find("records", "recordId", recordId);
        if (record == null) throw new ApiError(ApiError.NOT_FOUND, "no record " + recordId);
        return record;
    }

    private JSONObject shop(JSONObject offer) {
        return catalogue.find("shops", "shopId", offer.getString("shopId"));
    }

    private String platformName(String platformId) {
        JSONObject platform = catalogue.find("platforms", "platformId", platformId);
        return platform == null ? "" : platform.getString("name");
    }

    /** The top-level category of a category. */
    private String parentCate(String cateId) {
        JSONObject cate = catalogue.find("categories", "cate_id", cateId);
        return cate == null || "0".equals(cate.getString("pid")) ? cateId : cate.getString("pid");
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) out.add(array.getJSONObject(i));
        return out;
    }
}
