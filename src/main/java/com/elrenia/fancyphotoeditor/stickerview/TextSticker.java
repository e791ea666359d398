/*
 * Draws text wrapped to the width of a background drawable and centred vertically in its height,
 * with both moved by the sticker matrix. Setters that change line breaking drop the cached
 * StaticLayout so that draw rebuilds it. resizeText searches for a text size and then builds the
 * layout directly. Until a drawable is set the box is 0x0, so the drawable has to be set before
 * the text can be laid out or sized meaningfully.
 */
package com.elrenia.fancyphotoeditor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/** Shows text fitted inside the box of its drawable, which is drawn behind the text. */
public class TextSticker extends Sticker {
    /**
     * Lower bound of the size search in pixels; the chosen size never goes below it, even when the
     * text overflows at that size.
     */
    private static final int MIN_TEXT_SIZE = 6;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    // Rebuilt lazily after changes.
    private StaticLayout layout;

    public TextSticker(Context context) {
        // Starts at 20sp, which is used until resizeText picks a size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        layout = null;
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public void setTextColor(int color) {
        // Colour does not change line breaks, so the cached layout is kept.
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** Uses the largest text size at which the wrapped text fits the box's height. */
    public void resizeText() {
        int low = MIN_TEXT_SIZE;
        // Sizes are searched in whole pixels from 6 up to the box height. For a box 200 tall, 103
        // is tried first: if the wrapped text is taller than 200, high becomes 102; otherwise best
        // becomes 103 and low becomes 104. This repeats until low passes high.
        int high = Math.max(getHeight(), MIN_TEXT_SIZE);
        int best = MIN_TEXT_SIZE;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            paint.setTextSize(mid);
            if (makeLayout().getHeight() <= getHeight()) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        paint.setTextSize(best);
        // The layout is rebuilt at the chosen size so that draw uses it without rebuilding.
        layout = makeLayout();
    }

    private StaticLayout makeLayout() {
        return new StaticLayout(text, paint, getWidth(), alignment, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            layout = makeLayout();
        }
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            drawable.draw(canvas);
        }
        // Centres the text vertically: text 60 tall in a box 200 tall is shifted down 70, and text
        // taller than the box gets a negative shift.
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }
}
