/*
 * Covers the H5 page opened from the main screen's fl_xinshou entry, the image viewer opened with
 * an image URL from the backend replacement, and the game page behind the main screen's fifth tab.
 * The H5 and game tests log in a new user and start a new main screen; the viewer test starts its
 * activity with an intent. Location and phone-state permissions are granted in setUp, so the home
 * screen does not stop at a request.
 */
package com.dalvatia.wateruser;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralia.quicklibrary.modular.webview.H5WebViewActivity;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.view.GameFragment;
import com.dalvatia.wateruser.view.ImageDetailsActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22, 23, 24: the H5 page, the image viewer and the game page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Before
    public void setUp() {
        TestHost.backend();
        CacheData.setLoginResp(null);
        // the person allowed the home screen's location request on an earlier start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A down event, then an up event, as a hardware back press delivers them.
     */
    private static void back(H5WebViewActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tutorialPageShowsTitleAndUrlAndGoesBackThroughItsHistory() {
        TestHost.loggedIn(1);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        TestHost.tap(main.findViewById(R.id.fl_xinshou));
        H5WebViewActivity page = TestHost.next(H5WebViewActivity.class);
        assertEquals("新手教程", ((TextView) page.findViewById(R.id.ToolsBar_title)).getText().toString());
        WebView web = page.findViewById(R.id.comm_wVi);
        // The page opens the URL the app gives for the tutorial.
        assertEquals("http://guide.app.example/", web.getUrl());

        // Robolectric's WebView loads nothing: play the engine's history as the person follows a link
        ShadowWebView engine = shadowOf(web);
        engine.pushEntryToHistory(web.getUrl());
        engine.pushEntryToHistory("https://www.example.com/step2");
        // With two history entries, back returns to the first and leaves the activity open.
        back(page);
        assertEquals("http://guide.app.example/", web.getUrl());
        assertFalse(page.isFinishing());
        // At the first entry there is nothing left to go back to, so back finishes the page.
        back(page);
        assertTrue(page.isFinishing());

        Intent bare = H5WebViewActivity.actionToActivity(page, "说明", "www.example.com/how");
        H5WebViewActivity second = Robolectric.buildActivity(H5WebViewActivity.class, bare).setup().get();
        assertEquals("https://www.example.com/how", ((WebView) second.findViewById(R.id.comm_wVi)).getUrl());
    }

    @Test
    public void imageViewerShowsTheImageAndATapClosesIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra("image_path", TestHost.backend().imgUrl() + "ad-1.png");
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, open).setup().get();
        ImageView image = viewer.findViewById(R.id.zoom_image_view);
        // The progress bar hides once loading ends.
        TestHost.waitUntil("the image", () -> !viewer.findViewById(R.id.progressBar).isShown());
        // the 640 x 240 picture fitted to the screen's width (the placeholder is square)
        assertEquals(640 * image.getDrawable().getIntrinsicHeight(), 240 * image.getDrawable().getIntrinsicWidth());
        // The drawable is as wide as the view, so its height follows the 640:240 ratio.
        assertEquals(image.getWidth(), image.getDrawable().getIntrinsicWidth());
        image.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void gameTabShowsTheGamePage() {
        TestHost.loggedIn(1);
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        // The first child of comm_tl holds the tabs; index 4 is the fifth.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.comm_tl)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        // The page counts as shown only once its user-visible hint is true.
        TestHost.waitUntil("the game page", () -> game(main) != null && game(main).getUserVisibleHint());
        // texts wraps each TextView's text in quotes, so this matches a view whose whole text is
        // 游戏.
        assertTrue(TestHost.texts(game(main).getView()).contains("\"游戏\""));
    }

    /**
     * Returns the first GameFragment in the manager, or null while none is added.
     */
    private static Fragment game(WorkMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameFragment) {
                return f;
            }
        }
        return null;
    }
}
