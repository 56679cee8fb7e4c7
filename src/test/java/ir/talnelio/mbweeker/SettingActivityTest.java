/*
 * Checks SettingActivity under Robolectric, given an intent that may carry a widget id. It covers
 * the Persian info lines, the reverse-mode checkbox backed by shared preferences, the custom
 * action bar title, and that leaving the screen redraws placed widgets. Each test builds the
 * activity through open, which runs the lifecycle and then drains the main looper before any
 * assertion. When a test needs stored state at startup, it writes the preferences before calling
 * open.
 */
package ir.talnelio.mbweeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Reading preferences from this Application with SettingActivity.PREFS_NAME reaches the same
     * store that the activity under test uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity open(Intent intent) {
        // Passing the intent to buildActivity makes it the activity's getIntent; setup runs
        // create, start and resume in order.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs the tasks queued on the main thread during setup, so the views are updated before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent forWidget(int id) {
        // Uses the same extra key that a widget tap puts on the intent it starts, as WidgetTest
        // checks.
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPersianLinesStoredModeAndCustomTitle() {
        // commit writes synchronously, so the value is stored before the activity reads it on
        // create.
        app.getSharedPreferences(SettingActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("reverseMode", true).commit();
        SettingActivity activity = open(forWidget(7));

        assertFalse(activity.isFinishing());
        assertEquals("سازنده: Talnelio", text(activity, R.id.activity_setting_author));
        assertEquals("تاریخ ساخت: ۱۴۰۵/۰۵/۱۰", text(activity, R.id.activity_setting_create));
        assertEquals("تاریخ به‌روزرسانی: ۱۴۰۵/۰۵/۱۰", text(activity, R.id.activity_setting_update));
        assertEquals("نسخه: ۲.۰", text(activity, R.id.activity_setting_version));
        // The box starts checked only because reverseMode was stored as true before the activity
        // opened.
        assertTrue(((CheckBox) activity.findViewById(R.id.activity_setting_reverse)).isChecked());

        ActionBar bar = activity.getSupportActionBar();
        // Equality with the single flag means only the custom view is shown, with no default title
        // or home item.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions());
        TextView title = bar.getCustomView().findViewById(R.id.actionbar_title);
        assertEquals(app.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void finishesWithoutAWidgetId() {
        // An intent without EXTRA_APPWIDGET_ID makes the activity finish during setup instead of
        // showing settings.
        assertTrue(open(new Intent()).isFinishing());
    }

    @Test
    public void tickingStoresReverseAndBackRedrawsBothSizes() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidgets returns one id per widget placed, so index 0 is the only widget here.
        int w11 = widgets.createWidgets(WeekerWidgetProvider11.class, R.layout.widget, 1)[0];
        int w12 = widgets.createWidgets(WeekerWidgetProvider12.class, R.layout.widget, 1)[0];
        // Images recorded now so the later assertions can show that a redraw flipped them.
        int before11 = WidgetTest.shownImage(widgets, w11);
        int before12 = WidgetTest.shownImage(widgets, w12);

        SettingActivity activity = open(forWidget(w11));
        ((CheckBox) activity.findViewById(R.id.activity_setting_reverse)).performClick();
        assertTrue(app.getSharedPreferences(SettingActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("reverseMode", false));

        // Only w11 was passed in, yet both the 1x1 and 1x2 widgets must change, so going back
        // refreshes every provider.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotEquals(before11, WidgetTest.shownImage(widgets, w11));
        assertNotEquals(before12, WidgetTest.shownImage(widgets, w12));
    }
}
