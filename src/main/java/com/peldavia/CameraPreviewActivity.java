/*
 * Shows the photos recorded in the shared takes list of CoreFactory.Prefs() by file name, with the
 * newest one as a preview image. The takes list and the num_takePhoto counter are shared with the
 * camera fragment, SelectActivity and SendingActivity. Each button that changes them keeps both in
 * step and then calls refresh. Done passes control to SendingActivity.continueWorkflow, or to the
 * overridden finishSending, which also closes the camera screen held in CameraActivity.ca.
 */
package com.peldavia;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.peldavia.core.CoreFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Review of the photos of the camera session: another photo returns to the camera, discard drops
 * the last one, done goes on with the workflow (call_extra_wf "1") or back to MainActivity.
 */
public class CameraPreviewActivity extends SendingActivity {

    private ArrayAdapter<String> adapter;
    private ImageView lastPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.photos);
        setSupportActionBar(toolbar);
        lastPhoto = (ImageView) findViewById(R.id.preview_image);
        // The adapter starts empty; refresh fills it with one row per recorded path, in list
        // order.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.preview_list)).setAdapter(adapter);
        refresh();

        findViewById(R.id.preview_another).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is still running below this screen.
                finish();
            }
        });
        findViewById(R.id.preview_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the index below would be -1, so discard does nothing then.
                if (!CoreFactory.Prefs().getTakesfile().isEmpty()) {
                    // The File is built before the pop, because afterwards the same index no
                    // longer names the discarded photo.
                    File last = new File(CoreFactory.Prefs().getTakeFile(CoreFactory.Prefs().getTakesfile().size() - 1));
                    CoreFactory.Prefs().popTakefile();
                    last.delete();
                    // Keeps the counter equal to the list size, so the next shot is numbered
                    // again: with 3 photos, a discard leaves 2, and the camera's next file ends in
                    // _3.
                    CoreFactory.Prefs().setNum_takePhoto(CoreFactory.Prefs().getNum_takePhoto() - 1);
                    refresh();
                }
            }
        });
        findViewById(R.id.preview_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: in workflow mode with every photo discarded, done
                // falls back to finishSending instead of sending nothing.
                if ("1".equals(getIntent().getStringExtra("call_extra_wf")) && !CoreFactory.Prefs().getTakesfile().isEmpty()) {
                    continueWorkflow("FromTake");
                } else {
                    finishSending();
                }
            }
        });
    }

    private void refresh() {
        adapter.clear();
        for (String path : CoreFactory.Prefs().getTakesfile()) {
            adapter.add(new File(path).getName());
        }
        if (adapter.getCount() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, for example 4000x3000 as 1000x750, so
            // a full-size JPEG is not loaded for a small preview.
            options.inSampleSize = 4;
            // The adapter was just filled with one row per path, so its last index is the last
            // recorded photo.
            lastPhoto.setImageBitmap(BitmapFactory.decodeFile(
                    CoreFactory.Prefs().getTakeFile(adapter.getCount() - 1), options));
        } else {
            // Clears the image so a discarded last photo does not stay on screen.
            lastPhoto.setImageDrawable(null);
        }
    }

    /** The camera below is finished too, so Back then leads to MainActivity. */
    @Override
    protected void finishSending() {
        // The camera screen is reached through a static field, so it may already be gone; only
        // then is it skipped.
        if (CameraActivity.ca != null) {
            CameraActivity.ca.finish();
        }
        finish();
    }
}
