/*
 * Lists the files in the app-named folder under external storage, the folder that
 * MyUtils.SaveImage writes into, as a grid of images. The back arrow closes the screen. It reuses
 * the background screen's layout and BackgroundAdapter. The folder path passed in starts with "/",
 * so the adapter decodes each cell from the file rather than from assets.
 */
package com.elrenia.fancyphotoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrenia.fancyphotoeditor.adapter.BackgroundAdapter;

import java.io.File;

/**
 * Grid of the images saved in the app-named folder under external storage.
 */
public class MyImagesActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        gridView = findViewById(R.id.gridView);
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // list() returns null when the folder is missing or cannot be read. An empty array is
        // passed instead, so the grid simply has no cells. The trailing slash lets the adapter
        // join folder and file name into a path.
        String[] names = dir.list();
        gridView.setAdapter(new BackgroundAdapter(this, R.layout.item_list_bg_images,
                names != null ? names : new String[0], dir.getPath() + "/"));
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            finish();
        }
    }
}
