/*
 * Robolectric tests of saving and sharing the canvas. click builds MainActivity, gives it a
 * background through the picker result, optionally grants storage permission and presses the save
 * or share button. Save is expected to write one PNG into the app-named folder, show a toast and
 * record the file's path in a media insert. Share is expected to open a chooser carrying a PNG
 * stream.
 */
package com.elrenia.fancyphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /**
     * This folder name must match the app_name string that MyUtils.SaveImage uses to build its
     * folder.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Fancy Photo Editor");
    private MainActivity a;

    private void click(boolean granted, int id) {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent bg = new Intent().putExtra("add_bg", "bg/bg1.png");
        // Answers the background picker started on set-up with bg1, so the canvas has known pixels
        // to check later.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, MainActivity.RESULT_OK, bg);
        if (granted) shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the fake MediaStore refuses _data; record inserts only
        ShadowContentResolver.registerProviderInternal("media", null);
        a.findViewById(id).performClick();
    }

    @Test
    public void saveWritesCanvasPng() throws Exception {
        click(true, R.id.iv_save);
        File[] f = dir.listFiles();
        assertEquals(1, f.length);
        // The pixel read back from the saved file must match the canvas background set in click.
        assertEquals(0xFFF8BBD0, BitmapFactory.decodeStream(new FileInputStream(f[0])).getPixel(5, 5));
        assertEquals("Save your Photo successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals(f[0].getPath(), shadowOf(a.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void shareOpensChooser() throws Exception {
        click(true, R.id.iv_share);
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals("image/png", s.getType());
        android.net.Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        // The shared content URI must open to the same image as the canvas.
        assertEquals(0xFFF8BBD0, BitmapFactory.decodeStream(a.getContentResolver().openInputStream(u)).getPixel(5, 5));
    }

    @Test
    public void saveWithoutPermissionWritesNothing() {
        click(false, R.id.iv_save);
        // Without permission, saving asks for it with request code 777 and creates no folder.
        assertEquals(777, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(dir.exists());
    }
}
