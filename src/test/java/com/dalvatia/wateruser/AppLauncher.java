package com.dalvatia.wateruser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.view.LoginActivity;
import com.dalvatia.wateruser.view.SplashActivity;
import com.dalvatia.wateruser.view.WorkMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would, under Robolectric: the backend replacement, then the launcher activity;
 * the app's own flow goes from the splash to the next screen, whose view tree is printed and drawn to
 * the PNG named by -Dlaunch.shot. Run: mvn -q test-compile exec:exec@launch
 */
public class AppLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Boot.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Boot {
        @Test
        public void launch() throws Exception {
            TestHost.backend();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.dalvatia.wateruser", SplashActivity.class.getName());
            Robolectric.buildActivity(SplashActivity.class, main).setup();
            Class<? extends Activity> route = CacheData.getLoginResp() == null ? LoginActivity.class : WorkMainActivity.class;
            Activity screen = TestHost.next(route);
            View root = screen.getWindow().getDecorView();
            System.out.println(screen.getClass().getSimpleName() + ":\n" + TestHost.texts(root));
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream png = new FileOutputStream(System.getProperty("launch.shot", "launch.png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screen drawn to " + System.getProperty("launch.shot", "launch.png"));
        }
    }
}
