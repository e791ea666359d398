/*
 * Runs the editor screen, where a RelativeLayout canvas gets its background from a bundled asset
 * or from a square crop of a gallery picture, and a StickerView collects text and symbol stickers
 * returned by other activities. Each tool button starts a child activity or the crop library's
 * picker, and onActivityResult routes the returned results onto the canvas by request code. Saving
 * and sharing capture the canvas as a bitmap and write it through MyUtils.SaveImage. A saved image
 * is then registered with the media store, and a shared one is handed to a send chooser. The
 * background, gallery and save buttons share a counter kept in SharedPreferences that decides when
 * an interstitial is loaded and shown. When one is shown, GoogleAdListener runs the held-back
 * action after the ad closes.
 */
package com.elrenia.fancyphotoeditor;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soundcloud.android.crop.Crop;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.elrenia.fancyphotoeditor.Utils.MyUtils;
import com.elrenia.fancyphotoeditor.constants.AppConstants;
import com.elrenia.fancyphotoeditor.stickerview.DrawableSticker;
import com.elrenia.fancyphotoeditor.stickerview.StickerView;
import com.elrenia.fancyphotoeditor.stickerview.TextSticker;

import java.io.File;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request codes that tell onActivityResult which child activity answered: the background
     * picker, the name dialog or the symbol picker.
     */
    int REQUEST_BG = 200;
    int REQUEST_NAME = 100;
    int REQUEST_SYMBOL = 300;

    /**
     * Used only in handleCrop as a loader: the cropped file is set on it first, and its bitmap is
     * then reused as the canvas background.
     */
    ImageView temp_ImageView;
    ImageView iv_save, iv_share;
    private StickerView stickerView;
    /**
     * Layout whose background holds the chosen picture; its drawing cache is what save and share
     * capture.
     */
    RelativeLayout canvas;
    ImageView iv_addtext, iv_add_bg, iv_symbol, iv_gallery;
    /**
     * countVar is the "counter2" value from the most recent read. pendingAction records which
     * action waits behind an interstitial: 1 background, 2 gallery, 3 save.
     */
    int countVar,pendingAction;
    /**
     * Created only by showGoogleInterstitial, so it stays null until counter2 has once read 0. The
     * onClick branches that touch it run only when countVar is 0, and countVar becomes 0 only
     * right before that call.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        findViewId();
        // The background picker opens at once, so a new canvas starts from a chosen background;
        // its result comes back under REQUEST_BG.
        Intent selectImage = new Intent(MainActivity.this, BackgroundActivity.class);
        selectImage.putExtra(AppConstants.IS_BG, 1);
        startActivityForResult(selectImage, REQUEST_BG);
        // counter2 cycles 0, 1, 2, 3, 0 over successive reads, and a missing value counts as 1.
        // Example: on first launch it reads 1 and stores 2, so countVar is 1 and no interstitial
        // is loaded.
        SharedPreferences pref = getSharedPreferences("FancyPhoto", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        countVar = pref.getInt("counter2", 1);


        // Reading 0 loads an interstitial now, so it can be shown on the next background, gallery
        // or save tap, which checks this countVar.
        if(countVar == 0){
            showGoogleInterstitial();
            editor.putInt("counter2", countVar+1);
        }else if(countVar == 3){
            editor.putInt("counter2", 0);
        }else{
            editor.putInt("counter2", countVar+1);
        }
        // apply updates the in-memory preferences at once, so the next read in onClick already
        // sees the stored value.
        editor.apply();

    }

    public void showGoogleInterstitial() {
        // A new ad object is built on each call, replacing the earlier one together with its
        // listener.
        mInterstitialAd = new InterstitialAd(this);
        // The unit id from StartAdActivity is used when it is set and non-empty; otherwise the id
        // from string resources is used.
        if (StartAdActivity.AD_IDS_CONSTANT.AD_MOB_INTERSTITIAL_AD_PUB_ID_1 != null && StartAdActivity.AD_IDS_CONSTANT.AD_MOB_INTERSTITIAL_AD_PUB_ID_1.length() != 0) {
            mInterstitialAd.setAdUnitId(StartAdActivity.AD_IDS_CONSTANT.AD_MOB_INTERSTITIAL_AD_PUB_ID_1);
        } else {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }

        // The listener finishes the action the ad held back. See GoogleAdListener.
        mInterstitialAd.setAdListener(new GoogleAdListener());

        requestNewGoogleInterstitial();
    }

    private void requestNewGoogleInterstitial() {

        // Loading is asynchronous, and isLoaded stays false until the ad arrives. A tap made
        // before then runs its action without the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("43DBDF2D470703548E6D51C2CE617457")
                .build();

        mInterstitialAd.loadAd(adRequest);

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds the views and routes all six tool buttons to onClick.
     */
    private void findViewId() {
        temp_ImageView = findViewById(R.id.temp_ImageView);

        iv_save = findViewById(R.id.iv_save);
        iv_share = findViewById(R.id.iv_share);
        stickerView = findViewById(R.id.stickerView);
        canvas = findViewById(R.id.canvas);
        iv_addtext = findViewById(R.id.iv_addtext);
        iv_add_bg = findViewById(R.id.iv_add_bg);
        iv_symbol = findViewById(R.id.iv_symbol);
        iv_gallery = findViewById(R.id.iv_gallery);


        iv_addtext.setOnClickListener(this);
        iv_add_bg.setOnClickListener(this);
        iv_symbol.setOnClickListener(this);
        iv_gallery.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }

    public void showNameDialog() {
        Intent intent = new Intent(MainActivity.this, AddNameDialog.class);
        startActivityForResult(intent, REQUEST_NAME);
    }


    /**
     * Dispatches the tool buttons by view id. The background, gallery and save branches first act
     * on countVar as it was last read, and only then read counter2 again and advance it. So the ad
     * decision for a tap is made by the previous reading.
     */
    @Override
    public void onClick(View v) {


        if (R.id.iv_addtext == v.getId()) {
            showNameDialog();
        } else if (R.id.iv_add_bg == v.getId()) {
            // Remembered so that GoogleAdListener can open the background picker after the ad
            // closes.
            pendingAction = 1;

            // When countVar is 0, a loaded interstitial replaces the action, which then runs from
            // onAdClosed. If the ad is not loaded yet, the action runs at once with no ad.
            if(countVar == 0){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent selectImage = new Intent(MainActivity.this, BackgroundActivity.class);
                    selectImage.putExtra(AppConstants.IS_BG, 1);
                    startActivityForResult(selectImage, REQUEST_BG);
                }

            }else{
                Intent selectImage = new Intent(MainActivity.this, BackgroundActivity.class);
                selectImage.putExtra(AppConstants.IS_BG, 1);
                startActivityForResult(selectImage, REQUEST_BG);
                // On any other reading the action starts right away, and the StartAppAd call shows
                // its own ad as well.
                StartAppAd.showAd(this);
            }

            // Worked cycle: readings of 1, 2 and 3 store 2, 3 and 0. The tap after the reading of
            // 3 reads 0, loads a new interstitial and stores 1. The tap after that is the one that
            // may show it.
            SharedPreferences pref = getSharedPreferences("FancyPhoto", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            countVar = pref.getInt("counter2", 1);


            if(countVar == 0){
                showGoogleInterstitial();
                editor.putInt("counter2", countVar+1);
            }else if(countVar == 3){
                editor.putInt("counter2", 0);
            }else{
                editor.putInt("counter2", countVar+1);
            }
            editor.apply();

        } else if (R.id.iv_symbol == v.getId()) {
            Intent intent = new Intent(MainActivity.this, SymbolActivity.class);
            startActivityForResult(intent, REQUEST_SYMBOL);
        } else if (R.id.iv_gallery == v.getId()) {
            // The crop library's picker answers under Crop.REQUEST_PICK, and the flow continues in
            // onActivityResult.
            pendingAction = 2;

            if(countVar == 0){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    // If storage permission is missing, checkPermission asks for it and returns
                    // false, so the picker does not open on this tap.
                    if (checkPermission()) {
                        Crop.pickImage(this);
                    }

                }

            }else{
                if (checkPermission()) {
                    Crop.pickImage(this);
                }
                StartAppAd.showAd(this);
            }

            SharedPreferences pref = getSharedPreferences("FancyPhoto", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            countVar = pref.getInt("counter2", 1);


            if(countVar == 0){
                showGoogleInterstitial();
                editor.putInt("counter2", countVar+1);
            }else if(countVar == 3){
                editor.putInt("counter2", 0);
            }else{
                editor.putInt("counter2", countVar+1);
            }
            editor.apply();


        } else if (R.id.iv_save == v.getId()) {
            // The save flow here is the same as the one onAdClosed runs for pendingAction 3.
            pendingAction = 3;

            if(countVar == 0){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    if (checkPermission()) {
                        // Stickers are locked only while the canvas is captured and are unlocked
                        // right after.
                        stickerView.setLocked(true);
                        File file = MyUtils.SaveImage(takeScreenShot(), MainActivity.this);
                        Toast.makeText(MainActivity.this, "Save your name art successfully..", Toast.LENGTH_SHORT).show();
                        stickerView.setLocked(false);
                        // The saved file is then registered with the media store by its path.
                        addImageToGallery(file.getPath());
                    }

                }

            }else{
                if (checkPermission()) {
                    stickerView.setLocked(true);
                    File file = MyUtils.SaveImage(takeScreenShot(), MainActivity.this);
                    Toast.makeText(MainActivity.this, "Save your Photo successfully..", Toast.LENGTH_SHORT).show();
                    stickerView.setLocked(false);
                    addImageToGallery(file.getPath());
                }
                StartAppAd.showAd(this);
            }

            SharedPreferences pref = getSharedPreferences("FancyPhoto", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            countVar = pref.getInt("counter2", 1);


            if(countVar == 0){
                showGoogleInterstitial();
                editor.putInt("counter2", countVar+1);
            }else if(countVar == 3){
                editor.putInt("counter2", 0);
            }else{
                editor.putInt("counter2", countVar+1);
            }
            editor.apply();


        } else if (R.id.iv_share == v.getId()) {

            // Sharing does not change pendingAction or the counter, and never waits for an ad.
            if (checkPermission()){
                // The stickers are locked around the capture, as in the save branch. The content
                // Uri uses the package name plus .fileprovider as its authority, which must match
                // a provider declared in the app manifest, or getUriForFile throws.
                stickerView.setLocked(true);
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                        MyUtils.SaveImage(takeScreenShot(), MainActivity.this));
                share.setType("image/png");
                // Read access to the Uri is granted to whichever app receives the share.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The shared image is also written through MyUtils.SaveImage, but it is not
                // registered with the media store.
                startActivity(Intent.createChooser(share, "Share Name Art"));
                stickerView.setLocked(false);
            }

        }


    }

    /**
     * Inserts a media store row that points at the file by its path, with the current time as the
     * date taken, so gallery apps can list the saved image.
     */
    public void addImageToGallery(final String filePath) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Captures the canvas layout as it is drawn now, at the view's size. The drawing cache is
     * enabled only for the capture and is disabled after it.
     */
    public Bitmap takeScreenShot() {

        canvas.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(canvas.getDrawingCache());
        canvas.setDrawingCacheEnabled(false);
        return bitmap;

    }

    private void showColorPicker() {
        ColorPickerDialogBuilder
                .with(this, R.style.MyDialogTheme)
                .setTitle("Choose color")
                .initialColor(0xffffffff)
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
                        canvas.setBackgroundColor(selectedColor);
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


    /**
     * Handles the child results in one place. Name, background and symbol results need RESULT_OK.
     * A crop result is passed on whatever its result code, so handleCrop can report an error.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == REQUEST_NAME) {

            // The name dialog returns the text, its color (black if absent) and an asset font
            // path. The text sticker sits on a transparent drawable, is centered, and has
            // resizeText called before it is added.
            TextSticker sticker = new TextSticker(this);
            sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background));
            sticker.setText(data.getStringExtra(AppConstants.ADD_NAME));
            sticker.setTextColor(data.getIntExtra(AppConstants.TEXT_COLOR, Color.BLACK));
            // An empty font path keeps the default typeface; any other path is loaded from assets.
            if (!data.getStringExtra(AppConstants.TEXT_FONT).equalsIgnoreCase(""))
                sticker.setTypeface(Typeface.createFromAsset(this.getAssets(), data.getStringExtra(AppConstants.TEXT_FONT)));
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();

            stickerView.addSticker(sticker);
        }
        if (RESULT_OK == resultCode && requestCode == REQUEST_BG) {
            // ADD_BG carries an asset path, and the picture is decoded without options and set as
            // the canvas background. Any failure, such as a missing asset, is printed and leaves
            // the background unchanged, and try-with-resources closes the stream.
            try (InputStream in = getAssets().open(data.getStringExtra(AppConstants.ADD_BG))) {
                canvas.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        if (RESULT_OK == resultCode && requestCode == REQUEST_SYMBOL) {
            // Symbols come back the same way as backgrounds, but they become drawable stickers
            // through addStickerCustom.
            try (InputStream in = getAssets().open(data.getStringExtra(AppConstants.ADD_SYMBOL))) {
                stickerView.addStickerCustom(new DrawableSticker(new BitmapDrawable
                        (getResources(), BitmapFactory.decodeStream(in))));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // Crop results arrive here too: a picked image starts the square crop, and the crop's
        // answer goes to handleCrop.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    /**
     * Crops the picked image to a square and writes it to a fixed file named cropped in the app
     * cache, so each crop overwrites the last one.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, outputUri).asSquare().start(this);
    }

    /**
     * On success the cropped file is loaded into temp_ImageView, and its bitmap becomes the canvas
     * background. A crop error shows its message as a toast, and any other result does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Each crop writes to the same Uri, so the view is cleared first to make setImageURI
            // load the file again instead of keeping the old image.
            temp_ImageView.setImageResource(0);
            temp_ImageView.setImageDrawable(null);
            temp_ImageView.setImageURI(Crop.getOutput(result));
            canvas.setBackground(new BitmapDrawable(getResources(), ((BitmapDrawable) temp_ImageView.getDrawable()).getBitmap()));

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true below Android 6.0, where storage permission is granted at install. From 6.0 on,
     * it returns true only if write permission is held. Otherwise it starts a request with code
     * 777 and returns false, so callers drop their action and the user must tap again.
     */
    private boolean checkPermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
                return false;
            }
        }
    }

    /**
     * Runs the action that was replaced by the interstitial, chosen by pendingAction. Share never
     * sets pendingAction, so it is never run here.
     */
    class GoogleAdListener extends AdListener {
        /**
         * Runs the same code as the no-ad path in onClick. Gallery and save still depend on
         * checkPermission, so with permission missing they only start the request after the ad.
         */
        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed() {

            if(pendingAction == 1){
                Intent selectImage = new Intent(MainActivity.this, BackgroundActivity.class);
                selectImage.putExtra(AppConstants.IS_BG, 1);
                startActivityForResult(selectImage, REQUEST_BG);
            }else if(pendingAction == 2){

                if (checkPermission()) {
                    Crop.pickImage(MainActivity.this);
                }
            }else if(pendingAction == 3){
                if (checkPermission()) {
                    stickerView.setLocked(true);
                    File file = MyUtils.SaveImage(takeScreenShot(), MainActivity.this);
                    Toast.makeText(MainActivity.this, "Save your name art successfully..", Toast.LENGTH_SHORT).show();
                    stickerView.setLocked(false);
                    addImageToGallery(file.getPath());
                }
            }

        }
    }

    /**
     * Only reports whether request 777 was granted; the action that asked for it is not run again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Access Success", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }


}
