/*
 * Checks that VersionUtils.compare orders dotted versions part by part as numbers, and that a
 * missing trailing part compares equal to zero.
 */
package com.ex.sdk.java.utils.string;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    @Test
    public void partsCompareAsNumbers() {
        // Compared as text, 1.10.0 would sort before 1.9.9; compared as numbers, 10 is greater
        // than 9.
        assertTrue(VersionUtils.compare("1.10.0", ">", "1.9.9"));
        assertFalse(VersionUtils.compare("1.2", ">", "1.2.0"));
        assertTrue(VersionUtils.compare("1.2", "==", "1.2.0"));
        assertTrue(VersionUtils.compare("2.0", "<", "10.0"));
    }
}
