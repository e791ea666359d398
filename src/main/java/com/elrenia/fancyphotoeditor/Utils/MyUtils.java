package com.elrenia.fancyphotoeditor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.elrenia.fancyphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyUtils {

    /**
     * Writes the bitmap as a new PNG in the app-named folder under external storage, making the
     * folder where it is missing, and returns the file.
     */
    public static File SaveImage(Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        try {
            File file = File.createTempFile("Image_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
