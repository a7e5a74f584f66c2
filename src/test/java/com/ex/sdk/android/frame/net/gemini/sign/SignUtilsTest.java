/*
 * Checks SignUtils on a TreeMap that holds a null value: the sorted parameter string leaves the
 * null out, and getSign with the key "K" must match a fixed expected hash.
 */
package com.ex.sdk.android.frame.net.gemini.sign;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TreeMap;

public class SignUtilsTest {

    @Test
    public void signIsMd5OfSortedPairsWithTheKeyAppendedAndNullsLeftOut() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b", 2);
        params.put("n", null);
        params.put("a", "1");

        assertEquals("a=1&b=2", SignUtils.sortedParamString(params).toString());
        assertEquals(HASH, SignUtils.getSign(params, "K"));
    }

    private static final String HASH = "c3ade36f19be6d39bae19ed4e8673071";
}
