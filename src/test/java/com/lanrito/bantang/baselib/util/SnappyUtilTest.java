/*
 * Checks that SnappyUtil.compressAndEncode returns unwrapped Base64 text whose decoded bytes
 * Snappy-uncompress back to the same UTF-8 JSON batch.
 */
package com.lanrito.bantang.baselib.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import java.nio.charset.Charset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xerial.snappy.Snappy;

@RunWith(RobolectricTestRunner.class)
public class SnappyUtilTest {

    @Test
    public void logBatchIsSnappyCompressedThenBase64Encoded() throws Exception {
        String batch = "[{\"host\":\"a\",\"path\":\"/b\"},{\"host\":\"a\",\"path\":\"/b\"}]";

        String body = SnappyUtil.compressAndEncode(batch);

        // Decodes with NO_WRAP, then requires that the round trip gives back the input string
        // exactly.
        byte[] compressed = Base64.decode(body, Base64.NO_WRAP);
        assertEquals(batch, new String(Snappy.uncompress(compressed), Charset.forName("UTF-8")));
    }
}
