/*
 * Uploads one or more local files to the configured server over FTP or FTPS on a background thread
 * and reports progress to a delegate through processUpdate. doInBackground logs in, saves the
 * workflow variables, prepares a timestamped remote folder, streams each file into it, then stores
 * the workflow variables and, if configured, deletes the local files. A refused login, a failed
 * store or any exception ends the run with false. Byte-level progress comes from the shared stream
 * listener, which reads mFileLenght, mCurrentItem and mImageCount as the upload loop sets them.
 * Progress is posted as four-integer arrays that onProgressUpdate turns into messages.
 */
package com.peldavia.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.peldavia.R;
import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * The suppressed inspections cover the unchecked file.delete() results and the hand-written
 * try/finally stream closing below.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources"})
public class SendToServerTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = "PeldaviaMobile";

    // Receives every update; onPreExecute, onProgressUpdate and onPostExecute call it without a
    // null check, so it must be assigned before execute().
    public AsyncResponseLoading delegate=null;

    private Context mContext;
    // Holds the localized message of an exception caught in doInBackground; it stays null when a
    // login or store is simply refused.
    private String mError;
    private ArrayList<String> mFilenames;
    // Byte size of the file being uploaded, used as the divisor for the percentage; the
    // constructor seeds it from the first path, and the multi-file loop resets it for each file.
    private long mFileLenght;
    // Drives both the multi-file loop count and the total shown in the "current/total" message;
    // the loop indexes mFilenames with it.
    private int mImageCount;
    // One-based index of the file being sent, written by the upload loop and read by the stream
    // listener.
    private int mCurrentItem = 0;
    // Last percentage computed by the listener; it is also the first element of every progress
    // array posted from doInBackground, so stage updates carry the previous file's percent.
    private int mPercent = 0;

    // filenames must hold at least one entry, because the first path is read at once;
    // File.length() yields 0 for a path that does not exist.
    public SendToServerTask(Context context, int imagecount, ArrayList<String> filenames){
        this.mContext = context;
        this.mImageCount = imagecount;
        this.mFilenames = filenames;
        File file = new File(filenames.get(0));
        this.mFileLenght = file.length();
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        // Shows 0 of 100 with a fixed message before the background work starts.
        delegate.processUpdate(0, 100, "Prepare storing...", null);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Variables
        FTPClient mFTPclient = null;
        boolean mFTPconnected = false;
        FTPSClient mFTPSclient = null;
        boolean mFTPSconnected = false;
        // Fetched once and reused for the saved variables, the remote path and storeVariables.
        WorkflowSettings mWorkflow = CoreFactory.Funcs().getWorkflow();
        // File Stream
        InputStream fileIn = null;

        Log.d(TAG, "SendToServerTask >> Path to file: " + mFilenames.get(0));

        String fileNameTemp = mFilenames.get(0);

        try {
            // Both branches connect to the configured server on the configured port minus two, log
            // in, post stage 1, and stop with false if the login is refused. They then set passive
            // mode, so the client opens the data connection, and binary type, so file bytes are
            // sent unaltered.
            if (CoreFactory.Prefs().getSsl()) {
                // In case SSL is selected
                mFTPSclient = new FTPSClient();
                // Makes this side act as the client in the TLS handshake.
                mFTPSclient.setUseClientMode(true);

                Log.d(TAG, "SendToServerTask >> Store Document Connecting to FTPS: " + CoreFactory.Funcs().getConnectedServer() + ":" + (CoreFactory.Prefs().getPort() - 2));

                mFTPSclient.connect(CoreFactory.Funcs().getConnectedServer(), CoreFactory.Prefs().getPort() - 2);

                Log.d(TAG, "SendToServerTask >> StoreDocumentService FTPS connect done: " + mFTPSclient.getReplyString());

                mFTPSconnected = mFTPSclient.login("user", "pass");
                Log.d(TAG, "SendToServerTask >> StoreDocumentService FTPS connection: " + mFTPSconnected);
                publishProgress(mPercent, 1, 0, 0);
                // Returning here still runs the finally block, which disconnects the client.
                if (!mFTPSconnected) return false;
                mFTPSclient.enterLocalPassiveMode();
                mFTPSclient.setFileType(FTP.BINARY_FILE_TYPE);
            } else {
                // if SSL is false
                mFTPclient = new FTPClient();
                Log.d(TAG, "SendToServerTask >> Store Document Connecting to FTP: " + CoreFactory.Funcs().getConnectedServer() + ":" + (CoreFactory.Prefs().getPort() - 2));
                mFTPclient.connect(CoreFactory.Funcs().getConnectedServer(), CoreFactory.Prefs().getPort() - 2);
                Log.d(TAG, "SendToServerTask >> StoreDocumentService FTP connect done: " + mFTPclient.getReplyString());
                mFTPconnected = mFTPclient.login("user", "pass");
                Log.d(TAG, "SendToServerTask >> StoreDocumentService FTP connection: " + mFTPconnected);
                publishProgress(mPercent, 1, 0, 0);
                if (!mFTPconnected) return false;
                mFTPclient.enterLocalPassiveMode();
                mFTPclient.setFileType(FTP.BINARY_FILE_TYPE);
            }

            Log.d(TAG, "SendToServerTask >> StoreDocumentService Current workflow: " + mWorkflow.getName() + " [" + mWorkflow.getId() + "]");

            CoreFactory.Funcs().saveVariables(mWorkflow);

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy-HH.mm.ss SSS");
            // Day, month, two-digit year, hours.minutes.seconds, a space and milliseconds; the
            // result names the remote folder and every file stored in it.
            String folderName = sdf.format(date);

            // PrepareStore
            Log.d(TAG, "SendToServerTask >> StoreDocumentService prepareFtpStore ");
            // Called before any storeFile, so the upload paths under "Workflow-<id>/<folderName>"
            // can rely on it.
            CoreFactory.Funcs().prepareFtpStore(mWorkflow.getId(), folderName);
            Log.d(TAG, "SendToServerTask >> StoreDocumentService prepareFtpStore Done ");

            // Begin File(s) process and upload
            // FTPS UPLOAD
            if (CoreFactory.Prefs().getSsl()) {
                // Taken when more than one path is given or the single path is a TIFF, JPG or PNG;
                // each file is then stored with a numbered suffix. A single file of any other type
                // goes to the else branch.
                if (mFilenames.size() != 1 || ((CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_TIFF) || (CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_JPG) || (CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_PNG))) {
                    Log.d(TAG, "SendToServerTask >> StoreDocumentService SSL for image file");
                    // MULTI-PAGE
                    for (int i = 0; i < mImageCount; i++) {
                        Log.d(TAG, "SendToServerTask >> StoreDocumentService Creating file: " + folderName + " from: " + mFilenames.get(i));
                        mCurrentItem = i + 1;
                        File file = new File(mFilenames.get(i));
                        // Reset before the listener fires for this file, so each file's percentage
                        // starts again from zero.
                        mFileLenght = file.length();
                        fileIn = new FileInputStream(file);

                        publishProgress(mPercent, 2, i + 1, mImageCount);

                        // storeFile notifies this listener on the current thread while it copies
                        // the stream.
                        mFTPSclient.setCopyStreamListener(streamListener);
                        // For workflow id 7 and the third file, the path is
                        // "Workflow-7/<folderName>/<folderName>_3".
                        boolean uploaded = mFTPSclient.storeFile("Workflow-" + mWorkflow.getId() + "/" + folderName + "/" + folderName + "_" + (i + 1), fileIn);
                        Log.d("detailed", "SendToServerTask >> StoreDocumentService File: " + mFilenames.get(i) + " upload status: " + uploaded);

                        fileIn.close();

                        // Nulled after closing so the finally block does not close it again; if
                        // storeFile throws, the open stream is left for finally to close.
                        fileIn = null;
                        if (!uploaded) return false;
                    }
                } else {
                    // A single non-image file is stored under folderName with no suffix, and the
                    // listener still divides by the size the constructor read from this same file.
                    Log.d(TAG, "SendToServerTask >> StoreDocumentService SSL not for image file");
                    Log.d(TAG, "SendToServerTask >> StoreDocumentService Creating file: " + folderName + " from: " + mFilenames.get(0));
                    File file = new File(mFilenames.get(0));
                    fileIn = new FileInputStream(file);

                    // SINGLE-PAGE
                    publishProgress(mPercent, 2, 0, 0);

                    mFTPSclient.setCopyStreamListener(streamListener);
                    boolean uploaded = mFTPSclient.storeFile("Workflow-" + mWorkflow.getId() + "/" + folderName + "/" + folderName, fileIn);
                    Log.d("detailed", "SendToServerTask >> StoreDocumentService File: " + mFilenames.get(0) + " upload status: " + uploaded);

                    fileIn.close();

                    fileIn = null;
                    if (!uploaded) return false;
                }
            } else {
                // else if not FTPS
                if (mFilenames.size() != 1 || ((CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_TIFF) || (CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_JPG) || (CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_PNG))) {
                    Log.d(TAG, "SendToServerTask >> StoreDocumentService for image file");
                    // MULTI-PAGE
                    for (int i = 0; i < mImageCount; i++) {
                        Log.d(TAG, "SendToServerTask >> StoreDocumentService Creating file: " + folderName + " from: " + mFilenames.get(i));
                        mCurrentItem = i + 1;
                        File file = new File(mFilenames.get(i));
                        mFileLenght = file.length();
                        fileIn = new FileInputStream(file);

                        publishProgress(mPercent, 2, i + 1, mImageCount);

                        mFTPclient.setCopyStreamListener(streamListener);
                        boolean uploaded = mFTPclient.storeFile("Workflow-" + mWorkflow.getId() + "/" + folderName + "/" + folderName + "_" + (i + 1), fileIn);
                        Log.d("detailed", "SendToServerTask >> StoreDocumentService File: " + mFilenames.get(i) + " upload status: " + uploaded);

                        fileIn.close();

                        fileIn = null;
                        if (!uploaded) return false;
                    }
                } else {
                    Log.d(TAG, "SendToServerTask >> StoreDocumentService not for image file");
                    Log.d(TAG, "SendToServerTask >> StoreDocumentService Creating file: " + folderName + " from: " + mFilenames.get(0));
                    File file = new File(mFilenames.get(0));
                    fileIn = new FileInputStream(file);

                    // SINGLE-PAGE
                    publishProgress(mPercent, 2, 0, 0);

                    mFTPclient.setCopyStreamListener(streamListener);
                    boolean uploaded = mFTPclient.storeFile("Workflow-" + mWorkflow.getId() + "/" + folderName + "/" + folderName, fileIn);
                    Log.d("detailed", "SendToServerTask >> StoreDocumentService File: " + mFilenames.get(0) + " upload status: " + uploaded);

                    fileIn.close();

                    fileIn = null;
                    if (!uploaded) return false;
                }
            }

            // unique name from the current time
            Date mnow = new Date();
            // Taken after the uploads, so it can differ from folderName by the upload time; it is
            // passed to storeVariables.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy-HH.mm.ss SSS");
            String timestamp = format.format(mnow);

            // Stage 3 makes onProgressUpdate show the completing message at 100.
            publishProgress(mPercent, 3, 0, 0);
            Log.d(TAG, "SendToServerTask >> StoreDocumentService storeVariables");
            // Same test as the upload branch; the branch that uploaded numbered files passes true
            // as the fourth argument.
            if (mFilenames.size() != 1 || ((CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_TIFF) || (CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_JPG) || (CoreFactory.Prefs().getRepoFileTypeFromNameFile(mFilenames.get(0)) == Constants.REPO_FILE_TYPE_PNG))) {
                Log.d(TAG, "SendToServerTask >> StoreDocumentService single page: true");
                CoreFactory.Funcs().storeVariables(mWorkflow.getId(), timestamp, true, true, folderName, null);
            } else {
                Log.d(TAG, "SendToServerTask >> StoreDocumentService single page: false");
                CoreFactory.Funcs().storeVariables(mWorkflow.getId(), timestamp, true, false, folderName, null);
            }
            Log.d(TAG, "SendToServerTask >> StoreDocumentService Done!");

            // Deletion runs only when this preference equals 1 and every earlier step succeeded.
            // It walks all of mFilenames, not mImageCount, and skips paths that no longer exist.
            if (CoreFactory.Prefs().getDeleteFileProcess() == 1) {
                // delete file
                publishProgress(mPercent, 3, 0, 0);
                for (int i = 0; i < mFilenames.size(); i++) {
                    File file = new File(mFilenames.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                }
                Log.d(TAG, "SendToServerTask >> File / Files process deleted!");
            }
            return true;
        } catch (Exception e) {
            // ERROR
            Log.d("Error", "SendToServerTask >> StoreDocumentService Catched Exception: " + e.getMessage());
            Log.getStackTraceString(e);
            // onPostExecute shows this message in place of the generic failure text.
            mError = e.getLocalizedMessage();
            return false;
        } finally {
            // Picks the client to close from the same preference read at the start; only the
            // client that branch created can be non-null.
            if (!CoreFactory.Prefs().getSsl()) {
                //If not SSL connection and...
                if (mFTPclient != null) {
                    //FTP client was created...
                    try {
                        Log.d(TAG, "SendToServerTask >> StoreDocumentService Disconnecting FTP");
                        mFTPclient.disconnect();
                    } catch (Exception e) {
                        //catch exception
                        e.getMessage();
                    }
                }
            } else {
                //else if secured connection
                if (mFTPSclient != null) {
                    //FTPS client was created
                    try {
                        Log.d(TAG, "SendToServerTask >> StoreDocumentService Disconnecting FTPS");
                        mFTPSclient.disconnect();
                    } catch (Exception e) {
                        //catch exception
                        e.getMessage();
                    }
                }
            }
            // Closes a stream left open when an exception interrupted an upload.
            if (fileIn != null) {
                //a file stream is still open
                try {
                    fileIn.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    CopyStreamAdapter streamListener = new CopyStreamAdapter() {
        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {

            // Uses long arithmetic with the multiplication first. For 500 of 2000 bytes this gives
            // 100*500/2000 = 25, whereas dividing first would give 0.
            mPercent = (int)(100 * totalBytesTransferred / mFileLenght);

            Log.d(TAG, "SendToServerTask >> Progress percentage:" + mPercent);
            // Stage code 0 marks byte progress for the current item.
            publishProgress(mPercent, 0, mCurrentItem, mImageCount);
        }
    };


    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress holds percent, stage code, current item and total. Code 0 shows the percent
        // with a message such as the storing text followed by "2/5", and code 3 shows completing
        // at 100. Codes 1 and 2 are posted but change nothing here.
        if(progress[1] == 0){
            // update
            Log.d(TAG, "SendToServerTask >> Progress Update percentage:" + progress[0]);
            String message = mContext.getResources().getString(R.string.storing) + progress[2] + "/" + progress[3];
            delegate.processUpdate(progress[0], 100, message, null);
        }else if(progress[1] == 3){
            delegate.processUpdate(100, 100, mContext.getResources().getString(R.string.completing), null);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!result) {
            // A refused login or store sets no mError, but is a failure all the same.
            delegate.processUpdate(100, 100, null, mError != null ? mError : mContext.getResources().getString(R.string.upload_failed));
        } else {
            delegate.processUpdate(100, 100, null, null);
        }
    }

}
