/*
 * launch builds each activity through Robolectric's full setup and then runs the main looper for
 * about a second, so that work posted from other threads lands. start drains the application's
 * queue of started intents and launches each one in turn, so the last screen reached is the one
 * printed and drawn. printTexts walks its view tree depth-first.
 */
package com.valtedor.calculatortouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device does, with Robolectric as the host: the launcher activity of the
 * manifest, then each activity it starts, in turn. Prints the texts on screen and saves a PNG of
 * it to target/start.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set to a fixed value before the first activity starts, so every run sees
        // the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // getLaunchIntentForPackage gives the manifest's launcher activity as an explicit intent,
        // and launch needs its component.
        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screen = launch(next);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("On screen (" + screen.getClass().getSimpleName() + "):");
        printTexts(root);
        // The root must already be laid out, because createBitmap rejects a zero size, and the
        // target folder must exist for the file to open.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private Activity launch(Intent intent) throws Exception {
        // Only explicit intents work here, because getComponent() is null for an implicit one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 100 rounds of a 10 ms sleep and a main-looper idle give about one second.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
