/*
 * Robolectric tests of the gallery path. Without storage permission, MainActivity's gallery button
 * asks for it. With the permission granted, the button opens a content picker. The picked image
 * goes to the crop library's CropImageActivity with a 1:1 aspect, and the cropped result becomes
 * the canvas background. pick drives the flow up to the crop request and returns it. A failed crop
 * is expected to show the error's message as a toast.
 */
package com.elrenia.fancyphotoeditor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {

    private MainActivity main;

    private void clickGallery() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the background picker start that MainActivity makes on set-up, so the next
        // start read is the gallery's.
        shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.iv_gallery).performClick();
    }

    private IntentForResult pick(File src) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        clickGallery();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the picker with a file URI, which leads MainActivity to start the crop activity
        // read on the next line.
        shadowOf(main).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void galleryCropsPickedImageIntoCanvas() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        var red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 40x30 solid red PNG; because it is not square, a square result shows that the crop was
        // applied.
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(src));
        var crop = pick(src);
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        var cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Done is clicked repeatedly, with the main looper idled and a 10 ms pause each time,
        // until the cropper finishes or 500 tries have passed.
        for (int i = 0; i < 500 && !cropper.isFinishing(); i++) {
            cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        var done = shadowOf(cropper);
        shadowOf(main).receiveResult(crop.intent, done.getResultCode(), done.getResultIntent());
        Bitmap bg = ((BitmapDrawable) main.findViewById(R.id.canvas).getBackground()).getBitmap();
        assertEquals(bg.getWidth(), bg.getHeight());
        // The mask keeps alpha and the high four bits of red, green and blue, so small colour
        // changes from cropping still match: 0xFFFF0000 masks to 0xFFF00000.
        assertEquals(0xFFF00000, bg.getPixel(0, 0) & 0xFFF0F0F0);
    }

    @Test
    public void noPermissionAndCropError() {
        clickGallery();
        // Without the permission, the permission request appears as a started activity with
        // request code 777, and no picker follows.
        assertEquals(777, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The file does not exist; only the crop request is needed here, and it is answered below
        // with Crop.RESULT_ERROR.
        var crop = pick(new File("x"));
        shadowOf(main).receiveResult(crop.intent, Crop.RESULT_ERROR, new Intent().putExtra("error", new Exception("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
    }
}
