// Stand-in for the app's backend: the calls of the search pages (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Suggestions, the result lists of both tabs (price: standards; ingredient: records) with their
 * sort, filters and pages, the filter options, all categories, the ingredient parts, all brands,
 * and the search home's hot words (operate/elements with a search module_key).
 */
final class SearchApi {
    static final String PRICE_HOT_SLOT = "bt_search_recommend_list";
    static final String INGREDIENT_HOT_SLOT = "bt_search_recommend_ingredient_list";
    /** Result rows per page of listByWord/v2. */
    static final int PAGE_SIZE = 10;
    /** A standard selling at least this many a month is a hot one (rec_type hot), found by 热卖. */
    static final int HOT_SALE = 1000;
    static final int SUGGEST_SIZE = 10;
    /** A record's safety score: this minus the penalties of its risky ingredients. */
    static final int FULL_SCORE = 5;

    private final Catalogue catalogue;

    SearchApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    void addRoutes(BackendServer server) {
        server.route("GET", "bantang/sug/list", this::suggest);
        server.route("GET", "bantang/search/listByWord/v2", this::listByWord);
        server.route("GET", "bantang/search/getOption", this::options);
        server.route("GET", "bantang/search/getCateList", this::cateList);
        server.route("GET", "bantang/search/getPartList", this::partList);
        server.route("GET", "bantang/search/getBrandList", this::brandList);
        BackendServer.Route others = server.route("operate/elements");
        server.route("GET", "operate/elements", call -> {
            String key = call.param("module_key");
            if (PRICE_HOT_SLOT.equals(key)) return hotWords(categoryHotWords());
            if (INGREDIENT_HOT_SLOT.equals(key)) return hotWords(effectHotWords());
            return others.answer(call);
        });
    }

    // ---------------------------------------------------------------- suggestions

    /** q -> {list: [{word}], stid}: names and titles containing q, those starting with it first, shorter first. */
    private Object suggest(Call call) throws ApiError {
        String q = call.required("q").toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>();
        for (JSONObject brand : catalogue.list("brands")) {
            words.add(brand.getString("btBrandName"));
            words.add(brand.getString("btBrandNameEn"));
        }
        for (JSONObject cate : catalogue.list("categories")) words.add(cate.getString("cate_name"));
        for (JSONObject standard : catalogue.list("standards")) {
            JSONObject brand = catalogue.find("brands", "brandId", standard.getString("brandId"));
            words.add(standard.getString("title"));
            if (brand != null) words.add(brand.getString("btBrandName") + " " + standard.getString("title"));
        }
        List<String> found = new ArrayList<>();
        for (String word : words) {
            if (word.toLowerCase(Locale.ROOT).contains(q)) found.add(word);
        }
        found.sort(Comparator.comparing((String w) -> !w.toLowerCase(Locale.ROOT).startsWith(q)).thenComparingInt(String::length));
        JSONArray list = new JSONArray();
        for (String word : found.subList(0, Math.min(SUGGEST_SIZE, found.size()))) {
            JSONObject item = new JSONObject(true);
            item.put("word", word);
            list.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        out.put("stid", "sug-" + Integer.toHexString(q.hashCode()));
        return out;
    }

    // ---------------------------------------------------------------- result lists

    /** The filter param of listByWord/v2: ids to keep, and a price range in cents. */
    private static final class Filter {
        final List<String> brandIds = new ArrayList<>();
        final List<String> cateIds = new ArrayList<>();
        final List<String> effectIds = new ArrayList<>();
        final List<String> safetyIds = new ArrayList<>();
        long min = 0;
        long max = Long.MAX_VALUE;
    }

    private Filter filter(Call call) throws ApiError {
        Filter filter = new Filter();
        String text = call.param("filter");
        if (text.isEmpty()) return filter;
        JSONObject json;
        try {
            json = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_PARAM, "filter is not JSON: " + text);
        }
        addAll(json.getJSONArray("brand_ids"), filter.brandIds, "");
        addAll(json.getJSONArray("cate_ids"), filter.cateIds, "");
        addAll(json.getJSONArray("effect_ids"), filter.effectIds, "e");
        addAll(json.getJSONArray("safety_ids"), filter.safetyIds, "r");
        JSONArray ranges = json.getJSONArray("zk_price_ranges");
        if (ranges != null && !ranges.isEmpty()) {
            JSONObject range = ranges.getJSONObject(0);
            filter.min = range.getLongValue("min");
            filter.max = range.containsKey("max") ? range.getLongValue("max") : Long.MAX_VALUE;
        }
        for (String cateId : new ArrayList<>(filter.cateIds)) {
            for (String below : catalogue.cateAndChildren(cateId)) {
                if (!filter.cateIds.contains(below)) filter.cateIds.add(below);
            }
        }
        return filter;
    }

