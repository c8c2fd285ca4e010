/*
 * Runs the home screen. It lays out the camera, folder and connect actions, then fills the content
 * frame with a workflow list loaded by WorkflowsSearchTask, whose onPostExecute hands the outcome
 * to processFinish. The photos queued in CoreFactory.Prefs().getTakesfile() decide what picking a
 * workflow does: queued photos are sent, either directly through SendToServerTask (which reports
 * back through processUpdate) or via QuestionActivity, and with no photos the user is sent to pick
 * a file or take a photo first. takePhoto appends a path to that queue before the camera starts,
 * and onActivityResult either keeps it or removes the last entry. The static fields progress,
 * bottombar1, l1, l2, SearchResults and QuestionResults are shared by the activity and its inner
 * tasks.
 */
package com.peldavia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.ItemFragment;
import com.peldavia.fragments.QuestionFragment;
import com.peldavia.fragments.data.ItemContent;
import com.peldavia.notifications.NotificationEventReceiver;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;
import com.peldavia.tasks.AsyncResponse;
import com.peldavia.tasks.AsyncResponseLoading;
import com.peldavia.tasks.SendToServerTask;
import com.peldavia.utils.SwipeGestureDetector;
import com.peldavia.utils.SwipeLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * MainActivity shows the templates selection and the
 * actions area (take photo, open folder, sign in).
 */
public class MainActivity extends BaseActivity implements AsyncResponse, AsyncResponseLoading, ItemFragment.OnListFragmentInteractionListener {

    private Toolbar toolbar;
    private RelativeLayout rcam, rfol;
    private TextView tCamera, tFolder, mMainTextView, mLoggedUserView;
    private ImageView imCamera, imFolder;

    private RelativeLayout main;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press inside
     * that window exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    private DrawerLayout mDrawer;
    private NavigationView nvDrawer;
    /**
     * Static list filled on a background thread by DeviceQuestionTask; each run replaces it with a
     * fresh list of QuestionSettings.
     */
    public static List QuestionResults;
    private DeviceQuestionTask mDeviceQuestionTask;
    private WorkflowsSearchTask mWorkflowsSearchTask;
    /**
     * Static list set by WorkflowsSearchTask to a copy of the workflows, or to null when none were
     * returned.
     */
    public static List SearchResults;

    /**
     * Static indeterminate loading dialog: doMySearch and doMyQuestion dismiss any previous one
     * before showing a new one, and the tasks dismiss it when they finish or are cancelled.
     */
    public static ProgressDialog progress;
    private TelephonyManager tlManager;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    /**
     * l2 is the content frame that holds the workflow fragment; l1 is the no-workflow view, which
     * processFinish re-adds into l2 when the search fails.
     */
    public static LinearLayout l1, l2;
    private Button btnDeleteFiles;

    private SwipeRefreshLayout swipeContainer;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Request code passed to startActivityForResult in takePhoto and matched again in
     * onActivityResult.
     */
    int TAKE_PHOTO_CODE = 0;
    public static int count = 0;
    /**
     * Ends with a slash so takePhoto can append a file name directly; the folder is created in
     * onCreate.
     */
    final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Peldavia/";
    /**
     * Root of external storage, combined with the user's default folder when one is set.
     */
    final String dirBase = Environment.getExternalStorageDirectory().getPath();

    /**
     * Horizontal transfer dialog driven by processUpdate; it is only shown once a progress message
     * contains "Prepare storing".
     */
    public static ProgressDialog progressFTP;

    /**
     * Static status line at the bottom; it shows connection state, the queued photos or the
     * transfer result.
     */
    public static TextView bottombar1;

    public SwipeLayout rightActivity;

