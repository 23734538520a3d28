/*
 * Runs as a JUnit test with no assertions; its only results are the printed lines and the PNG
 * file. It polls until the screen's thumbnail views all have drawables, or gives up after a
 * bounded wait. The screenshot is then drawn from the decor view.
 */
package com.mivorio.dev648834.app803764;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the manifest's launcher activity, built by Robolectric. Prints
 * what the screen shows and saves a screenshot to target/screens/. Run by name:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is looked up from the manifest. It is null when there is no launcher
        // activity, and the next line would then fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        int[] thumbnails = new int[2];
        // Up to 100 rounds with a 50 ms sleep each, about 5 s in all. Each round idles the main
        // looper so posted image results reach their views. The loop stops once at least one
        // thumbnail exists and every one has a drawable.
        for (int attempt = 0; attempt < 100; attempt++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A fresh array each round keeps counts from adding up across attempts.
            thumbnails = new int[2];
            countThumbnails(root, thumbnails);
            if (thumbnails[1] > 0 && thumbnails[0] == thumbnails[1]) {
                break;
            }
            Thread.sleep(50);
        }
        System.out.println("Started " + launcher.getSimpleName() + ": \"" + activity.getTitle() + "\"");
        System.out.println("Thumbnails drawn: " + thumbnails[0] + " of " + thumbnails[1]);

        // setup has already laid out the decor view, so its width and height are usable here.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, so an existing folder is fine.
        dir.mkdirs();
        File file = new File(dir, launcher.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    /** Adds the thumbnails with an image to counts[0] and all thumbnails to counts[1]. */
    private static void countThumbnails(View view, int[] counts) {
        // Only ImageViews with the thumbnail id are counted. Every other ViewGroup is searched
        // recursively.
        if (view instanceof ImageView && view.getId() == R.id.thumbnail) {
            counts[0] += ((ImageView) view).getDrawable() != null ? 1 : 0;
            counts[1]++;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                countThumbnails(group.getChildAt(i), counts);
            }
        }
    }
}
