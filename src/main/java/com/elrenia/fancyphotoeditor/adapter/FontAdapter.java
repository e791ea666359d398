package com.elrenia.fancyphotoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrenia.fancyphotoeditor.R;

/**
 * Grid cells that show a sample in each font of an asset folder such as "font/english/". The
 * font's asset path is kept in the TextView's tag.
 */
public class FontAdapter extends ArrayAdapter<String> {

    private final int layout;
    private final String folder;

    public FontAdapter(Context context, int layout, String[] names, String folder) {
        super(context, layout, names);
        this.layout = layout;
        this.folder = folder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        TextView tv_preview = (TextView) view.findViewById(R.id.tv_preview);
        String path = folder + getItem(position);
        tv_preview.setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
        tv_preview.setTag(path);
        return view;
    }
}
