/*
 * Runs FilterTask on a keyword and a list of entries, and checks which entries reach its callback
 * and in what order.
 */
package com.lantavo.en.visaeurope.asynctask;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterTaskTest {

    @Test
    public void keepsEntriesHoldingTheKeywordAsGivenLowerOrUpper() throws Exception {
        List<List<String>> results = new ArrayList<>();
        // get waits for the background work to finish. The result callback still has to run on the
        // main looper, so the looper is idled before results is read.
        new FilterTask(results::add).execute("Lon",
                Arrays.asList("London Heathrow", "", null, "Paris", "LONDON City", "lonely", "Milano Linate"))
                .get();
        ShadowLooper.idleMainLooper();
        // Matching ignores case, so "Lon" keeps LONDON City and lonely. The empty and null entries
        // are dropped, and one callback gets the matches in input order.
        assertEquals(Arrays.asList(Arrays.asList("London Heathrow", "LONDON City", "lonely")), results);
    }
}
