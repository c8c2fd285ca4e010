/*
 * Rejects a verification document off the UI thread and reports the outcome in a Snackbar.
 * doInBackground connects to the verification service through CoreFactory and, once connected,
 * rejects the document. Exceptions it catches become an error text in mError. onPostExecute on the
 * UI thread shows a success message with the file name or that error text, and onCancelled shows a
 * fixed cancellation message. Unlike the approval task, no document variables are saved before the
 * server call.
 */
package com.peldavia.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.peldavia.R;
import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.LoginException;
import com.peldavia.exceptions.UnknownRepositoryException;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;

//Task class for Document rejection
public class Reject_VerificationTask extends AsyncTask<Void, Void, Boolean> {

    private VerificationDocument mAppDocument;
    private View mView;
    private Context mContext;
    // Set on the worker thread when the run fails, and shown by onPostExecute on the UI thread.
    private String mError;

    /**
     * Keeps the context for strings, the document to reject and the view that hosts the Snackbar.
     */
    public Reject_VerificationTask(Context context, VerificationDocument document, View parent ) {
        this.mContext = context;
        this.mAppDocument = document;
        this.mView = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A task cancelled before it starts returns false and makes no server call.
        if (!this.isCancelled()) {
            try {
                Boolean success = false;
                // The connection is tried on every run, and its result is checked through
                // isVeriConnected.
                CoreFactory.Funcs().connectVerification(CoreFactory.Prefs().getServer_address(),
                        CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);

                // When not connected, false is returned with mError still null, so the generic
                // text appears.
                if (CoreFactory.Funcs().isVeriConnected()) {
                    Log.d("PeldaviaMobile", "VerificationActivity >> Start Reject Verification Document...");

                    // The server's answer becomes the task result, and false here also leaves
                    // mError null.
                    success = CoreFactory.Funcs().rejectDocument(mAppDocument);

                }
                return success;
            }
            catch (LoginException loe) {
                // Login and repository failures are caught before the generic Exception, so each
                // keeps its own message.
                mError = mContext.getResources().getString(R.string.login_error) + " " + mContext.getResources().getString(R.string.repologin_failed);
                Log.d("Error", "VerificationRejectTask >> LoginException: " +  loe.getMessage() );
                Log.getStackTraceString(loe);
            }
            catch (UnknownRepositoryException uer) {
                mError = mContext.getResources().getString(R.string.login_error) + " " + uer.getMessage();
                Log.d("Error", "VerificationRejectTask >> UnknownVerificationException: " +  uer.getMessage() );
                Log.getStackTraceString(uer);
            }
            catch(Exception e){
                mError = mContext.getResources().getString(R.string.UnknownRepositoryException);
                Log.d("Error", "VerificationRejectTask >> Catched Exception: " +  e.getMessage() );
                Log.getStackTraceString(e);
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Nothing is shown once the task has been cancelled.
        if (success && !this.isCancelled()) {
            Log.d("PeldaviaMobile", "VerificationActivity >> Document Rejected End!");
            Snackbar.make(mView, mContext.getString(R.string.reject_success) + this.mAppDocument.getFileName(), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else if (!this.isCancelled()) {
            // The fixed text covers a false result that came without an exception.
            Snackbar.make(mView, mError != null ? mError : "No Success" , Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    @Override
    protected void onCancelled() {
        // Runs on the UI thread after cancel(), whatever state the background work reached.
        Snackbar.make(mView, "No Success Cancelled" , Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

}
