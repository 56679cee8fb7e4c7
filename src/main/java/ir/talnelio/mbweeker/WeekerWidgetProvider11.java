/*
 * Draws each placed instance of the widget as one of two images, depending on whether the current
 * week of the year is even or odd. The result is flipped when the "reverseMode" preference is set.
 * Tapping the image opens SettingActivity with that instance's id. onUpdate runs on system update
 * broadcasts and is also called directly by SettingActivity when the user leaves it.
 */
package ir.talnelio.mbweeker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import ir.talnelio.mbweeker.tools.MBDateTool;

public class WeekerWidgetProvider11 extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.widget);

            // The flag is read again for each instance, but it holds the same value for all of
            // them.
            SharedPreferences settings = context.getSharedPreferences(SettingActivity.PREFS_NAME,
                    Context.MODE_PRIVATE);
            boolean reverseMode = settings.getBoolean("reverseMode", false);

            // Example: week 7 gives 7 % 2 == 1, so the odd11 image is shown, or even11 once
            // reverseMode flips it.
            boolean isEven =
                    ((new MBDateTool().GetWeekOfYear() % 2 == 0));

            if (reverseMode)
                isEven = !isEven;

            if (isEven)
                remoteView.setImageViewResource(R.id.widget_oddeven, R.drawable.even11);
            else
                remoteView.setImageViewResource(R.id.widget_oddeven, R.drawable.odd11);

            Intent intent = new Intent(context, SettingActivity.class);
            Bundle extras = new Bundle();
            extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.putExtras(extras);
            // Using the widget id as the request code gives each instance its own PendingIntent.
            // With FLAG_UPDATE_CURRENT, intents that differ only in extras would otherwise share
            // one PendingIntent and overwrite each other's id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetIds[i],
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.widget_oddeven, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
