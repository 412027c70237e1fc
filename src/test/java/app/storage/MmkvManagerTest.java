/*
 * Checks that a string, a boolean and a list written through MmkvManager can still be read after
 * MyApplication.onCreate runs again, the list coming back through a fastjson type reference.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MmkvManagerTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void valuesWrittenSurviveANewStartOfTheApp() {
        MmkvManager.encodeValue("airport_name", "Kraków Airport");
        MmkvManager.encodeValue("show_voucher", true);
        MmkvManager.encodeValue("favourites", Arrays.asList("LHR", "MAD"));

        // A new start: MyApplication opens its stores again from the same files.
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals("Kraków Airport", MmkvManager.decodeString("airport_name"));
        assertTrue(MmkvManager.decodeBooleanWithDefault("show_voucher", false));
        // The anonymous TypeReference subclass carries the full List<String> type to decodeType,
        // which a plain class literal cannot express.
        List<String> favourites = MmkvManager.decodeType("favourites", new TypeReference<List<String>>() {
        }.getType());
        assertEquals(Arrays.asList("LHR", "MAD"), favourites);
    }
}
