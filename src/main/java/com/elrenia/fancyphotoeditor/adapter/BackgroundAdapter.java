package com.elrenia.fancyphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elrenia.fancyphotoeditor.R;

import java.io.InputStream;

/**
 * Grid cells of images named in a folder: an asset folder such as "bg/", or a file folder when
 * the folder is an absolute path. The image's path is kept in the ImageView's tag.
 */
public class BackgroundAdapter extends ArrayAdapter<String> {

    private final int layout;
    private final String folder;

    public BackgroundAdapter(Context context, int layout, String[] names, String folder) {
        super(context, layout, names);
        this.layout = layout;
        this.folder = folder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        show(view, folder + getItem(position));
        return view;
    }

    /**
     * Shows the image at the path in the cell's ImageView and keeps the path in its tag.
     */
    protected void show(View view, String path) {
        ImageView imageView = view.findViewById(R.id.imageView);
        if (folder.startsWith("/")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            try (InputStream in = getContext().getAssets().open(path)) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageView.setTag(path);
    }
}
