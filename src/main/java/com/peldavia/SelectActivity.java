/*
 * Browses the file system from startFolder and lists one folder at a time, with the files list and
 * the adapter rows kept at the same indexes. Tapping a folder lists it in place, and tapping a
 * file calls pick. pick either hands the path to RepositoryActivity, or records it in the shared
 * takes list and counter and then continues the workflow or closes. Back climbs one folder at a
 * time until the start folder is reached.
 */
package com.peldavia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavia.core.CoreFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File picker over the default folder (DCIM/Peldavia when none is set); a folder opens, a file is
 * picked. With call_extra_wf "1" the pick goes on with the selected workflow, with call_extra_repo
 * "2" it is uploaded into the repository folder on screen, otherwise it is only recorded.
 */
public class SelectActivity extends SendingActivity {

    private File folder;
    /**
     * Sorted entries of the shown folder; a list position indexes both this list and the adapter.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_file);
        setSupportActionBar(toolbar);
        pathView = (TextView) findViewById(R.id.select_path);
        ListView list = (ListView) findViewById(R.id.select_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    pick(file.getAbsolutePath());
                }
            }
        });
        // Opens at the same folder the camera saves into.
        show(startFolder());
    }

    /** The default folder, relative to external storage, or DCIM/Peldavia when none is set; photos go there too. */
    public static File startFolder() {
        String defaultFolder = CoreFactory.Prefs().getDefaultFolder();
        return defaultFolder.isEmpty()
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Peldavia")
                : new File(Environment.getExternalStorageDirectory(), defaultFolder);
    }

    private void show(File shown) {
        folder = shown;
        pathView.setText(shown.getPath());
        // listFiles returns null for an unreadable path or a non-folder, which is shown as an
        // empty list.
        File[] entries = shown.listFiles();
        files.clear();
        files.addAll(Arrays.asList(entries == null ? new File[0] : entries));
        // Case-insensitive by name, so "b.jpg" comes before "C.jpg".
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.clear();
        for (File f : files) {
            // A trailing slash is the only mark that a row is a folder.
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
    }

    private void pick(String path) {
        Intent intent = getIntent();
        // Repository mode is checked first, so with both extras set the file goes to the
        // repository and is not added to the takes list.
        if ("2".equals(intent.getStringExtra("call_extra_repo"))) {
            CoreFactory.Prefs().setSelectedUploadFile(path);
            startActivity(new Intent(this, RepositoryActivity.class));
            finish();
            return;
        }
        CoreFactory.Prefs().setSelectedFile(path);
        CoreFactory.Prefs().setTakeFiles(path);
        // The counter is set from the list after the path is added, so it always matches the
        // number of recorded files.
        CoreFactory.Prefs().setNum_takePhoto(CoreFactory.Prefs().getTakesfile().size());
        if ("1".equals(intent.getStringExtra("call_extra_wf"))) {
            continueWorkflow("FromSelect");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes up one level, except at the start folder or at a root without a parent;
        // File.equals compares paths.
        if (folder != null && !folder.equals(startFolder()) && folder.getParentFile() != null) {
            show(folder.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
