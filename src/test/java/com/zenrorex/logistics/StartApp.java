package com.zenrorex.logistics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start command (see README): runs the app from its launcher activity against the backend
 * stand-in, lets time pass, follows each activity the app starts, and for each screen prints its
 * activity and visible texts and writes target/screens/NN-Activity.png. Where the app waits for
 * the user, it taps the texts given in -Dtaps (comma-separated; default 跳过, the guide's skip).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "跳过").split(",")));
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = launch(WelcomeActivity.class);
        for (int n = 1; screen != null && n <= 12; n++) {
            settle();
            show(screen, new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName())));
            passTime(2500);
            Activity next = followNext();
            while (next == null && !taps.isEmpty()) {
                View target = viewWithText(screen.getWindow().getDecorView(), taps.poll());
                if (target != null) {
                    target.performClick();
                    settle();
                    next = followNext();
                }
            }
            screen = next;
        }
    }

    /** Lets replies from the server arrive and the main thread run them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            passTime(50);
            Thread.sleep(25);
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + png);
        System.out.println("   " + String.join(" | ", texts(root)));
    }
}
