/*
 * Checks ReportStorage over a ZeroTrackLogDatabaseHelper database. Saved events are kept per
 * channel, come back oldest first in batches of the requested size only when the upload flag is
 * true, and are gone after deleteLogs.
 */
package com.ex.sdk.android.zerologreport.store.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ex.sdk.android.zerologreport.core.ReportEvent;
import com.ex.sdk.android.zerologreport.datasource.track.ZeroTrackLogDatabaseHelper;
import com.ex.sdk.android.zerologreport.store.model.LogEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportStorageTest {

    private static ReportEvent<Object> event(String text) {
        // The text this lambda returns is stored as the log line that LogEntry.getText reads back.
        return () -> text;
    }

    private static List<String> texts(List<LogEntry> entries) {
        List<String> texts = new ArrayList<>();
        for (LogEntry entry : entries) {
            texts.add(entry.getText());
        }
        return texts;
    }

    @Test
    public void linesGoOutOldestFirstPerChannelOnlyOnceUploadIsEnabledAndLeaveWhenDeleted() {
        ReportStorage storage = new ReportStorage(
                new ZeroTrackLogDatabaseHelper(RuntimeEnvironment.getApplication(), () -> "report_test.db"));
        // Channel 0 gets three lines in one call, and channel 1 gets one.
        storage.save(0, Arrays.asList(event("a"), event("b"), event("c")));
        storage.save(1, event("now"));

        // With the flag false, nothing comes back even though channel 0 has lines.
        assertTrue(storage.queryLogs(0, false, 30).isEmpty());
        // A limit of 2 returns the two oldest lines.
        List<LogEntry> batch = storage.queryLogs(0, true, 2);
        assertEquals(Arrays.asList("a", "b"), texts(batch));

        // Deleting the batch leaves only "c" in channel 0, and channel 1 is untouched.
        assertTrue(storage.deleteLogs(batch));
        assertEquals(Arrays.asList("c"), texts(storage.queryLogs(0, true, 30)));
        assertEquals(Arrays.asList("now"), texts(storage.queryLogs(1, true, 30)));
    }
}
