/*
 * Robolectric tests of the background and symbol pickers. MainActivity starts BackgroundActivity
 * for a result when created and from its add-background button, and starts SymbolActivity from its
 * symbol button. Each picker finishes with an asset path, which MainActivity shows as the canvas
 * background or adds as a DrawableSticker. The shared preference counters counter1 and counter2
 * are read back to check how the screens advance them. The helpers assert along the way, so a
 * wrong target class or grid size fails at the step that caused it.
 */
package com.elrenia.fancyphotoeditor;

import static com.elrenia.fancyphotoeditor.constants.AppConstants.ADD_BG;
import static com.elrenia.fancyphotoeditor.constants.AppConstants.ADD_SYMBOL;
import static com.elrenia.fancyphotoeditor.constants.AppConstants.IS_BG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import com.elrenia.fancyphotoeditor.stickerview.DrawableSticker;
import com.elrenia.fancyphotoeditor.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static SharedPreferences prefs() {
        // This is the preferences file that holds the counters; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FancyPhoto", 0);
    }

    private static IntentForResult next(Activity a, Class<?> target) {
        // Takes the oldest unread start, so calls must come in the order the activity started
        // them.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(target.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    private static BackgroundActivity bg(Intent i) {
        // The background picker must be opened with IS_BG set to 1.
        assertEquals(1, i.getIntExtra(IS_BG, 0));
        return Robolectric.buildActivity(BackgroundActivity.class, i).setup().get();
    }

    private static Intent tap(Activity a, int pos) {
        GridView g = a.findViewById(R.id.gridView);
        // Each grid used here holds three images, so positions 0 to 2 are valid.
        assertEquals(3, g.getAdapter().getCount());
        // getView binds the cell, including the ImageView tag that the click listener reads.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void pickedBackgroundShowsOnCanvas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentForResult first = next(main, BackgroundActivity.class);
        // With no saved preferences, setting up MainActivity leaves counter2 at 2.
        assertEquals(2, prefs().getInt("counter2", -1));
        Intent result = tap(bg(first.intent), 1);
        assertEquals("bg/bg2.png", result.getStringExtra(ADD_BG));
        shadowOf(main).receiveResult(first.intent, Activity.RESULT_OK, result);
        BitmapDrawable d = (BitmapDrawable) main.findViewById(R.id.canvas).getBackground();
        // A pixel of the canvas background checks that the chosen image, bg/bg2.png, was decoded
        // into it.
        assertEquals(0xFFB3E5FC, d.getBitmap().getPixel(5, 5));
        main.findViewById(R.id.iv_add_bg).performClick();
        IntentForResult again = next(main, BackgroundActivity.class);
        // Both starts use the same request code, so MainActivity handles the second result the
        // same way as the first.
        assertEquals(first.requestCode, again.requestCode);
        BackgroundActivity grid = bg(again.intent);
        grid.findViewById(R.id.iv_back).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void pickedSymbolBecomesSticker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, BackgroundActivity.class);
        main.findViewById(R.id.iv_symbol).performClick();
        Intent i = next(main, SymbolActivity.class).intent;
        Intent result = tap(Robolectric.buildActivity(SymbolActivity.class, i).setup().get(), 2);
        assertEquals("symbol/triangle.png", result.getStringExtra(ADD_SYMBOL));
        shadowOf(main).receiveResult(i, Activity.RESULT_OK, result);
        DrawableSticker s = (DrawableSticker) ((StickerView) main.findViewById(R.id.stickerView)).getCurrentSticker();
        // A DrawableSticker's width is its drawable's intrinsic width, which the test expects to
        // be 96 for this image.
        assertEquals(96, s.getWidth());
    }

    @Test
    public void countersCycleAndAdHoldsAction() {
        // Starting counter2 at 0 fixes the sequence. After set-up and the first click, the next
        // four clicks read 3, 0, 1, 2, so the counter wraps from 3 back to 0.
        prefs().edit().putInt("counter2", 0).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, BackgroundActivity.class);
        main.findViewById(R.id.iv_add_bg).performClick();
        Intent i = next(main, BackgroundActivity.class).intent;
        for (int want : new int[] {3, 0, 1, 2}) {
            main.findViewById(R.id.iv_add_bg).performClick();
            assertEquals(want, prefs().getInt("counter2", -1));
        }
        BackgroundActivity grid = null;
        // Each new BackgroundActivity advances counter1, and the values 2, 0, 1 show it cycling
        // through three values.
        for (int want : new int[] {2, 0, 1}) {
            grid = bg(i);
            assertEquals(want, prefs().getInt("counter1", -1));
        }
        // Only the last grid built is tapped; its third cell is bg/bg3.png.
        assertEquals("bg/bg3.png", tap(grid, 2).getStringExtra(ADD_BG));
    }
}
