/*
 * Checks the null-tolerant string helpers: isBlank also accepts whitespace-only text while isEmpty
 * does not, and a null input gives an empty string or false rather than an exception.
 */
package com.ex.sdk.java.utils.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void blankCountsWhitespaceWhereEmptyDoesNot() {
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isEmpty(" \t"));
        assertTrue(StringUtils.isEmpty(null));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void nullsAreSafe() {
        assertTrue(StringUtils.isEqual(null, null));
        assertFalse(StringUtils.isEqual("a", null));
        // filterNull and trim both turn null into an empty string rather than passing null on.
        assertEquals("", StringUtils.filterNull(null));
        assertEquals("", StringUtils.trim(null));
        assertFalse(StringUtils.startsWith(null, "assets://"));
    }
}
