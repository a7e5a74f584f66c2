/*
 * Runs UrlParamsInterceptorRouter directly on a Postcard built from a link and checks the extras
 * it adds from the query: the ids and page info for a detail link, and the search word and exit
 * flag for a search link.
 */
package com.lanrito.bantang.baselib.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.lanrito.bantang.baselib.params.SearchEntryParams;
import com.lanrito.bantang.baselib.params.StandardDetailParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlParamsInterceptorRouterTest {

    /**
     * Set by the callback. process has to call onContinue before it returns, otherwise intercept
     * returns null.
     */
    private Postcard passed;

    private Postcard intercept(String link) {
        Uri uri = Uri.parse(link);
        // The postcard's path is the link's path, and the full Uri goes in with it so the
        // interceptor can read the query.
        new UrlParamsInterceptorRouter().process(new Postcard(uri.getPath(), null, uri, null), new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                passed = postcard;
            }

            @Override
            public void onInterrupt(Throwable exception) {
                // An interrupt fails the test, since every link here has to pass.
                throw new AssertionError(exception);
            }
        });
        return passed;
    }

    @Test
    public void detailLinkCarriesItsIdsAndPageAsExtras() {
        Postcard p = intercept("http://m.router.example/detail/standard?standard_id=7&relation_id=9&page_name=home&channel_id=3");

        StandardDetailParams data = p.getExtras().getParcelable("data");
        assertEquals("7", data.getStandardId());
        assertEquals("9", data.getRelationId());
        PingbackPage page = p.getExtras().getParcelable("page");
        assertEquals("home", page.statCurPage);
        // channel_id=3 becomes the int 3, while page_name stays a string.
        assertEquals(3, page.channel);
    }

    @Test
    public void searchLinkCarriesItsWordAsEntryParams() {
        Postcard p = intercept("http://m.router.example/search/home?show_word=lipstick&exit_direct=1");

        SearchEntryParams params = p.getExtras().getParcelable("searchEntryParams");
        assertEquals("lipstick", params.getSearchWord());
        // exit_direct=1 is read as true.
        assertTrue(params.getExitDirect());
    }
}
