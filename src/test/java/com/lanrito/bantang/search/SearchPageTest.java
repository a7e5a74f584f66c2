/*
 * Opens SearchActivity through RouterManager on path /search/home, the way the app does, then
 * drives its tabs against a BackendServer started per test. setUp points the app host, network
 * client, router and stat agent at this test's state, collecting every stat event, and clears both
 * search histories. Each test waits on the main looper for the adapter items it expects, then
 * checks the requests the server received and the rows shown. Several static helpers here are
 * reused by the other search tests.
 */
package com.lanrito.bantang.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ex.android.statagent.StatAgentManager;
import com.ex.android.statagent.bean.StatData;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.backend.Call;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.params.SearchEntryParams;
import com.lanrito.bantang.baselib.router.RouterManager;
import com.lanrito.bantang.search.adapter.SearchContentAdapter;
import com.lanrito.bantang.search.bean.remote.list.SearchBantangStandardBean;
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean;
import com.lanrito.bantang.search.model.BaseSearchModel;
import com.lanrito.bantang.search.model.common.PagerDisplayModel;
import com.lanrito.bantang.search.model.home.SearchHomeRecommendItemModel;
import com.lanrito.bantang.search.model.home.SearchHomeRecommendListModel;
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel;
import com.lanrito.bantang.search.model.suggest.SuggestItemModel;
import com.lanrito.bantang.search.repo.SearchHistoryRepo;
import com.lanrito.bantang.search.viewer.SearchActivity;
import com.lanrito.bantang.search.viewer.fragment.SearchContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The search page (/search/home) opened as the router opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchTestApp.class)
public class SearchPageTest {

