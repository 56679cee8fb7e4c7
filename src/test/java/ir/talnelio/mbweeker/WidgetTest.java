/*
 * Places widgets through Robolectric's shadow AppWidgetManager and reads the drawable each one
 * shows. For both widget sizes, it checks that the image follows the parity of MBDateTool's week
 * of year and that the stored reverseMode flips it. It also checks that tapping a widget starts
 * SettingActivity with that widget's id. shownImage is package-visible so SettingActivityTest can
 * reuse it.
 */
package ir.talnelio.mbweeker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import ir.talnelio.mbweeker.tools.MBDateTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets tests create widgets and reach the views their providers render.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** The resource id of the image that a placed widget shows. */
    static int shownImage(ShadowAppWidgetManager widgets, int widgetId) {
        // getViewFor gives the root of the inflated widget layout; the cast relies on that root
        // being an ImageView.
        ImageView view = (ImageView) widgets.getViewFor(widgetId);
        // Returns the drawable's source resource id, so it can be compared directly with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void assertParityAndReverse(Class<? extends android.appwidget.AppWidgetProvider> provider,
                                        int even, int odd) {
        // Week 14 gives 14 % 2 == 0, so the plain widget must show the even image and the reversed
        // one the odd image.
        boolean isEven = new MBDateTool().GetWeekOfYear() % 2 == 0;
        int plain = widgets.createWidgets(provider, R.layout.widget, 1)[0];
        assertEquals(isEven ? even : odd, shownImage(widgets, plain));

        // The flag is stored between the two placements, so only the second widget is drawn in
        // reverse mode.
        app.getSharedPreferences(SettingActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("reverseMode", true).commit();
        int reversed = widgets.createWidgets(provider, R.layout.widget, 1)[0];
        assertEquals(isEven ? odd : even, shownImage(widgets, reversed));
    }

    @Test
    public void widget11ShowsTheWeekParityAndItsReverse() {
        assertParityAndReverse(WeekerWidgetProvider11.class, R.drawable.even11, R.drawable.odd11);
    }

    @Test
    public void widget12ShowsTheWeekParityAndItsReverse() {
        assertParityAndReverse(WeekerWidgetProvider12.class, R.drawable.even12, R.drawable.odd12);
    }

    @Test
    public void tapOpensSettingsWithThatWidgetsId() {
        // Two widgets are placed so the loop can show that each tap carries its own id rather than
        // a shared one.
        int[] ids = widgets.createWidgets(WeekerWidgetProvider11.class, R.layout.widget, 2);
        for (int id : ids) {
            widgets.getViewFor(id).performClick();
            // Takes the next queued start intent, so each pass reads the intent from the click
            // just made.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the comparison.
            assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }
}
