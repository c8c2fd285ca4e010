/*
 * Keeps per-session scanning state in one lazily created shared object: a map of scan settings
 * keyed by the SCANSETTINGS_ names, the activity in front, a template-refresh flag, the current
 * job id and a progress dialog. Callers reach the object through getInstance, write values with
 * the setters and read them back elsewhere. releaseInstance empties the map and drops the shared
 * reference, so the next getInstance starts from scratch.
 */
package com.peldavia.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.peldavia.R;

import java.util.HashMap;

public class ClientHandler {
    /**
     * Public action name string with the same com.peldavia prefix as Constants.ID.
     */
    public final static String ACTION_SCAN_COMPLETED = "com.peldavia.ACTION_SCAN_COMPLETED";

    private static ClientHandler instance = null;

    /**
     * Public, non-final key names for the scanSettings map; the map accepts any other string key
     * too.
     */
    public static String SCANSETTINGS_COLOR = "scansettings_color";
    public static String SCANSETTINGS_SIZE = "scansettings_size";
    public static String SCANSETTINGS_RESOLUTION = "scansettings_resolution";
    public static String SCANSETTINGS_SIDE = "scansettings_side";
    /**
     * Created in the constructor and set to null by releaseInstance; getScanSettings returns null
     * for a key never set.
     */
    private HashMap<String, String> scanSettings = null;
    private FragmentActivity currentActivity = null;
    private boolean refreshTemplates = false;
    /**
     * Stays 0 until setJobId is called.
     */
    private int jobId = 0;
    private ProgressDialog progressDialog = null;

    private ClientHandler() {
        scanSettings = new HashMap<String, String>();
    }

    public static ClientHandler getInstance(){
        // Runs on the first call and on the first call after releaseInstance, each time building
        // an object with an empty settings map.
        if(instance==null) {
            Log.d("Detailed", "ClientHandler: New instance created.");
            instance = new ClientHandler();
        }
        return instance;
    }

    public void releaseInstance(){
        // A reference to the old object kept past this call has a null map, so setScanSettings or
        // getScanSettings on it throws NullPointerException; fetch a new object with getInstance
        // instead.
        if(scanSettings != null) {
            scanSettings.clear();
            scanSettings = null;
        }
        // Only the reference is dropped; a dialog that is showing is not dismissed here.
        progressDialog = null;
        instance = null;
    }

    public void setScanSettings(String param, String value){
        // A repeated key overwrites the earlier value.
        scanSettings.put(param, value);
    }

    public String getScanSettings(String param) {
        return scanSettings.get(param);
    }

    public FragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(FragmentActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setRefreshTemplates(boolean refreshTemplates) {
        this.refreshTemplates = refreshTemplates;
    }

    public boolean isRefreshTemplates(){
        return this.refreshTemplates;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void createProgressDialog(Context context) {
        // Builds the dialog but does not show it; it spins without a progress value and cannot be
        // dismissed by back press or outside touch, so whoever shows it through getProgressDialog
        // also has to dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.storing));
        progressDialog.setTitle(context.getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
