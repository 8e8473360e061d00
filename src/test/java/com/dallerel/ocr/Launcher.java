package com.dallerel.ocr;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: runs the app under Robolectric as Android would. It starts the stand-in servers, launches the
 * manifest's launcher activity, then each screen it opens in turn, printing each screen's visible texts and
 * saving a PNG of each under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppRun.reset();
        App app = AppRun.app();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 1; intent != null && i <= 10; i++) {
            Activity activity = AppRun.open(intent);
            intent = AppRun.next();
            System.out.println("== screen " + i + ": " + activity.getClass().getSimpleName());
            for (String text : AppRun.texts(activity)) {
                System.out.println("   " + text);
            }
            File png = new File(dir, i + "-" + activity.getClass().getSimpleName() + ".png");
            AppRun.savePng(activity, png);
            System.out.println("   picture: " + png.getPath());
        }
    }
}
