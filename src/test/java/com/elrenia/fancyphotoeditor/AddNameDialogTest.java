/*
 * Robolectric tests of the add-text flow. MainActivity's text button starts AddNameDialog for a
 * result. The dialog's name, colour and font come back in ADD_NAME, TEXT_COLOR and TEXT_FONT, and
 * MainActivity turns them into a TextSticker on its StickerView. open and ok are the shared steps,
 * and ok must follow open because it delivers the result to the MainActivity that open built.
 */
package com.elrenia.fancyphotoeditor;

import static android.app.Activity.*;
import static android.content.DialogInterface.*;
import static com.elrenia.fancyphotoeditor.constants.AppConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;

import com.elrenia.fancyphotoeditor.stickerview.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AddNameDialogTest {
    static final String F = "font/english/DejaVuSerif.ttf";
    private MainActivity main;
    private Intent started;

    private AddNameDialog open(String name, int button) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts an activity for a result as soon as it is set up; reading it here
        // makes the next read return the text dialog's start.
        shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.iv_addtext).performClick();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        var d = Robolectric.buildActivity(AddNameDialog.class, started).setup().get();
        d.et_name.setText(name);
        d.iv_color.performClick();
        // The colour click opens an alert dialog. Pressing the given button accepts or cancels the
        // colour, and idling the main looper runs what that press posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return d;
    }

    private Intent ok(AddNameDialog d) {
        d.iv_ok.performClick();
        var r = shadowOf(d).getResultIntent();
        // Hands the dialog's result to MainActivity as the system would, so that its result
        // handling adds the sticker.
        shadowOf(main).receiveResult(started, shadowOf(d).getResultCode(), r);
        return r;
    }

    private static Bitmap draw(Sticker s) {
        // Both stickers are drawn into bitmaps of the same size so that sameAs compares them pixel
        // by pixel.
        var b = Bitmap.createBitmap(999, 999, Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        return b;
    }

    @Test
    public void addTextEndToEnd() {
        var d = open(" Hi ", BUTTON_POSITIVE);
        var tv = d.tv_preview;
        assertEquals(" Hi ", "" + tv.getText());
        var g = d.gridView;
        // Clicking position 1 picks the second font in the grid, which the test expects to be F.
        g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
        var t = Typeface.createFromAsset(d.getAssets(), F);
        var p = new Paint(tv.getPaint());
        p.setTypeface(t);
        // Equal widths show that the preview now uses the chosen typeface.
        assertEquals(p.measureText("Hi"), tv.getPaint().measureText("Hi"), 0);
        var r = ok(d);
        // The spaces typed around the name are kept in the preview but are gone from the result.
        assertEquals("Hi", r.getStringExtra(ADD_NAME));
        // -1 is 0xFFFFFFFF, opaque white, the colour that the positive button accepts.
        assertEquals(-1, r.getIntExtra(TEXT_COLOR, 0));
        assertEquals(F, r.getStringExtra(TEXT_FONT));
        StickerView v = main.findViewById(R.id.stickerView);
        var e = new TextSticker(main);
        e.setDrawable(main.getDrawable(R.drawable.transparent_background));
        e.setText("Hi");
        e.setTextColor(-1);
        e.setTypeface(t);
        e.resizeText();
        // Builds the sticker MainActivity is expected to add: white text in F, resized to the
        // transparent background box and centred in the view without scaling.
        e.getMatrix().setTranslate((v.getWidth() - e.getWidth()) / 2f, (v.getHeight() - e.getHeight()) / 2f);
        assertTrue(draw(v.getCurrentSticker()).sameAs(draw(e)));
    }

    @Test
    public void noFontCancelledColourAndClose() {
        var r = ok(open("A", BUTTON_NEGATIVE));
        // With no font clicked, TEXT_FONT is the empty string; a cancelled colour leaves black,
        // and a sticker is still added.
        assertEquals("", r.getStringExtra(TEXT_FONT));
        assertEquals(Color.BLACK, r.getIntExtra(TEXT_COLOR, 0));
        assertNotNull(((StickerView) main.findViewById(R.id.stickerView)).getCurrentSticker());
        // When the dialog is opened with no intent and then closed, it finishes with
        // RESULT_CANCELED.
        var d = Robolectric.buildActivity(AddNameDialog.class).setup().get();
        d.iv_close.performClick();
        assertTrue(d.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(d).getResultCode());
    }
}
