package com.peldavia;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemVeriContent;
import com.peldavia.notifications.NotificationIntentService;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private PeldaviaServer server;
    private MainActivity main;
    private File verification;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        verification = new File(server.getWork(), "verification");
        AppDriver.device();
        main = StartTest.start(StartTest.ALICE);
        // Waiting for both workflows means the main screen has finished loading before any test
        // opens the drawer.
        StartTest.workflowList(main, 2);
    }

    private VerificationActivity open() {
        return AppDriver.openFromDrawer(main, R.id.menu_verification, VerificationActivity.class);
    }

    /** Opens the queue, then the document screen of Invoice 1001, its second row. */
    private VerificationPrevActivity openInvoice() {
        // The queue lists Delivery note 17 first, so the invoice is row 1. Both rows must be laid
        // out before that row is clicked.
        VerificationActivity queue = open();
        names(queue, 2);
        ((RecyclerView) find(queue, R.id.list)).getChildAt(1).performClick();
        return launchNext(queue, VerificationPrevActivity.class);
    }

    /** The names listed, once the queue shows count documents. */
    private static List<String> names(VerificationActivity queue, int count) {
        // Counts child views rather than adapter items, so it waits until the rows are laid out
        // and can be clicked or swiped. The names it returns still come from the model.
        idleUntil(() -> queue.findViewById(R.id.list) != null
                && ((RecyclerView) queue.findViewById(R.id.list)).getChildCount() == count);
        List<String> names = new ArrayList<>();
        for (ItemVeriContent.Item item : ItemVeriContent.ITEMS) {
            // Joins name, workflow and dimension with slashes, matching the strings that the queue
            // test asserts.
            names.add(item.name + " / " + item.workflow + " / " + item.dimension);
        }
        return names;
    }

    private static void swipe(View row, float dx) {
        long t = SystemClock.uptimeMillis();
        // Presses at x 160, moves half of dx, then the rest, and lifts at 160 + dx after 150 ms. A
        // positive dx swipes right and a negative dx swipes left. The events go to the row view,
        // not through the window.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160 + dx / 2, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 160 + dx, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 160 + dx, 10, 0));
    }

    @Test
    public void theQueueListsTheWaitingDocumentsOrItsEmptyView() throws Exception {
        VerificationActivity queue = open();
        // The expected order puts Delivery note 17 before Invoice 1001, which openInvoice relies
        // on.
        assertEquals(Arrays.asList("Delivery note 17 / Contracts / 3358", "Invoice 1001 / Invoices / 867"), names(queue, 2));

        // Empties the server's queue folder, so that the reload finds no document.
        for (File f : new File(verification, "queue").listFiles()) {
            f.delete();
        }
        queue.fetchTimelineAsync(0);
        // Waits for the empty view to be shown, not just created, before its text is read.
        idleUntil(() -> queue.findViewById(R.id.info_veri) != null && queue.findViewById(R.id.info_veri).isShown());
        assertEquals("No document is waiting", ((TextView) find(queue, R.id.text_item_notdisplayed)).getText().toString());
    }

    @Test
    public void leavingTheQueueWhileItLoadsKeepsTheAppRunning() throws Exception {
        // startFromDrawer returns the controller, so the test can drive the screen's lifecycle by
        // hand.
        ActivityController<VerificationActivity> queue = AppDriver.startFromDrawer(main, R.id.menu_verification, VerificationActivity.class);
        names(queue.get(), 2);
        queue.get().fetchTimelineAsync(0);
        // A reload is started and the screen is paused and stopped at once. The pool then finishes
        // while the screen is stopped, and restarting must bring back the same two documents.
        queue.pause().stop();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        queue.restart().resume();
        assertEquals(2, names(queue.get(), 2).size());
    }

    @Test
    public void swipingRightApprovesAndLeftRejects() throws Exception {
        VerificationActivity queue = open();
        names(queue, 2);
        RecyclerView list = find(queue, R.id.list);
        // Swiping the second row right by its full width approves Invoice 1001, which the server
        // then stores as approved/invoice-1001.pdf.
        swipe(list.getChildAt(1), list.getChildAt(1).getWidth());
        idleUntil(() -> new File(verification, "approved/invoice-1001.pdf").exists());
        // Swiping the first row left by its full width rejects Delivery note 17.
        swipe(list.getChildAt(0), -list.getChildAt(0).getWidth());
        idleUntil(() -> new File(verification, "rejected/delivery-note-17.jpg").exists());
        // With both documents decided, a reload leaves the queue empty, so the empty view must
        // appear.
        queue.fetchTimelineAsync(0);
        idleUntil(() -> queue.findViewById(R.id.info_veri) != null && queue.findViewById(R.id.info_veri).isShown());
    }

    @Test
    public void theDocumentScreenShowsItAndApprovesItWithTheEditedVariables() throws Exception {
        VerificationPrevActivity document = openInvoice();
        // Waits until the user-variable list holds two rows. The server and user lists share one
        // list id, so each is found inside its own container.
        idleUntil(() -> document.findViewById(R.id.prev_user_variables).findViewById(R.id.list) != null
                && ((RecyclerView) document.findViewById(R.id.prev_user_variables).findViewById(R.id.list)).getAdapter().getItemCount() == 2);
        assertTrue(((ImageView) find(document, R.id.prev_image)).getDrawable() != null);
        RecyclerView server = document.findViewById(R.id.prev_server_variables).findViewById(R.id.list);
        // The first server variable must show mobile.
        assertEquals("mobile", ((EditText) server.getChildAt(0).findViewById(R.id.variable_name)).getText().toString());
        RecyclerView user = document.findViewById(R.id.prev_user_variables).findViewById(R.id.list);
        ((EditText) user.getChildAt(0).findViewById(R.id.variable_name)).setText("99.90");

        // Tapping the image opens a full-screen pager with one page for this document.
        find(document, R.id.prev_image).performClick();
        FullScreenViewActivity full = launchNext(document, FullScreenViewActivity.class);
        assertEquals(1, ((ViewPager) find(full, R.id.pager_full)).getAdapter().getCount());

        // The approval must carry the edited value. The server writes the variables next to the
        // document as a .json file, and that file must contain the 99.90 typed into the first user
        // variable.
        find(document, R.id.prev_approve).performClick();
        File approved = new File(verification, "approved/invoice-1001.pdf.json");
        idleUntil(approved::exists);
        String variables = new String(Files.readAllBytes(approved.toPath()));
        assertTrue(variables, variables.contains("\"Value\":\"99.90\""));
        // After approving, the document screen opens the queue again, and only one document is
        // left.
        VerificationActivity refreshed = launchNext(document, VerificationActivity.class);
        assertEquals(1, names(refreshed, 1).size());

        ((RecyclerView) find(refreshed, R.id.list)).getChildAt(0).performClick();
        VerificationPrevActivity other = launchNext(refreshed, VerificationPrevActivity.class);
        idleUntil(() -> other.findViewById(R.id.prev_user_variables).findViewById(R.id.list) != null);
        // The remaining document, Delivery note 17, is rejected with the button, and its file must
        // move to rejected.
        find(other, R.id.prev_reject).performClick();
        idleUntil(() -> new File(verification, "rejected/delivery-note-17.jpg").exists());
    }

    @Test
    public void theDocumentScreenSaysWhyAnApprovalFailed() throws Exception {
        VerificationPrevActivity document = openInvoice();
        idleUntil(() -> document.findViewById(R.id.prev_user_variables).findViewById(R.id.list) != null);
        // Deleting the invoice from the server's queue before approving makes the approval fail.
        assertTrue(new File(verification, "queue/invoice-1001.pdf").delete());
        find(document, R.id.prev_approve).performClick();
        idleUntil(document::isFinishing);
        // After a failed approval, the screen must finish and show the reason in the snackbar on
        // its window.
        TextView message = document.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("The repository could not be reached", message.getText().toString());
    }

    @Test
    public void aReusedVariableRowTakesOnlyTheVariableItNowShows() throws Exception {
        File meta = new File(verification, "queue/invoice-1001.pdf.json");
        String json = new String(Files.readAllBytes(meta.toPath()));
        // Adds a third user variable, note, with a null value, right after the entry holding Acme
        // Ltd. The queued metadata is edited before the screen loads it.
        Files.write(meta.toPath(), json.replace("\"Acme Ltd\", \"User\": true}", "\"Acme Ltd\", \"User\": true}, {\"Key\": \"note\", \"Value\": null, \"User\": true}").getBytes());
        VerificationPrevActivity document = openInvoice();
        idleUntil(() -> document.findViewById(R.id.prev_user_variables).findViewById(R.id.list) != null
                && ((RecyclerView) document.findViewById(R.id.prev_user_variables).findViewById(R.id.list)).getAdapter().getItemCount() == 3);
        RecyclerView user = document.findViewById(R.id.prev_user_variables).findViewById(R.id.list);

        // Scrolling hands the amount's row to the note, which has no value.
        RecyclerView.ViewHolder amount = user.getChildViewHolder(user.getChildAt(0));
        // Calls bindViewHolder on the adapter directly, without scrolling. The null value must
        // show as empty text, not as the earlier amount.
        user.getAdapter().bindViewHolder(amount, 2);
        EditText note = amount.itemView.findViewById(R.id.variable_name);
        assertEquals("", note.getText().toString());
        // Typing into the reused field must change only note. Amount must keep 120.50, and every
        // other variable is compared with itself, so an edit still tied to the earlier binding
        // would show up as amount changing.
        note.setText("paid");
        for (VerificationVariable variable : CoreFactory.Funcs().getVerificationVariables()) {
            // The key is the assertion message, so a failure names the variable concerned.
            assertEquals(variable.getKey(), variable.getKey().equals("note") ? "paid" : variable.getKey().equals("amount") ? "120.50" : variable.getValue(), variable.getValue());
        }
    }

    @Test
    public void theDocumentScreenShowsOnlyThePagesOfItsOwnDocument() throws Exception {
        VerificationActivity queue = open();
        names(queue, 2);
        ((RecyclerView) find(queue, R.id.list)).getChildAt(0).performClick();
        VerificationPrevActivity first = launchNext(queue, VerificationPrevActivity.class);
        // Opens the first document, waits until its page strip holds one page, then goes back to
        // the queue.
        idleUntil(() -> ((ViewGroup) find(first, R.id.prev_pages)).getChildCount() == 1);
        first.onBackPressed();

        ((RecyclerView) find(queue, R.id.list)).getChildAt(1).performClick();
        VerificationPrevActivity other = launchNext(queue, VerificationPrevActivity.class);
        idleUntil(() -> other.findViewById(R.id.prev_user_variables).findViewById(R.id.list) != null);
        // The second document's strip must also hold exactly one page, so no page from the first
        // document may carry over.
        assertEquals(1, ((ViewGroup) find(other, R.id.prev_pages)).getChildCount());
    }

    @Test
    public void theAlarmsPollPostsTheNewDocumentNotification() throws Exception {
        AppDriver.writeSettings(StartTest.ALICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm and waits until it has started a service.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedService() != null);
        Intent start = shadowOf(AppDriver.app()).getNextStartedService();
        // The started service must be NotificationIntentService, which poll then runs by hand.
        assertEquals(NotificationIntentService.class.getName(), start.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        poll(start);
        // One poll over the queue must post exactly one notification titled New document, and
        // tapping it must open the verification queue.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New document", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(VerificationActivity.class.getName(), opens.getComponent().getClassName());

        // After the notifications are cleared, a second poll over the unchanged queue must post
        // nothing, so the same documents are announced only once.
        notifications.cancelAll();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedService() != null);
        poll(shadowOf(AppDriver.app()).getNextStartedService());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** Runs one poll of a new service, until it lets go of the receiver's wake lock. */
    private static void poll(Intent start) {
        // Builds a new service for each intent and delivers the intent through create and
        // startCommand, with flags 0 and start id 1.
        Robolectric.buildService(NotificationIntentService.class, start).create().startCommand(0, 1);
        idleUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        // Runs whatever the poll posted to the main looper before the caller checks the
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