    public static Context mainActivityContext;

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle onsavedInstanceState) {
        // Builds the screen, picks the online or offline view, shows any queued photos and wires
        // every click, refresh and swipe handler.
        super.onCreate(onsavedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        Resources res = getResources();
        android.content.res.Configuration config = res.getConfiguration();
        // An extra of 1 marks a return from the question flow, which skips the network refresh; a
        // missing extra reads as 0.
        int callingActivity = getIntent().getIntExtra("calling-activity", 0);

        // A loading dialog left in the static field by an earlier instance is cancelled so it does
        // not stay over the new screen.
        if(progress != null) {
            progress.cancel();
        }

        // Created for each instance but kept hidden until processUpdate shows it.
        progressFTP = new ProgressDialog(MainActivity.this);
        progressFTP.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressFTP.setTitle(mContext.getResources().getString(R.string.transfer_status));
        progressFTP.setCanceledOnTouchOutside(false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipecontent_frame);

        l2 = (LinearLayout) findViewById(R.id.content_frame);
        l1 = (LinearLayout) findViewById(R.id.linearLayoutNoWorkflow);
        TextView tl = (TextView) findViewById(R.id.textView);
        tl.setText(R.string.noWorkflow);

        rcam = (RelativeLayout) findViewById(R.id.rel_cam);
        rfol = (RelativeLayout) findViewById(R.id.rel_fol);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");


        TextView title = (TextView) findViewById(R.id.text_appname);
        title.setTypeface(typeFace);

        TextView t1 = (TextView) findViewById(R.id.textViewSelFile);
        bottombar1 = (TextView) findViewById(R.id.bottombarinfo);
        // Starts with the list frame visible and the empty view hidden until the search outcome is
        // known.
        t1.setVisibility(View.INVISIBLE);
        l2.setVisibility(View.VISIBLE);
        l1.setVisibility(View.INVISIBLE);

        imFolder = (ImageView) findViewById(R.id.image_folder);
        imCamera = (ImageView) findViewById(R.id.image_camera);

        tFolder = (TextView) findViewById(R.id.text_folder);
        tFolder.setTypeface(typeFace);
        tFolder.setText(R.string.button_open);

        tCamera = (TextView) findViewById(R.id.text_camera);
        tCamera.setTypeface(typeFace);
        tCamera.setText(R.string.button_camera);

        ImageView imConnect = (ImageView) findViewById(R.id.image_connect);
        imConnect.setColorFilter(ContextCompat.getColor(this, R.color.white_splash));
        TextView tConnect = (TextView) findViewById(R.id.text_connect);
        tConnect.setTypeface(typeFace);
        tConnect.setVisibility(View.INVISIBLE);

        ImageView imUserwin = (ImageView) findViewById(R.id.image_user);
        imUserwin.setColorFilter(ContextCompat.getColor(this, R.color.white_splash));
        imUserwin.setVisibility(View.INVISIBLE);

        btnDeleteFiles = (Button) findViewById(R.id.btn_deletelist);


        // Pull-to-refresh re-runs the workflow search through fetchTimelineAsync.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchTimelineAsync(0);
                    }
                });
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_peldavia);

        // mkdirs also creates missing parents; the boolean it returns is ignored, and nothing
        // happens if the folder already exists.
        File newdir = new File(dir);
        newdir.mkdirs();


        if(CoreFactory.Funcs().isConnected()) {
            // Polls the verification queue and posts a notification when documents wait.
            NotificationEventReceiver.setupCheckVerificationFile(this);
            // Normal launch: doMySearch("") logs in silently and downloads the templates again
            // before the list is built.
            if(callingActivity != 1) {
                Log.d("PeldaviaMobile", "MainActivity >> Connected");
                bottombar1.setTypeface(typeFace);
                bottombar1.setText(getResources().getString(R.string.connection_ok));
                btnDeleteFiles.setVisibility(View.GONE);
                if (config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                    tConnect.setText(CoreFactory.Prefs().getUser());
                    imUserwin.setVisibility(View.VISIBLE);
                    tConnect.setVisibility(View.VISIBLE);
                }
                doMySearch("");
                // A non-empty selected file name replaces the connection_ok text in the bottom
                // bar.
                if(CoreFactory.Prefs().getSelectedFile().compareTo("") != 0){
                    bottombar1.setTypeface(typeFace);
                    bottombar1.setText(CoreFactory.Prefs().getSelectedFile());
                }
            }
            else if(callingActivity == 1)
            {
                // Coming back from the question flow, doMySearch("no-refresh") rebuilds the list
                // from the workflows already held by CoreFactory without contacting the server.
                Log.d("PeldaviaMobile", "MainActivity >> Connected from question activity");
                bottombar1.setTypeface(typeFace);
                Toast.makeText(this, getResources().getString(R.string.done),Toast.LENGTH_LONG).show();
                bottombar1.setText(getResources().getString(R.string.connection_ok));
                btnDeleteFiles.setVisibility(View.INVISIBLE);
                if (config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                    tConnect.setText(CoreFactory.Prefs().getUser());
                    imUserwin.setVisibility(View.VISIBLE);
                    imUserwin.setVisibility(View.VISIBLE);
                    tConnect.setVisibility(View.VISIBLE);
                }
                doMySearch("no-refresh");
            }
        }
        else {
            // Offline: no search is started, so the frame shows the no-workflow view and the
            // offline_mode text.
            imUserwin.setVisibility(View.INVISIBLE);
            tConnect.setVisibility(View.INVISIBLE);
            l2.setVisibility(View.VISIBLE);
            // Falls back to the image and text views of the layout when the no-workflow container
            // is not found.
            if(l1 != null) {
                l1.setVisibility(View.VISIBLE);
            }
            else{
                ImageView il = (ImageView) findViewById(R.id.imageView3);
                tl.setText(R.string.noWorkflow);

                il.setVisibility(View.VISIBLE);
                tl.setVisibility(View.VISIBLE);
            }
            t1.setVisibility(View.VISIBLE);
            t1.setTypeface(typeFace);
            t1.setText(R.string.offline_mode);

            // The failure reason is added after connection_failed only when CoreFactory holds a
            // non-empty bottom message.
            if(!CoreFactory.Funcs().getBottomMessage().equals("")) {
                bottombar1.setTypeface(typeFace);
                bottombar1.setText(getResources().getString(R.string.connection_failed) + CoreFactory.Funcs().getBottomMessage());
                btnDeleteFiles.setVisibility(View.GONE);
            }
            bottombar1.setVisibility(View.VISIBLE);
            Log.d("PeldaviaMobile", "MainActivity >> No Connected");
        }

        // Queued photos take over the bottom bar. With three queued it reads "<title> (3 photos)";
        // with one, size()-1 is index 0 and that path is shown. The clear button appears in both
        // cases.
        if(!CoreFactory.Prefs().getTakesfile().isEmpty()){

            bottombar1.setVisibility(View.VISIBLE);
            bottombar1.setTypeface(typeFace);

            if(CoreFactory.Prefs().getTakesfile().size() > 1 ){
                bottombar1.setText(CoreFactory.Prefs().getTitle_upDoc() + " (" + CoreFactory.Prefs().getTakesfile().size() + " photos)");
                btnDeleteFiles.setVisibility(View.VISIBLE);
            }
            else{
                bottombar1.setText(CoreFactory.Prefs().getTakeFile(CoreFactory.Prefs().getTakesfile().size() - 1));
                btnDeleteFiles.setVisibility(View.VISIBLE);
            }
        }

        // Empties the queue and resets the photo counter; the image files already on disk are not
        // deleted here.
        btnDeleteFiles.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("PeldaviaMobile", "MainActivity >> Clear list files selected Start..." );
                bottombar1.setText(getString(R.string.clean_list));
                btnDeleteFiles.setVisibility(View.GONE);
                CoreFactory.Prefs().getTakesfile().clear();
                CoreFactory.Prefs().setNum_takePhoto(0);
                Log.d("PeldaviaMobile", "MainActivity >> Clear list files selected Done!");
            }
        });

        imConnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ActivityConnect.class);
                startActivity(intent);
            }
        });

        // Folder browsing is enabled when the user setting is -1 (undecided) and
        // SPARAM_ALLOWFOLDERBROWSE is 1, or when the user setting is 1; any other value disables
        // it. Colours are changed only on API 23+, where Context.getColor(int) exists.
        if(CoreFactory.Prefs().getAllowFolderBrowse() == -1 && CoreFactory.Prefs().SPARAM_ALLOWFOLDERBROWSE == 1){
            rfol.setEnabled(true);
            imFolder.setEnabled(true);
            tFolder.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 23) {
                imFolder.setColorFilter(getColor(R.color.white_splash));
                tFolder.setTextColor(getColor(R.color.white_splash));
            }
        }
        else if(CoreFactory.Prefs().getAllowFolderBrowse() == 1){
            rfol.setEnabled(true);
            imFolder.setEnabled(true);
            tFolder.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 23) {
                imFolder.setColorFilter(getColor(R.color.white_splash));
                tFolder.setTextColor(getColor(R.color.white_splash));
            }
        }
        else {
            rfol.setEnabled(false);
            imFolder.setEnabled(false);
            tFolder.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 23) {
                imFolder.setColorFilter(getColor(R.color.gray_listsub_dms));
                tFolder.setTextColor(getColor(R.color.gray_listsub_dms));
            }
        }

        // The row, icon and label all open SelectActivity, so a tap anywhere on the folder action
        // behaves the same.
        rfol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectActivity.class);
                startActivity(intent);
            }
        });

        imFolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectActivity.class);
                startActivity(intent);
            }
        });

        tFolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectActivity.class);
                startActivity(intent);
            }
        });

        // Each camera tap resets the photo counter so numbering restarts. API 21+ uses the in-app
        // CameraActivity; older devices fall back to the system camera through takePhoto.
        tCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CoreFactory.Prefs().setNum_takePhoto(0);

                if(Build.VERSION.SDK_INT >= 21){
                    Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                    startActivity(intent);
                }else {
                    takePhoto();
                }
            }
        });

        rcam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CoreFactory.Prefs().setNum_takePhoto(0);

                if(Build.VERSION.SDK_INT >= 21){
                    Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                    startActivity(intent);
                }else {
                    takePhoto();
                }
            }
        });

        imCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CoreFactory.Prefs().setNum_takePhoto(0);

                if(Build.VERSION.SDK_INT >= 21){
                    Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                    startActivity(intent);
                }else {
                    takePhoto();
                }
            }
        });

        // Any touch event that SwipeGestureDetector reports as handled opens the repository
        // through onLeftSwipe; which gestures count is decided inside that detector.
        gestureDetector = new GestureDetector(this, new SwipeGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    onLeftSwipe();
                    return true;
                }
                return false;
            }
        };
        CoreFactory.Prefs().setScaleDisplay(MainActivity.this);

        // Attached to the content frame; processFinish attaches it again after swapping the empty
        // view in.
        l2.setOnTouchListener(gestureListener);
    }

    /**
     * Searches all workflows
     * see {@link WorkflowsSearchTask}
     */
    private void doMySearch(String query) {

        // Only the exact query "Refresh" touches swipeContainer; the callers in this class pass ""
        // or "no-refresh".
        if(query.equals("Refresh")) {
            swipeContainer.setRefreshing(false);
        }

        if(progress != null)
        {
            progress.dismiss();
        }

        // The dialog stays up until the task's onPostExecute or onCancelled dismisses it.
        progress = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), true);

        mWorkflowsSearchTask = new MainActivity.WorkflowsSearchTask(this, query);
        // The delegate must be set before execute, because onPostExecute calls processFinish on it
        // without a null check.
        mWorkflowsSearchTask.delegate = this;
        mWorkflowsSearchTask.execute((Void) null);
    }

    /**
     * Shows the workflow list when the search succeeded, otherwise the empty view
     */
    @Override
    public void processFinish(Boolean output, int scope, String error) {

        // Replaces the content frame with the workflow list on success, or with the no-workflow
        // view on failure.
        ItemFragment wf = new ItemFragment();

        if(output){
            Log.d("PeldaviaMobile", "MainActivity >> Templates successful" );

            // Removes any empty view added by an earlier failure, so after the replace only the
            // list fragment is in the frame.
            l2.removeAllViews();
            getSupportFragmentManager().beginTransaction()
                    .replace(l2.getId(), wf, wf.getTag())
                    .commit();
        }
        else{
            Log.d("PeldaviaMobile", "MainActivity >> Templates unsuccessful" );


            l2.removeAllViews();
            // On failure the no-workflow view is placed inside the frame and made visible, and the
            // swipe listener is attached to the frame again.
            l2.addView(l1);
            l2.setOnTouchListener(gestureListener);
            l1.setVisibility(View.VISIBLE);
        }
        // Clearing the reference keeps onStop from trying to cancel a task that has already
        // finished.
        mWorkflowsSearchTask = null;
    }


    @Override
    public void processUpdate(Integer percentage, int percentageMax, String message, String error) {

        // Closes the loading dialog on every update, since the transfer dialog takes over from
        // here.
        progress.dismiss();

        if(message != null && error == null) {

            progressFTP.setMessage(message);
            progressFTP.setMax(percentageMax);
            progressFTP.setProgress(percentage);

            // Earlier messages only update the hidden dialog; it appears at the "Prepare storing"
            // step. For example, percentage 0 with max 10 shows it at 0/10.
            if(message.contains("Prepare storing")){
                progressFTP.show();
            }
        }
        else if(message == null && error == null ){
            // Success: the dialog closes, the bar reads "Done" and the queue is emptied. The photo
            // counter is not reset on this path.
            progressFTP.dismiss();
            progressFTP.cancel();
            TextView bottombar1 = (TextView) findViewById(R.id.bottombarinfo);
            bottombar1.setVisibility(View.VISIBLE);
            Toast.makeText(this, getResources().getString(R.string.done),Toast.LENGTH_SHORT).show();
            bottombar1.setText("Done");
            btnDeleteFiles.setVisibility(View.GONE);
            CoreFactory.Prefs().getTakesfile().clear();
        }
        else {
            // Failure: the error text goes to the bottom bar, and both the queue and the photo
            // counter are reset so the next capture starts fresh.
            progressFTP.dismiss();
            progressFTP.cancel();
            Toast.makeText(this, getResources().getString(R.string.error) + " " + getResources().getString(R.string.storing),Toast.LENGTH_SHORT).show();
            Log.d("PeldaviaMobile", "QuestionActivity >> Error in FTP store Document and Variables");
            MainActivity.bottombar1.setText(error);
            CoreFactory.Prefs().getTakesfile().clear();
            CoreFactory.Prefs().setNum_takePhoto(0);
            btnDeleteFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the questions of the selected workflow and shows them
     * see {@link DeviceQuestionTask}
     */
    private void doMyQuestion(String query) {
        // Same pattern as doMySearch, but with no delegate: DeviceQuestionTask adds the
        // QuestionFragment itself in onPostExecute.
        if(progress!=null )
        {
            progress.dismiss();
        }
        progress = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait),
                true);
        mDeviceQuestionTask = new MainActivity.DeviceQuestionTask(this, query);
        mDeviceQuestionTask.execute((Void) null);
    }

    /**
     * Action when user clicking some elements inside list view. It shows questions if available.
     * Otherwise it send the file to server, see {@link SendToServerTask}
     */
    @Override
    public void onListFragmentInteraction(ItemContent.Item item) {

        Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
        Log.d("PeldaviaMobile", "MainActivity >> Prepare send file ");
        ArrayList <String> file = new ArrayList<>();

        // The queued paths are copied into a new list, so the list handed to SendToServerTask is
        // separate from the Prefs queue.
        if(CoreFactory.Prefs().getTakesfile().size() > 0){

            for(int i = 0; i < CoreFactory.Prefs().getTakesfile().size(); i ++){
                file.add(CoreFactory.Prefs().getTakeFile(i));
            }

            // The workflow must be selected before getWorkflow() is read; Integer.valueOf throws
            // NumberFormatException if item.id is not numeric.
            CoreFactory.Funcs().setSelectedWorkflow(Integer.valueOf(item.id));
            Log.d("PeldaviaMobile", "Main >> QuestionLenght: " + CoreFactory.Funcs().getWorkflow().getQuestionsJson().length );
            // Workflows with questions go to QuestionActivity with FromMain set; workflows without
            // questions send the photos at once, with progress reported to processUpdate.
            if( CoreFactory.Funcs().getWorkflow().getQuestionsJson().length > 0){
                Log.d("PeldaviaMobile", "Main >> Workflow with questions" );

                Intent intent = new Intent(MainActivity.this, QuestionActivity.class);
                intent.putExtra("FromMain",true);
                startActivity(intent);
                btnDeleteFiles.setVisibility(View.GONE);
            }
            else {
                Log.d("PeldaviaMobile", "MainActivity >> Workflow without questions" );
                SendToServerTask send = new SendToServerTask(this, CoreFactory.Prefs().getNum_takePhoto(), file);
                send.delegate = this;
                send.execute((Void) null);
            }

        }
        else{
            // With nothing queued, the workflow is still selected first. The user is then sent to
            // choose a file (folder browse allowed) or take one; "call_extra_wf" = "1" tells the
            // next screen that a workflow was already picked.
            CoreFactory.Funcs().setSelectedWorkflow(Integer.valueOf(item.id));
            if(CoreFactory.Prefs().getCheckAllowFolderBrowse()){
                Intent intent = new Intent(MainActivity.this, SelectActivity.class);
                intent.putExtra("call_extra_wf", "1");
                startActivity(intent);
            }
            else{
                if(Build.VERSION.SDK_INT >= 21){
                    Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                    intent.putExtra("call_extra_wf", "1");
                    startActivity(intent);
                }else {
                    // The pre-21 fallback starts the system camera without the workflow extra.
                    takePhoto();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a running search is cancelled. cancel(true) leads to the task's onCancelled, which
        // calls finish(), so stopping during a search closes this screen.
        if (mWorkflowsSearchTask != null && mWorkflowsSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            mWorkflowsSearchTask.cancel(true);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_main);


    }
    /**
     * Starts the camera app to take a photo saved in the default folder
     */
    public void takePhoto(){
        // Builds a unique path, queues it, and asks the system camera to write the picture there
        // through a FileProvider URI.
        Log.d("PeldaviaMobile", "MainActivity >> Start Take Photo" );

        Date date = new Date() ;
        // Pattern is day-month-year-hour.minute.second followed by milliseconds; with counter 2
        // the name ends in "_2.jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy-HH.mm.ss SSS") ;

        // The counter is incremented before use, so the first photo after a reset gets suffix _1.
        CoreFactory.Prefs().setNum_takePhoto(CoreFactory.Prefs().getNum_takePhoto() + 1);

        String filename_unique = sdf.format(date) + "_" + CoreFactory.Prefs().getNum_takePhoto() ;
        count++;
        String file;

        // An empty default folder sends photos to the DCIM folder; otherwise they go under the
        // storage root, where mkdir creates only the last folder level.
        if(CoreFactory.Prefs().getDefaultFolder().isEmpty()){
            file = dir + filename_unique + ".jpg";
        }
        else{
            file = dirBase+ "/" + CoreFactory.Prefs().getDefaultFolder() + "/" + filename_unique + ".jpg";
            File fileBase = new File( dirBase+ "/" + CoreFactory.Prefs().getDefaultFolder() + "/");
            fileBase.mkdir();
        }

        Log.d("PeldaviaMobile", "MainActivity >> Selected file path: " + file);
        Intent cameraIntent;
        try {
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File newfile = new File(file);

            if(newfile.exists() && newfile.isDirectory()) {
                Log.d("PeldaviaMobile", "MainActivity >> File exists and is a directory.");
                newfile.createNewFile();
            }

            // The authority is the package name plus ".provider" and must match the provider
            // declared in the manifest; getUriForFile throws IllegalArgumentException for paths
            // outside the provider's configured roots.
            Uri photoUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext().getPackageName() + ".provider",
                    newfile);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // The path is queued before the camera starts, and onActivityResult relies on it being
            // the last entry.
            CoreFactory.Prefs().setTakeFiles(file);
            Log.d("PeldaviaMobile", "MainActivity >> Create Uri Take Photo" );

            startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);

        }
        catch(Exception e){
            // The camera never started, so the photo it was to take is not kept.
            CoreFactory.Prefs().getTakesfile().remove(file);

            // A missing CAMERA permission shows an indefinite Snackbar whose OK button requests
            // the permission with request code 7.
            if(e.getMessage().contains("android.permission.CAMERA")){
                final String[] PERMISSIONS_CAMERA = {android.Manifest.permission.CAMERA};
                final Activity activity = this;
                View.OnClickListener locationListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, 7);
                    }
                };

                Snackbar.make(bottombar1, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, locationListener).show();
            }
            Log.d("Error", "Take Photo >> Catched Exception: " + e.getMessage());
            Log.getStackTraceString(e);
        }
    }

    /**
     * Option for ask if take another photo. The bar at bottom shows last photo taken
     * see {@link #takePhoto}
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data)  {

        Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");

        super.onActivityResult(requestCode, resultCode, data);

        // The dialog cannot be dismissed, so the user must answer. Yes calls takePhoto again,
        // adding one more path per loop; No shows the last queued path.
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            Log.d("PeldaviaMobile", "MainActivity >> Pic saved" );
            AlertDialog.Builder builder ;
            // API 21+ builds the dialog with the platform Material light alert theme.
            if(Build.VERSION.SDK_INT >= 21){
                builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setCancelable(false);
            }
            else{
                builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
            }
            builder.setTitle("Info take photos")
                    .setMessage("Do you want to capture another photo?")
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogr, int which) {
                            takePhoto();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
                            TextView bottombar1 = (TextView) findViewById(R.id.bottombarinfo);
                            bottombar1.setVisibility(View.VISIBLE);
                            bottombar1.setTypeface(typeFace);
                            bottombar1.setText(CoreFactory.Prefs().getTakesfile().get(CoreFactory.Prefs().getTakesfile().size()-1));
                        }
                    })
                    .setIcon(R.drawable.ic_adialog_camera)
                    .show();
        }
        else if (requestCode == TAKE_PHOTO_CODE && resultCode != RESULT_OK) {

            // The last entry is the path queued by takePhoto. With [a, b] queued, a cancel removes
            // b and leaves [a]; the file and the selected-file setting are cleared only if the
            // camera had already created it.
            File fileDel = new File(CoreFactory.Prefs().getTakesfile().get(CoreFactory.Prefs().getTakesfile().size() - 1));
            CoreFactory.Prefs().getTakesfile().remove(CoreFactory.Prefs().getTakesfile().size() - 1);

            if(fileDel.exists()){
                CoreFactory.Prefs().setSelectedFile("");
                fileDel.delete();
                Log.d("PeldaviaMobile", "MainActivity >> Pic not saved, file remove" );
            }
        }
    }
    /* Listens for key board input on device */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Before API 5 the framework does not dispatch onBackPressed, so it is called here on the
        // first, non-repeated back key.
        if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    /* Reloads the workflows and resets the bottom bar text */
    public void fetchTimelineAsync(int page) {

        // Starts the search first; the text reset below runs at once, without waiting for the
        // search to finish.
        doMySearch("");
        // "Done" status text goes back to connection_ok, as does any text when online with no
        // photos counted.
        if(bottombar1.getText().equals(getResources().getString(R.string.done))){
            bottombar1.setText( getResources().getString(R.string.connection_ok));
        }
        else if (CoreFactory.Funcs().isConnected() && CoreFactory.Prefs().getNum_takePhoto()==0){
            bottombar1.setText( getResources().getString(R.string.connection_ok));
        }
        // Now we call setRefreshing(false) to signal refresh has finished
        mSwipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Action for handling back button pressed by user, exit from app
     */
    @Override
    public void onBackPressed() {

        // Second press inside the window: the selected file is cleared and finishAffinity closes
        // every activity of this task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

            CoreFactory.Prefs().setSelectedFile("");
            finishAffinity();
        }
        else {
            // First press at t=0 shows the hint; a press at 1.5 s exits, while a press at 2.5 s
            // opens a new window.
            this.doubleBackToExitPressedOnce = true;

            Toast.makeText(this, getResources().getString(R.string.double_back),Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }

    private void onLeftSwipe() {
        Log.d("PeldaviaMobile", "MainActivity >> Left Swipe Start Activity Repository" );
        // Opens the repository screen with request extra 1.
        Intent intent = new Intent(mContext, RepositoryActivity.class);
        intent.putExtra("request", 1);
        startActivity(intent);
    }

    /**
     * Refreshes the folder button state and the bottom bar
     */
    @Override
    protected void onResume() {
        // Runs again on every return so that changes made in other screens show up: folder-action
        // state and the queued-photo status.
        super.onResume();

        // Same three-way folder-browse rule as in onCreate.
        if(CoreFactory.Prefs().getAllowFolderBrowse() == -1 && CoreFactory.Prefs().SPARAM_ALLOWFOLDERBROWSE == 1){
            rfol.setEnabled(true);
            imFolder.setEnabled(true);
            tFolder.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 23) {
                imFolder.setColorFilter(getColor(R.color.white_splash));
                tFolder.setTextColor(getColor(R.color.white_splash));
            }
        }
        else if(CoreFactory.Prefs().getAllowFolderBrowse() == 1){
            rfol.setEnabled(true);
            imFolder.setEnabled(true);
            tFolder.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 23) {
                imFolder.setColorFilter(getColor(R.color.white_splash));
                tFolder.setTextColor(getColor(R.color.white_splash));
            }
        }
        else {
            rfol.setEnabled(false);
            imFolder.setEnabled(false);
            tFolder.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 23) {
                imFolder.setColorFilter(getColor(R.color.gray_listsub_dms));
                tFolder.setTextColor(getColor(R.color.gray_listsub_dms));
            }
        }

        // With an empty queue the bottom bar keeps whatever text it had; the typeface is not
        // applied here.
        if(!CoreFactory.Prefs().getTakesfile().isEmpty()) {
            bottombar1.setVisibility(View.VISIBLE);

            if (CoreFactory.Prefs().getTakesfile().size() > 1) {
                bottombar1.setText(CoreFactory.Prefs().getTitle_upDoc() + " (" + CoreFactory.Prefs().getTakesfile().size() + " photos)");
                btnDeleteFiles.setVisibility(View.VISIBLE);
            }
            else{
                bottombar1.setText(CoreFactory.Prefs().getTakeFile(CoreFactory.Prefs().getTakesfile().size() - 1));
                btnDeleteFiles.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs asynchronously retrieve the questions in the workflow
     *
     */
    public class DeviceQuestionTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        private String mQuery;
        private String mLastError;


        DeviceQuestionTask(Context context, String query) {
            mContext = context;
            mQuery = query;

        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            Boolean success;
            try {
                Log.d("PeldaviaMobile", "MainActivity >> LoadingQuestions");

                // A null question array still counts as success and leaves an empty list.
                List result = new ArrayList<QuestionSettings>();

                QuestionSettings[] workflowSelected_questions = CoreFactory.Funcs().getWorkflow().getQuestionsJson();
                if (workflowSelected_questions == null) {
                    Log.d("PeldaviaMobile", "MainActivity >> No question");
                } else {

                    for (int i = 0; i < workflowSelected_questions.length; i++) {
                        Log.d("PeldaviaMobile", "MainActivity >> GetQuestion " + i + ": " + workflowSelected_questions[i]);
                        result.add(workflowSelected_questions[i]);
                    }
                }
                // Written from the background thread; onPostExecute runs after this assignment, so
                // it sees the new list.
                QuestionResults = result;
                success = true;
            } catch (Exception ex) {
                Log.d("Error", "Catched Exception: " + ex.getMessage());
                Log.getStackTraceString(ex);
                success = false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            progress.dismiss();
            if (success) {
                Log.d("PeldaviaMobile", "MainActivity >> Result question success");
                QuestionFragment qs = new QuestionFragment();
                // add rather than replace, so the question fragment is layered over whatever the
                // content frame holds.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, qs, qs.getTag())
                        .commit();
            }
            else {
                Log.d("PeldaviaMobile", "MainActivity >> Result question unsuccessful");
                Toast.makeText(mContext, mLastError,Toast.LENGTH_LONG).show();
            }

            mWorkflowsSearchTask = null;
        }

        @Override
        protected void onCancelled() {
            Log.d("PeldaviaMobile", "MainActivity >> Search Question cancelled");
            mWorkflowsSearchTask = null;
            progress.dismiss();
            finish();
        }
    }

    /**
     * Runs asynchronously to search for workflows.
     *
     */
    public class WorkflowsSearchTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        private String mQuery;
        private String mError;
        /**
         * Must be assigned before execute; onPostExecute calls it without a null check.
         */
        public AsyncResponse delegate = null;

        WorkflowsSearchTask(Context context, String query) {
            mContext = context;
            mQuery = query;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            Boolean success;
            // Returns false at once if the task was cancelled before doInBackground started.
            if (this.isCancelled()) {
                Log.d("PeldaviaMobile", "MainActivity >> WorkflowSearch is cancelled");
                return false;
            }
            try {
                // "no-refresh" skips all network work and only rebuilds the list from the
                // workflows already held.
                if(!mQuery.equals("no-refresh"))
                {
                    // A silent login is attempted only for a logged user with a non-empty name;
                    // templates and their images are then fetched for that user.
                    if (CoreFactory.Funcs().getLoggedUser() != null && !CoreFactory.Funcs().getLoggedUser().getName().equals("")) {
                        Log.d("PeldaviaMobile", "MainActivity >> Refresh silent login user: " + CoreFactory.Funcs().getLoggedUser().getName());
                        CoreFactory.Funcs().loginSilent(CoreFactory.Funcs().getLoggedUser());
                    }

                    Log.d("PeldaviaMobile", "MainActivity >> Retrieving workflows");
                    CoreFactory.Funcs().retrieveTemplates(CoreFactory.Funcs().getLoggedUser(), true);
                    Log.d("PeldaviaMobile", "MainActivity >> Retrieving workflow images");
                    CoreFactory.Funcs().retrieveWorkflowsImage();
                }

                // Copies item by item, so SearchResults is a new list rather than the one
                // CoreFactory returned.
                List result = new ArrayList<WorkflowSettings>();

                List<WorkflowSettings> workflows = CoreFactory.Funcs().getWorkflows();
                if ( workflows != null) {
                    Log.d("PeldaviaMobile", "MainActivity >> Templates retrieved : " + CoreFactory.Funcs().getWorkflows().size());
                    for (int i = 0; i < workflows.size(); i++) {
                        Log.d("PeldaviaMobile", "MainActivity >> GetWorkflow id : " + CoreFactory.Funcs().getWorkflows().get(i).getId());
                        result.add(workflows.get(i));
                    }

                    SearchResults = result;
                    success = true;
                } else {
                    Log.d("PeldaviaMobile", "MainActivity >> Templates retrieved : 0");
                    SearchResults = null;
                    success = false;
                }

            } catch (Exception e) {
                Log.d("Error", "Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
                // The localized message is passed on to processFinish as its error argument.
                mError = e.getLocalizedMessage();
                success = false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            progress.dismiss();
            // Scope is always 0 from this task; the result goes to processFinish on the UI thread.
            delegate.processFinish(success, 0, mError);
        }

        @Override
        protected void onCancelled() {
            Log.d("PeldaviaMobile", "MainActivity >> Search Templates cancelled");
            mWorkflowsSearchTask = null;
            progress.dismiss();
            finish();
        }
    }
}
