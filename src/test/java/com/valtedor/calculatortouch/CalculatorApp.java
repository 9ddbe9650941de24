/*
 * Robolectric's main looper advances only when a test idles it, while async tasks and the layout
 * inflater finish on real threads. settle and waitFor bridge the two by sleeping real time and
 * then idling looper time. Touches go through Activity.dispatchTouchEvent at screen coordinates,
 * so the views decide what they hit, as they would for a finger. Every activity is built through
 * start, which for a calculator blocks until it is ready.
 */
package com.valtedor.calculatortouch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: launches MenuActivity and each activity it starts, lets the
 * async work post back, and sends taps and strokes as touch events to the activity.
 */
class CalculatorApp {
    final Application app = RuntimeEnvironment.getApplication();

    /** A device with its own ANDROID_ID, as the cloud user list keys installs by it. */
    CalculatorApp(String deviceId) {
        // Written before any activity starts, so the app reads this id on its first start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    CalculatorApp() {
        this("0f1e2d3c4b5a6978");
    }

    SharedPreferences prefs() {
        // The same preferences file in which the app keeps its membership, trial stamp and install
        // flag.
        return app.getSharedPreferences("MenuActivity", Context.MODE_PRIVATE);
    }

    /** Launches the app, then each activity it starts in turn; returns the one on screen. */
    Activity launch() {
        Activity activity = start(new Intent(app, MenuActivity.class));
        // Builds each started activity in turn and stops at the first null, so a launch that
        // forwards to SetUp ends on SetUp.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            activity = start(next);
        }
        return activity;
    }

    /** The first launch shows SetUp; its start button opens the calculator, whose theme card is then closed. */
    MenuActivity firstStart() {
        SetUp setUp = (SetUp) launch();
        setUp.findViewById(R.id.setup_start).performClick();
        // SetUp's button only records the intent; next builds the activity.
        MenuActivity menu = (MenuActivity) next();
        View screen = menu.maincontainerCalculator;
        // Uses the container's size, not its position: for a 1080×1600 container the tap goes to
        // (540, 400) on the screen.
        tapAt(menu, screen.getWidth() / 2f, screen.getHeight() / 4f);
        return menu;
    }

    /** Starts the activity that the app asked for last. */
    Activity next() {
        return start(shadowOf(app).getNextStartedActivity());
    }

    Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and visible, so the layout exists when this
            // returns.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Only a MenuActivity whose maincontainerCalculator is set is waited for, until at
            // least three inflations are counted and the spinner has faded to alpha 0; otherwise
            // waitFor fails.
            if (activity instanceof MenuActivity && ((MenuActivity) activity).maincontainerCalculator != null) {
                MenuActivity menu = (MenuActivity) activity;
                waitFor(() -> menu.inflateCount >= 3 && menu.spinner.getAlpha() == 0);
            }
            settle(20);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets background threads post back while the main looper runs for rounds × 20 ms. */
    static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Each round sleeps 10 ms of real time for the worker threads and then runs 20 ms of
            // looper time, so settle(30) gives about 300 ms real time and 600 ms looper time.
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Checks before each round and gives up after 1000 rounds, which is at least 10 s of real
        // time, failing with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tapAt(Activity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        // A down and an up at the same point with no move between them, then 200 ms of looper
        // time.
        settle(10);
    }

    /** Taps the centre of a view, as the drawing area over the keypad takes it. */
    static void tap(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        tapAt(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Draws one stroke through the points x0, y0, x1, y1, ... in steps of 5 px. */
    static void stroke(Activity activity, float... points) {
        touch(activity, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            float fx = points[i - 2], fy = points[i - 1], tx = points[i], ty = points[i + 1];
            // One move per 5 px, with at least one: a 400 px segment gives 80 moves and a 3 px
            // segment gives one, and the cast truncates, so 12 px gives 2 moves of 6 px.
            int steps = (int) Math.max(1, Math.hypot(tx - fx, ty - fy) / 5);
            for (int s = 1; s <= steps; s++) {
                touch(activity, MotionEvent.ACTION_MOVE, fx + (tx - fx) * s / steps, fy + (ty - fy) * s / steps);
            }
        }
        touch(activity, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        settle(10);
    }

    /** Draws a stroke through points given in keys: x from the left edge, y from the keypad's top. */
    static void draw(MenuActivity menu, float... keys) {
        View keypad = menu.findViewById(R.id.keyboard_frame);
        int[] at = new int[2];
        keypad.getLocationOnScreen(at);
        // One key is a quarter of the keypad's width, for example 270 px on a 1080 px keypad; the
        // same unit scales y, so key (2.8, 0.2) becomes (756, keypad top + 54).
        float key = keypad.getWidth() / 4f;
        float[] points = new float[keys.length];
        for (int i = 0; i < keys.length; i += 2) {
            points[i] = keys[i] * key;
            points[i + 1] = at[1] + keys[i + 1] * key;
        }
        stroke(menu, points);
    }

    /** "=" is drawn as two lines: the first writes "−", the second turns it into "=". */
    static void drawEquals(MenuActivity menu) {
        // Both lines run from 0.2 to 2.8 keys across, at 1.2 and 1.8 keys below the keypad's top.
        draw(menu, 0.2f, 1.2f, 2.8f, 1.2f);
        draw(menu, 0.2f, 1.8f, 2.8f, 1.8f);
        settle(10);
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
