/*
 * Checks that CollectionUtils.get gives null instead of throwing for any index outside the list or
 * for a null list, and that size counts a null list as zero.
 */
package com.ex.sdk.java.utils.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionUtilsTest {

    @Test
    public void getGivesNullOutsideTheList() {
        List<String> list = Arrays.asList("a", "b");
        assertEquals("b", CollectionUtils.get(list, 1));
        assertNull(CollectionUtils.get(list, 2));
        assertNull(CollectionUtils.get(list, -1));
        assertNull(CollectionUtils.get(null, 0));
        assertEquals(0, CollectionUtils.size(null));
    }
}
