/*
 * Exercises the ExRecyclerView framework in Robolectric. ExRecyclerMultiAdapter puts header views
 * before the data and a load-more footer after it, maps adapter positions to data, section and
 * in-section positions, and binds each holder. The tests cover grid span sizes, paged loading
 * triggered by the footer showing or being tapped, SectionedList position arithmetic, exposure
 * reports from StatRecyclerViewNewAttacher and the swipe row wrapper. setUp builds a fresh
 * activity, list and adapter for every test, and the list is laid out at 1000x550, so about five
 * and a half 100px rows fit.
 */
package com.ex.sdk.android.widget.view.list.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.core.SectionedList;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterRefresherView;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.android.widget.view.swipelayout.ExRvItemViewSwipeHolderBase;
import com.ex.sdk.android.widget.view.swipelayout.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExRecyclerFrameworkTest {

    private Activity activity;
    private ExRecyclerView recyclerView;
    private TextAdapter adapter;

    /** A row holder as the app writes them: views found once, then refreshed per item. */
    static class TextHolder extends ExRecyclerBaseViewHolder<String> {
        /**
         * text is the convert view itself. shown keeps the last item bound, so tests can check
         * binding without reading the TextView.
         */
        TextView text;
        String shown;

        TextHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void onInitConvertView(View convertView) {
            // The holder is the row's click listener. A row click reaches the adapter's item
            // listener through this path.
            convertView.setOnClickListener(this);
            // Every row is 100px tall, and the on-screen arithmetic in the load-more tests depends
            // on that figure.
            convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            text = (TextView) convertView;
        }

        @Override
        public void invalidateConvertView(String item) {
            shown = item;
            text.setText(item);
        }
    }

    static class TextAdapter extends ExRecyclerMultiAdapter<String> {
        @Override
        public ExRecyclerBaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(parent);
        }

        @Override
        public void onBindDataViewHolder(ExRecyclerBaseViewHolder holder, int dataPosition) {
            // The position here already excludes headers, so getDataItem indexes the item list
            // directly.
            holder.invalidateConvertView(getDataItem(dataPosition));
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new ExRecyclerView(activity);
        adapter = new TextAdapter();
    }

    private void show() {
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1000, 550));
        layout();
    }

    private void layout() {
        // The main looper is drained before and after the pass, so posted adapter updates and
        // footer attach callbacks have run on both sides of it.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(550, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 550);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView header() {
        TextView header = new TextView(activity);
        // The header is as tall as one row.
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return header;
    }

    @Test
    public void rowsBetweenHeaderAndFooterBindTheirDataPositionAndReportItOnClick() {
        List<Object[]> clicks = new ArrayList<>();
        // Records the data position, the section position and the position inside the section for
        // each click.
        adapter.setItemListener((OnRecyclerViewItemClickListener) (a, holder, viewType, view, dataPos, sectionPos, sectionChildPos, intent, data) ->
                clicks.add(new Object[]{dataPos, sectionPos, sectionChildPos}));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Setting a refresher gives the adapter a footer row even though load more is not enabled
        // in this test.
        recyclerView.setMoreRefresher(new FooterRefresherView(activity), isClick -> true);
        recyclerView.setExAdapter(adapter);
        adapter.addHeader(header());
        adapter.setItems(Arrays.asList("a", "b", "c"));
        show();

        // 1 header + 3 items + 1 footer = 5 rows. Header rows use view type 1000 and the footer
        // 1001, and adapter position 0 maps to data position -1.
        assertEquals(5, adapter.getItemCount());
        assertEquals(1000, adapter.getItemViewType(0));
        assertEquals(1001, adapter.getItemViewType(4));
        assertEquals(-1, adapter.toDataPosition(0));
        for (int row = 1; row <= 3; row++) {
            TextHolder holder = (TextHolder) recyclerView.findViewHolderForAdapterPosition(row);
            // Adapter rows 1 to 3 hold data positions 0 to 2.
            assertEquals(row - 1, holder.getDataPosition());
            assertEquals(adapter.getItem(row - 1), holder.shown);
        }

        recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        // data position 2: index 2 in section 0
        assertEquals(Arrays.asList(2, 2, 0), Arrays.asList(clicks.get(0)));
    }

    @Test
    public void gridGivesHeaderAndFooterTheWholeRowAndAsksTheCalculatorForData() {
        GridLayoutManager grid = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(grid);
        // Item 0 spans both columns and every other item spans one.
        recyclerView.setSpanSizeProvider((dataPosition, spanCount) -> dataPosition == 0 ? spanCount : 1);
        recyclerView.setMoreRefresher(new FooterRefresherView(activity), isClick -> true);
        recyclerView.setExAdapter(adapter);
        adapter.addHeader(header());
        adapter.setItems(Arrays.asList("a", "b", "c"));

        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        // Position 0 is the header and takes the full 2 columns without asking the provider.
        // Position 1 is data 0 and gets 2, positions 2 and 3 are data 1 and 2 and get 1, and the
        // footer gets 2. The provider therefore receives data positions, not adapter positions.
        assertEquals(Arrays.asList(2, 2, 1, 1, 2),
                Arrays.asList(lookup.getSpanSize(0), lookup.getSpanSize(1), lookup.getSpanSize(2),
                        lookup.getSpanSize(3), lookup.getSpanSize(4)));
    }

    @Test
    public void loadMoreAppendsEachPageAfterTheLastItemAndStopsOnAShortPage() {
        List<int[]> inserted = new ArrayList<>();
        List<Boolean> requests = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setMoreRefreshEnable(true);
        // A page of exactly three items counts as full, so more may follow; a smaller page ends
        // loading.
        recyclerView.setPageTurningSize(3);
        FooterRefresherView footer = new FooterRefresherView(activity);
        // Records whether each request came from a tap. List.add returns true, so every request is
        // reported back as taken.
        recyclerView.setMoreRefresher(footer, isClick -> requests.add(isClick));
        recyclerView.setExAdapter(adapter);
        adapter.addHeader(header());
        // Records where each insertion starts and how many rows it adds.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        // A first page of three items, which is a full page.
        adapter.setItemsAndSize(Arrays.asList("a", "b", "c"));
        // The header and three rows fill 400 of the 550px, so the footer row is laid out on
        // screen.
        show();
        // the footer came on screen after a full page: one automatic request
        assertEquals(Arrays.asList(false), requests);

        adapter.addItemsAndSize(Arrays.asList("d", "e", "f"));
        // The header and six rows now take 700px, more than the 550px height.
        layout();
        // The insertion starts at 1 header + 3 items = adapter position 4.
        assertEquals(4, inserted.get(0)[0]);
        assertEquals(3, inserted.get(0)[1]);
        // the page pushed the footer off screen: nothing more until it shows again
        assertEquals(Arrays.asList(false), requests);
        // Scrolling to the last row brings the footer back on screen, which triggers a second
        // automatic request.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        layout();
        assertEquals(Arrays.asList(false, false), requests);

        // A single item is fewer than the page size of 3, so this page is short. It lands at 1 + 6
        // = position 7.
        adapter.addItemsAndSize(Arrays.asList("g"));
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        layout();
        assertEquals(7, inserted.get(1)[0]);
        assertEquals(1, inserted.get(1)[1]);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), adapter.getItems());
        // Adapter rows 4 to 7 show d to g.
        for (int row = 4; row <= 7; row++) {
            assertEquals(adapter.getItem(row - 1),
                    ((TextHolder) recyclerView.findViewHolderForAdapterPosition(row)).shown);
        }
        // a short page means no more: no further request however often the footer shows
        recyclerView.getExAdapterFooter().onAttached();
        assertEquals(2, requests.size());
    }

    @Test
    public void failedLoadMoreRetriesOnlyOnTap() {
        List<Boolean> requests = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setMoreRefreshEnable(true);
        recyclerView.setPageTurningSize(3);
        FooterRefresherView footer = new FooterRefresherView(activity);
        recyclerView.setMoreRefresher(footer, isClick -> {
            requests.add(isClick);
            // The automatic request answers false and a tap answers true. That is how the footer
            // ends up waiting for a tap, and then loading.
            return isClick;
        });
        recyclerView.setExAdapter(adapter);
        // There is no header, so three rows take 300px and the footer is on screen.
        adapter.setItemsAndSize(Arrays.asList("a", "b", "c"));
        show();
        assertEquals(Arrays.asList(false), requests);

        // Tapping the footer asks again, this time with isClick true.
        footer.getView().performClick();
        assertEquals(Arrays.asList(false, true), requests);
        // now loading: another tap asks for nothing
        footer.getView().performClick();
        assertEquals(2, requests.size());
    }

    @Test
    public void sectionsCountPositionsAcrossThemAndMergeSectionsOfOneKind() {
        SectionedList<String> list = new SectionedList<>();
        list.addSection(new SectionedList.Section<>(1, Arrays.asList("a", "b", "c")));
        list.addSection(new SectionedList.Section<>(2, Arrays.asList("d", "e")));
        // This section has the same type 2 as the one before it, so the two merge: section 0 holds
        // a, b, c and section 1 holds d, e, f.
        list.addSection(new SectionedList.Section<>(2, Arrays.asList("f")));

        assertEquals(2, list.getSectionCount());
        assertEquals(6, list.getCount());
        // Positions 0 to 2 fall in section 0 and 3 to 5 in section 1, so position 4 is index 1 of
        // section 1, which is "e". Position 6 is past the end and gives null.
        assertEquals("e", list.getItem(4));
        assertNull(list.getItem(6));

        // The parent is only a source of a context. The holder is used outside any RecyclerView.
        TextHolder holder = new TextHolder(new android.widget.FrameLayout(activity));
        holder.bindView();
        // Data position 5 lands in section 1 at index 5 - 3 = 2.
        list.bindPosition(5, holder);
        assertEquals(5, holder.getDataPosition());
        assertEquals(2, holder.getIndex());
        assertEquals(1, holder.getSection());

        // Appended items join the last section.
        list.appendItems(Arrays.asList("g"));
        assertEquals(Arrays.asList("d", "e", "f", "g"), list.getLastSection().getItems());
    }

    @Test
    public void exposureReportsEachVisibleRowOnceWithItsDataPosition() {
        List<Integer> shown = new ArrayList<>();
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setExAdapter(adapter);
        adapter.addHeader(header());
        adapter.setItems(Arrays.asList("a", "b", "c"));
        StatRecyclerViewNewAttacher attacher = new StatRecyclerViewNewAttacher(recyclerView);
        // Registered as a child attach listener, the attacher sees rows as they are attached.
        recyclerView.addOnChildAttachStateChangeListener(attacher);
        attacher.setDataItemListener((rv, a, holder, viewType, view, dataPos, extra) -> {
            shown.add(dataPos);
            holders.add(holder);
        });
        show();

        // The header and three rows fit in 550px. Each data row is reported once, in order, and
        // the header is not reported.
        assertEquals(Arrays.asList(0, 1, 2), shown);
        for (int i = 0; i < 3; i++) {
            assertEquals(i, ((ExRecyclerBaseViewHolder) holders.get(i)).getDataPosition());
        }
        // a later check reports nothing new; a forced one reports all again
        layout();
        assertEquals(3, shown.size());
        // A forced report repeats every visible data row, including those already reported.
        attacher.performStatShow();
        assertEquals(6, shown.size());
    }

    static class SwipeRow extends ExRvItemViewSwipeHolderBase<String> {
        View content;

        SwipeRow(ViewGroup parent) {
            // The base class wraps this TextView in a swipe layout. That wrapper becomes itemView
            // and is what onInitConvertView receives.
            super(new TextView(parent.getContext()), parent, true);
        }

        @Override
        public void onInitConvertView(View convertView) {
            content = convertView;
        }
    }

    @Test
    public void swipeRowWrapsTheItemAndReportsOpenCloseAndRemoveWithItsDataPosition() {
        List<String> events = new ArrayList<>();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        SwipeRow row = new SwipeRow(parent);
        row.setActionListener(new ExRvItemViewSwipeHolderBase.SwipeActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                events.add("remove " + position);
            }

            @Override
            public void onItemOpen(View view, int position) {
                events.add("open " + position);
            }

            @Override
            public void onItemClose(View view, int position) {
                events.add("close " + position);
            }
        });
        row.bindView();
        // Sets the positions a bound row would have. Every event below reports the 4 given first.
        row.updatePosition(4, 4, 0);
        parent.addView(row.itemView, new ViewGroup.LayoutParams(1000, 200));
        // A real measure and layout give the remove button a width, and the open offset depends on
        // it.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 200);

        SwipeLayout swipe = row.itemView.findViewById(com.lanrito.bantang.R.id.slRoot);
        View remove = row.itemView.findViewById(com.lanrito.bantang.R.id.tvSwipeRemove);
        View front = row.itemView.findViewById(com.lanrito.bantang.R.id.flItemRoot);
        // the item view sits in the front layer and the holder's own hook sees the wrapped row
        assertSame(row.itemView, row.content);
        // Opening with false takes effect at once, so the position can be asserted straight away.
        swipe.open(false);
        // When open, the front layer sits left by exactly the remove button's width.
        assertEquals(-remove.getWidth(), front.getLeft());
        // Tapping remove reaches onItemClick, recorded here as "remove".
        remove.performClick();
        swipe.close(false);
        assertEquals(0, front.getLeft());
        assertEquals(Arrays.asList("open 4", "remove 4", "close 4"), events);
    }
}
