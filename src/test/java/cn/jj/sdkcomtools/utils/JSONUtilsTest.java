/*
 * JSONUtils.getInt returns an int for a numeric string or a JSON number under the key. It returns
 * the caller's default for a missing key, a non-numeric value or text that is not JSON.
 */
package cn.jj.sdkcomtools.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void getIntReadsNumericStringsAndFallsBackOnMissingOrBadInput() {
        String json = "{\"code\":\"1000\",\"n\":7,\"name\":\"x\"}";
        assertEquals(1000, JSONUtils.getInt(json, "code", -1));
        assertEquals(7, JSONUtils.getInt(json, "n", -1));
        assertEquals(-1, JSONUtils.getInt(json, "missing", -1));
        // "x" cannot be read as a number, so the default -1 comes back instead of an exception.
        assertEquals(-1, JSONUtils.getInt(json, "name", -1));
        assertEquals(-1, JSONUtils.getInt("not json", "code", -1));
    }
}