    private BackendServer server;
    private ActivityController<SearchActivity> controller;
    /**
     * Filled by the stat agent's event callback registered in setUp; the last entry is the newest
     * event.
     */
    private final List<StatData> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        pointAppAt(server.baseUrl());
        GeminiNetworkManager.getInstance().init(app, new GeminiNetworkClient.Builder().build());
        ARouter.init(app);
        StatAgentManager.INSTANCE.init(app, (a, b, c) -> true, () -> "stat_agent_test.db", events::add);
        SearchHistoryRepo.INSTANCE.clearHistory();
        SearchHistoryRepo.INSTANCE.clearHistory4IngredientTab();
    }

    /** The app's API host, as its host setting takes it (no scheme: plain http here). */
    static void pointAppAt(String baseUrl) {
        NetworkHttpConfig.INSTANCE.setUrlHost(baseUrl.replaceFirst("^http://", ""), false);
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before open builds the activity, so it is torn
        // down only when it was set.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 600 rounds of idling the main looper with 5 ms sleeps, about 3 s in all. A
        // timeout returns quietly, and the caller's next assertion fails instead.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle after the condition holds drains any work posted alongside the update that
        // made it true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SearchActivity open(SearchEntryParams params) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Starting through the router makes the path and parcelable extra reach SearchActivity as
        // in the app; Robolectric only records the start.
        RouterManager.Companion.newInstance(app).buildPath("/search/home").putParcelable("searchEntryParams", params).startActivity();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the recorded intent. Polling covers a
        // start that happens only after main-looper work runs.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = started[0];
        // The recorded intent is launched by hand, so the activity gets the same extras the router
        // put in.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static SearchContentFragment tab(SearchActivity activity, PagerDisplayModel model) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by identity with the PagerDisplayModel constant, not by position.
            // If no tab matches, the test fails with an AssertionError.
            if (fragment instanceof SearchContentFragment && ((SearchContentFragment) fragment).getMPagerDisplayModel() == model) {
                return (SearchContentFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + model);
    }

    static RecyclerView recycler(SearchContentFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler);
    }

    static List<BaseSearchModel> items(SearchContentFragment fragment) {
        // Requires the fragment's view to exist, since getView is null before it is created, and
        // the recycler's adapter to be a SearchContentAdapter.
        return ((SearchContentAdapter) recycler(fragment).getAdapter()).getItems();
    }

    static <T> List<T> itemsOf(SearchContentFragment fragment, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (BaseSearchModel item : items(fragment)) {
            // Keeps only items of the given type, in adapter order, so tag, header and suggestion
            // rows of other types are skipped.
            if (type.isInstance(item)) out.add(type.cast(item));
        }
        return out;
    }

    private Call lastCall(String path) {
        List<Call> calls = server.received(path);
        // Returns the newest request to the path; when none was received, get(-1) throws.
        return calls.get(calls.size() - 1);
    }

    private List<String> titles(SearchContentFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (SearchBantangStandardBean bean : itemsOf(fragment, SearchBantangStandardBean.class)) titles.add(bean.getTitle());
        return titles;
    }

    /** A word from the home tab opens the price tab's results (tag rows, then the standards found); a tapped product posts its click as the first of the list. */
    @Test
    public void wordFromTheHomeTabShowsThePriceResults() throws Exception {
        SearchActivity activity = open(new SearchEntryParams("口红", false, SearchEntryParams.TAB_PRICE));
        SearchContentFragment price = tab(activity, PagerDisplayModel.PAGER_PRICE);
        // Waits for the first standard row; the tag rows come in the same list ahead of it.
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());

        Call call = lastCall("bantang/search/listByWord/v2");
        assertEquals("口红", call.param("word"));
        // The price tab sends tab_id 1 and the first page is 0; the ingredient test expects tab_id
        // 2.
        assertEquals("1", call.param("tab_id"));
        assertEquals("0", call.param("page"));
        assertEquals(List.of("丝绒哑光口红", "水光唇釉", "滋润唇膏"), titles(price));
        // Positions 0 and 1 are tag rows, so the first product sits at adapter position 2.
        assertTrue(items(price).get(0) instanceof SearchPriceListTagsItemModel);
        assertTrue(items(price).get(1) instanceof SearchPriceListTagsItemModel);

        RecyclerView recycler = recycler(price);
        recycler.measure(0, 0);
        // The layout gives the RecyclerView a size so that a view holder exists for the clicked
        // position.
        recycler.layout(0, 0, 480, 4000);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The click is the newest event recorded in events.
        StatData click = events.get(events.size() - 1);
        assertEquals("std_product_click", click.getEventName());
        assertEquals("口红", click.getEventInfo().getExtend().get("search_word"));
        assertEquals("hot", click.getEventInfo().getExtend().get("std_rec_type"));
        assertEquals("101", click.getEventInfo().getObjectInfo().get("standard_id"));
        assertEquals("search", click.getEventInfo().getBaseInfo().getCurPage());
        // The spid ends in .1 for the first product in the list. The message argument prints the
        // whole spid on failure.
        assertTrue(click.getEventInfo().getBaseInfo().getSpid(), click.getEventInfo().getBaseInfo().getSpid().endsWith(".1"));
    }

    /** The home row 热卖榜 searches 热卖: the hot sellers (rec_type hot) are its results. */
    @Test
    public void hotSaleWordListsTheHotSellers() throws Exception {
        SearchContentFragment price = tab(open(new SearchEntryParams("热卖", false, SearchEntryParams.TAB_PRICE)), PagerDisplayModel.PAGER_PRICE);
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());
        List<String> titles = titles(price);
        // 热卖 results must include a hot seller and leave out 修护面霜. The message prints all titles
        // on failure.
        assertTrue(titles.toString(), titles.contains("丝绒哑光口红") && !titles.contains("修护面霜"));
    }

    /** The empty page shows the hot words of the tab; a tapped word is searched and kept in the history. */
    @Test
    public void homeShowsHotWordsAndATappedWordIsSearched() throws Exception {
        // Default entry params open with no word, so the price tab shows its home rows.
        SearchActivity activity = open(new SearchEntryParams());
        SearchContentFragment price = tab(activity, PagerDisplayModel.PAGER_PRICE);
        await(() -> !itemsOf(price, SearchHomeRecommendListModel.class).isEmpty());

        List<String> keys = new ArrayList<>();
        // Collects the module_key of every operate/elements request; the hot word list must be
        // among them.
        for (Call call : server.received("operate/elements")) keys.add(call.param("module_key"));
        assertTrue(keys.toString(), keys.contains("bt_search_recommend_list"));
        List<String> words = new ArrayList<>();
        for (SearchHomeRecommendItemModel item : itemsOf(price, SearchHomeRecommendListModel.class).get(0).getRecommendList()) {
            words.add(item.getTitle());
        }
        assertEquals(List.of("口红", "粉底", "面霜", "精华", "淡香水"), words);

        // Finds the chip by its text inside the price recycler. A null here means the word isn't
        // shown, and the click throws.
        View chip = findText(recycler(price), "粉底");
        chip.performClick();
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());
        assertEquals("粉底", lastCall("bantang/search/listByWord/v2").param("word"));
        // History is written after the search, so it is awaited on its own. Since setUp cleared
        // both histories, 粉底 must be the only entry.
        await(() -> SearchHistoryTest.stored("mmkv_history_key").contains("粉底"));
        assertEquals(List.of("粉底"), SearchHistoryTest.stored("mmkv_history_key"));
    }

    /** Typing asks for suggestions; a tapped suggestion is searched. */
    @Test
    public void typedTextShowsSuggestionsAndATappedOneIsSearched() throws Exception {
        SearchActivity activity = open(new SearchEntryParams());
        SearchContentFragment price = tab(activity, PagerDisplayModel.PAGER_PRICE);
        EditText input = activity.findViewById(R.id.et_input);
        // Setting the text triggers the suggestion request, whose q parameter carries the typed
        // text.
        input.setText("唇");
        await(() -> !itemsOf(price, SuggestItemModel.class).isEmpty());

        assertEquals("唇", lastCall("bantang/sug/list").param("q"));
        List<String> words = new ArrayList<>();
        for (SuggestItemModel item : itemsOf(price, SuggestItemModel.class)) words.add(item.getWord());
        assertEquals(List.of("水光唇釉", "滋润唇膏", "木棉集 水光唇釉", "朵拉荷 滋润唇膏"), words);

        // Position 1 is the second suggestion, 滋润唇膏, because suggestion rows start at position 0
        // in this list.
        recycler(price).findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());
        assertEquals("滋润唇膏", lastCall("bantang/search/listByWord/v2").param("word"));
        // That word's search lists only the one standard of the same name.
        assertEquals(List.of("滋润唇膏"), titles(price));
    }


    /** After the suggestions for the listed word, searching that word again lists its results again. */
    @Test
    public void theListedWordSearchedAgainAfterItsSuggestionsShowsItsResults() throws Exception {
        SearchActivity activity = open(new SearchEntryParams("口红", false, SearchEntryParams.TAB_PRICE));
        SearchContentFragment price = tab(activity, PagerDisplayModel.PAGER_PRICE);
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());
        ((EditText) activity.findViewById(R.id.et_input)).setText("口红");
        await(() -> !itemsOf(price, SuggestItemModel.class).isEmpty());

        // tv_perform_search submits the text in the box. The results must replace the suggestions
        // even though the word is unchanged.
        activity.findViewById(R.id.tv_perform_search).performClick();
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());
        assertTrue(itemsOf(price, SuggestItemModel.class).isEmpty());
        assertEquals(List.of("丝绒哑光口红", "水光唇釉", "滋润唇膏"), titles(price));
    }


    /** The price tab sorts by price; the drawer's price range is sent in cents and filters. */
    @Test
    public void priceTabSortsByPriceAndFiltersByPriceRange() throws Exception {
        SearchActivity activity = open(new SearchEntryParams("粉底", false, SearchEntryParams.TAB_PRICE));
        SearchContentFragment price = tab(activity, PagerDisplayModel.PAGER_PRICE);
        await(() -> !itemsOf(price, SearchBantangStandardBean.class).isEmpty());
        assertEquals(List.of("轻透粉底液", "气垫粉底", "遮瑕粉底霜"), titles(price));

        // Tapping the price header sorts by price: the request carries sort_type 1 and the order
        // reverses, with 遮瑕粉底霜 first.
        price.getView().findViewById(R.id.tv_price).performClick();
        await(() -> lastCall("bantang/search/listByWord/v2").param("sort_type").equals("1") && titles(price).get(0).equals("遮瑕粉底霜"));
        assertEquals(List.of("遮瑕粉底霜", "气垫粉底", "轻透粉底液"), titles(price));

        price.getView().findViewById(R.id.ll_filter).performClick();
        // The drawer is usable only once its getOption request has gone out and the min input is
        // in the view tree.
        await(() -> !server.received("bantang/search/getOption").isEmpty() && activity.findViewById(R.id.et_input01) != null);
        View drawer = price.getMSearchPriceDrawerLayoutFilterWidget().getView();
        ((EditText) drawer.findViewById(R.id.et_input01)).setText("250");
        ((EditText) drawer.findViewById(R.id.et_input02)).setText("280");
        drawer.findViewById(R.id.confirm).performClick();
        // Waits for a request whose filter holds zk_price_ranges and for the list to shrink to two
        // titles.
        await(() -> lastCall("bantang/search/listByWord/v2").param("filter").contains("zk_price_ranges") && titles(price).size() == 2);

        JSONObject range = JSON.parseObject(lastCall("bantang/search/listByWord/v2").param("filter")).getJSONArray("zk_price_ranges").getJSONObject(0);
        // Bounds go out multiplied by 100: 250 becomes 25000 and 280 becomes 28000.
        assertEquals("25000", range.getString("min"));
        assertEquals("28000", range.getString("max"));
        // 遮瑕粉底霜 drops out, and the two titles inside the range keep the price sort's order.
        assertEquals(List.of("气垫粉底", "轻透粉底液"), titles(price));
    }

    /** The ingredient tab lists records with their safety score; an ingredient filter searches again. */
    @Test
    public void ingredientTabListsRecordsAndFiltersByIngredient() throws Exception {
        SearchActivity activity = open(new SearchEntryParams("面霜", false, SearchEntryParams.TAB_INGREDIENT));
        SearchContentFragment ingredient = tab(activity, PagerDisplayModel.PAGER_INGREDIENT);
        // The ingredient tab lists SearchRecordCodeBean rows; two are expected for 面霜.
        await(() -> itemsOf(ingredient, SearchRecordCodeBean.class).size() == 2);

        assertEquals("2", lastCall("bantang/search/listByWord/v2").param("tab_id"));
        RecyclerView recycler = recycler(ingredient);
        TextView score = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.safe_point);
        assertEquals("安全分 5.0", score.getText().toString());
        // A score of 5.0 is at least 3.6, so it takes the green #00A25B, seen here as an opaque
        // ARGB int.
        assertEquals(0xFF00A25B, score.getCurrentTextColor());

        ingredient.getView().findViewById(R.id.ingredient_filter).performClick();
        await(() -> findText(ingredient.getView(), "香精") != null);
        ((View) findText(ingredient.getView(), "香精").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ingredient.getMSearchIngredientFilterWidget().getView().findViewById(R.id.confirm).performClick();
        await(() -> lastCall("bantang/search/listByWord/v2").param("filter").contains("safety_ids") && itemsOf(ingredient, SearchRecordCodeBean.class).size() == 1);

        // The filter is exactly this JSON, holding the chosen item's id, and one record, 504, is
        // left.
        assertEquals("{\"safety_ids\":[1]}", lastCall("bantang/search/listByWord/v2").param("filter"));
        assertEquals("504", itemsOf(ingredient, SearchRecordCodeBean.class).get(0).getRecordId());
    }

    /** A word that finds nothing shows the empty panel; a failed request shows the retry panel. */
    @Test
    public void emptyAndFailedSearchesShowTheirPanels() throws Exception {
        SearchActivity activity = open(new SearchEntryParams("没有这种东西", false, SearchEntryParams.TAB_PRICE));
        SearchContentFragment price = tab(activity, PagerDisplayModel.PAGER_PRICE);
        await(() -> findText(price.getView(), "没有找到相关宝贝 试试其他搜索词") != null);
        // isShown checks that the empty panel is visible, not merely present in the tree.
        assertTrue(findText(price.getView(), "没有找到相关宝贝 试试其他搜索词").isShown());

        // Starting and at once stopping a second server gives an address nothing listens on, so
        // the next request fails.
        BackendServer gone = BackendServer.start();
        pointAppAt(gone.baseUrl());
        gone.stop();
        EditText input = activity.findViewById(R.id.et_input);
        input.setText("口红");
        // Idling lets the text change settle before the search is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_perform_search).performClick();
        await(() -> findText(price.getView(), "数据获取失败,点击重试") != null);
        assertTrue(findText(price.getView(), "数据获取失败,点击重试").isShown());
    }

    static View findText(View root, String text) {
        // Depth-first search that returns the first TextView, in child order, whose text equals
        // text. contentEquals compares characters, so styled text matches too. Returns null when
        // nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
