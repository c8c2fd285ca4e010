/*
 * Opens the document selected in CoreFactory.Funcs() and starts LoadDocumentTask. That task
 * connects and fetches the preview, the first page and the variables in the background. On the UI
 * thread it then reads the results back from Funcs and attaches the two variable fragments.
 * Approve and reject run their own task classes, subclassed so that backToQueue follows the task's
 * own result handling. The preview and each page open FullScreenViewActivity at their index.
 */
package com.peldavia;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.VariableServerFragment;
import com.peldavia.fragments.VariableUserFragment;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;
import com.peldavia.tasks.Approve_VerificationTask;
import com.peldavia.tasks.Reject_VerificationTask;

import java.util.List;

/**
 * One document of the verification queue (FunctionsHandler.getSelVeriDocument()): its preview and
 * pages, its user and server variables, and approve and reject, after which the queue is shown
 * again.
 */
public class VerificationPrevActivity extends CoreActivity implements VariableServerFragment.OnListFragmentInteractionListener,
        VariableUserFragment.OnListFragmentInteractionListener {

    private VerificationDocument document;
    private ImageView preview;
    private LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_prev);
        document = CoreFactory.Funcs().getSelVeriDocument();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(document.getName());
        setSupportActionBar(toolbar);
        preview = (ImageView) findViewById(R.id.prev_image);
        pages = (LinearLayout) findViewById(R.id.prev_pages);
        // The preview opens the full-screen view at position 0.
        preview.setOnClickListener(fullScreen(0));

        findViewById(R.id.prev_approve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous subclass calls super first so the task's own result handling runs,
                // then returns to the queue whether or not the approval succeeded.
                new Approve_VerificationTask(VerificationPrevActivity.this, document, v) {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        backToQueue();
                    }
                }.execute((Void) null);
            }
        });
        findViewById(R.id.prev_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as approve: the task's own handling first, then back to the queue
                // on success or failure.
                new Reject_VerificationTask(VerificationPrevActivity.this, document, v) {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        backToQueue();
                    }
                }.execute((Void) null);
            }
        });
        // Started last, after the buttons are wired, so approve and reject already work while the
        // document loads.
        new LoadDocumentTask().execute((Void) null);
    }

    /**
     * position is captured per listener, so each page opens the full-screen view at its own index.
     */
    private View.OnClickListener fullScreen(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationPrevActivity.this, FullScreenViewActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        };
    }

    private void backToQueue() {
        Intent intent = new Intent(this, VerificationActivity.class);
        intent.putExtra("calling-activity", 1);
        // CLEAR_TOP brings an existing queue screen to the front and closes what is above it, so
        // Back from the queue does not return to this decided document.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Loads the preview, the first page at full size and the variables of the document. */
    private class LoadDocumentTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The connection comes first, and all three retrievals follow it inside the same
                // try block.
                CoreFactory.Funcs().connectVerification(CoreFactory.Prefs().getServer_address(),
                        CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);
                CoreFactory.Funcs().retrieveDocumentImage(document);
                // The queue does not tell how many pages a document has, so only the first is asked.
                CoreFactory.Funcs().retrieveDocumentImages(document, 1);
                CoreFactory.Funcs().retrieveVerificationVariable(document);
                return true;
            } catch (Exception e) {
                Log.d("Error", "VerificationPrevActivity >> Catched Exception: " + e.getMessage());
                // Any failure in the four calls reports false, which onPostExecute turns into a
                // message and no content.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On failure the views stay empty and the fragments are never attached.
            if (!success) {
                Toast.makeText(VerificationPrevActivity.this, R.string.activityveri_item_notdisplayed, Toast.LENGTH_LONG).show();
                return;
            }
            // The results are read from the shared Funcs state that the background calls filled,
            // not from the task.
            preview.setImageDrawable(CoreFactory.Funcs().getDocumentImage());
            List<Drawable> images = CoreFactory.Funcs().getDocumentImages();
            if (images != null) {
                // Index i here is the same position passed to the full-screen view for this page.
                for (int i = 0; i < images.size(); i++) {
                    ImageView page = new ImageView(VerificationPrevActivity.this);
                    page.setImageDrawable(images.get(i));
                    page.setAdjustViewBounds(true);
                    page.setOnClickListener(fullScreen(i));
                    // setAdjustViewBounds keeps the image's proportions while its height fills the
                    // strip and its width follows.
                    pages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
            // Both fragments are attached in one transaction, only after the variables have been
            // retrieved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.prev_user_variables, new VariableUserFragment())
                    .replace(R.id.prev_server_variables, new VariableServerFragment())
                    .commit();
        }
    }
}
