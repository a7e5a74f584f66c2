// Stand-in for the app's backend: the calls of the home tab (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Operation slots, category tabs with their colour rows, and the recommended feed. */
final class HomeApi {
    /** The brand wall's slot: computed from the brands, the other slots are listed in the data. */
    static final String BRAND_SLOT = "bt_home_slide_brand";

    private final Catalogue catalogue;

    HomeApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    void addRoutes(BackendServer server) {
        server.route("GET", "operate/elementsv1", this::operations);
        server.route("GET", "operate/elements", this::operations);
        server.route("GET", "bantang/homepage/getoperationcate", this::tabs);
        server.route("GET", "bantang/homepage/getoperationdetailnewv2", this::tabContent);
        server.route("GET", "bantang/homepage/getoperationdetailnew", this::tabContent);
        server.route("GET", "bantang/homepage/getindexfeednewv2", this::feed);
        server.route("GET", "bantang/homepage/getindexfeednew", this::feed);
    }

    /** module_key = comma-separated slots -> {slot: [{title, pic, url}]} for each slot asked for. */
    private Object operations(Call call) throws ApiError {
        JSONObject out = new JSONObject(true);
        for (String slot : call.required("module_key").split(",")) {
            slot = slot.trim();
            if (slot.isEmpty()) continue;
            out.put(slot, BRAND_SLOT.equals(slot) ? brandWall() : listedOpers(slot));
        }
        return out;
    }

    private JSONArray listedOpers(String slot) {
        JSONArray out = new JSONArray();
        JSONArray opers = catalogue.data.getJSONObject("operations").getJSONArray(slot);
        if (opers == null) return out;
        for (int i = 0; i < opers.size(); i++) {
            JSONObject oper = opers.getJSONObject(i);
            out.add(oper(oper.getString("title"), oper.getString("pic"), oper.getString("url")));
        }
        return out;
    }

    /** Every brand by wallRank, each opening the search for its name. */
    private JSONArray brandWall() {
        List<JSONObject> brands = catalogue.list("brands");
        brands.sort(Comparator.comparingInt(b -> b.getIntValue("wallRank")));
        JSONArray out = new JSONArray();
        for (JSONObject brand : brands) {
            out.add(oper(brand.getString("btBrandName"), brand.getString("brandLogo"),
                    "bantang://m.router.example/search/home?show_word=" + brand.getString("btBrandName")));
        }
        return out;
    }

    private JSONObject oper(String title, String pic, String url) {
        JSONObject out = new JSONObject(true);
        out.put("title", title);
        out.put("pic", catalogue.url(pic));
        out.put("url", url);
        return out;
    }

    /** {"tab": [{cateId, title}]}: the top-level categories. */
    private Object tabs(Call call) {
        JSONArray tabs = new JSONArray();
        for (JSONObject cate : catalogue.list("categories")) {
            if ("0".equals(cate.getString("pid"))) {
                JSONObject tab = new JSONObject(true);
                tab.put("cateId", cate.getString("cate_id"));
                tab.put("title", cate.getString("cate_name"));
                tabs.add(tab);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("tab", tabs);
        return out;
    }

    /** cate_id -> {"matchColor": [...]}: every colour/size of the standards in that category and below. */
    private Object tabContent(Call call) throws ApiError {
        String cateId = call.required("cate_id");
        if (catalogue.find("categories", "cate_id", cateId) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no category " + cateId);
        }
        List<String> cates = catalogue.cateAndChildren(cateId);
        JSONArray rows = new JSONArray();
        for (JSONObject standard : catalogue.list("standards")) {
            if (!cates.contains(standard.getString("cateId"))) continue;
            JSONArray relations = standard.getJSONArray("relations");
            for (int i = 0; i < relations.size(); i++) {
                rows.add(catalogue.standardView(standard, relations.getJSONObject(i)));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("matchColor", rows);
        return out;
    }

    /**
     * page (from 0), pagesize (20 when absent) -> {"listData": [{rec_type, standard}]}: every
     * colour/size of every standard, best-selling standards first; rec_type "hot" for standards
     * selling 1000 or more a month, else "new".
     */
    private Object feed(Call call) throws ApiError {
        List<JSONObject> standards = catalogue.list("standards");
        standards.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("monthSale")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject standard : standards) {
            JSONArray relations = standard.getJSONArray("relations");
            for (int i = 0; i < relations.size(); i++) {
                JSONObject row = new JSONObject(true);
                row.put("rec_type", standard.getIntValue("monthSale") >= 1000 ? "hot" : "new");
                row.put("standard", catalogue.standardView(standard, relations.getJSONObject(i)));
                rows.add(row);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("listData", Catalogue.page(rows, call.intParam("page", Catalogue.FIRST_PAGE), call.intParam("pagesize", 20)));
        return out;
    }
}
