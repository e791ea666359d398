/*
 * Draws a drawable as a sticker whose size is the drawable's intrinsic size, placed by the matrix
 * that StickerView sets and later translates.
 */
package com.elrenia.fancyphotoeditor.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Shows a drawable at its intrinsic size. */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are taken from the intrinsic size once, when the sticker is made, and are not
        // updated afterwards.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Concatenating the matrix draws the drawable in sticker coordinates; save and restore
        // keep that transform from affecting stickers drawn later.
        canvas.concat(getMatrix());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
