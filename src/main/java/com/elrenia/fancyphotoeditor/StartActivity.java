/*
 * Shows the launch screen with three buttons. Start opens MainActivity and closes this screen,
 * rate opens the app's store page, and my images opens MyImagesActivity once storage write
 * permission is held. The my-images path creates a folder named after the app under external
 * storage before opening the list. onRequestPermissionsResult repeats that path when request 777
 * is granted, because here checkPermission is called only from that button.
 */
package com.elrenia.fancyphotoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class StartActivity extends Activity {

ImageView iv_start,iv_rateus,iv_myimages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewId();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Binds the three buttons. Start and my images also show a StartAppAd ad after starting their
     * screen, while rate does not.
     */
    private void findViewId(){
        iv_myimages=findViewById(R.id.iv_myimages);
        iv_rateus=findViewById(R.id.iv_rateus);
        iv_start=findViewById(R.id.iv_start);
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this,MainActivity.class));
                // finish removes the launch screen, so back from the editor does not return here.
                finish();
                StartActivity.this.overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

                StartAppAd.showAd(StartActivity.this);
            }
        });



        iv_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = StartActivity.this.getPackageName();
                // The store app's details intent is tried first. If no app handles it,
                // ActivityNotFoundException falls back to the store's web page for the same
                // package id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                try {
                    StartActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });


        iv_myimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkPermission()){
                    // mkdirs makes the app's folder under the external storage root; if the folder
                    // already exists it returns false, and that result is ignored.
                    new File(Environment.getExternalStorageDirectory().toString()+"/"+
                            getResources().getString(R.string.app_name)).mkdirs();
                    startActivity(new Intent(StartActivity.this,MyImagesActivity.class));
                    StartActivity.this.overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

                    StartAppAd.showAd(StartActivity.this);
                }

            }
        });

    }



    /**
     * Same rule as in MainActivity: returns true below Android 6.0 or when write permission is
     * held. Otherwise it requests code 777 and returns false.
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
     * A grant for 777 completes the my-images path that checkPermission stopped, without the
     * StartAppAd call. A denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new File(Environment.getExternalStorageDirectory().toString()+"/"+
                            getResources().getString(R.string.app_name)).mkdirs();
                    startActivity(new Intent(StartActivity.this,MyImagesActivity.class));
                    StartActivity.this.overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
