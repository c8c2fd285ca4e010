/*
 * Connects the app to the server on a background thread and, when the server asks for it, logs in
 * with the stored user and password. The outcome is kept in the objects returned by CoreFactory:
 * the server address is copied from Configuration into Prefs, and Funcs holds the connected flag
 * and a bottom message. The task's own result is a fixed number. Failures are caught and end as
 * setConnected(false), some with a bottom message. onPostExecute on the UI thread then notifies
 * the optional listener, which is the task's only completion signal.
 */
package com.peldavia.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.peldavia.R;
import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.UnknownClientException;
import com.peldavia.objects.impl.User;

public class LoadingTask extends AsyncTask<String, Integer, Integer> {
    String error;
    private final ProgressBar progressBar;
    /**
     * Null when built with the two-argument constructor, which onPostExecute checks for.
     */
    private final LoadingTaskFinishedListener finishedListener;
    /**
     * Read only for the string resources of the bottom messages.
     */
    public Context mContext;


    //--------------------------------------------------------------------------------------------------------------------------------
    public LoadingTask(ProgressBar progressBar, LoadingTaskFinishedListener finishedListener, Context mContext) {
        this.progressBar = progressBar;
        this.finishedListener = finishedListener;
        this.mContext = mContext;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    public LoadingTask(ProgressBar progressBar, Context mContext) {
        this.progressBar = progressBar;
        this.finishedListener = null;
        this.mContext = mContext;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected Integer doInBackground(String... params) {

        // execute needs at least one argument, because params[0] is read here, outside the try.
        Log.d("PeldaviaMobile", "LoadingTask >> Starting task with url: " + params[0]);

        try {
            Log.d("PeldaviaMobile", "LoadingTask >> DeviceIDClientMobile " + Configuration.PARAM_DEVICEID);
            Log.d("PeldaviaMobile", "LoadingTask >> ModelClientMobile " + Configuration.PARAM_DEVICEDESCRIPTION);

            // resourcesDontAlreadyExist returns true, so this block runs on every execution.
            if( this.resourcesDontAlreadyExist() ){
                // The address has to be in Prefs before connect reads it back from there.
                CoreFactory.Prefs().setServer_address( Configuration.getInstance().getServer_address() );

                // Connect to the Server Connection
                if (!CoreFactory.Funcs().isConnected()) {
                    // A connection is attempted only when not already connected, and a failure is
                    // absorbed here so the login step below still runs and sees isConnected as
                    // false.
                    try {
                        CoreFactory.Funcs().connect(CoreFactory.Prefs().getServer_address(), CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);

                        Log.d("PeldaviaMobile", "LoadingTask >> Connected to IP " + CoreFactory.Prefs().getServer_address() + " and Port" + CoreFactory.Prefs().getPort() + " + 3");
                    } catch (UnknownClientException e) {
                        Log.e("PeldaviaMobile", "LoadingTask >> UnknownClientException");
                        // A rejected client gets a specific message, while any other connect
                        // failure gets a bare "." message.
                        CoreFactory.Funcs().setBottomMessage( ": " + mContext.getResources().getString(R.string.client_notallowed) );
                        CoreFactory.Funcs().setConnected(false);
                    } catch (Exception e) {
                        CoreFactory.Funcs().setConnected(false);
                        CoreFactory.Funcs().setBottomMessage( ".");
                        Log.e("PeldaviaMobile", "LoadingTask >> Error Connect " + e.getMessage());
                        Log.getStackTraceString(e);
                    }
                }

                // Login is tried only over a live connection.
                if (CoreFactory.Funcs().isLoginRequired() && CoreFactory.Funcs().isConnected()) {
                    Log.d("PeldaviaMobile", "LoadingTask >> Login is required");
                    // A null stored user skips login and leaves the connected flag unchanged,
                    // while an empty name counts as wrong login data and clears the flag.
                    if (CoreFactory.Prefs().getUser() != null) {
                        if (CoreFactory.Prefs().getUser().equals("")) {
                            CoreFactory.Funcs().setBottomMessage( ": " + mContext.getResources().getString(R.string.wrong_login_data) );
                            CoreFactory.Funcs().setConnected(false);
                        } else {
                            User user = new User(CoreFactory.Prefs().getUser(), CoreFactory.Prefs().getPassword());
                            // A failed login clears the connected flag, so the caller sees the
                            // same state as after a failed connection.
                            if (CoreFactory.Funcs().login(user)) {
                                CoreFactory.Funcs().setConnected(true);
                                CoreFactory.Funcs().setLoggedUser(CoreFactory.Prefs().getUser(), CoreFactory.Prefs().getPassword());
                            } else {
                                CoreFactory.Funcs().setBottomMessage( ": " + mContext.getResources().getString(R.string.login_failed) );
                                CoreFactory.Funcs().setConnected(false);
                            }
                        }
                    }

                } else {
                    // This branch also runs when login is required but the connection failed, and
                    // this check keeps that case from logging that no login is needed.
                    if(CoreFactory.Funcs().isConnected()) {
                        CoreFactory.Funcs().setConnected(true);
                        Log.d("PeldaviaMobile", "LoadingTask >> Login is not required");
                    }
                }
            }

        } catch (Exception e) {
            // Any other failure, including one from Prefs or Configuration, ends the run
            // disconnected.
            CoreFactory.Funcs().setConnected(false);
            Log.e("PeldaviaMobile", " LoadingTask >> Error Catched Exception " + e.getMessage());
            Log.getStackTraceString(e);
        }
        // onPostExecute only passes this value to super, so callers learn the outcome from the
        // connected flag and the bottom message.
        return 1234;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    private boolean resourcesDontAlreadyExist() {
        return true;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value of each progress update is shown on the bar.
        progressBar.setProgress(values[0]);
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread once doInBackground returns, and failures caught inside it still
        // reach here, so the listener fires on success and failure alike.
        super.onPostExecute(result);
        if (finishedListener != null) {
            finishedListener.onTaskFinished(); // tell whoever was listening we have finished
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    public interface LoadingTaskFinishedListener {
        /**
         * Takes no arguments, so a listener reads the outcome from the shared CoreFactory state.
         */
        void onTaskFinished();
    }
}
