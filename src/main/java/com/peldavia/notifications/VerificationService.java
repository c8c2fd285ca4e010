/*
 * Polls a verification server in the background and broadcasts an intent whenever documents are
 * found. onHandleIntent never returns: on the IntentService worker thread it starts a fresh
 * Search_VerificationTask, sleeps ten seconds and repeats. Each task does its server work in
 * doInBackground through the shared CoreFactory.Funcs() object. It calls connectVerification, then
 * isVeriConnected, retrieveDocumentsVerification and getVerificationDocuments in that order,
 * because each later call reads state the earlier ones leave behind. onPostExecute calls the outer
 * publishResults only when documents were found and the task was not cancelled.
 */
package com.peldavia.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.LoginException;
import com.peldavia.exceptions.UnknownVerificationException;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;

import java.util.List;

/**
 * An {@link IntentService} subclass that polls the server for verification
 * documents on a separate handler thread.
 */
public class VerificationService extends IntentService {
    public static final String ACTION_FOO = "com.peldavia.notifications.action.FOO";
    public static final String ACTION_BAZ = "com.peldavia.notifications.action.BAZ";

    public static final String EXTRA_PARAM1 = "com.peldavia.notifications.extra.PARAM1";
    public static final String EXTRA_PARAM2 = "com.peldavia.notifications.extra.PARAM2";
    /**
     * Action of the broadcast sent by publishResults; receivers must register for this exact
     * string to hear about new documents.
     */
    public static final String NOTIFICATION = "com.peldavia";

    public VerificationService() {
        super("VerificationService");
    }

    /**
     * The incoming intent is never read, so every start request behaves alike; because the loop
     * does not exit, this call occupies the worker thread for the life of the service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Poll for verification documents every 10 seconds
        for(;;) {
            // A new task is needed on every cycle because an AsyncTask instance may be executed
            // only once.
            new Search_VerificationTask(this).execute((Void) null);
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {

            }
        }

    }

    /**
     * The broadcast carries no extras; it signals only that at least one document was retrieved.
     */
    private void publishResults() {
        Intent intent = new Intent(NOTIFICATION);
        sendBroadcast(intent);
    }

    /**
     * Declared as an inner, non-static class so onPostExecute can reach the outer service's
     * publishResults.
     */
    public class Search_VerificationTask extends AsyncTask<Void, Void, Boolean> {

        //region declarations

        private Context mContext;

        //endregion

        //region construction


        public Search_VerificationTask(Context context) {
            this.mContext = context;
        }

        //endregion

        //region implemented methods

        /**
         * Performs the background work
         *
         * @return true if at least one verification document was retrieved
         */
        @Override
        protected Boolean doInBackground(Void... voids) {

            // Skip the work if the task was cancelled
            boolean hasResult = false;
            if (!isCancelled()) {

                try {

                    // Connection to server
                    CoreFactory
                            .Funcs()
                            .connectVerification(
                                    CoreFactory.Prefs().getServer_address(),
                                    CoreFactory.Prefs().getPort(),
                                    Configuration.PARAM_DEVICEID);

                    // Retrieve documents from server
                    if (CoreFactory.Funcs().isVeriConnected()) {
                        Log.d("PeldaviaMobile", "NotificationEventReceiver >> Start search Verification Document...");

                        CoreFactory.Funcs().retrieveDocumentsVerification(true);
                        List<VerificationDocument> search_results = CoreFactory
                                .Funcs().getVerificationDocuments();

                        // A null list leaves hasResult false and is logged; an empty list also
                        // yields false, so only a size of one or more leads to a broadcast.
                        if (search_results != null) {
                            hasResult = search_results.size() > 0;
                        } else {
                            Log.d("PeldaviaMobile", "NotificationEventReceiver >> No document retrieved");
                        }
                    }
                } catch (LoginException loe) {
                    // Every failure, including login and verification errors, is logged and leaves
                    // hasResult false, so a failed poll never broadcasts.
                    Log.d("Error",
                            "NotificationEventReceiver >> LoginException: "
                                    + loe.getMessage());

                    Log.getStackTraceString(loe);
                } catch (UnknownVerificationException uev) {
                    Log.d("Error",
                            "NotificationEventReceiver >> UnknownVerificationException: "
                                    + uev.getMessage());
                    Log.getStackTraceString(uev);
                } catch (Exception e) {
                    Log.d("Error",
                            "NotificationEventReceiver >> Catched Exception: "
                                    + e.getMessage());

                    Log.getStackTraceString(e);
                }
            }

            return hasResult;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // doInBackground always returns true or false, never null, so unboxing cannot throw;
            // the cancel check stops a broadcast from a task cancelled after its work finished.
            if (result && !isCancelled()) {
                publishResults();
            }
        }


        @Override
        protected void onCancelled() {

        }

        //endregion
    }

}
