/*
 * Runs HomeFragment inside a bare FragmentActivity under Robolectric. The network host points at a
 * local BackendServer, and the app's init steps are replayed in setUp. Assertions read three
 * outputs: the requests the server logged, the RecyclerView's adapter and on-screen rows, and
 * where a tap was routed. tap() covers the routing by watching both LOST and Robolectric's
 * started-activity queue. LOST is static and shared by all tests, so setUp clears it and tap()
 * compares sizes. Every wait goes through await(), which alternates 20 ms sleeps with main-looper
 * idles for at most 10 s and fails on timeout.
 */
package com.lanrito.bantang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.app.page.container.ActivePageHolder;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.android.accounts.UserLoginManager;
import com.ex.android.statagent.StatAgentManager;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.backend.Call;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.app.style.BanTangPageTipBuilder;
import com.lanrito.bantang.baselib.bean.BaseOperBean;
import com.lanrito.bantang.baselib.frame.mvvm.BaseMvvmListContentView;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.params.SearchEntryParams;
import com.lanrito.bantang.baselib.params.StandardDetailParams;
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The home tab (HomeFragment in its host activity) against the backend stand-in, with the app's
 * module hooks run as BanTangApp runs them. Taps are read where the router hands their route: its
 * lost-route service while no page holds the route, else the page it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

    /** Routes the router found no page for, in tap order. */
    static final List<Postcard> LOST = new ArrayList<>();

    /**
     * The class is public and static with an implicit no-arg constructor, because the router
     * creates the provider itself from the RouteMeta registered for it.
     */
    public static class LostRoutes implements DegradeService {
        @Override
        public void onLost(Context context, Postcard postcard) {
            // A lost route is recorded instead of failing, so tap() can report it as the route the
            // router was handed.
            LOST.add(postcard);
        }

        @Override
        public void init(Context context) {
        }
    }

    private BackendServer server;
    private HomeFragment home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        GeminiNetworkManager.getInstance().init(app, new GeminiNetworkClient.Builder().build());
        BanTangAppInitialize.Companion.setApplication(app);
        new HomeInitializer().attachBaseContextMethodExit(app);
        ARouter.init(app);
        ActivePageHolder.setInstance(new BanTangPageTipBuilder());
        // LOST is cleared per test, so tap() and the LOST.size() check in the stats test start
        // from an empty list.
        LOST.clear();
        registerLostRouteService();
    }

    /** Hosts the home tab in a plain activity. */
    private void openHome() {
        // commitNow adds the fragment synchronously to android.R.id.content, so home has a view as
        // soon as this returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = HomeFragment.Companion.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
    }

    private void openHomeAndAwaitList() throws InterruptedException {
        openHome();
        // More than 20 rows means the feed is in: the non-feed rows alone are six (the first test
        // counts 26 with 20 feed items).
        await(() -> listView().getAdapter() != null && listView().getAdapter().getItemCount() > 20);
        // The list is captured only after the wait; the failure-tip test never sets it and calls
        // listView() instead.
        list = listView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView listView() {
        BaseMvvmListContentView<?, ?> content = home.getListContentView();
        return content.getExRecyclerView();
    }

    /** The router's lost-route service (ARouter looks it up by its interface) is LostRoutes. */
    @SuppressWarnings("unchecked")
    private static void registerLostRouteService() throws Exception {
        // Warehouse is the router's internal table holder, reached by class name and reflection
        // since it is not public API.
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        // The providersIndex entry keyed by DegradeService's name makes the router's lookup of
        // that interface resolve to this meta. The routes entry binds /test/lost to LostRoutes.
        // Removing any cached LostRoutes instance stops the router from reusing one it created
        // earlier.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/test/lost", "test", null, -1, Integer.MIN_VALUE);
        ((Map<String, RouteMeta>) field(warehouse, "providersIndex")).put(DegradeService.class.getName(), meta);
        ((Map<String, RouteMeta>) field(warehouse, "routes")).put("/test/lost", meta);
        ((Map<Class<?>, Object>) field(warehouse, "providers")).remove(LostRoutes.class);
    }

    private static Object field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // get(null) reads a static field, which is all the Warehouse tables this test touches are.
        return f.get(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested before sleeping, so an already-true condition returns with no
        // delay.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // done is evaluated once more here, so a supplier with side effects runs one extra time.
        assertTrue("timed out", done.getAsBoolean());
    }

    private List<Integer> feedPages() {
        List<Integer> pages = new ArrayList<>();
        // One entry per logged feed call, in arrival order; a call without a page parameter makes
        // Integer.valueOf throw.
        for (Call call : server.received("bantang/homepage/getindexfeednewv2")) {
            pages.add(Integer.valueOf(call.param("page")));
        }
        return pages;
    }

    private View row(Class<?> holder) {
        // Only attached children are searched, so the wanted row must be laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (holder.isInstance(list.getChildViewHolder(child))) return child;
        }
        throw new AssertionError("no row " + holder.getSimpleName() + " on screen");
    }

    @Test
    public void showsOperationsBrandsTabsAndFeed_loadsPageTwoAtTheEnd_refreshesOnPull() throws Exception {
        openHomeAndAwaitList();
        // The header's bean is read from the cover view's tag, which the header binding sets.
        BaseOperBean header = (BaseOperBean) home.requireView().findViewById(R.id.aivCover).getTag();
        assertEquals("口红比价周", header.getTitle());
        // up and down operation rows, brand wall, tabs, title, 20 feed items and the footer
        assertEquals(26, list.getAdapter().getItemCount());
        ViewGroup tab = (ViewGroup) row(HomeTabViewHolder.class);
        TextView firstGoods = tab.findViewById(R.id.title);
        assertTrue(firstGoods.getText().toString(), firstGoods.getText().toString().contains("丝绒哑光口红"));

        // the second tab (护肤) loads its goods when tapped
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tsiTab)).getChildAt(0);
        // Child 1 of the strip is the second tab.
        strip.getChildAt(1).performClick();
        // The count reaches 2 because the initial tab's goods are fetched once at load, before
        // this tap.
        await(() -> server.received("bantang/homepage/getoperationdetailnewv2").size() == 2);
        assertEquals("2", server.received("bantang/homepage/getoperationdetailnewv2").get(1).param("cate_id"));
        ViewGroup pager = tab.findViewById(R.id.vpTab);
        await(() -> {
            // The pager's page may not be inflated yet, so a missing title keeps the wait going.
            TextView goods = pager.getChildAt(1).findViewById(R.id.title);
            return goods != null && goods.getText().toString().contains("面霜");
        });

        // Scrolling to the last row, the footer, starts the next feed page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> feedPages().size() == 2);
        // 26 rows plus the 2 items the second feed page returns gives 28.
        await(() -> list.getAdapter().getItemCount() == 28);
        assertEquals(List.of(0, 1), feedPages());

        list.scrollToPosition(0);
        // The refresh is triggered directly. It must ask for page 0 again, and the count falling
        // back to 26 shows the list was replaced, not appended to.
        home.getListContentView().onRefresh();
        await(() -> feedPages().size() == 3);
        assertEquals(0, (int) feedPages().get(2));
        await(() -> list.getAdapter().getItemCount() == 26);
    }

    /** A route handed to the router: its path, its link when it came as one, and its extras. */
    static final class Routed {
        final String path;
        /**
         * Holds the raw URI text, or "null" for a lost route that came without a Uri, because
         * tap() passes it through String.valueOf.
         */
        final String uri;
        final Bundle extras;

        Routed(String path, String uri, Bundle extras) {
            this.path = path;
            this.uri = uri;
            this.extras = extras;
        }
    }

    /**
     * Taps the view and returns the route the router was handed: to the lost-route service while
     * no page holds it, else the started page's (its route found by its class).
     */
    @SuppressWarnings("unchecked")
    private Routed tap(View view) throws Exception {
        // The size is taken before the click, so this tap's lost route is found at index lost even
        // if earlier entries remain.
        int lost = LOST.size();
        view.performClick();
        Intent[] started = new Intent[1];
        // The or-chain stops once started[0] is set, so getNextStartedActivity, which consumes the
        // intent, is not called again on await's final check.
        await(() -> LOST.size() > lost || started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null) {
            Postcard lostRoute = LOST.get(lost);
            return new Routed(lostRoute.getPath(), String.valueOf(lostRoute.getUri()), lostRoute.getExtras());
        }
        // The started page's route is recovered by scanning every RouteMeta for one whose
        // destination class is the started component. Path stays null if none matches.
        String path = null;
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        for (RouteMeta meta : ((Map<String, RouteMeta>) field(warehouse, "routes")).values()) {
            if (meta.getDestination().getName().equals(started[0].getComponent().getClassName())) path = meta.getPath();
        }
        // RAW_URI is read from the started intent, so it is null when the route was not opened
        // from a link.
        return new Routed(path, started[0].getStringExtra(ARouter.RAW_URI), started[0].getExtras());
    }

    @Test
    public void searchBarFeedItemAndOperationTapsReachTheRouter() throws Exception {
        openHomeAndAwaitList();
        Routed search = tap(home.requireView().findViewById(R.id.lLSearchTitle));
        assertEquals("/search/home", search.path);
        assertNotNull(search.extras.getParcelable("page"));

        ViewGroup slide = (ViewGroup) row(com.lanrito.bantang.home.viewholder.slide.HomeSlideOperViewHolder.class);
        RecyclerView operations = slide.findViewById(R.id.recyclerview);
        Routed lipstick = tap(operations.getChildAt(0));
        assertEquals("/search/home", lipstick.path);
        assertEquals("口红", ((SearchEntryParams) lipstick.extras.getParcelable("searchEntryParams")).getSearchWord());

        // Position 5 is the first feed item: rows 0 to 4 are the two operation rows, the brand
        // wall, the tabs and the title. The looper is idled so the row is bound before it is
        // looked up.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder feed = list.findViewHolderForAdapterPosition(5);
        Routed detail = tap(feed.itemView);
        assertEquals("/detail/standard", detail.path);
        StandardDetailParams params = detail.extras.getParcelable("data");
        assertEquals("101", params.getStandardId());
        assertEquals("1011", params.getRelationId());
        assertEquals("hot", params.getRecType());
    }

    /** The event info of the uploaded stat events of that name in that module. */
    private static List<JSONObject> events(List<String> uploaded, String name, String module) {
        List<JSONObject> out = new ArrayList<>();
        for (String log : uploaded) {
            // Each uploaded log is one JSON event; only those whose name and base_info.cur_module
            // both match are kept.
            JSONObject event = JSON.parseObject(log);
            JSONObject info = event.getJSONObject("event_info");
            if (name.equals(event.getString("event_name"))
                    && module.equals(info.getJSONObject("base_info").getString("cur_module"))) out.add(info);
        }
        return out;
    }

    @Test
    public void tabGoodsPostTheirViewOnShow_openTheirDetailAndPostTheirClickOnTap() throws Exception {
        // Copy-on-write lets events() iterate inside await while the uploader callback appends.
        List<String> uploaded = new CopyOnWriteArrayList<>();
        // The uploader collects every log string it is handed into uploaded.
        StatAgentManager.INSTANCE.init(RuntimeEnvironment.getApplication(), (logs, highPriority, count) -> {
            uploaded.addAll(logs);
            return true;
        }, () -> "home_stat_test.db", null);
        StatAgentManager.INSTANCE.getStatAgentManager().setEnabled(true);
        openHomeAndAwaitList();
        ViewGroup tab = (ViewGroup) row(HomeTabViewHolder.class);
        // Nothing has routed before the tap: no lost route, and peek leaves the start queue
        // untouched. So whatever tap() sees comes from this tap.
        assertEquals(0, LOST.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The title's parent is the goods cell, which carries the click listener.
        Routed detail = tap((View) tab.findViewById(R.id.title).getParent());

        assertEquals("/detail/standard", detail.path);
        StandardDetailParams params = detail.extras.getParcelable("data");
        assertEquals("1011", params.getRelationId());
        // Both events must arrive under module middle_oper_area, the view one from the cell being
        // shown and the click one from the tap.
        await(() -> !events(uploaded, "relation_click", "middle_oper_area").isEmpty()
                && !events(uploaded, "std_product_view", "middle_oper_area").isEmpty());
        JSONObject click = events(uploaded, "relation_click", "middle_oper_area").get(0);
        assertEquals("1011", click.getJSONObject("object_info").getString("relation_id"));
        assertEquals("彩妆", click.getJSONObject("extend").getString("tab_title"));
        assertEquals("1", click.getJSONObject("extend").getString("tab_id"));
        JSONObject view = events(uploaded, "std_product_view", "middle_oper_area").get(0);
        assertEquals("1011", view.getJSONObject("object_info").getString("relation_id"));
        assertEquals("彩妆", view.getJSONObject("extend").getString("tab_title"));
        assertEquals("1", view.getJSONObject("extend").getString("tab_id"));
    }

    /** The failure tip (the app's failure text) on the home page, or null while none shows. */
    private View failureTip() {
        ArrayList<View> found = new ArrayList<>();
        // Several views can hold the failure text; the first one currently shown is returned.
        home.getContainerLayout().findViewsWithText(found,
                home.getString(com.lanrito.bantang.baselib.R.string.bantang_page_tip_failure), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) return view;
        }
        return null;
    }

    @Test
    public void aFailedFirstLoadShowsTheFailureTipWhoseTapReloadsTheList() throws Exception {
        // A started and stopped server gives a host with nothing listening, so the first load
        // fails.
        BackendServer down = BackendServer.start();
        down.stop();
        NetworkHttpConfig.INSTANCE.setUrlHost(down.baseUrl(), false);
        openHome();
        await(() -> failureTip() != null);
        // Counts data items only, so no feed or header data was bound on failure.
        assertEquals(0, home.getListContentView().getExRecyclerView().getExAdapterDataItemCount());

        // The host points back at the running server before the tip is tapped, so the reload can
        // succeed.
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        failureTip().performClick();

        await(() -> listView().getAdapter().getItemCount() == 26);
        // The tip must go away and the list be shown once the reload has filled it.
        await(() -> failureTip() == null);
        assertTrue(listView().isShown());
    }
}
