package com.peldavia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.peldavia.core.CoreFactory;
import com.peldavia.tasks.AsyncResponseLoading;
import com.peldavia.tasks.SendToServerTask;

import java.util.ArrayList;

/**
 * Base of the screens that go on with the selected workflow once its files are chosen
 * (SelectActivity and CameraPreviewActivity), as MainActivity.onListFragmentInteraction does:
 * QuestionActivity when the workflow has questions, otherwise the send itself.
 */
public class SendingActivity extends CoreActivity implements AsyncResponseLoading {

    private ProgressDialog progressFTP;

    /** entryExtra is the flag QuestionActivity reads to know where it came from. */
    protected void continueWorkflow(String entryExtra) {
        // A workflow with questions sends later from QuestionActivity, so this flow closes at
        // once.
        if (CoreFactory.Funcs().getWorkflow().getQuestionsJson().length > 0) {
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra(entryExtra, true);
            startActivity(intent);
            finishSending();
        } else {
            // The task gets a copy of the takes, because processUpdate clears the shared list when
            // the send ends.
            SendToServerTask send = new SendToServerTask(this, CoreFactory.Prefs().getNum_takePhoto(),
                    new ArrayList<>(CoreFactory.Prefs().getTakesfile()));
            send.delegate = this;
            send.execute((Void) null);
        }
    }

    /** Closes this screen, and whatever else the flow opened, once the workflow has taken over. */
    protected void finishSending() {
        finish();
    }

    @Override
    public void processUpdate(Integer percentage, int percentageMax, String message, String error) {
        // The dialog is created on the first update and reused for the rest.
        if (progressFTP == null) {
            progressFTP = new ProgressDialog(this);
            progressFTP.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressFTP.setTitle(getString(R.string.transfer_status));
            progressFTP.setCanceledOnTouchOutside(false);
        }
        // A message without an error is a progress step. Anything else, an error or neither value,
        // ends the transfer.
        if (message != null && error == null) {
            progressFTP.setMessage(message);
            progressFTP.setMax(percentageMax);
            progressFTP.setProgress(percentage);
            progressFTP.show();
            return;
        }
        progressFTP.dismiss();
        String result = error == null ? getString(R.string.done) : error;
        // On error the toast shows a generic text, while the bottom bar gets the error itself.
        Toast.makeText(this, error == null ? result : getString(R.string.error) + " " + getString(R.string.storing),
                Toast.LENGTH_SHORT).show();
        if (MainActivity.bottombar1 != null) {
            MainActivity.bottombar1.setText(result);
        }
        // Resetting the takes and the counter makes the next session number its photos from 1
        // again.
        CoreFactory.Prefs().getTakesfile().clear();
        CoreFactory.Prefs().setNum_takePhoto(0);
        finishSending();
    }
}
