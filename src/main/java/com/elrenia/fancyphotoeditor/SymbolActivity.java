/*
 * Shows the images of the "symbol" asset folder as a grid. When one is tapped, the screen finishes
 * with RESULT_OK and an intent whose ADD_SYMBOL extra holds that image's asset path, such as
 * "symbol/triangle.png". The path comes from the ImageView tag that BackgroundAdapter.show sets
 * while binding the cell, so the click listener relies on that binding having run. The back arrow
 * finishes without setting a result.
 */
package com.elrenia.fancyphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrenia.fancyphotoeditor.adapter.BackgroundAdapter;
import com.elrenia.fancyphotoeditor.constants.AppConstants;

/**
 * Grid of symbol images from assets; returns the chosen image's asset path under ADD_SYMBOL.
 */
public class SymbolActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    GridView gridView;
    BackgroundAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        gridView = findViewById(R.id.gridView);
        try {
            // If listing the assets throws, the trace is printed and the grid is left without an
            // adapter, so it shows nothing.
            adapter = new BackgroundAdapter(this, R.layout.item_list_bg_images, getAssets().list("symbol"), "symbol/");
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path is read from the tapped cell's tag rather than from the adapter by
                // position; it is "symbol/" followed by the file name.
                ImageView imageView = view.findViewById(R.id.imageView);
                Intent intent = new Intent();
                intent.putExtra(AppConstants.ADD_SYMBOL, imageView.getTag().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            finish();
        }
    }
}
