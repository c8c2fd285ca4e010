/*
 * Runs the periodic check for new verification documents and posts a notification when one is
 * found. Each start intent, handled on the IntentService worker thread, reads the saved connection
 * settings from a private file and parses them into a SettingsService, then runs
 * Search_VerificationTask and waits for it. The task connects through CoreFactory.Funcs(), fetches
 * the document list and compares it with the static documents copy kept from earlier runs. A true
 * result makes onPostExecute call processStartNotification. Every intent, whatever its action,
 * ends by releasing the wake lock taken by NotificationEventReceiver.
 */
package com.peldavia.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.peldavia.R;
import com.peldavia.VerificationActivity;
import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.LoginException;
import com.peldavia.exceptions.UnknownVerificationException;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

public class NotificationIntentService extends IntentService {

    /**
     * Actions carried by the intents built below; onHandleIntent does work only for ACTION_START.
     */
    private static final String ACTION_START = "com.peldavia.notifications.action.START";
    private static final String ACTION_DELETE = "com.peldavia.notifications.action.DELETE";

    private static final String EXTRA_PARAM1 = "com.peldavia.notifications.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.peldavia.notifications.extra.PARAM2";

    private static final String EXTRA_SERVER = "com.peldavia.notifications.extra.SERVER";
    private static final String EXTRA_PORT = "com.peldavia.notifications.extra.PORT";
    private static final String EXTRA_USER = "com.peldavia.notifications.extra.USER";
    private static final String EXTRA_PASSWORD = "com.peldavia.notifications.extra.PASSWORD";

    /**
     * Used both as the notification id and as the request code of its content intent; posting
     * again under the same id updates the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set in onHandleIntent from the settings file and read right after it to start the search.
     */
    private SettingsService settingsService;

    private static List<VerificationDocument> documents;

    public NotificationIntentService() {
        // The name is given to the worker thread that handles queued intents one at a time.
        super("NotificationIntentService");
    }

    /** Create an intent to call startNotificationService task. */
    public static Intent createIntentStartNotificationService(Context context) {
        Intent serviceIntent = new Intent(context, NotificationIntentService.class);
        serviceIntent.setAction(ACTION_START);
        return serviceIntent;
    }

    /**
     * Builds the same start action as the one-argument version, with the connection values added
     * as extras.
     */
    public static Intent createIntentStartNotificationService(Context context, String server, int port, String user, String password) {
        Intent serviceIntent = new Intent(context, NotificationIntentService.class);
        serviceIntent.setAction(ACTION_START);
        serviceIntent.putExtra(EXTRA_SERVER, server);
        serviceIntent.putExtra(EXTRA_PORT, port);
        serviceIntent.putExtra(EXTRA_USER, user);
        serviceIntent.putExtra(EXTRA_PASSWORD, password);
        return serviceIntent;
    }

