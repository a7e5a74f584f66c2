/*
 * Builds KVConfigManager from a supplier of backing data and an observer that decides how a change
 * reaches the store. The first test uses a preferences file and shows that data passed to
 * notifyDataChanges can be read back with type conversion, both through the manager and from the
 * file itself. The second uses a plain map and shows that the store counts as in use only after
 * its first read.
 */
package com.ex.sdk.android.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ex.sdk.android.kv.store.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KVConfigManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataHandedToTheObserverIsReadBackFromThePreferencesFile() {
        KVConfigManager config = KVConfigManager.create(
                () -> context.getSharedPreferences("kv_test", Context.MODE_PRIVATE),
                (KeyValueStore store, Map<String, ?> data, android.content.Intent intent) -> store.putAll(data));
        Map<String, String> data = new HashMap<>();
        data.put("version", "12");
        data.put("name", "x");
        config.notifyDataChanges(data, null);

        assertEquals("x", config.getValue("name"));
        // "12" reads back as 12 because the default is an int; "x" cannot become an int, so the
        // default 0 comes back.
        assertEquals(12, config.get("version", 0));
        assertEquals(0, config.get("name", 0));
        // The value was written through to the named preferences file, so it can be read without
        // the manager.
        assertEquals("x", context.getSharedPreferences("kv_test", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test
    public void storeIsInUseOnlyOnceRead() {
        Map<String, String> seed = new HashMap<>();
        seed.put("ab", "1");
        KVConfigManager config = KVConfigManager.create(() -> seed,
                (KeyValueStore store, Map<String, ?> data, android.content.Intent intent) -> {
                    // The write happens only while the store is not yet ready, so once the store
                    // has been read, later changes are ignored.
                    if (!store.isReady()) {
                        store.putAll(data);
                    }
                });
        // The first contains call is what puts the store into use.
        assertFalse(config.alreadyInUse());
        assertTrue(config.contains("ab"));
        assertTrue(config.alreadyInUse());

        Map<String, String> fresh = new HashMap<>();
        fresh.put("ab", "2");
        config.notifyDataChanges(fresh, null);
        // Still "1": the observer skipped the write because the store was already ready.
        assertEquals("1", config.get("ab"));
        // A key that is not present gives null.
        assertNull(config.get("missing"));
    }
}