    private static void addAll(JSONArray ids, List<String> into, String prefix) {
        if (ids == null) return;
        for (int i = 0; i < ids.size(); i++) into.add(prefix + ids.getString(i));
    }

    /**
     * word, sort_type, page (from 0), tab_id (1 price: standards, 2 ingredient: records), filter ->
     * {search_list: [{item_type, standard|record, rec_type}], brand_list, cate_list}; brand and
     * category tags on the price tab's first page only.
     */
    private Object listByWord(Call call) throws ApiError {
        String word = call.param("word");
        int sort = call.intParam("sort_type", 0);
        int page = call.intParam("page", Catalogue.FIRST_PAGE);
        int tab = call.intParam("tab_id", 1);
        Filter filter = filter(call);
        List<JSONObject> standards = new ArrayList<>();
        for (JSONObject standard : catalogue.list("standards")) {
            if (matches(standard, word) && kept(standard, filter)) standards.add(standard);
        }
        JSONArray rows = new JSONArray();
        JSONObject out = new JSONObject(true);
        if (tab == 2) {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject standard : standards) {
                JSONObject record = catalogue.find("records", "recordId", standard.getString("recordId") == null ? "" : standard.getString("recordId"));
                if (record != null && keptRecord(record, filter)) records.add(record);
            }
            if (sort == 4) records.sort(Comparator.comparingInt(this::penalty));
            for (JSONObject record : Catalogue.page(records, page, PAGE_SIZE)) {
                JSONObject row = new JSONObject(true);
                row.put("item_type", 2);
                row.put("record", recordView(record));
                row.put("rec_type", penalty(record) == 0 ? "safe" : "normal");
                rows.add(row);
            }
        } else {
            Comparator<JSONObject> byPrice = Comparator.comparingLong(this::lowestPrice);
            if (sort == 1) standards.sort(byPrice);
            if (sort == 2) standards.sort(byPrice.reversed());
            if (sort == 3) standards.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("monthSale")).reversed());
            for (JSONObject standard : Catalogue.page(standards, page, PAGE_SIZE)) {
                JSONObject row = new JSONObject(true);
                row.put("item_type", 1);
                row.put("standard", catalogue.standardView(standard, cheapestRelation(standard)));
                row.put("rec_type", standard.getIntValue("monthSale") >= HOT_SALE ? "hot" : "new");
                rows.add(row);
            }
            if (page == Catalogue.FIRST_PAGE && filter.brandIds.isEmpty()) out.put("brand_list", brandsOf(standards));
            if (page == Catalogue.FIRST_PAGE && filter.cateIds.isEmpty()) out.put("cate_list", catesOf(standards));
        }
        out.put("search_list", rows);
        return out;
    }

    /** Every space-separated part of the word is in the standard's brand names, title or category names (or 热卖 for a hot one). */
    private boolean matches(JSONObject standard, String word) {
        StringBuilder text = new StringBuilder(standard.getString("title"));
        JSONObject brand = catalogue.find("brands", "brandId", standard.getString("brandId"));
        if (brand != null) text.append(' ').append(brand.getString("btBrandName")).append(' ').append(brand.getString("btBrandNameEn"));
        JSONObject cate = catalogue.find("categories", "cate_id", standard.getString("cateId"));
        while (cate != null) {
            text.append(' ').append(cate.getString("cate_name"));
            cate = catalogue.find("categories", "cate_id", cate.getString("pid"));
        }
        if (standard.getIntValue("monthSale") >= HOT_SALE) text.append(" 热卖");
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String part : word.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!part.isEmpty() && !haystack.contains(part)) return false;
        }
        return true;
    }

    private boolean kept(JSONObject standard, Filter filter) {
        if (!filter.brandIds.isEmpty() && !filter.brandIds.contains(standard.getString("brandId"))) return false;
        if (!filter.cateIds.isEmpty() && !filter.cateIds.contains(standard.getString("cateId"))) return false;
        long price = lowestPrice(standard);
        return price >= filter.min && price <= filter.max;
    }

    /** The record has an ingredient with every effect asked for, and none with a risk asked against. */
    private boolean keptRecord(JSONObject record, Filter filter) {
        Set<String> effects = new LinkedHashSet<>();
        Set<String> risks = new LinkedHashSet<>();
        for (JSONObject part : parts(record)) {
            effects.addAll(part.getJSONArray("effects").toJavaList(String.class));
            risks.addAll(part.getJSONArray("risks").toJavaList(String.class));
        }
        if (!effects.containsAll(filter.effectIds)) return false;
        for (String risk : filter.safetyIds) {
            if (risks.contains(risk)) return false;
        }
        return true;
    }

    private List<JSONObject> parts(JSONObject record) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = record.getJSONArray("ingredients");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject part = catalogue.find("ingredients", "id", ids.getString(i));
            if (part != null) out.add(part);
        }
        return out;
    }

    private int penalty(JSONObject record) {
        int penalty = 0;
        for (JSONObject part : parts(record)) {
            JSONArray risks = part.getJSONArray("risks");
            for (int i = 0; i < risks.size(); i++) {
                JSONObject risk = catalogue.find("risks", "id", risks.getString(i));
                if (risk != null) penalty += risk.getIntValue("penalty");
            }
        }
        return penalty;
    }

    /** {recordId, pic, cnName, partContents, priceMin, prop, partInfo: {score}} as SearchRecordCodeBean reads it. */
    private JSONObject recordView(JSONObject record) {
        JSONObject out = new JSONObject(true);
        JSONObject standard = catalogue.find("standards", "recordId", record.getString("recordId"));
        out.put("recordId", record.getString("recordId"));
        out.put("pic", catalogue.url("img/record" + record.getString("recordId") + ".png"));
        out.put("cnName", record.getString("cnName"));
        List<String> names = new ArrayList<>();
        for (JSONObject part : parts(record)) names.add(part.getString("name"));
        out.put("partContents", names);
        long price = standard == null ? -1 : lowestPrice(standard);
        out.put("priceMin", price < 0 ? "" : Catalogue.yuan(price));
        out.put("prop", record.getString("specification"));
        JSONObject partInfo = new JSONObject(true);
        partInfo.put("score", BigDecimal.valueOf(FULL_SCORE - penalty(record)).setScale(1, RoundingMode.UNNECESSARY).toPlainString());
        out.put("partInfo", partInfo);
        return out;
    }

    private long lowestPrice(JSONObject standard) {
        long low = Long.MAX_VALUE;
        JSONArray relations = standard.getJSONArray("relations");
        for (int i = 0; i < relations.size(); i++) {
            long price = catalogue.lowestPrice(relations.getJSONObject(i).getString("relationId"));
            if (price >= 0 && price < low) low = price;
        }
        return low;
    }

    private JSONObject cheapestRelation(JSONObject standard) {
        JSONArray relations = standard.getJSONArray("relations");
        JSONObject cheapest = relations.getJSONObject(0);
        for (int i = 1; i < relations.size(); i++) {
            JSONObject relation = relations.getJSONObject(i);
            long price = catalogue.lowestPrice(relation.getString("relationId"));
            long low = catalogue.lowestPrice(cheapest.getString("relationId"));
            if (price >= 0 && (low < 0 || price < low)) cheapest = relation;
        }
        return cheapest;
    }

    // ---------------------------------------------------------------- filter options

    private JSONArray brandsOf(List<JSONObject> standards) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject standard : standards) ids.add(standard.getString("brandId"));
        JSONArray out = new JSONArray();
        for (String id : ids) out.add(brandView(catalogue.find("brands", "brandId", id)));
        return out;
    }

    private JSONArray catesOf(List<JSONObject> standards) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject standard : standards) ids.add(standard.getString("cateId"));
        JSONArray out = new JSONArray();
        for (String id : ids) out.add(cateView(catalogue.find("categories", "cate_id", id), false));
        return out;
    }

    private JSONObject brandView(JSONObject brand) {
        JSONObject out = new JSONObject(true);
        out.put("brand_id", Integer.parseInt(brand.getString("brandId")));
        out.put("brand_name", brand.getString("btBrandName"));
        out.put("brand_name_en", brand.getString("btBrandNameEn"));
        out.put("brand_logo", catalogue.url(brand.getString("brandLogo")));
        return out;
    }

    private JSONObject cateView(JSONObject cate, boolean withChildren) {
        JSONObject out = new JSONObject(true);
        out.put("cate_id", Integer.parseInt(cate.getString("cate_id")));
        out.put("cate_name", cate.getString("cate_name"));
        out.put("pid", Integer.parseInt(cate.getString("pid")));
        out.put("pic", catalogue.url(cate.getString("pic")));
        if (withChildren) {
            JSONArray children = new JSONArray();
            for (JSONObject child : catalogue.list("categories")) {
                if (cate.getString("cate_id").equals(child.getString("pid"))) children.add(cateView(child, true));
            }
            out.put("children", children);
        }
        return out;
    }

    /** word, tab_id -> {options: {brand_list, cate_list}}: the brands and categories of what the word finds. */
    private Object options(Call call) throws ApiError {
        String word = call.param("word");
        int tab = call.intParam("tab_id", 1);
        List<JSONObject> standards = new ArrayList<>();
        for (JSONObject standard : catalogue.list("standards")) {
            if (matches(standard, word) && (tab != 2 || standard.getString("recordId") != null)) standards.add(standard);
        }
        JSONObject options = new JSONObject(true);
        options.put("brand_list", brandsOf(standards));
        options.put("cate_list", catesOf(standards));
        JSONObject out = new JSONObject(true);
        out.put("options", options);
        return out;
    }

    /** {item_list: [top-level categories with their children]}. */
    private Object cateList(Call call) {
        JSONArray items = new JSONArray();
        for (JSONObject cate : catalogue.list("categories")) {
            if ("0".equals(cate.getString("pid"))) items.add(cateView(cate, true));
        }
        JSONObject out = new JSONObject(true);
        out.put("item_list", items);
        return out;
    }

    /** {effect: [{id, name}], risk: [{id, name}]}; ids are the number after the data's letter. */
    private Object partList(Call call) {
        JSONObject out = new JSONObject(true);
        out.put("effect", parts("effects"));
        out.put("risk", parts("risks"));
        return out;
    }

    private JSONArray parts(String listName) {
        JSONArray out = new JSONArray();
        for (JSONObject item : catalogue.list(listName)) {
            JSONObject part = new JSONObject(true);
            part.put("id", Integer.parseInt(item.getString("id").substring(1)));
            part.put("name", item.getString("name"));
            out.add(part);
        }
        return out;
    }

    /** {list_data: [every brand]}. */
    private Object brandList(Call call) {
        JSONArray brands = new JSONArray();
        for (JSONObject brand : catalogue.list("brands")) brands.add(brandView(brand));
        JSONObject out = new JSONObject(true);
        out.put("list_data", brands);
        return out;
    }

    // ---------------------------------------------------------------- hot words

    /** Category names, best-selling categories first (by the month sales of their standards). */
    private List<String> categoryHotWords() {
        Map<String, Integer> sales = new LinkedHashMap<>();
        for (JSONObject standard : catalogue.list("standards")) {
            JSONObject cate = catalogue.find("categories", "cate_id", standard.getString("cateId"));
            sales.merge(cate.getString("cate_name"), standard.getIntValue("monthSale"), Integer::sum);
        }
        List<String> words = new ArrayList<>(sales.keySet());
        words.sort(Comparator.comparing((String w) -> sales.get(w)).reversed());
        return words;
    }

    /** Effect names, those found in most records first. */
    private List<String> effectHotWords() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject effect : catalogue.list("effects")) counts.put(effect.getString("id"), 0);
        for (JSONObject record : catalogue.list("records")) {
            Set<String> effects = new LinkedHashSet<>();
            for (JSONObject part : parts(record)) effects.addAll(part.getJSONArray("effects").toJavaList(String.class));
            for (String effect : effects) counts.merge(effect, 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((String id) -> counts.get(id)).reversed());
        List<String> words = new ArrayList<>();
        for (String id : ids) words.add(catalogue.find("effects", "id", id).getString("name"));
        return words;
    }

    /** {recommend_list: [{title, url}]}: each word opens the search for it. */
    private JSONObject hotWords(List<String> words) {
        JSONArray list = new JSONArray();
        for (String word : words) {
            JSONObject oper = new JSONObject(true);
            oper.put("title", word);
            oper.put("url", "bantang://m.router.example/search/home?show_word=" + word);
            list.add(oper);
        }
        JSONObject out = new JSONObject(true);
        out.put("recommend_list", list);
        return out;
    }
}
