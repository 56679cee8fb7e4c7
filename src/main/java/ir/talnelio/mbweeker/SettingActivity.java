/*
 * A settings screen opened by tapping a week widget, which passes that widget's id as an extra. It
 * loads the "reverseMode" flag from the PREFS_NAME preferences into a checkbox, and every toggle
 * writes the flag straight back. Both widget providers read the same flag whenever they redraw.
 * The info lines have their ASCII digits turned into Persian digits. Pressing back makes both
 * providers redraw every placed instance, so the new flag shows up before the screen closes.
 */
package ir.talnelio.mbweeker;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ir.talnelio.mbweeker.tools.DisplayTools;

import java.util.Locale;

public class SettingActivity extends AppCompatActivity {

    /**
     * Name of the shared preferences file that holds the reverse flag; the widget providers open
     * the same file through this constant.
     */
    public static final String PREFS_NAME = "MBWeeker";
    int mWidgetId;
    boolean mReverseMode;

    private final String FONT_NAME = "IranLight.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // -1 marks that no widget id came with the intent.
        mWidgetId = -1;
        if (extras != null) {
            mWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        }
        // finish() only asks for the activity to close, so the rest of onCreate still runs and
        // fills the layout.
        if (mWidgetId == -1) {
            finish();
        }

        // The key and the false default must match the ones the widget providers read.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mReverseMode = settings.getBoolean("reverseMode", false);

        TextView descView = findViewById(R.id.activity_setting_desc);
        DisplayTools.applyFontStyleToView(SettingActivity.this, descView, FONT_NAME, Typeface.NORMAL);

        CheckBox reverseView = findViewById(R.id.activity_setting_reverse);
        reverseView.setChecked(mReverseMode);
        DisplayTools.applyFontStyleToView(SettingActivity.this, reverseView, FONT_NAME, Typeface.NORMAL);

        // commit() writes synchronously on every toggle, but placed widgets keep their old image
        // until onBackPressed redraws them.
        reverseView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("reverseMode", isChecked);
                editor.commit();
            }
        });

        TextView authorView = findViewById(R.id.activity_setting_author);
        DisplayTools.applyFontStyleToView(SettingActivity.this, authorView, FONT_NAME, Typeface.NORMAL);
        // reshapeTextPersian replaces each ASCII digit in both the title and the value, so the
        // version "2.0" is shown as Persian two, '.', Persian zero.
        authorView.setText(DisplayTools.reshapeTextPersian(String.format(Locale.ENGLISH,
                "%s: %s", getString(R.string.author_title), getString(R.string.author))));

        TextView createView = findViewById(R.id.activity_setting_create);
        DisplayTools.applyFontStyleToView(SettingActivity.this, createView, FONT_NAME, Typeface.NORMAL);
        createView.setText(DisplayTools.reshapeTextPersian(String.format(Locale.ENGLISH,
                "%s: %s", getString(R.string.date_created_title), getString(R.string.date_created))));

        TextView updateView = findViewById(R.id.activity_setting_update);
        DisplayTools.applyFontStyleToView(SettingActivity.this, updateView, FONT_NAME, Typeface.NORMAL);
        updateView.setText(DisplayTools.reshapeTextPersian(String.format(Locale.ENGLISH,
                "%s: %s", getString(R.string.date_updated_title), getString(R.string.date_updated))));

        TextView versionView = findViewById(R.id.activity_setting_version);
        DisplayTools.applyFontStyleToView(SettingActivity.this, versionView, FONT_NAME, Typeface.NORMAL);
        versionView.setText(DisplayTools.reshapeTextPersian(String.format(Locale.ENGLISH,
                "%s: %s", getString(R.string.version_title), "2.0")));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The null check skips the custom bar if the activity has no support action bar; the
        // title, home and logo parts are all turned off so only the inflated view shows.
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowCustomEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(false);
            actionbar.setDisplayShowHomeEnabled(false);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayUseLogoEnabled(false);
            actionbar.setDefaultDisplayHomeAsUpEnabled(false);
            actionbar.setHomeButtonEnabled(false);

            View customView = getLayoutInflater().inflate(R.layout.actionbar, null);
            actionbar.setCustomView(customView,
                    new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.MATCH_PARENT,
                            ActionBar.LayoutParams.MATCH_PARENT));

            // The cast expects the support action bar to host the custom view inside a Toolbar;
            // zero insets let the view span the full width.
            Toolbar parent = (Toolbar) customView.getParent();
            parent.setContentInsetsAbsolute(0, 0);

            TextView titleView = customView.findViewById(R.id.actionbar_title);

            DisplayTools.applyFontStyleToView(SettingActivity.this, titleView, FONT_NAME, Typeface.NORMAL);
        }

        // Returning true lets the menu show, though no items are added to it.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The providers are created here and their onUpdate is called directly with every id the
        // manager knows for each class. This repaints all instances with the current flag without
        // waiting for a system update, and only then does super.onBackPressed close the screen.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SettingActivity.this);
        int[] appWidgetIds11 = appWidgetManager.getAppWidgetIds(new ComponentName(
                SettingActivity.this, WeekerWidgetProvider11.class));
        int[] appWidgetIds12 = appWidgetManager.getAppWidgetIds(new ComponentName(
                SettingActivity.this, WeekerWidgetProvider12.class));

        WeekerWidgetProvider11 widget11 = new WeekerWidgetProvider11();
        widget11.onUpdate(SettingActivity.this, appWidgetManager, appWidgetIds11);

        WeekerWidgetProvider12 widget12 = new WeekerWidgetProvider12();
        widget12.onUpdate(SettingActivity.this, appWidgetManager, appWidgetIds12);

        super.onBackPressed();
    }
}
