/*
 * Paints every instance of this widget with an even or odd week image, chosen from MBDateTool's
 * week of the year and inverted when "reverseMode" is stored as true. Each image gets a click
 * intent that opens SettingActivity with the instance id. Updates come from system broadcasts or
 * from SettingActivity calling onUpdate directly.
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

public class WeekerWidgetProvider12 extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.widget);

            SharedPreferences settings = context.getSharedPreferences(SettingActivity.PREFS_NAME,
                    Context.MODE_PRIVATE);
            boolean reverseMode = settings.getBoolean("reverseMode", false);

            // Example: week 12 gives 12 % 2 == 0, so even12 is shown, or odd12 when reverseMode is
            // on.
            boolean isEven =
                    ((new MBDateTool().GetWeekOfYear() % 2 == 0));

            if (reverseMode)
                isEven = !isEven;

            if (isEven)
                remoteView.setImageViewResource(R.id.widget_oddeven, R.drawable.even12);
            else
                remoteView.setImageViewResource(R.id.widget_oddeven, R.drawable.odd12);

            Intent intent = new Intent(context, SettingActivity.class);
            Bundle extras = new Bundle();
            extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.putExtras(extras);
            // The request code is the instance id, so each widget keeps a distinct PendingIntent
            // whose extra is not overwritten by another instance's.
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
