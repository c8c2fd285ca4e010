/*
 * Tests the repository browser, opened from the drawer's menu_dbms entry, against the server's
 * repository folder, which the tests read and change directly on disk. Rows are opened by taps or
 * performClick and swiped full width to print, and the speed-dial button uploads a picked file or
 * a camera photo; details, download, delete and search are covered too. names and emptyText wait
 * for the list or its empty view before reading anything. PrintCapture, registered as a shadow,
 * keeps the print adapter so the printed bytes can be checked. Each test starts at the root
 * listing, which holds only Documents.
 */
package com.peldavia;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavia.fragments.data.ItemRepoContent;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintCapture.class)
public class RepositoryTest {

    private PeldaviaServer server;
    private MainActivity main;
    /**
     * The server's repository folder on disk. Its Documents folder holds Photos and report.pdf at
     * the start, as the first test asserts.
     */
    private File store;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Clears what the DownloadManager shadow has recorded, so the request count in the details
        // test starts from this test's own requests.
        ShadowDownloadManager.reset();
        store = new File(server.getWork(), "repository");
        AppDriver.device();
        main = StartTest.start(StartTest.ALICE);
        StartTest.workflowList(main, 2);
    }

    private RepositoryActivity open() {
        // Opens the repository screen through the main screen's drawer entry menu_dbms.
        return AppDriver.openFromDrawer(main, R.id.menu_dbms, RepositoryActivity.class);
    }

    /** The names listed, once the list holds count objects. */
    private static List<String> names(RepositoryActivity repo, int count) {
        // Both the adapter and the laid-out rows must reach count before reading. The names come
        // from the static ItemRepoContent.ITEMS and not from the views, so repo only decides what
        // to wait for.
        idleUntil(() -> repo.findViewById(R.id.list) != null
                && ((RecyclerView) repo.findViewById(R.id.list)).getAdapter().getItemCount() == count
                && ((RecyclerView) repo.findViewById(R.id.list)).getChildCount() == count);
        List<String> names = new ArrayList<>();
        for (ItemRepoContent.Item item : ItemRepoContent.ITEMS) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * index is a laid-out child, so this returns null for a row that is not laid out.
     */
    private static View row(Activity activity, int index) {
        return ((RecyclerView) find(activity, R.id.list)).getChildAt(index);
    }

    /** A finger on the row: moved by dx, or a tap when dx is 0. */
    private static void touch(View row, float dx) {
        // All events share one down time. The moves land at dx/2 and at dx, 50 ms apart, and the
        // up lands at dx. Example: dx 0 sends only down and up at (10,10), which is a tap; dx
        // equal to the row's width drags the row fully to the right.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (dx != 0) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    /** Opens the Documents folder from the root list. */
    private static void openDocuments(RepositoryActivity repo) {
        // Waits for the root's single entry, taps it, then waits for the two entries of Documents.
        names(repo, 1);
        row(repo, 0).performClick();
        names(repo, 2);
    }

    private static String emptyText(RepositoryActivity repo) {
        // The empty view info_repo replaces the list, and text_item_notdisplayed inside it says
        // why the list is empty.
        idleUntil(() -> repo.findViewById(R.id.info_repo) != null && repo.findViewById(R.id.info_repo).isShown());
        return ((TextView) find(repo, R.id.text_item_notdisplayed)).getText().toString();
    }

    @Test
    public void foldersOpenBackGoesUpAndAnEmptyFolderShowsItsView() throws Exception {
        RepositoryActivity repo = open();
        assertEquals(Arrays.asList("Documents"), names(repo, 1));
        row(repo, 0).performClick();
        assertEquals(Arrays.asList("Photos", "report.pdf"), names(repo, 2));
        // report.pdf's size as the row shows it.
        assertEquals("1.1 kB", ((TextView) row(repo, 1).findViewById(R.id.dim_object)).getText().toString());
        repo.onBackPressed();
        assertEquals(Arrays.asList("Documents"), names(repo, 1));

        new File(store, "Empty").mkdir();
        // The folder is made on disk without the app's knowledge, so the listing must be fetched
        // again with fetchTimelineAsync(0) before it can show.
        repo.fetchTimelineAsync(0);
        assertEquals(Arrays.asList("Documents", "Empty"), names(repo, 2));
        // Here a tap made of touch events, not performClick, opens the folder.
        touch(row(repo, 1), 0);
        assertEquals("This folder is empty", emptyText(repo));
    }

    @Test
    public void theSearchViewListsTheHitsOrTheSearchEmptyView() throws Exception {
        RepositoryActivity repo = open();
        names(repo, 1);
        android.support.v7.widget.Toolbar toolbar = find(repo, R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);
        // The search framework's part: Robolectric has no searchable configurations, so the
        // query the SearchView submits is delivered as the system would deliver it.
        Intent query = new Intent(repo, RepositoryActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "RECEIPT");
        // The intent is given to a fresh activity as its start intent, the way the search
        // framework delivers ACTION_SEARCH. The upper-case query must still find receipt.jpg.
        RepositoryActivity hits = Robolectric.buildActivity(RepositoryActivity.class, query).setup().get();
        assertEquals(Arrays.asList("receipt.jpg"), names(hits, 1));

        // SearchManager.QUERY is the key "query", so this replaces the previous query on the same
        // intent.
        query.putExtra("query", "nothing like this");
        RepositoryActivity none = Robolectric.buildActivity(RepositoryActivity.class, query).setup().get();
        assertEquals("Nothing found", emptyText(none));
    }

    @Test
    public void detailsShowTheFileThenSaveDownloadsItAndDeleteRemovesIt() throws Exception {
        RepositoryActivity repo = open();
        openDocuments(repo);
        touch(row(repo, 1), 0);
        // startNext returns a controller for the details screen so the test can later pause, stop
        // and restart it.
        ActivityController<DetailsActivity> shown = AppDriver.startNext(repo, DetailsActivity.class);
        DetailsActivity details = shown.get();
        // The preview loads asynchronously, so the text fields are checked only once it is shown.
        idleUntil(() -> ((ImageView) details.findViewById(R.id.imagedetails_preview)).getDrawable() != null);
        assertEquals("report.pdf", ((TextView) find(details, R.id.details_title)).getText().toString());
        assertEquals("PDF", ((TextView) find(details, R.id.textdetails_typeup)).getText().toString());
        assertEquals("1.1 kB", ((TextView) find(details, R.id.textdetails_dimensionup)).getText().toString());

        find(details, R.id.details_save).performClick();
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        // Save hands one request to DownloadManager. Its URI points at a share on port 60440 that
        // serves the file's exact bytes.
        idleUntil(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        URL url = new URL(shadowOf(request).getUri().toString());
        assertEquals(60440, url.getPort());
        try (InputStream in = url.openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(store, "Documents/report.pdf").toPath()), in.readAllBytes());
        }
        // The user leaves the screen while the file downloads; its share still ends.
        shown.pause().stop();
        // The download is marked done and its completion broadcast is sent while the screen is
        // stopped; the share must still close, which a 404 from the same URL shows.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idleUntil(() -> {
            try {
                // Any connection error counts as "not yet", so the wait keeps polling.
                return ((HttpURLConnection) url.openConnection()).getResponseCode() == 404;
            } catch (Exception e) {
                return false;
            }
        });

        shown.restart().resume();
        // Delete returns to the repository list and removes the file from the server's disk.
        find(details, R.id.details_delete).performClick();
        launchNext(details, RepositoryActivity.class);
        assertFalse(new File(store, "Documents/report.pdf").exists());
    }

    @Test
    public void printingAFileGoneFromTheServerSaysThatPrintingFailed() throws Exception {
        RepositoryActivity repo = open();
        openDocuments(repo);
        // report.pdf is removed on disk while its row stays listed, so the swipe asks to print a
        // file that is gone.
        assertTrue(new File(store, "Documents/report.pdf").delete());

        // A full-width swipe on the row starts printing. The failure shows as a Snackbar, found
        // through the design library's snackbar_text id among the window's views.
        touch(row(repo, 1), row(repo, 1).getWidth());
        idleUntil(() -> {
            TextView message = repo.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return message != null && message.getText().toString().equals("Printing failed");
        });
    }

    /** Picks DCIM/Peldavia/note.txt through the speed dial's "Add a file"; the screen that uploads it. */
    private static RepositoryActivity addANote(RepositoryActivity repo) throws Exception {
        // The file the picker will offer. fab opens the speed dial, whose entries are views beside
        // fab in its parent.
        File picked = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Peldavia"), "note.txt");
        Files.write(picked.toPath(), "a note".getBytes());
        View fab = find(repo, R.id.fab);
        fab.performClick();
        List<String> entries = AppDriver.texts((View) fab.getParent());
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("Add a photo", "Add a file")));
        // ViewMenu.click finds the entry by its label text.
        ViewMenu.click((View) fab.getParent(), "Add a file");
        SelectActivity select = launchNext(repo, SelectActivity.class);
        ListView list = find(select, R.id.select_list);
        // Clicks every entry equal to note.txt, the same way pick does in CaptureTest.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("note.txt")) {
                list.performItemClick(null, i, i);
            }
        }
        // After the pick, SelectActivity starts a new RepositoryActivity that does the upload, and
        // that activity is returned.
        return launchNext(select, RepositoryActivity.class);
    }

    @Test
    public void theSpeedDialUploadsAPickedFileAndAPhoto() throws Exception {
        RepositoryActivity repo = open();
        openDocuments(repo);

        RepositoryActivity uploading = addANote(repo);
        // Documents now lists three entries, and the uploaded bytes are on the server's disk.
        assertTrue(names(uploading, 3).contains("note.txt"));
        assertEquals("a note", new String(Files.readAllBytes(new File(store, "Documents/note.txt").toPath())));

        find(uploading, R.id.fab).performClick();
        ViewMenu.click((View) find(uploading, R.id.fab).getParent(), "Add a photo");
        Intent camera;
        // Skips started activities until the camera capture intent is found. The test then acts as
        // the camera by writing to the EXTRA_OUTPUT URI and returning RESULT_OK.
        do {
            // Activities started without a result are listed here too.
            camera = shadowOf(uploading).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = uploading.getContentResolver().openOutputStream(output)) {
            out.write("jpeg".getBytes());
        }
        shadowOf(uploading).receiveResult(camera, Activity.RESULT_OK, null);
        // Four entries: Photos, report.pdf, note.txt and the photo.
        idleUntil(() -> new File(store, "Documents").list().length == 4);
    }

    @Test
    public void anUploadAfterAFilesDetailsGoesIntoTheFolderShown() throws Exception {
        // A controller again, so the repository screen can go through the lifecycle a device would
        // give it: stopped while DetailsActivity covers it and restarted after back.
        ActivityController<RepositoryActivity> shown = AppDriver.startFromDrawer(main, R.id.menu_dbms, RepositoryActivity.class);
        RepositoryActivity repo = shown.get();
        openDocuments(repo);
        touch(row(repo, 1), 0);
        shown.pause().stop();
        launchNext(repo, DetailsActivity.class).onBackPressed();
        shown.restart().resume();

        // The upload lands in Documents, the folder shown before the details screen opened.
        assertEquals(Arrays.asList("Photos", "note.txt", "report.pdf"), names(addANote(repo), 3));
        assertTrue(new File(store, "Documents/note.txt").exists());
    }

    @Test
    public void swipingAFileToTheClampPrintsItsPdf() throws Exception {
        RepositoryActivity repo = open();
        openDocuments(repo);
        // Cleared so that the wait below only ends on an adapter from this swipe.
        PrintCapture.adapter = null;
        touch(row(repo, 1), row(repo, 1).getWidth());
        idleUntil(() -> PrintCapture.adapter != null);

        PrintDocumentAdapter adapter = PrintCapture.adapter;
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // Passes null old attributes and a default attribute set. The callback stores the layout
        // result, which must report 2 pages.
        adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo layout, boolean changed) {
                        info[0] = layout;
                    }
                }, null);
        assertEquals(2, info[0].getPageCount());
        File printed = new File(repo.getCacheDir(), "printed.pdf");
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE)) {
            // The write callback ignores its results, so the comparison after the try relies on
            // onWrite having written every byte before it returns.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                    });
        }
        // The printed output must be the stored PDF unchanged.
        assertArrayEquals(Files.readAllBytes(new File(store, "Documents/report.pdf").toPath()),
                Files.readAllBytes(printed.toPath()));
        assertNotNull(repo);
    }

    /** Taps the entry of an opened speed-dial menu by its label. */
    private static final class ViewMenu {
        /**
         * Depth-first over the view tree: every TextView whose text equals label is clicked, the
         * root included, and a label that matches nothing clicks nothing.
         */
        static void click(View root, String label) {
            if (root instanceof TextView && ((TextView) root).getText().toString().equals(label)) {
                root.performClick();
            } else if (root instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                    click(((android.view.ViewGroup) root).getChildAt(i), label);
                }
            }
        }
    }
}
