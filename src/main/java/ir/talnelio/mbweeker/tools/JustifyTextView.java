/*
 * A TextView that paints its own text so that lines fill the full width by widening the spaces. It
 * uses java.text.Bidi to place left-to-right and right-to-left runs in the right order. onDraw
 * does not call super; it walks the lines of TextView's own Layout and sets the shared fields
 * mLineY, mViewWidth, mSpaceWidth and mLayoutIsLeftToRight. It then hands each line to
 * drawScaledText when justified or to drawText when aligned by gravity. Those helpers rely on the
 * fields having just been set by onDraw.
 */
package ir.talnelio.mbweeker.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

public class JustifyTextView extends TextView {
    /**
     * A right-to-left mark put in front of each right-to-left run so that drawText lays the run
     * out right to left.
     */
    static private final char RTL_MARK = '\u200F';
    /**
     * AUTOMATIC makes onDraw detect the direction from the text.
     */
    private JustifyTextViewLayout mTextLayout =
            JustifyTextViewLayout.AUTOMATIC;
    /**
     * Baseline y of the line currently being drawn; it advances by one line height per line.
     */
    private int mLineY;
    private int mViewWidth;
    private float mSpaceWidth;
    private boolean mLayoutIsLeftToRight;

    public enum JustifyTextViewLayout {
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT,
        AUTOMATIC,
    }

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setTextLayout(
            JustifyTextViewLayout textLayout) {
        // The new mode is used at the next draw; this method does not request one.
        mTextLayout = textLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        final int left = getCompoundPaddingLeft();
        final int right = getCompoundPaddingRight();

        int lineHeight = getLineHeight();

        final String text = getText().toString();

        final Layout layout = getLayout();

        mLayoutIsLeftToRight = (mTextLayout ==
                JustifyTextViewLayout.LEFT_TO_RIGHT);

        // Only the first 20 characters are examined, and text with no strong direction, such as
        // only digits, defaults to right to left.
        if (mTextLayout == JustifyTextViewLayout.AUTOMATIC) {
            Bidi layoutDetector =
                    new Bidi(getText().toString().
                            substring(0, Math.min(getText().length(), 20)), Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
            mLayoutIsLeftToRight = layoutDetector.baseIsLeftToRight();
        }

        mViewWidth = getMeasuredWidth() - left - right;
        // Later baselines add getLineHeight each time, so every line is spaced evenly from the
        // first.
        mLineY = getCompoundPaddingTop() + layout.getLineBaseline(0);

        int nLines = getLayout().getLineCount();

        mSpaceWidth = StaticLayout.getDesiredWidth(" ", getPaint());

        for (int i = 0; i < nLines; i++) {
            int start = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(start, lineEnd).trim();

            float lineWidth = layout.getLineWidth(i);
            // Each character that trim removed is counted as one space width. Example: "ab cd \n"
            // has 7 characters and trims to 5, so 2 × mSpaceWidth is taken off.
            lineWidth -= (lineEnd - start - line.length()) * mSpaceWidth;

            // Only lines that are not last, not empty and not ending in a newline are justified;
            // the rest follow the gravity.
            boolean needScale = (i < nLines - 1
                    && text.charAt(lineEnd - 1) != '\n'
                    && start != lineEnd);

            if (needScale)
                drawScaledText(canvas, line, lineWidth);
            else
                drawText(canvas, line, lineWidth, left);

            mLineY += lineHeight;
        }
    }


    private void drawScaledText(Canvas canvas, String line,
                                float lineWidth) {
        List<Integer> allOccurrencesOfChar = countSpaces(line);
        float gapWidth = ((mViewWidth - lineWidth) /
                Math.max(1, allOccurrencesOfChar.size())
        );
        float alignWidth;
        gapWidth = mSpaceWidth + gapWidth;


        Bidi bidi = new Bidi(line, mLayoutIsLeftToRight ? Bidi.DIRECTION_LEFT_TO_RIGHT : Bidi.DIRECTION_RIGHT_TO_LEFT);

        // The cursor starts at the left edge for left-to-right text or the right content edge
        // otherwise, and moves inward one run at a time.
        if (mLayoutIsLeftToRight) {
            alignWidth = getPaddingLeft();
        } else {
            alignWidth = getPaddingLeft() + mViewWidth;
        }

        for (int i = 0; i < bidi.getRunCount(); i++) {
            String newStr = line.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
            boolean runIsLeftToRight = (bidi.getRunLevel(i) % 2 == 0);

            float strWidth = StaticLayout.getDesiredWidth(newStr, getPaint());

            // Leading and trailing spaces are stripped from the run and counted; each later counts
            // as one widened gap, like the spaces inside the run.
            int firstSpacesLength = newStr.length();
            newStr = trimFirst(newStr);
            firstSpacesLength -= newStr.length();

            int lastSpacesLength = newStr.length();
            newStr = trimLast(newStr);
            lastSpacesLength -= newStr.length();

            String[] splited = newStr.split(" ");
            // strWidth is used only when the run's direction opposes the paragraph's, where the
            // run must be shifted so it ends at the cursor.
            strWidth += (splited.length - 1) * gapWidth;

            float thisWidth = 0;
            if (runIsLeftToRight) {

                float alignWidthR = alignWidth;
                if (!mLayoutIsLeftToRight)
                    alignWidthR -= strWidth;
                alignWidthR += firstSpacesLength * gapWidth;
                thisWidth += firstSpacesLength * gapWidth;

                for (int j = 0; j < splited.length; j++) {

                    String splitedStr = splited[j];

                    float splitedStrWidth =
                            StaticLayout.getDesiredWidth(splitedStr, getPaint());
                    canvas.drawText(splitedStr, alignWidthR, mLineY, getPaint());
                    alignWidthR += splitedStrWidth + gapWidth;

                    thisWidth += splitedStrWidth + gapWidth;
                }
            } else {
                float alignWidthR = alignWidth;
                if (mLayoutIsLeftToRight)
                    alignWidthR += strWidth;
                // Right-to-left words are placed from the right edge leftwards; subtracting each
                // word's width gives the x of its left edge.
                alignWidthR -= (firstSpacesLength * gapWidth);
                thisWidth += firstSpacesLength * gapWidth;

                for (int j = 0; j < splited.length; j++) {

                    String splitedStr = splited[j];

                    float splitedStrWidth =
                            StaticLayout.getDesiredWidth(splitedStr, getPaint());
                    canvas.drawText(RTL_MARK + splitedStr,
                            alignWidthR - splitedStrWidth, mLineY, getPaint());
                    alignWidthR -= (splitedStrWidth + gapWidth);

                    thisWidth += splitedStrWidth + gapWidth;
                }

            }

            // The loop adds a gap after every word, including the last, so one gap is taken off
            // and the trailing-space gaps are added. Example: " ab cd" gives gap + wAB + gap + wCD
            // + gap − gap.
            thisWidth += (lastSpacesLength * gapWidth) - gapWidth;

            if (mLayoutIsLeftToRight) {
                alignWidth += thisWidth;
            } else {
                alignWidth -= thisWidth;
            }
        }
    }

    /**
     * Picks the line's start x from the gravity; for right-to-left text that start is the line's
     * right end. Centring needs both centre bits, and a gravity matching none of the cases starts
     * at 0.
     */
    private void drawText(Canvas canvas, String line, float lineWidth, int x) {
        float alignWidth = 0;

        int gravity = getGravity();

        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            alignWidth = (x + mViewWidth - (mLayoutIsLeftToRight ? lineWidth :
                    0));
        } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            alignWidth = (x + (mLayoutIsLeftToRight ? 0 :
                    lineWidth));
        } else if ((gravity & Gravity.CENTER) ==
                Gravity.CENTER) {
            alignWidth = (((mViewWidth - lineWidth)/2)+
                    (mLayoutIsLeftToRight ? 0 :
                            lineWidth));
        }

