/*
 * Tests the connect screen reached through the main screen's image_connect button: connecting,
 * logging out and choosing a language, each checked through the files the app writes to its files
 * directory. Peldavia.device.settings holds #~#-separated fields, with field 4 holding the
 * language number. Each test starts the app from its own settings string before opening the
 * screen.
 */
package com.peldavia;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Before
    public void setUp() throws Exception {
        // Only the server and device are prepared here. Each test starts MainActivity itself
        // because the tests need different starting settings.
        StandIn.start();
        AppDriver.device();
    }

    private static String file(String name) throws Exception {
        // Reads a whole file from the app's files directory; it throws if the app has not written
        // that file.
        return new String(Files.readAllBytes(Paths.get(AppDriver.app().getFilesDir().getPath(), name)));
    }

    private static ActivityConnect openConnect(MainActivity main) {
        find(main, R.id.image_connect).performClick();
        return launchNext(main, ActivityConnect.class);
    }

    @Test
    public void connectSavesTheSettingsAndReconnectsThroughTheSplash() throws Exception {
        // The starting settings differ from StartTest.ALICE, yet only the password is typed before
        // connecting, and the saved file must then equal ALICE exactly.
        ActivityConnect connect = openConnect(StartTest.start("127.0.0.1#~#11987#~#alice#~#wrong#~#0#~#"));
        ((EditText) find(connect, R.id.edit_text_password)).setText("secret");
        find(connect, R.id.button_connect).performClick();

        assertEquals(StartTest.ALICE, file("Peldavia.device.settings"));
        // After saving, the connect screen starts SplashActivity, which must lead to a main screen
        // that lists both workflows again.
        SplashActivity splash = launchNext(connect, SplashActivity.class);
        StartTest.workflowList(launchNext(splash, MainActivity.class), 2);
    }

    @Test
    public void theKeyboardsConnectActionConnectsAsTheButtonDoes() throws Exception {
        ActivityConnect connect = openConnect(StartTest.start("127.0.0.1#~#11987#~#alice#~#wrong#~#0#~#"));
        EditText password = find(connect, R.id.edit_text_password);
        password.setText("secret");
        // IME_ACTION_GO on the password field runs the same connect as the button.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);

        assertEquals(StartTest.ALICE, file("Peldavia.device.settings"));
        launchNext(connect, SplashActivity.class);
    }

    @Test
    public void whileConnectedTheButtonLogsOutAndClearsTheSettings() throws Exception {
        // Started with the ALICE settings, the screen is in its connected state: the button reads
        // Logout and the server field is locked.
        ActivityConnect connect = openConnect(StartTest.start(StartTest.ALICE));
        Button button = find(connect, R.id.button_connect);
        assertEquals("Logout", button.getText().toString());
        assertFalse(find(connect, R.id.edit_text_server).isEnabled());
        button.performClick();

        // Logout empties the server, user and password fields but keeps the port and language
        // fields. It also writes the preference file as an empty folder followed by two -1 values.
        assertEquals("#~#1987#~##~##~#0#~#", file("Peldavia.device.settings"));
        assertEquals("#~#-1#~#-1", file("Peldavia.device.preference"));
        launchNext(connect, SplashActivity.class);
    }

    @Test
    public void aLanguageChoiceRelabelsTheScreenAndIsSaved() throws Exception {
        ActivityConnect connect = openConnect(StartTest.start("127.0.0.1#~#11987#~#alice#~#wrong#~#0#~#"));
        TextView quick = find(connect, R.id.lang_1);
        assertEquals("Deutsch", quick.getText().toString());
        quick.performClick();
        assertEquals("Verbinden", ((Button) find(connect, R.id.button_connect)).getText().toString());
        // split with limit -1 keeps trailing empty fields, so index 4 is always the fifth field.
        // Choosing Deutsch saves 1 there.
        assertEquals("1", file("Peldavia.device.settings").split("#~#", -1)[4]);

        find(connect, R.id.lang_3).performClick();
        // lang_3 opens a dialog with more languages. List position 9 saves language 8, so a list
        // position is not the saved number.
        AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
        more.getListView().performItemClick(null, 9, 9);
        assertEquals("连接", ((Button) find(connect, R.id.button_connect)).getText().toString());
        assertEquals("服务器设置", ((android.support.v7.widget.Toolbar) find(connect, R.id.toolbar)).getTitle().toString());
        assertEquals("8", file("Peldavia.device.settings").split("#~#", -1)[4]);
    }
}
