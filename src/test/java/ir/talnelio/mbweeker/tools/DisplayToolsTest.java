/*
 * Tests the static helpers in DisplayTools: converting between Persian and ASCII digits, parsing
 * colours, recognising empty image addresses, and converting dp to px. The last test uses
 * Robolectric for Android's Color and display density.
 */
package ir.talnelio.mbweeker.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayToolsTest {
    @Test
    public void reshapesDigits() {
        // Only digits change in each direction; letters, dots, slashes and spaces pass through as
        // they are.
        assertEquals("v۲.۰ ۱۴۰۵/۰۹", DisplayTools.reshapeTextPersian("v2.0 1405/09"));
        assertEquals("v2.0 1405/09", DisplayTools.reshapeTextEnglish("v۲.۰ ۱۴۰۵/۰۹"));
        // Each element is converted on its own, and an empty string stays empty.
        assertArrayEquals(new String[]{"۱۲", "a۳", ""},
                DisplayTools.reshapeTextArray(new String[]{"12", "a3", ""}));
    }

    @Test
    public void parsesColorsWithOrWithoutHash() {
        assertEquals(Color.RED, DisplayTools.parseColor("ff0000"));
        assertEquals(Color.GREEN, DisplayTools.parseColor("#00ff00"));
        // An empty string gives white instead of failing to parse.
        assertEquals(Color.WHITE, DisplayTools.parseColor(""));
    }

    @Test
    public void knowsEmptyImageAddresses() {
        // null, "", "-1", "0" and "null" all count as no image address.
        for (String empty : new String[]{null, "", "-1", "0", "null"})
            assertTrue(DisplayTools.isImageAddressEmpty(empty));
        assertFalse(DisplayTools.isImageAddressEmpty("images/odd.png"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void scalesByDensity() {
        // The xhdpi qualifier sets the density to 2.0, so 10 dp becomes 10 × 2 = 20 px.
        assertEquals(20, DisplayTools.convertDpToPx(RuntimeEnvironment.getApplication(), 10));
    }
}
