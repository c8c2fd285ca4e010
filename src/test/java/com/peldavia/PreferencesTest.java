/*
 * Tests the preferences screen opened from the main screen's drawer. Saving writes
 * Peldavia.device.preference, the main screen applies the values on resume, and a restart reads
 * them back from the file. The second test checks that the delete-after-send preference removes a
 * picked file once its upload is stored on the server.
 */
package com.peldavia;

import static com.peldavia.AppDriver.find;
import static com.peldavia.AppDriver.idleUntil;
import static com.peldavia.AppDriver.launchNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.peldavia.core.CoreFactory;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private PeldaviaServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppDriver.device();
        // Both tests need the main screen's drawer and workflow list, so setUp waits until 2
        // workflows are listed.
        main = StartTest.start(StartTest.ALICE);
        StartTest.workflowList(main, 2);
    }

    /** Opens the preferences from the drawer, sets them and saves. */
    private void save(String folder, boolean delete, int folderBrowse) {
        // Sets the three controls and saves; the screen must finish on save, which the assertion
        // checks.
        SettingsPrefActivity settings = AppDriver.openFromDrawer(main, R.id.menu_preferences, SettingsPrefActivity.class);
        ((EditText) find(settings, R.id.pref_default_folder)).setText(folder);
        ((CheckBox) find(settings, R.id.pref_delete_after_send)).setChecked(delete);
        ((Spinner) find(settings, R.id.pref_folder_browse)).setSelection(folderBrowse);
        find(settings, R.id.pref_save).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savedPreferencesTakeEffectAndAreReadBackAtTheNextStart() throws Exception {
        save("Scans", true, 2);
        // The file is #~#-separated: the folder name, the checked box stored as 1, and spinner
        // position 2 stored as 0.
        assertEquals("Scans#~#1#~#0", new String(Files.readAllBytes(
                Paths.get(AppDriver.app().getFilesDir().getPath(), "Peldavia.device.preference"))));
        // Runs onResume on the main screen so it re-reads the preferences; with the saved value,
        // rel_fol is then disabled.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertFalse(find(main, R.id.rel_fol).isEnabled());

        // destroy drops the core state held in memory, so the values asserted next can only come
        // from the file read at the new start.
        CoreFactory.destroy();
        StartTest.start(StartTest.ALICE);
        assertEquals("Scans", CoreFactory.Prefs().getDefaultFolder());
        assertEquals(1, CoreFactory.Prefs().getDeleteFileProcess());
        assertEquals(0, CoreFactory.Prefs().getAllowFolderBrowse());
    }

    @Test
    public void aSentFileIsDeletedWhenThePreferenceSaysSo() throws Exception {
        // Delete-after-send is on and the folder spinner is at position 0.
        save("", true, 0);
        File picked = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Peldavia"), "gone.pdf");
        Files.write(picked.toPath(), "sent".getBytes());
        ((RecyclerView) find(main, R.id.list)).getChildAt(0).performClick();
        SelectActivity select = launchNext(main, SelectActivity.class);
        ListView list = find(select, R.id.select_list);
        list.performItemClick(null, 0, 0);
        File workflow = new File(server.getFtpRoot(), "Workflow-1");
        // The wait ends only when Workflow-1 has one capture holding two entries, the file and its
        // answers, and the picked file is gone from the device.
        idleUntil(() -> workflow.listFiles() != null && workflow.listFiles().length == 1
                && workflow.listFiles()[0].list().length == 2 && !picked.exists());
    }
}
