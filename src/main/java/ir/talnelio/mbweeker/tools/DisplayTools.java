/*
 * Stateless static helpers for the UI: display size and rotation, typefaces loaded from app
 * assets, a background setter for old and new API levels, and colour parsing. They also convert dp
 * to pixels and map digits between ASCII and the Extended Arabic-Indic (Persian) forms.
 */
package ir.talnelio.mbweeker.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class DisplayTools {
    /**
     * Size in pixels, taken from the default display's metrics.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        return new Point(displaymetrics.widthPixels, displaymetrics.heightPixels);
    }

    /**
     * True only for 90 or 270 degree rotation, which is measured from the device's natural
     * orientation.
     */
    public static boolean isScreenLandscape(Context context) {
        WindowManager wm =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        return (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
    }

    public static void applyFontStyleToView(Context context, TextView v, String fontName, int style) {
        Typeface face = getTypeFace(context, fontName);
        v.setTypeface(face, style);
    }

    /**
     * A new Typeface is created from "fonts/<name>" in the assets on every call; nothing is
     * cached.
     */
    public static Typeface getTypeFace(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
        // deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(drawable);
        else
            view.setBackground(drawable);
    }

    /**
     * Null or empty input becomes white, and a missing '#' is added, so "ff0000" parses as
     * "#ff0000". Color.parseColor throws IllegalArgumentException on text it cannot read.
     */
    public static int parseColor(String colorRgb) {
        if (TextUtils.isEmpty(colorRgb))
            colorRgb = "ffffff";
        return Color.parseColor(colorRgb.charAt(0) != '#' ? "#" + colorRgb : colorRgb);
    }

    /**
     * Null, "", "-1", "0" and the literal "null" all count as no image.
     */
    public static boolean isImageAddressEmpty(String imageAddress) {
        return imageAddress == null || TextUtils.isEmpty(imageAddress) ||
                imageAddress.equals("-1") || imageAddress.equals("0") ||
                imageAddress.equals("null");
    }

    /**
     * The cast truncates, so 10dp at density 1.5 gives 15px, but 3dp at 1.33 gives 3 (3.99 cut
     * down).
     */
    public static int convertDpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Each ASCII digit d becomes U+06F0 + d, and every other character is left as it is; for
     * example "v12" becomes 'v', U+06F1, U+06F2.
     */
    public static String reshapeTextPersian(String text) {
        int[] persianNumbersUnicode = {0x06F0, 0x06F1, 0x06F2, 0x06F3, 0x06F4, 0x06F5,
                0x06F6, 0x06F7, 0x06F8, 0x06F9};
        String numbers = "0123456789";
        char[] textArr = text.toCharArray();
        for (int i = 0; i < textArr.length; i++)
            if (numbers.indexOf(textArr[i]) >= 0)
                textArr[i] = (char) persianNumbersUnicode[textArr[i] - '0'];
        return String.valueOf(textArr);
    }

    /**
     * The inverse mapping: a character's index in the Persian digit string is its digit value, so
     * U+06F5 becomes '5'.
     */
    public static String reshapeTextEnglish(String text) {
        String persianNumbers = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
        char[] englishNumbers = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        char[] textArr = text.toCharArray();
        for (int i = 0; i < textArr.length; i++) {
            int number = persianNumbers.indexOf(textArr[i]);
            if (number >= 0)
                textArr[i] = englishNumbers[number];
        }

        return String.valueOf(textArr);
    }

    /**
     * Applies the same digit mapping to each element and returns a new array, leaving the input
     * array's strings as they were.
     */
    public static String[] reshapeTextArray(String[] textArr) {
        int[] persianNumbersUnicode = {0x06F0, 0x06F1, 0x06F2, 0x06F3, 0x06F4, 0x06F5,
                0x06F6, 0x06F7, 0x06F8, 0x06F9};
        String numberDic = "0123456789";
        String[] newTextArr = new String[textArr.length];
        for (int i = 0; i < textArr.length; i++) {
            char[] currTextArr = textArr[i].toCharArray();
            for (int j = 0; j < currTextArr.length; j++) {
                if (numberDic.indexOf(currTextArr[j]) >= 0)
                    currTextArr[j] = (char)persianNumbersUnicode[currTextArr[j] - '0'];
            }
            newTextArr[i] = String.valueOf(currTextArr);
        }
        return newTextArr;
    }
}
