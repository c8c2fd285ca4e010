package com.peldavia;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peldavia.fragments.data.ItemContent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    public static final String ALICE = "127.0.0.1#~#11987#~#alice#~#secret#~#0#~#";

    /**
     * Kept so that a test can stop the server or reach its working copy of the data through
     * getWork.
     */
    private com.peldavia.stub.PeldaviaServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppDriver.device();
    }

    public static MainActivity start(String settings) throws Exception {
        // The settings are written before the splash is built, so they are already in place when
        // the splash goes through setup.
        AppDriver.writeSettings(settings);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // launchNext follows the intent the splash started and returns the built MainActivity. A
        // second call gives a new splash and a new main screen, which
        // startEndsOfflineWithTheReason relies on.
        return launchNext(splash, MainActivity.class);
    }

    /** The names the workflow list shows, once it holds count rows. */
    public static List<String> workflowList(MainActivity main, int count) {
        // Waits until the list view exists and its adapter holds exactly count rows, so the names
        // below are read only after loading has finished.
        idleUntil(() -> main.findViewById(R.id.list) != null
                && ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount() == count);
        // The names come from the shared static ItemContent.ITEMS model, not from the row views,
        // so they follow the model's order.
        List<String> names = new ArrayList<>();
        for (ItemContent.Item item : ItemContent.ITEMS) {
            names.add(item.name);
        }
        return names;
    }

    private static String bottomBar(MainActivity main) {
        return ((TextView) find(main, R.id.bottombarinfo)).getText().toString();
    }

    @Test
    public void splashOpensMainActivityListingTheWorkflows() throws Exception {
        MainActivity main = start(ALICE);
        // containsAll is used so that the order of the two workflows does not matter.
        assertTrue(workflowList(main, 2).containsAll(Arrays.asList("Invoices", "Contracts")));
        assertEquals("Connected", bottomBar(main));
        assertEquals("alice", ((TextView) find(main, R.id.text_connect)).getText().toString());
        NavigationView drawer = find(main, R.id.left_Menu);
        // The drawer's header view must show the same user as the main screen.
        assertEquals("alice", ((TextView) drawer.getHeaderView(0).findViewById(R.id.text_user_drawertop)).getText().toString());
    }

    @Test
    public void theSplashAsksForAMissingPermissionAndEndsWhenItIsDenied() throws Exception {
        // The settings are written once and reused by both rounds of the loop.
        AppDriver.writeSettings(ALICE);
        String phone = android.Manifest.permission.READ_PHONE_STATE;
        // Two rounds run on the same settings. In the first, the phone-state permission is granted
        // and the main screen must open. In the second, it is denied and the splash must finish
        // after its dialog.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            // The permission is revoked at the start of each round, because the first round grants
            // it and the second round needs it missing again.
            shadowOf(AppDriver.app()).denyPermissions(phone);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertEquals(phone, request.requestedPermissions[0]);
            // Clears the queue of started activities, so that the launch checked later is one that
            // came after the answer.
            shadowOf(splash).getNextStartedActivity();
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is made on the shadow application before the result is delivered, so a
                // permission check made while handling the result sees it as held.
                shadowOf(AppDriver.app()).grantPermissions(phone);
            }
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
            if (answer == PackageManager.PERMISSION_GRANTED) {
                launchNext(splash, MainActivity.class);
            } else {
                // After a denial, pressing the dialog's positive button must lead the splash to
                // finish.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the work posted to the main looper, so that the click's effects have
                // happened before isFinishing is checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(splash.isFinishing());
            }
        }
    }

    @Test
    public void grantingStorageAtTheSplashOpensTheMainScreenOnce() throws Exception {
        AppDriver.writeSettings(ALICE);
        String storage = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        // Same flow as the phone-state test, but for storage, and with a check that the grant
        // leads to one launch only.
        shadowOf(AppDriver.app()).denyPermissions(storage);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(storage, request.requestedPermissions[0]);
        shadowOf(splash).getNextStartedActivity();
        shadowOf(AppDriver.app()).grantPermissions(storage);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        launchNext(splash, MainActivity.class);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the shared AsyncTask pool has no running or queued task, so that any late
        // second launch would already have been queued.
        idleUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After the one launch that launchNext consumed, no further started activity may remain.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startEndsOfflineWithTheReason() throws Exception {
        // A wrong password and empty user and password fields must produce two different failure
        // texts, so both are checked word for word.
        assertEquals("Connection failed: login failed", bottomBar(start("127.0.0.1#~#11987#~#alice#~#wrong#~#0#~#")));
        assertEquals("Connection failed: wrong login data", bottomBar(start("127.0.0.1#~#11987#~##~##~#0#~#")));
        // Changing only ANDROID_ID to blocked-device, with otherwise good credentials, must turn
        // the outcome into client not allowed. The value stays set for the rest of this test, so
        // this check comes last.
        Settings.Secure.putString(AppDriver.app().getContentResolver(), Settings.Secure.ANDROID_ID, "blocked-device");
        assertEquals("Connection failed: client not allowed", bottomBar(start(ALICE)));
    }

    @Test
    public void anUnreachableServerShowsTheEmptyView() throws Exception {
        // The server is stopped before the start, so the connection attempt fails. The next test's
        // setUp starts a new server on the same port.
        server.stop();
        MainActivity main = start(ALICE);
        assertEquals(View.VISIBLE, find(main, R.id.linearLayoutNoWorkflow).getVisibility());
        assertEquals("Offline mode", ((TextView) find(main, R.id.textViewSelFile)).getText().toString());
    }

    @Test
    public void pullDownReloadsTheWorkflows() throws Exception {
        MainActivity main = start(ALICE);
        workflowList(main, 2);
        // The edit is made to the server's working copy and not to stubs/data, so the source data
        // stays unchanged for later tests.
        File workflows = new File(server.getWork(), "workflows.json");
        String text = new String(Files.readAllBytes(workflows.toPath()), "UTF-8");
        // replaceFirst on the escaped opening bracket inserts a third workflow, Receipts, as the
        // first element of the array. This is why get(0) is expected to be Receipts after the
        // reload.
        Files.write(workflows.toPath(), text.replaceFirst("\\[", "[{\"Id\": 3, \"Name\": \"Receipts\", \"Icon\":"
                + " \"icons/invoices.png\", \"Questions\": []},").getBytes("UTF-8"));
        // Calls the reload directly instead of performing the pull gesture.
        main.fetchTimelineAsync(0);
        assertEquals("Receipts", workflowList(main, 3).get(0));
    }

    /** On a phone's height, below the two workflow rows, with the touches sent through the window. */
    @Test
    @Config(qualifiers = "h640dp")
    public void onlyARightToLeftFlingOpensTheRepository() throws Exception {
        MainActivity main = start(ALICE);
        workflowList(main, 2);
        shadowOf(Looper.getMainLooper()).idle();
        int[] list = new int[2];
        find(main, R.id.list).getLocationInWindow(list);
        // The touch row is 20 pixels below the bottom of the two-row list. The assertion below
        // checks that it is still inside content_frame, so the fling lands on empty content and
        // not on a row.
        float y = list[1] + find(main, R.id.list).getHeight() + 20;
        int[] frame = new int[2];
        find(main, R.id.content_frame).getLocationInWindow(frame);
        assertTrue(y < frame[1] + find(main, R.id.content_frame).getHeight());
        View window = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // First gesture: from x 40 to 280 over 100 ms, left to right. It must start nothing.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 75, MotionEvent.ACTION_MOVE, 200, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 280, y, 0));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Second gesture: from x 280 back to 40 over 100 ms, right to left. It must start
        // RepositoryActivity.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 280, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, 180, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 275, MotionEvent.ACTION_MOVE, 120, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 40, y, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RepositoryActivity.class.getName(), next.getComponent().getClassName());
        // The request extra must be 1. getIntExtra's default of 0 would show that the extra is
        // missing.
        assertEquals(1, next.getIntExtra("request", 0));
    }

    @Test
    public void theDrawerLeadsToEachPartInOrder() throws Exception {
        MainActivity main = start(ALICE);
        workflowList(main, 2);
        NavigationView drawer = find(main, R.id.left_Menu);
        // The expected screens in the order of the drawer's first four menu items. The first is
        // MainActivity itself.
        Class<?>[] screens = {MainActivity.class, VerificationActivity.class, RepositoryActivity.class, SettingsPrefActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // performIdentifierAction runs the item's handler as a tap would. Each round reads the
            // next started intent, so an item that starts no activity, or more than one, shifts
            // the checks for the items after it.
            drawer.getMenu().performIdentifierAction(drawer.getMenu().getItem(i).getItemId(), 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
        MainActivity main = start(ALICE);
        workflowList(main, 2);
        main.onBackPressed();
        // 2100 ms of idle time follow the first press, more than a two-second window. The second
        // press therefore counts as a new first press and leaves the activity open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The third press comes with no time after the second, so it must finish the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
