/*
 * Drives AllBrandDisplayActivity against a local BackendServer. setUp starts the server and points
 * the app's host and network client at it. The test builds the activity from an intent with empty
 * page params, waits for the adapter's rows and checks their grouping, then selects one brand and
 * confirms. The activity's result is read back through Robolectric's shadow. tearDown runs the
 * controller down before stopping the server.
 */
package com.lanrito.bantang.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.search.adapter.SearchBrandAllItemAdapter;
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemIndexModel;
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel;
import com.lanrito.bantang.search.params.AllBrandPageParams;
import com.lanrito.bantang.search.viewer.AllBrandDisplayActivity;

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

/** The all-brands picker as the price filter drawer starts it for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchTestApp.class)
public class AllBrandPageTest {

    private BackendServer server;
    private ActivityController<AllBrandDisplayActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        SearchPageTest.pointAppAt(server.baseUrl());
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void brandsAreGroupedByPinyinInitialAndTheChosenOnesAreReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllBrandDisplayActivity.class);
        // An empty selection list means no brand starts out chosen, so the returned list holds
        // only what the test taps.
        intent.putExtra("page_params", new AllBrandPageParams(new ArrayList<>()));
        controller = Robolectric.buildActivity(AllBrandDisplayActivity.class, intent).setup();
        AllBrandDisplayActivity activity = controller.get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        SearchBrandAllItemAdapter adapter = (SearchBrandAllItemAdapter) recycler.getAdapter();
        // Uses the shared wait in SearchPageTest, which gives up after about 3 s without failing;
        // the assertion below then reports an empty list.
        SearchPageTest.await(() -> adapter.getItems() != null && !adapter.getItems().isEmpty());

        List<String> rows = new ArrayList<>();
        for (SearchBrandItemModel item : adapter.getItems()) {
            // Index rows become "#" plus their letter and brand rows become their Chinese name, so
            // one list checks both the grouping and the order within each letter.
            rows.add(item instanceof SearchBrandItemIndexModel ? "#" + ((SearchBrandItemIndexModel) item).getName() : item.getBrandNameChinese());
        }
        assertEquals(List.of("#C", "澄光", "晨露", "#D", "朵拉荷", "#M", "木棉集", "#Q", "青岚", "#X", "雪屿"), rows);

        // Measuring and laying out gives the RecyclerView a size so it binds view holders; without
        // a layout, findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        // Position 2 is 晨露: position 0 is the #C index row and position 1 is 澄光, as the list
        // asserted above shows.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.confirm).performClick();
        // Waiting until the activity is finishing makes sure the confirm click has set the result
        // before it is read.
        SearchPageTest.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AllBrandPageParams result = shadowOf(activity).getResultIntent().getParcelableExtra("brand_select_result");
        assertEquals(1, result.getSelectedModelList().size());
        // Only the tapped brand comes back, and 6 is the identity the test expects for 晨露.
        assertEquals(6, result.getSelectedModelList().get(0).getBrandIdentity());
    }
}