    /**
     * Built by NotificationEventReceiver when the notification's delete intent fires.
     */
    public static Intent createIntentDeleteNotification(Context context) {
        Intent serviceIntent = new Intent(context, NotificationIntentService.class);
        serviceIntent.setAction(ACTION_DELETE);
        return serviceIntent;
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.d("PeldaviaMobile", "NotificationIntentService >> onHandleIntent, started handling a notification event");

        // Runs on every intent, before the search task calls CoreFactory.Funcs().
        CoreFactory.create();
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {

                try {

                    FileInputStream fis = openFileInput(Constants.deviceSettings);
                    byte[] encodedData = new byte[fis.available()];
                    fis.read(encodedData);
                    fis.close();

                    if (encodedData == null) {
                        Log.d("PeldaviaMobile", "NotificationIntentService >> encodedData not successful ");
                    } else {
                        String cookieData = new String(encodedData);
                        // Fields are split on the literal "#~#" and read as server, port, user and
                        // password; for example "host#~#8080#~#u#~#p" gives port 8080. The -1
                        // limit keeps trailing empty fields, so "host#~#8080#~#u#~#" still yields
                        // four fields with an empty last one.
                        String[] data = cookieData.split(Pattern.quote("#~#"), -1);

                        if (data == null) {
                            Log.d("PeldaviaMobile", "NotificationIntentService >> Pattern Leght not equal 6 is lenght:" + data.length);
                        } else {
                            // Fewer than four fields or a port that is not a number throws here;
                            // the exception is only logged, settingsService is left unset and no
                            // search runs.
                            settingsService = new SettingsService(data[0], Integer.parseInt(data[1]), data[2], data[3]);
                            Log.d("PeldaviaMobile", "NotificationIntentService >> encodeddData successful ");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Error", "NotificationIntentService >> structure to encodeData " + e);
                }

                // The search runs as an AsyncTask started from the worker thread, which waits for
                // it so that the wake lock is held until the search is done.
                if (settingsService != null) {
                    try {
                        new Search_VerificationTask(this, settingsService.server, settingsService.port, settingsService.user, settingsService.password).execute((Void) null).get();
                    } catch (InterruptedException | ExecutionException e) {
                        // Exceptions from waiting are only logged; the finally block below still
                        // runs.
                        Log.d("Error", "NotificationIntentService >> search " + e);
                    }
                }

            }
        } finally {
            // Sits in a finally block so the wake lock from startWakefulService is released on
            // every path, including exceptions and actions other than ACTION_START; without it the
            // lock would stay held.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    //start notification or update accordingly
    private void processStartNotification() {

        // Builds an auto-cancelling notification with the default notification sound and the app's
        // blue colour; tapping it opens VerificationActivity and dismissing it sends the delete
        // broadcast to NotificationEventReceiver.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("New document")
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.blue_peldavia))
                .setContentText("Please check the Verification Queue")
                .setSmallIcon(R.drawable.ic_launcher)
                .setSound(alarmSound);

        Intent resultIntent = new Intent(this, VerificationActivity.class);
        // FLAG_UPDATE_CURRENT keeps one pending intent for this request code and refreshes it each
        // time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        //notify the receiver when the notification is dismissed
        mBuilder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(this));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Called from onPostExecute, so this runs on the main thread.
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());


    }

    /**
     * Action Foo; not implemented.
     */
    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Action Baz; not implemented.
     */
    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Prefers the telephony device id and falls back to the Secure.ANDROID_ID setting when that is
     * null; the result is passed to connectVerification as this device's identifier.
     */
    public String getUniqueID() {

        String myAndroidDeviceId = "";
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mTelephony.getDeviceId() != null) {
            myAndroidDeviceId = mTelephony.getDeviceId();
        } else {
            myAndroidDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return myAndroidDeviceId;
    }

    /**
     * Holds the four values parsed from the settings file; onHandleIntent reads its private fields
     * directly, which Java allows from the enclosing class.
     */
    private class SettingsService {
        private String server;
        private int port;
        private String user;
        private String password;

        public SettingsService(String server, int port, String user,
                               String password) {
            this.server = server;
            this.port = port;
            this.user = user;
            this.password = password;
        }


        public String getServer() {
            return server;
        }

        public int getPort() {
            return port;
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }

    }

    /**
     * Runs the server check in the background and reports through its Boolean result whether the
     * document list counts as new; as an inner class it can call the service's getUniqueID and
     * processStartNotification.
     */
    public class Search_VerificationTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;

        private String mServer;
        private int mPort;
        private String mUser;
        private String mPassword;

        public Search_VerificationTask(Context context, String server, int port, String user, String password) {
            mContext = context;
            mServer = server;
            mPort = port;
            mUser = user;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A task already cancelled returns false without contacting the server.
            if (isCancelled()) {
                return false;
            }

            boolean foundNewDocuments = false;

            try {
                Log.d("PeldaviaMobile", "NotificationIntentService >> server " + mServer);
                Log.d("PeldaviaMobile", "NotificationIntentService >> port " + mPort);
                Log.d("PeldaviaMobile", "NotificationIntentService >> user " + mUser);
                Log.d("PeldaviaMobile", "NotificationIntentService >> pass " + (mPassword != null ? "****" : "null"));
                Log.d("PeldaviaMobile", "NotificationIntentService >> Device id " + NotificationIntentService.this.getUniqueID());

                // Connects first and fetches documents only if isVeriConnected reports a
                // connection; exceptions from these calls are only logged by the catch blocks
                // below, and the result stays false.
                CoreFactory.Funcs().connectVerification(mServer, mPort, mUser, mPassword, NotificationIntentService.this.getUniqueID());
                if (CoreFactory.Funcs().isVeriConnected()) {

                    Log.d("PeldaviaMobile", "NotificationIntentService >> Start search Verification Document...");

                    CoreFactory.Funcs().retrieveDocumentsVerification(true);

                    List<VerificationDocument> currDocuments = CoreFactory.Funcs().getVerificationDocuments();

                    // Example: a first run with 3 documents stores a copy and returns true; a
                    // later run with the same 3 returns false; one with 4 replaces the copy and
                    // returns true; an empty result returns false and keeps the stored 4.
                    if (currDocuments != null) {

                        // The first non-empty result since the app started is counted as new.
                        // documents is static, so it outlives each run of the service, and holds a
                        // copy, since the next connect empties the connection's list.
                        if (currDocuments.size() > 0 && documents == null) {

                            documents = new ArrayList<>(currDocuments);
                            foundNewDocuments = true;

                        } else if (currDocuments.size() > 0 && documents.size() > 0) {

                            // List.equals compares size and each element in order using the
                            // element's equals, so the same documents in a different order count
                            // as new.
                            if (currDocuments.equals(documents)) {

                                foundNewDocuments = false;

                            } else {

                                documents = new ArrayList<>(currDocuments);

                                foundNewDocuments = true;

                            }

                        }


                    } else {
                        Log.d("PeldaviaMobile", "NotificationIntentService >> No document retrieved");
                    }


                }
            } catch (LoginException loe) {
                Log.d("PeldaviaMobile", "NotificationIntentService >> LoginException: " + loe.getMessage());
                Log.getStackTraceString(loe);
            } catch (UnknownVerificationException uev) {
                Log.d("PeldaviaMobile", "NotificationIntentService >> UnknownVerificationException: " + uev.getMessage());
                Log.getStackTraceString(uev);
            } catch (Exception e) {
                Log.d("PeldaviaMobile", "NotificationIntentService >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
            }


            // True only when a notification should be posted; every other path, including
            // exceptions, returns the initial false.
            return foundNewDocuments;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // success is unboxed here; doInBackground always returns a non-null Boolean, so this
            // cannot throw.
            if (success && !isCancelled()) {
                NotificationIntentService.this.processStartNotification();

            }
        }

        @Override
        protected void onCancelled() {
        }

    }
}
