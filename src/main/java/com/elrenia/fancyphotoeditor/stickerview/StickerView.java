/*
 * Holds an ordered list of stickers drawn over the view's children and lets the user pick and drag
 * them with one finger while unlocked. Adding a sticker makes it current and centres it through
 * its matrix; if the view has no width yet, placement is posted so it runs after layout. A touch
 * down picks the topmost sticker under the finger, each move translates its matrix by the finger's
 * change since the last event, and up or cancel ends the drag. Locking turns off touch handling
 * and hides the gray border drawn around the current sticker.
 */
package com.elrenia.fancyphotoeditor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Draws stickers over its background; while unlocked they can be dragged with one finger. */
public class StickerView extends FrameLayout {
    /**
     * Drawing follows list order and hit testing walks the list backwards, so the last added
     * sticker is both drawn on top and picked first.
     */
    final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    /**
     * Set only from a down on a sticker until the next up or cancel; currentSticker stays selected
     * after the drag ends.
     */
    private Sticker dragged;
    /**
     * Finger position at the previous event, used as the origin of each move's translation.
     */
    private float lastX, lastY;
    private boolean locked;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        // The border is 2 dp wide: at density 2 the stroke is 4 px.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void addSticker(Sticker sticker) {
        add(sticker, false);
    }

    /** Adds the sticker scaled down, if needed, to fit within half the view. */
    public void addStickerCustom(Sticker sticker) {
        add(sticker, true);
    }

    /**
     * The sticker is listed and made current at once, even when its placement is deferred until
     * after layout.
     */
    private void add(final Sticker sticker, final boolean fit) {
        stickers.add(sticker);
        currentSticker = sticker;
        if (getWidth() == 0) {
            // Not laid out yet.
            post(new Runnable() {
                @Override
                public void run() {
                    place(sticker, fit);
                }
            });
        } else {
            place(sticker, fit);
        }
    }

    private void place(Sticker sticker, boolean fit) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = 1f;
        if (fit && w > 0 && h > 0 && getWidth() > 0 && getHeight() > 0) {
            // Scaling only shrinks. For example, a 400x300 sticker in a 600x1000 view gets min(1,
            // 300/400, 500/300) = 0.75, so it becomes 300x225 and fits within half the view both
            // ways.
            scale = Math.min(1f, Math.min(getWidth() / 2f / w, getHeight() / 2f / h));
        }
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        // Centres the scaled sticker: with the numbers above the offsets are (600-300)/2 = 150 and
        // (1000-225)/2 = 387.5. setScale resets the matrix first, so any earlier translation is
        // discarded.
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Clears a drag in progress so that a lock during a gesture cannot leave a sticker
        // following later moves once unlocked.
        dragged = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children such as the background draw first, so the stickers appear on top of them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            canvas.drawRect(currentSticker.getMappedBound(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false while locked leaves the touch to other views.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that hits no sticker leaves dragged null, so the following moves do
                // nothing and the current sticker stays as it was.
                dragged = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        dragged = stickers.get(i);
                        currentSticker = dragged;
                        invalidate();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        // Updated on every event, down included, so the first move translates by the distance from
        // the down point.
        lastX = x;
        lastY = y;
        // Returning true claims the whole gesture, so this view keeps receiving its moves.
        return true;
    }
}
