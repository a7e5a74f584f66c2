/*
 * Calls HomeViewModel directly, with no fragment, against a local BackendServer, and reads its
 * LiveData. setUp points NetworkHttpConfig at the server and initialises the login and network
 * managers before any request. await polls a Supplier until it is non-null, idling the main looper
 * in 20 ms steps for up to 10 s. It then returns the value, which may still be null, so callers
 * assert it themselves.
 */
package com.lanrito.bantang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.android.accounts.UserLoginManager;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.home.bean.HomeMergeData;
import com.lanrito.bantang.home.bean.HomeOperData;
import com.lanrito.bantang.home.bean.HomeOperationCateResult;
import com.lanrito.bantang.home.bean.HomeRecTitleData;
import com.lanrito.bantang.home.bean.HomeStandardBean;
import com.lanrito.bantang.home.viewholder.brand.bean.BrandOperData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Supplier;

/** The home view model (HomeViewModel.kt with what its .2 copy held) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class HomeViewModelTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The value is read once more after the loop, so a value that arrives on the last idle is
        // still returned.
        return value.get();
    }

    @Test
    public void frameDataMergesOperationsBrandsTabsAndFeedThenMoreLoadsTheNextPage() throws Exception {
        HomeViewModel vm = new HomeViewModel();

        // The frame load and the later page load are published on separate LiveData, merged data
        // here and listLiveData for more.
        vm.loadFrameData(true);
        HomeMergeData merged = await(() -> vm.mergeLiveData().getValue());

        assertNotNull("no merged home data", merged);
        List<Object> rows = merged.getListData();
        // The row order is the up and down operation rows, the brand wall, the tabs and the title.
        // That makes five rows ahead of the feed, matching insertSize 5, and 5 plus 20 feed items
        // gives 25.
        assertEquals("bt_home_slide_grid_opr_up", ((HomeOperData) rows.get(0)).getKey());
        assertEquals("bt_home_slide_grid_opr_down", ((HomeOperData) rows.get(1)).getKey());
        assertEquals(5, ((BrandOperData) rows.get(2)).getBrandOpers().size());
        HomeOperationCateResult tabs = (HomeOperationCateResult) rows.get(3);
        assertEquals(3, tabs.getTab().size());
        // The first tab's goods are already filled in the merged data, with no tap needed.
        assertTrue(tabs.getTab().get(0).getLocalHomeStandard().size() > 0);
        assertTrue(rows.get(4) instanceof HomeRecTitleData);
        assertEquals(5, merged.getInsertSize());
        assertEquals(25, rows.size());
        assertEquals("口红比价周", merged.getHeaderOper().getTitle());

        vm.loadMore();
        // loadMore's page goes to listLiveData with only that page's 2 items, not the merged rows.
        List<HomeStandardBean> more = await(() -> vm.listLiveData().getValue());

        assertEquals(2, more.size());
        // The second logged feed call asks for page 1; intParam returns -1 when the parameter is
        // missing, which fails the check.
        assertEquals(1, server.received("bantang/homepage/getindexfeednewv2").get(1).intParam("page", -1));
    }
}
