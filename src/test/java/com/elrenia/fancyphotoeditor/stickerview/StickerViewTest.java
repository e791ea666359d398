/*
 * Robolectric tests of StickerView on a 400 by 400 layout. Dragging moves an unlocked sticker,
 * while a locked view keeps it still and draws nothing at the sampled border pixel.
 * addStickerCustom shrinks a sticker to at most half the view and centres it.
 * TextSticker.resizeText is checked against an independently found largest text size. The helpers
 * lay out the view, add plain sized drawables, replay a down-move-up drag and sample one pixel of
 * the rendered view.
 */
package com.elrenia.fancyphotoeditor.stickerview;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.graphics.drawable.GradientDrawable;
import android.text.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty view.
     */
    private final StickerView v = new StickerView(RuntimeEnvironment.getApplication());

    /**
     * The drawable has no colour; setSize only gives it the intrinsic size that the sticker's
     * bounds are taken from.
     */
    static GradientDrawable box(int w, int h) {
        var g = new GradientDrawable();
        g.setSize(w, h);
        return g;
    }

    private Sticker add(int w, int h) {
        // The view is laid out before adding because the fitting in addStickerCustom depends on
        // the view's size.
        v.layout(0, 0, 400, 400);
        var s = new DrawableSticker(box(w, h));
        v.addStickerCustom(s);
        return s;
    }

    private int drag() {
        // The drag moves by (30, 10), so a 100 by 100 sticker first centred at 150..250 ends at
        // 180..280 by 160..260.
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 200, 200, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 230, 210, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 230, 210, 0));
        var b = Bitmap.createBitmap(400, 400, ARGB_8888);
        v.draw(new Canvas(b));
        // x 179 lies one pixel left of the moved bound's left edge at 180. The test expects grey
        // there while unlocked and full transparency, 0, once locked.
        return b.getPixel(179, 220);
    }

    static StaticLayout lay(TextPaint p, int size) {
        p.setTextSize(size);
        // Reference layout: width 200 to match the sticker's box, centred, spacing multiplier 1
        // and extra 0, with no font padding.
        return new StaticLayout("Hi there you", p, 200, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    @Test
    public void dragMovesUnlockedOnly() {
        var s = add(100, 100);
        var moved = new RectF(180, 160, 280, 260);
        assertEquals(Color.GRAY, drag());
        assertEquals(moved, s.getMappedBound());
        v.setLocked(true);
        assertEquals(0, drag());
        assertEquals(moved, s.getMappedBound());
    }

    @Test
    public void customAddFitsHalfCentred() {
        // 400 by 200 is scaled by 0.5 to 200 by 100 and centred. 50 by 50 is already under half of
        // 400, so it keeps its size and is only centred.
        assertEquals(new RectF(100, 150, 300, 250), add(400, 200).getMappedBound());
        assertEquals(new RectF(175, 175, 225, 225), add(50, 50).getMappedBound());
    }

    @Test
    public void resizeTextLargestFit() {
        var t = new TextSticker(v.getContext());
        t.setDrawable(box(200, 100));
        t.setText("Hi there you");
        t.resizeText();
        var p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int s = 6;
        while (lay(p, s + 1).getHeight() <= 100) s++;
        var l = lay(p, s);
        var a = Bitmap.createBitmap(200, 100, ARGB_8888);
        var b = a.copy(ARGB_8888, true);
        t.draw(new Canvas(a));
        var c = new Canvas(b);
        // Centres the text vertically by half the unused height.
        c.translate(0, (100 - l.getHeight()) / 2f);
        l.draw(c);
        // sameAs compares every pixel, so resizeText must pick the same size and the same vertical
        // centring.
        assertTrue(a.sameAs(b));
    }
}
