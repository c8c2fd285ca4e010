/*
 * Hosts the camera fragment under the tag "camera". It resets the shared photo counter and photo
 * list in prefs when a session starts and again when the user leaves with back. On first creation,
 * an optional call_extra_wf intent extra is handed to the fragment. Volume keys go to the
 * fragment's myOnKeyDown, and every key press is reported as handled.
 */
package com.peldavia;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.Camera2BasicFragment;

public class CameraActivity extends CoreActivity {
    public static Activity ca;

    int TAKE_PHOTO_CODE = 0;
    public static int count = 0;

    private String callExtraWorkflow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Static reference to the current instance, the recreated one after a rotation.
        ca = CameraActivity.this;

        // conditionally launch the fragment only if
        // activity is being initialized for the first time
        if (savedInstanceState == null) {
            // A new session drops photos from an earlier one; a recreated screen keeps them.
            CoreFactory.Prefs().setNum_takePhoto(0);
            CoreFactory.Prefs().getTakesfile().clear();

            Bundle extras = getIntent().getExtras();

            if (extras == null) {
                callExtraWorkflow = null;
            } else {
                // Without this key the field stays null, the same as when there are no extras.
                if (extras.containsKey("call_extra_wf")) {
                    callExtraWorkflow = extras.getString("call_extra_wf");
                }
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, Camera2BasicFragment.newInstance(callExtraWorkflow), "camera").commit();
        }else{
            // getSerializable returns null when the key is absent.
            callExtraWorkflow = (String) savedInstanceState.getSerializable("call_extra_wf");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Camera2BasicFragment camera2BasicFragment = (Camera2BasicFragment) getSupportFragmentManager().findFragmentByTag("camera");
            // Relies on the fragment added in onCreate still being attached under the "camera"
            // tag.
            camera2BasicFragment.myOnKeyDown(keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        // Returning true for every key keeps the system from applying its own handling, such as
        // changing the volume.
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reset runs after the default back handling, so the next camera session starts with
        // zero photos.
        CoreFactory.Prefs().setNum_takePhoto(0);
        CoreFactory.Prefs().getTakesfile().clear();
    }
}
