/*
 * Checks the search history that SearchViewModel writes to MMKV, reading the stored JSON straight
 * from the "search_mmkv_id" store rather than through the repository. Each test starts with both
 * histories cleared and one search page counted as open. The search helper submits a word, then
 * polls the main looper until the store shows the expected size with that word first. Every word's
 * write is therefore awaited before the next word goes in.
 */
package com.lanrito.bantang.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrito.bantang.baselib.params.SearchEntryParams;
import com.lanrito.bantang.search.repo.SearchHistoryRepo;
import com.lanrito.bantang.search.viewmodel.SearchViewModel;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Words searched while a search page is open reach the history store, newest first, 21 at most. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchTestApp.class)
public class SearchHistoryTest {

    @Before
    public void setUp() {
        SearchHistoryRepo.INSTANCE.clearHistory();
        SearchHistoryRepo.INSTANCE.clearHistory4IngredientTab();
        // Raised for every test and lowered again in tearDown, so the open count returns to where
        // it started even when a test fails.
        SearchApplicationDelegate.Companion.getInstance().increaseSearchOpenCount();
    }

    @After
    public void tearDown() {
        SearchApplicationDelegate.Companion.getInstance().decreaseSearchOpenCount();
    }

    static List<String> stored(String key) {
        // A missing key decodes to the empty default and yields an empty list. Otherwise each
        // array element is an object whose "word" field is collected in stored order.
        String json = MMKV.mmkvWithID("search_mmkv_id").decodeString(key, "");
        List<String> words = new ArrayList<>();
        if (json.isEmpty()) return words;
        for (Object item : JSON.parseArray(json)) words.add(((JSONObject) item).getString("word"));
        return words;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 400 rounds of draining the main looper and sleeping 5 ms, roughly 2 s in all.
        // It returns without failing on timeout, leaving the caller's assertions to report the
        // problem.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private void search(SearchViewModel viewModel, String word, int expectedSize) throws InterruptedException {
        viewModel.updateSearchWord(word, true);
        await(() -> {
            // Price-tab words land under mmkv_history_key and ingredient-tab words under
            // mmkv_history_key_chachengfeng, so the key follows the view model's current tab.
            List<String> words = stored(viewModel.isTabPrice() ? "mmkv_history_key" : "mmkv_history_key_chachengfeng");
            return words.size() == expectedSize && words.get(0).equals(word);
        });
    }

    @Test
    public void searchedWordsAreStoredNewestFirstAndARepeatMovesToTheFront() throws InterruptedException {
        SearchViewModel viewModel = new SearchViewModel();
        search(viewModel, "口红", 1);
        search(viewModel, "粉底", 2);
        // Repeating 口红 keeps the size at 2 and moves the word ahead of 粉底 instead of adding a
        // duplicate.
        search(viewModel, "口红", 2);

        assertEquals(List.of("口红", "粉底"), stored("mmkv_history_key"));
    }

    @Test
    public void historyKeepsThe21NewestWords() throws InterruptedException {
        SearchViewModel viewModel = new SearchViewModel();
        // The expected size is min(i, 21): it grows to 21 at w21 and stays there. After w23 the
        // oldest two, w1 and w2, are gone and w3 is last.
        for (int i = 1; i <= 23; i++) search(viewModel, "w" + i, Math.min(i, 21));

        List<String> words = stored("mmkv_history_key");
        assertEquals(21, words.size());
        assertEquals("w23", words.get(0));
        assertEquals("w3", words.get(20));
    }

    @Test
    public void ingredientTabWordsGoToTheirOwnHistory() throws InterruptedException {
        SearchViewModel viewModel = new SearchViewModel();
        // Switching the view model to the ingredient tab through entry params sends words to the
        // ingredient key instead.
        viewModel.setupEntryParams(new SearchEntryParams("", false, SearchEntryParams.TAB_INGREDIENT));
        search(viewModel, "烟酰胺", 1);

        assertEquals(List.of("烟酰胺"), stored("mmkv_history_key_chachengfeng"));
        assertEquals(List.of(), stored("mmkv_history_key"));
    }

    @Test
    public void emptyWordsAndWordsWithoutHistoryFlagAreNotStored() throws InterruptedException {
        SearchViewModel viewModel = new SearchViewModel();
        // Neither an empty word nor a word passed with the history flag false is stored, so the
        // store holds only 精华 and the search waits for size 1.
        viewModel.updateSearchWord("", true);
        viewModel.updateSearchWord("面霜", false);
        search(viewModel, "精华", 1);

        assertEquals(List.of("精华"), stored("mmkv_history_key"));
    }
}
