/*
 * Edits three values of the shared Configuration: the default folder, delete after send and folder
 * browsing. onCreate copies them into the widgets, with FOLDER_BROWSE mapping each spinner
 * position to its stored value. save writes the values back, then persists them as one line
 * separated by "#~#" in the app's private file.
 */
package com.peldavia;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.peldavia.core.Configuration;
import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;

import java.io.FileOutputStream;

/**
 * The device preferences: default folder, delete after send and folder browsing. Saving sets them
 * on Configuration and writes Peldavia.device.preference, which SplashActivity reads back.
 */
public class SettingsPrefActivity extends CoreActivity {

    /** The values of the folder browsing choices: follow the server, on, off. */
    private static final int[] FOLDER_BROWSE = {-1, 1, 0};

    private EditText folder;
    private CheckBox deleteAfterSend;
    private Spinner folderBrowse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_preferences);
        setSupportActionBar(toolbar);

        Configuration prefs = CoreFactory.Prefs();
        folder = (EditText) findViewById(R.id.pref_default_folder);
        folder.setText(prefs.getDefaultFolder());
        deleteAfterSend = (CheckBox) findViewById(R.id.pref_delete_after_send);
        // Only 1 shows as checked, and save writes 1 or -1, so any other stored value is shown
        // unchecked and becomes -1 on save.
        deleteAfterSend.setChecked(prefs.getDeleteFileProcess() == 1);
        folderBrowse = (Spinner) findViewById(R.id.pref_folder_browse);
        // Finds the position whose value matches; a value not in the table leaves the spinner at
        // its default position.
        for (int i = 0; i < FOLDER_BROWSE.length; i++) {
            if (FOLDER_BROWSE[i] == prefs.getAllowFolderBrowse()) {
                folderBrowse.setSelection(i);
            }
        }

        findViewById(R.id.pref_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Configuration prefs = CoreFactory.Prefs();
        // Trimmed so stray spaces do not become part of the folder path under external storage.
        prefs.setDefaulFolder(folder.getText().toString().trim());
        prefs.setDeleteFileProcess(deleteAfterSend.isChecked() ? 1 : -1);
        prefs.setAllowFolderBrowse(FOLDER_BROWSE[folderBrowse.getSelectedItemPosition()]);
        // Built from the getters after the setters, so the file holds exactly what Configuration
        // now holds, e.g. "Scans#~#1#~#-1".
        String line = prefs.getDefaultFolder() + "#~#" + prefs.getDeleteFileProcess() + "#~#" + prefs.getAllowFolderBrowse();
        // MODE_PRIVATE replaces the file, and the stream is closed by try-with-resources; the
        // screen only closes when the write succeeds.
        try (FileOutputStream fos = openFileOutput(Constants.devicePreference, Context.MODE_PRIVATE)) {
            fos.write(line.getBytes());
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            // On failure the screen stays open with the unsaved edits, and the error message is
            // shown.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
