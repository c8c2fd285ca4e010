/*
 * Robolectric tests of the photo capture flow, run against the local server that StandIn.start
 * launches. setUp registers a back-facing camera, signs in and opens the workflow list. The shoot
 * helper plays one shot: a volume-key shutter press, then the JPEG bytes handed to the fragment.
 * The tests then check the files and counts kept in CoreFactory.Prefs, the review screen's
 * Another, Discard and Done buttons, a recreated camera screen, and the upload that lands in the
 * server's FTP root.
 */
package com.peldavia.fragments;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.peldavia.AppDriver;
import com.peldavia.CameraActivity;
import com.peldavia.CameraPreviewActivity;
import com.peldavia.MainActivity;
import com.peldavia.R;
import com.peldavia.StandIn;
import com.peldavia.StartTest;
import com.peldavia.core.CoreFactory;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Robolectric's camera opens and takes the capture request but writes no frame, so the test
 * plays the camera delivering a JPEG to the fragment (savePhoto, where the ImageReader hands it).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * The server started in setUp; only the third test reads it, to find the uploaded photo under
     * its FTP root.
     */
    private PeldaviaServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppDriver.device();
        // Registers camera id "0" with LENS_FACING_BACK on the shadow CameraManager, since the
        // shadow lists no cameras until one is added.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) AppDriver.app().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        // Signs in through StartTest and keeps the MainActivity that every test starts its clicks
        // from.
        main = StartTest.start(StartTest.ALICE);
        StartTest.workflowList(main, 2);
    }

    /** The shutter (a volume key), then the camera's JPEG; answers the review screen it opens. */
    private static CameraPreviewActivity shoot(CameraActivity camera, String jpeg) {
        // The key event goes straight to onKeyDown; the fragment is then fed the bytes, and only
        // after that is the review activity started by the camera screen looked up.
        camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ((Camera2BasicFragment) camera.getSupportFragmentManager().findFragmentByTag("camera")).savePhoto(jpeg.getBytes());
        return launchNext(camera, CameraPreviewActivity.class);
    }

    @Test
    public void photosAreSavedRecordedAndReviewed() throws Exception {
        find(main, R.id.rel_cam).performClick();
        CameraActivity camera = launchNext(main, CameraActivity.class);
        CameraPreviewActivity review = shoot(camera, "first");
        // getTakeFile(0) is the path of the first take kept in Prefs.
        String first = CoreFactory.Prefs().getTakeFile(0);
        // The name must be six two-digit fields written dd-dd-dd-dd.dd.dd, then a space, three
        // digits and "_1.jpg", in a DCIM/Peldavia folder.
        assertTrue(first, first.matches(".*/DCIM/Peldavia/\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d \\d{3}_1\\.jpg"));
        // The saved file holds exactly the bytes given to savePhoto, here the five bytes of
        // "first".
        assertEquals("first", new String(Files.readAllBytes(new File(first).toPath())));
        // "Another" finishes only the review screen; the camera activity stays open for the next
        // two shots.
        find(review, R.id.preview_another).performClick();
        assertTrue(review.isFinishing());

        shoot(camera, "second");
        review = shoot(camera, "third");
        // The third take's path is read before the discard, so the test can check afterwards that
        // the file is gone.
        String third = CoreFactory.Prefs().getTakeFile(2);
        // Three takes exist here; discarding the last deletes its file and leaves 3 - 1 = 2 in
        // both the take list and the counter.
        find(review, R.id.preview_discard).performClick();
        assertFalse(new File(third).exists());
        assertEquals(2, CoreFactory.Prefs().getTakesfile().size());
        assertEquals(2, CoreFactory.Prefs().getNum_takePhoto());

        find(review, R.id.preview_done).performClick();
        // Done finishes the review screen and the camera screen together.
        assertTrue(review.isFinishing() && camera.isFinishing());
        // Robolectric does not resume main on its own here, so onResume is called by hand before
        // the bottom bar is read.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        String bar = ((TextView) find(main, R.id.bottombarinfo)).getText().toString();
        // The bar text must begin "Photos " and end " (2 photos)", the two takes kept after the
        // discard.
        assertTrue(bar, bar.startsWith("Photos ") && bar.endsWith(" (2 photos)"));
    }

    @Test
    public void turningTheCameraScreenKeepsThePhotosTaken() throws Exception {
        find(main, R.id.rel_cam).performClick();
        // startNext returns the ActivityController rather than the activity, so the test can
        // recreate the camera screen.
        ActivityController<CameraActivity> camera = AppDriver.startNext(main, CameraActivity.class);
        find(shoot(camera.get(), "first"), R.id.preview_another).performClick();
        // recreate destroys and rebuilds the camera activity, as a screen rotation would.
        camera.recreate();
        // The count and the list read from Prefs are still 1 after the rebuild, so the take
        // survives the activity.
        assertEquals(1, CoreFactory.Prefs().getNum_takePhoto());
        assertEquals(1, CoreFactory.Prefs().getTakesfile().size());
    }

    @Test
    public void aWorkflowWithoutFolderBrowsingTakesPhotosAndSendsThem() throws Exception {
        // With folder browsing set to 0, clicking the first workflow row must lead straight to
        // CameraActivity.
        CoreFactory.Prefs().setAllowFolderBrowse(0);
        ((RecyclerView) find(main, R.id.list)).getChildAt(0).performClick();
        CameraPreviewActivity review = shoot(launchNext(main, CameraActivity.class), "photo");
        find(review, R.id.preview_done).performClick();

        // The upload is expected under <FTP root>/Workflow-1/<one folder>.
        File workflow = new File(server.getFtpRoot(), "Workflow-1");
        // idleUntil waits until Workflow-1 holds exactly one folder and that folder holds two
        // entries, since the upload finishes in the background.
        idleUntil(() -> workflow.listFiles() != null && workflow.listFiles().length == 1
                && workflow.listFiles()[0].list().length == 2);
        File folder = workflow.listFiles()[0];
        // The photo is stored as <folder>/<folder name>_1; a folder named X gives X/X_1, holding
        // the bytes of "photo".
        assertEquals("photo", new String(Files.readAllBytes(new File(folder, folder.getName() + "_1").toPath())));
    }
}
