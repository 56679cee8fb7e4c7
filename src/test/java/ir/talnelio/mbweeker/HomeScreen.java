/*
 * Drives the app by hand inside Robolectric, with the test runner standing in for the device. It
 * places one widget of each size and prints the drawable each shows. It taps the 1x1 widget and
 * builds whatever screen the recorded intent names, then prints that screen's texts and checkbox
 * state. It can tick the checkbox once, then presses back and prints both widgets again, so the
 * before and after images can be compared. The order matters because the screen is built from the
 * intent that the tap left behind.
 */
package ir.talnelio.mbweeker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start, not a test: Robolectric is the Android host and this class plays the home screen.
 * Run it with {@code mvn test -Dtest=HomeScreen}, and add {@code -Dtoggle=true} to tick the
 * reverse switch once before going back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private void printWidget(String size, int id) {
        System.out.println("widget " + size + " id " + id + ": "
                + app.getResources().getResourceEntryName(WidgetTest.shownImage(widgets, id)));
    }

    private static void printLine(Activity activity, String label, int id) {
        System.out.println(label + ": " + ((TextView) activity.findViewById(id)).getText());
    }

    @Test
    public void run() throws Exception {
        int w11 = widgets.createWidgets(WeekerWidgetProvider11.class, R.layout.widget, 1)[0];
        int w12 = widgets.createWidgets(WeekerWidgetProvider12.class, R.layout.widget, 1)[0];
        printWidget("1x1", w11);
        printWidget("1x2", w12);

        widgets.getViewFor(w11).performClick();
        // A click on the widget only records the started intent and launches nothing, so the
        // intent is read back from the application's shadow.
        Intent tap = shadowOf(app).getNextStartedActivity();
        System.out.println("tap on widget " + w11 + " starts " + tap.getComponent().getClassName()
                + " with widget id " + tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The screen class is loaded by the name in the intent, so this follows whichever activity
        // the widget's tap points at.
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> screen =
                (Class<? extends AppCompatActivity>) Class.forName(tap.getComponent().getClassName());
        // Building with the tap intent hands the screen the widget id extra, and setup runs it up
        // to the resumed state.
        AppCompatActivity activity = Robolectric.buildActivity(screen, tap).setup().get();
        // Idling the main looper runs any work the screen posted before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The title sits in a custom action bar view, so it is looked up by id rather than read
        // from the bar's own title.
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        System.out.println("action bar: " + title.getText());
        printLine(activity, "description", R.id.activity_setting_desc);
        CheckBox reverse = activity.findViewById(R.id.activity_setting_reverse);
        System.out.println("checkbox: [" + (reverse.isChecked() ? "x" : " ") + "] " + reverse.getText());
        printLine(activity, "author", R.id.activity_setting_author);
        printLine(activity, "created", R.id.activity_setting_create);
        printLine(activity, "updated", R.id.activity_setting_update);
        printLine(activity, "version", R.id.activity_setting_version);

        // Boolean.getBoolean reads a system property and is true only when it equals "true",
        // ignoring case.
        if (Boolean.getBoolean("toggle")) {
            reverse.performClick();
            System.out.println("tapped the checkbox: [" + (reverse.isChecked() ? "x" : " ") + "]");
        }

        // The images printed after the back press show whether leaving the screen redrew the
        // widgets.
        activity.onBackPressed();
        System.out.println("back pressed; the settings screen finishing: " + activity.isFinishing());
        printWidget("1x1", w11);
        printWidget("1x2", w12);
    }
}
