/*
 * Robolectric tests for the start screen's three buttons. Start opens MainActivity with a slide-in
 * and finishes. Rate-us opens the store's market link when something handles it, else the web
 * page. My-images requests storage permission with code 777: denial shows a toast, and a grant
 * creates the app folder and opens MyImagesActivity, whose grid then shows saved images. setUp
 * builds a fresh activity, and click returns the intent the click started, or null when it started
 * none.
 */
package com.elrenia.fancyphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import com.elrenia.fancyphotoeditor.Utils.MyUtils;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Folder under external storage that the permission grant is expected to create;
     * myImagesAsksPermission checks that it is absent until then.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Fancy Photo Editor");
    private StartActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent click(int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a later
        // call sees only newer starts or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startOpensEditorAndFinishes() {
        for (int id : new int[] {R.id.iv_start, R.id.iv_rateus, R.id.iv_myimages}) assertTrue(a.findViewById(id).isShown());
        assertEquals(MainActivity.class.getName(), click(R.id.iv_start).getComponent().getClassName());
        assertEquals(R.anim.slide_from_right, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateUsOpensMarketElseWeb() {
        // With activity checking on, Robolectric throws for an intent that no registered activity
        // resolves, which lets the test see the fallback.
        shadowOf(a.getApplication()).checkActivities(true);
        // Order matters: only the web link is resolvable in the first pass, so the click must fall
        // back to it; the second pass also makes the market link resolvable, so that one must win.
        for (String url : new String[] {"https://play.google.com/store/apps", "market:/"}) {
            url += "/details?id=com.elrenia.fancyphotoeditor";
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
            assertEquals(url, click(R.id.iv_rateus).getDataString());
        }
    }

    @Test
    public void myImagesAsksPermission() {
        click(R.id.iv_myimages);
        assertEquals(777, shadowOf(a).getLastRequestedPermission().requestCode);
        // -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED.
        a.onRequestPermissionsResult(777, null, new int[] {-1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // After a denial nothing is started and the folder is not created.
        assertFalse(dir.exists());
        a.onRequestPermissionsResult(777, null, new int[] {0});
        assertTrue(dir.isDirectory());
        assertEquals(MyImagesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myImagesShowsSavedPngs() {
        // With the permission already held, the click starts MyImagesActivity directly and click
        // returns that intent.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = click(R.id.iv_myimages);
        MyUtils.SaveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), a);
        MyUtils.SaveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), a);
        // The activity is built only after both saves, so its grid is expected to list exactly
        // those two images.
        MyImagesActivity m = Robolectric.buildActivity(MyImagesActivity.class, i).setup().get();
        GridView grid = m.findViewById(R.id.gridView);
        assertEquals(2, grid.getChildCount());
        // The second tile must carry a loaded drawable, not just exist.
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
        m.findViewById(R.id.iv_back).performClick();
        assertTrue(m.isFinishing());
    }
}