        Bidi bidi = new Bidi(line, mLayoutIsLeftToRight ? Bidi.DIRECTION_LEFT_TO_RIGHT : Bidi.DIRECTION_RIGHT_TO_LEFT);

        for (int i = 0; i < bidi.getRunCount(); i++) {
            String newStr = line.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
            float strWidth = StaticLayout.getDesiredWidth(newStr, getPaint());

            if (mLayoutIsLeftToRight) {
                canvas.drawText(newStr, alignWidth, mLineY, getPaint());
                alignWidth += strWidth;
            } else {
                canvas.drawText(RTL_MARK + newStr, alignWidth - strWidth, mLineY, getPaint());
                alignWidth -= strWidth;
            }
        }
    }

    /**
     * Returns the index of every space; the caller only uses how many there are.
     */
    private List<Integer> countSpaces(String s) {
        List<Integer> temp = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                temp.add(i);
            }
        }

        return temp;
    }

    /**
     * Strips only ' ' characters, unlike String.trim; a string made only of spaces comes back as
     * "".
     */
    private String trimFirst(String str) {
        int i = 0;
        while (i < str.length() && str.charAt(i) == ' ') {
            i++;
        }
        return str.substring(i);
    }

    private String trimLast(String str) {
        int n = 0;
        int i = str.length() - 1;
        while (i >= 0 && str.charAt(i) == ' ') {
            n++;
            i--;
        }
        return str.substring(0, str.length() - n);
    }
}
