/*
 * Draws a JustifyTextView onto a canvas that records, for each baseline, the leftmost start and
 * rightmost end of what drawText paints. It then checks that every line reaches the right edge and
 * every line but the last also starts at the left edge. The last line must be as wide as its own
 * text. Native graphics mode gives real text measurement, so these widths mean something.
 */
package ir.talnelio.mbweeker.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JustifyTextViewTest {
    /**
     * The same width is used for measuring, layout, the bitmap and the expected right edge.
     */
    private static final int WIDTH = 200;

    @Test
    public void spreadsEveryLineButTheLastAcrossTheWidth() {
        JustifyTextView view = new JustifyTextView(RuntimeEnvironment.getApplication());
        // Right gravity puts the unstretched last line against the right edge too, so the
        // right-edge check holds for every line.
        view.setGravity(Gravity.RIGHT);
        // Spanned text, as styled resources and auto-links give, is drawn too.
        view.setText(new SpannableString("این هفته زوج است یا فرد؟ این ابزارک آن را نشان می‌دهد و با یک تیک وارونه می‌شود. هفته‌ها از شنبه آغاز می‌شوند."));
        // The width is exact and the height unspecified, so the view takes as many lines as the
        // text needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, WIDTH, view.getMeasuredHeight());

        // Left and right ends of what is drawn on each baseline.
        final TreeMap<Float, float[]> lines = new TreeMap<>();
        // Only drawText with a String is overridden, and the TreeMap keys baselines so its values
        // run top to bottom.
        Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Right-to-left marks are removed before measuring, so invisible characters add no
                // width to the span.
                float end = x + paint.measureText(text.replace("\u200F", ""));
                float[] line = lines.get(y);
                // Words drawn one at a time on a line merge into one span through min and max.
                lines.put(y, line == null ? new float[]{x, end}
                        : new float[]{Math.min(line[0], x), Math.max(line[1], end)});
            }
        };
        view.draw(canvas);

        int count = view.getLayout().getLineCount();
        assertTrue(count > 2);
        // One recorded baseline per layout line shows that every line was drawn through the
        // override.
        assertEquals(count, lines.size());
        int i = 0;
        for (float[] line : lines.values()) {
            // Each end is allowed one pixel of rounding.
            assertEquals(WIDTH, line[1], 1);
            // The pre-increment makes i reach count on the last line, which skips the left-edge
            // check there.
            if (++i < count)
                assertEquals(0, line[0], 1);
        }
        // The last line keeps its own width: its words are not stretched.
        String last = view.getText().toString().substring(view.getLayout().getLineStart(count - 1));
        float[] lastLine = lines.get(lines.lastKey());
        // A drawn span equal to the natural width shows the last line's words were not spread out.
        assertEquals(view.getPaint().measureText(last), lastLine[1] - lastLine[0], 1);
    }
}
