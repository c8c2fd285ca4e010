/*
 * Runs a background step selected by a string argument, with the same progress and completion
 * handling as LoadingTask. doInBackground reads the first argument, logs it and compares it with
 * "BT" inside a try that logs any exception, then returns a fixed number. onProgressUpdate shows
 * the first progress value on the bar. onPostExecute notifies the optional listener, whose type is
 * LoadingTask's listener interface.
 */
package com.peldavia.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

public class PrinterDiscovery extends AsyncTask<String, Integer, Integer> {
    private final ProgressBar progressBar;
    /**
     * Typed as LoadingTask's listener, so one listener implementation can serve both tasks.
     */
    private final LoadingTask.LoadingTaskFinishedListener finishedListener;
    public Context mContext;

    //--------------------------------------------------------------------------------------------------------------------------------
    public PrinterDiscovery(ProgressBar progressBar, LoadingTask.LoadingTaskFinishedListener finishedListener, Context mContext) {
        this.progressBar = progressBar;
        this.finishedListener = finishedListener;
        this.mContext = mContext;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    public PrinterDiscovery(ProgressBar progressBar, Context mContext) {
        this.progressBar = progressBar;
        this.finishedListener = null;
        this.mContext = mContext;
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected Integer doInBackground(String... params) {

        // At least one argument is required, because with none this line throws outside the try.
        String BTID = params[0];

        Log.d("PeldaviaMobile", "PrinterDiscovery >> Starting task with url: " + params[0]);

        try {

            // A null argument makes this call throw a NullPointerException, which the catch below
            // logs.
            if( BTID.equals("BT") ) {

            }


        } catch (Exception e) {
            Log.e("PeldaviaMobile", " LoadingTask >> Error Catched Exception " + e.getMessage());
            Log.getStackTraceString(e);
        }
        // The fixed result goes to onPostExecute, which does not read it.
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
        progressBar.setProgress(values[0]);
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread after doInBackground returns and notifies the listener when one
        // was given.
        super.onPostExecute(result);
        if (finishedListener != null) {
            finishedListener.onTaskFinished(); // tell whoever was listening we have finished
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    public interface LoadingTaskFinishedListener {
        void onTaskFinished();
    }
}
