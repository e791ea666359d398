/*
 * Runs as a dialog-style screen where the user types a name, picks a font and a text colour, and
 * sends them back to the caller as a result. Typed text is mirrored into the shared preview, a tap
 * on a font cell restyles that preview and stores the font's asset path in its tag, and the colour
 * picker's OK button recolours it. On OK the preview's text, colour and tag are read back and
 * packed into the result intent, so the preview is the single place the choices live.
 */
package com.elrenia.fancyphotoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.elrenia.fancyphotoeditor.adapter.FontAdapter;
import com.elrenia.fancyphotoeditor.constants.AppConstants;

public class AddNameDialog extends Activity implements View.OnClickListener {

    EditText et_name;
    ImageView iv_close, iv_ok, iv_color;
    GridView gridView;
    FontAdapter adapter;
    TextView tv_preview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addname);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default activity frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Views must be bound before setupAdapter, because the grid click handler writes into
        // tv_preview.
        findViewId();
        setupAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupAdapter() {
        gridView = findViewById(R.id.gridView);
        try {
            // Each file name under font/english becomes one grid cell, and the adapter gets the
            // folder prefix to build each cell's asset path.
            String[] assets = getAssets().list("font/english");
            Log.e("Size", assets.length + "");
            adapter = new FontAdapter(this, R.layout.item_list_font_style, assets, "font/english/");
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This lookup is scoped to the tapped cell, so it finds the cell's own preview and
                // not the activity's tv_preview, which shares the same id.
                TextView cellPreview = view.findViewById(R.id.tv_preview);
                // The cell's tag is used as an asset path, for example "font/english/x.ttf", and
                // the same path is copied into the preview's tag so onClick can return it.
                tv_preview.setTypeface(Typeface.createFromAsset(getAssets(), cellPreview.getTag().toString()));
                tv_preview.setTag(cellPreview.getTag().toString());
            }
        });
    }

    private void findViewId() {
        et_name = findViewById(R.id.et_name);
        iv_close = findViewById(R.id.iv_close);
        iv_ok = findViewById(R.id.iv_ok);
        iv_color = findViewById(R.id.iv_color);
        tv_preview = findViewById(R.id.tv_preview);

        iv_close.setOnClickListener(this);
        iv_color.setOnClickListener(this);
        iv_ok.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied straight into the preview, so the returned name is always
                // the preview text rather than the EditText content.
                tv_preview.setText(s + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_close == v.getId()) {
            finish();
        } else if (R.id.iv_color == v.getId()) {
            showColorPicker();
        } else if (R.id.iv_ok == v.getId()) {
            Intent intent = new Intent();
            // The name is trimmed here, so "  Ann " is returned as "Ann".
            intent.putExtra(AppConstants.ADD_NAME, tv_preview.getText().toString().trim());
            intent.putExtra(AppConstants.TEXT_COLOR, tv_preview.getCurrentTextColor());
            // The preview's tag holds the path of the last font tapped, and an empty tag is sent
            // as an empty TEXT_FONT.
            if (tv_preview.getTag().toString().equalsIgnoreCase("")) {
                intent.putExtra(AppConstants.TEXT_FONT, "");
            } else {
                intent.putExtra(AppConstants.TEXT_FONT, tv_preview.getTag().toString());
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showColorPicker() {
        // Opens a flower-style colour wheel that starts on white.
        ColorPickerDialogBuilder
                .with(this, R.style.MyDialogTheme)
                .setTitle("Choose color")
                .initialColor(android.graphics.Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The chosen colour goes onto the preview, which onClick later reads with
                        // getCurrentTextColor.
                        tv_preview.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();

    }

}
