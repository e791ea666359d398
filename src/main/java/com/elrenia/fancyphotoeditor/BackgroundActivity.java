/*
 * Shows a grid of background images read from the app's assets and returns the tapped image's
 * asset path to the caller as a result. The IS_BG extra picks the "bg" folder when it is 1 and the
 * "gradient" folder otherwise. A counter kept in shared preferences decides on each opening
 * whether a Google interstitial is loaded. When it is, the result is held back until the ad
 * closes; otherwise a StartApp ad is shown after the result is set.
 */
package com.elrenia.fancyphotoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.elrenia.fancyphotoeditor.adapter.BackgroundAdapter;
import com.elrenia.fancyphotoeditor.constants.AppConstants;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    GridView gridView;
    BackgroundAdapter adapter;
    View saveView;
    /**
     * Counter value read at this opening, before it is updated, and later used by the grid click
     * to choose the ad path.
     */
    int countVar;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        findViewId();
        SharedPreferences sp = getSharedPreferences("FancyPhoto", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The counter cycles through 1, 2 and 0 with a default of 1. A first opening reads 1 and
        // stores 2, the next reads 2 and stores 0, and the next reads 0, loads the ad and stores
        // 1, so the ad comes on every third opening.
        countVar = sp.getInt("counter1", 1);
        if (countVar == 0) {
            // mInterstitialAd is created only in this branch, which is why the click handler
            // checks countVar before touching it.
            showGoogleInterstitial(); // call for ads
            editor.putInt("counter1", countVar + 1); // increment counter by 1
        } else if (countVar == 2) { // check if counter is equal to 2
            editor.putInt("counter1", 0); // reset counter to 0
        } else { // add 1 to counter if nothing of the above works
            editor.putInt("counter1", countVar + 1);
        }
        editor.apply();


    }

    private void requestNewInterstitial() {
        // Builds a request tagged with a test device and loads it into mInterstitialAd, which must
        // already exist.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("43DBDF2D470703548E6D51C2CE617457")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showGoogleInterstitial() {

        mInterstitialAd = new InterstitialAd(this);
        // for admob
        if (StartAdActivity.AD_IDS_CONSTANT.AD_MOB_INTERSTITIAL_AD_PUB_ID_1.length() != 0 && StartAdActivity.AD_IDS_CONSTANT.AD_MOB_INTERSTITIAL_AD_PUB_ID_1 != null) {
            mInterstitialAd.setAdUnitId(StartAdActivity.AD_IDS_CONSTANT.AD_MOB_INTERSTITIAL_AD_PUB_ID_1);
        } else {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }

        // The listener finishes the screen once the ad closes, so it must be in place before the
        // load starts.
        mInterstitialAd.setAdListener(new GoogleAdListener());
        requestNewGoogleInterstitial();

    }

    private void requestNewGoogleInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("43DBDF2D470703548E6D51C2CE617457")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void findViewId() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        gridView = findViewById(R.id.gridView);
        try {
            // An intent without IS_BG gets 0 and therefore shows gradients.
            int isBG = getIntent().getIntExtra(AppConstants.IS_BG, 0);
            if (isBG == 1) {
                String[] assets = getAssets().list("bg");
                Log.e("Size", assets.length + "");
                adapter = new BackgroundAdapter(this, R.layout.item_list_bg_images, assets, "bg/");
            } else {
                String[] assets = getAssets().list("gradient");
                Log.e("Size", assets.length + "");
                adapter = new BackgroundAdapter(this, R.layout.item_list_bg_images, assets, "gradient/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell is kept so onAdClosed can read its image after the ad is
                // dismissed.
                saveView = view;
                if (countVar == 0) {
                    // If the ad has not finished loading, the user is not kept waiting and the
                    // result is returned at once.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        ImageView imageView = view.findViewById(R.id.imageView);
                        Intent intent = new Intent();
                        // The cell's image tag carries the asset path that becomes the ADD_BG
                        // result.
                        intent.putExtra(AppConstants.ADD_BG, imageView.getTag().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ImageView imageView = view.findViewById(R.id.imageView);
                    Intent intent = new Intent();
                    intent.putExtra(AppConstants.ADD_BG, imageView.getTag().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    // The StartApp ad is shown after the result is set and finish is called.
                    StartAppAd.showAd(BackgroundActivity.this);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            finish();
        }
    }

    /**
     * Finishes this screen only after the interstitial is dismissed, so the background choice
     * reaches the caller after the ad.
     */
    class GoogleAdListener extends AdListener {
        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed() {
            // saveView is the cell stored by the click that opened the ad, so this returns that
            // image's path.
            ImageView imageView = saveView.findViewById(R.id.imageView);
            Intent intent = new Intent();
            intent.putExtra(AppConstants.ADD_BG, imageView.getTag().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
