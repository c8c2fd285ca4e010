package com.peldavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test helper that plays the host's part: it writes the app's files, grants permissions, runs the
 * main looper while the app's background tasks talk to the stand-in, and launches the screens the
 * app starts.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes Peldavia.device.settings, as ActivityConnect does. */
    public static void writeSettings(String line) throws Exception {
        // MODE_PRIVATE replaces any earlier settings file instead of appending to it.
        try (FileOutputStream out = app().openFileOutput("Peldavia.device.settings", Context.MODE_PRIVATE)) {
            // getBytes encodes with the platform default charset.
            out.write(line.getBytes());
        }
    }

    /**
     * The device: every permission answered with Allow, as a user tapping it would, and the
     * external storage laid out as on a phone, with DCIM inside it.
     */
    public static void device() {
        // External storage is pointed at DCIM's parent, so the app's external paths and DCIM
        // agree.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Granted up front, so no permission request interrupts a test.
        shadowOf(app()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds (the app's tasks run on their own threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Waits 20 seconds at most. Each round drains the main looper, checks the condition, then
        // sleeps 20 ms so background threads can post results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled first, so callbacks the tasks posted run before the condition is
            // tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and launches it. */
    public static <T extends Activity> T launchNext(Activity from, Class<T> expected) {
        return startNext(from, expected).get();
    }

    /** As launchNext, handing back the controller that drives the launched screen's lifecycle. */
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> expected) {
        // Peeking does not consume the intent; getNextStartedActivity below takes it off the
        // queue.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the app started a different screen than the one expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Taps the drawer item of the main screen and launches the screen it starts. */
    public static <T extends Activity> T openFromDrawer(MainActivity main, int item, Class<T> expected) {
        return startFromDrawer(main, item, expected).get();
    }

    public static <T extends Activity> ActivityController<T> startFromDrawer(MainActivity main, int item, Class<T> expected) {
        android.support.design.widget.NavigationView drawer = find(main, R.id.left_Menu);
        // Runs the item's action as a tap would, without opening the drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        return startNext(main, expected);
    }

    /** Every TextView text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // Only the view's own visibility is checked, so visible TextViews under a hidden parent
        // are still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    public static <T extends View> T find(Activity activity, int id) {
        // Asserts instead of returning null, so a wrong id fails at the lookup.
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
