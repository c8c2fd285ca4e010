/*
 * Approves a verification document off the UI thread and reports the outcome in a Snackbar.
 * doInBackground connects to the verification service through CoreFactory, saves the document's
 * variables, then approves it, turning any exception it catches into an error text kept in mError.
 * onPostExecute, on the UI thread, shows a success message with the file name or that error text,
 * and onCancelled shows a fixed cancellation message instead. Like any AsyncTask, an instance is
 * executed once.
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

//Task class for Document approval
public class Approve_VerificationTask extends AsyncTask<Void, Void, Boolean> {

    private VerificationDocument mAppDocument;
    private View mView;
    private Context mContext;
    // Set on the worker thread when the run fails, and shown by onPostExecute on the UI thread.
    private String mError;

    /**
     * Keeps the context for string resources, the document to approve, and the view the Snackbar
     * attaches to.
     */
    public Approve_VerificationTask(Context context, VerificationDocument document, View parent) {
        this.mContext = context;
        this.mAppDocument = document;
        this.mView = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A task cancelled before it starts returns false without contacting the server.
        if (!this.isCancelled()) {
            try {
                // check connection
                Boolean success = false;
                // The connection is attempted on every run, and whether it worked is read back
                // from isVeriConnected below.
                CoreFactory.Funcs().connectVerification(CoreFactory.Prefs().getServer_address(),
                        CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);

                // Without a connection, success stays false and mError stays null, so the generic
                // failure text is shown.
                if (CoreFactory.Funcs().isVeriConnected()) {
                    Log.d("PeldaviaMobile", "ApproveVerificationTask >> Start Save Variable Document...");
                    // Save Document Variables
                    if(!CoreFactory.Funcs().saveVariable(mAppDocument)){
                        Log.d("PeldaviaMobile", "ApproveVerificationTask >> Save Variable not successful!");
                        // Throwing sends the failure to the generic Exception handler, so approval
                        // is never attempted when the variables were not saved.
                        throw new Exception("Save Variable not successful");
                    }

                    Log.d("PeldaviaMobile", "ApproveVerificationTask >> Save Variable Done!");
                    Log.d("PeldaviaMobile", "ApproveVerificationTask >> Start Approve Verification Document...");

                    // A false result here also leaves mError null.
                    success = CoreFactory.Funcs().approveDocument(mAppDocument);
                }
                return success;
            }
            catch (LoginException loe) {
                // The specific catches come before Exception so that login and repository failures
                // get their own messages, and the repository message appends the exception text.
                mError = mContext.getResources().getString(R.string.login_error) + " " + mContext.getResources().getString(R.string.repologin_failed);
                Log.d("Error", "ApproveVerificationTask >> LoginException: " +  loe.getMessage() );
                Log.getStackTraceString(loe);
            }
            catch (UnknownRepositoryException uer) {
                mError = mContext.getResources().getString(R.string.login_error) + " " + uer.getMessage();
                Log.d("Error", "VerificationApproveTask >> UnknownVerificationException: " +  uer.getMessage() );
                Log.getStackTraceString(uer);
            }
            catch(Exception e){
                mError = mContext.getResources().getString(R.string.UnknownRepositoryException);
                Log.d("Error", "VerificationApproveTask >> Catched Exception: " +  e.getMessage() );
                Log.getStackTraceString(e);
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The isCancelled checks keep a result from being shown once the task has been cancelled.
        if (success && !this.isCancelled()) {
            Log.d("PeldaviaMobile", "ApproveVerificationTask >> Document Approved End!");
            Snackbar.make(mView, mContext.getResources().getString(R.string.approve_success) + this.mAppDocument.getFileName(), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else if (!this.isCancelled()) {
            // The fixed text covers a false result that came without an exception.
            Snackbar.make(mView, mError != null ? mError : "No Success" , Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    @Override
    protected void onCancelled() {
        // Runs on the UI thread after cancel() and ignores both the result and mError.
        Snackbar.make(mView, "No Success Cancelled" , Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

}
