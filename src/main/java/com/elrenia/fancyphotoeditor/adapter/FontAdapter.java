package com.elrenia.fancyphotoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.elrenia.fancyphotoeditor.R;

/**
 * Grid cells that show a sample in each font of an asset folder such as "font/english/". The
 * font's asset path is kept in the TextView's tag.
 */
public class FontAdapter extends BackgroundAdapter {

    public FontAdapter(Context context, int layout, String[] names, String folder) {
        super(context, layout, names, folder);
    }

    @Override
    protected void show(View view, String path) {
        TextView tv_preview = view.findViewById(R.id.tv_preview);
        tv_preview.setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
        tv_preview.setTag(path);
    }
}
