package com.peldavia;

import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric against the stand-in the README's stand-in command runs
 * (-Dpeldavia.server and -Dpeldavia.port, default 127.0.0.1 and 1987), as the user alice. Robolectric
 * does the host's part: the settings file, the permissions granted as a user tapping Allow. Each
 * screen that opens is saved as a PNG under target/screens with the texts it shows printed.
 * Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * PNGs land relative to the working directory; mkdirs runs before each write, so a missing
     * folder is created.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        String server = System.getProperty("peldavia.server", "127.0.0.1");
        String port = System.getProperty("peldavia.port", "1987");
        // Field order follows the settings file: server, port, user, password, then the language
        // code 0 and an empty last field.
        AppDriver.writeSettings(server + "#~#" + port + "#~#alice#~#secret#~#0#~#");
        AppDriver.device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "1-splash");
        MainActivity main = launchNext(splash, MainActivity.class);
        // A workflow list is shown, or the no-workflow layout is shown.
        idleUntil(() -> main.findViewById(R.id.list) != null || main.findViewById(R.id.linearLayoutNoWorkflow).isShown());
        // If the list exists, also wait for its rows to be laid out, or the screenshot shows an
        // empty list.
        idleUntil(() -> main.findViewById(R.id.list) == null
                || ((RecyclerView) main.findViewById(R.id.list)).getChildCount() > 0);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        SCREENS.mkdirs();
        // The window must already be measured; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        for (String text : AppDriver.texts(root)) {
            // Empty texts are skipped so only visible labels are printed.
            if (!text.isEmpty()) {
                System.out.println("   " + text);
            }
        }
    }
}
