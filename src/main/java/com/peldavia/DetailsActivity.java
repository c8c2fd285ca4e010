/*
 * Shows the details of the repository object that CoreFactory.Funcs() currently holds and lets the
 * user save or delete it. Work runs through four AsyncTasks, and each one reports back to
 * processFinish with a scope code. Opening the screen runs the details task (scope 1), and its
 * success starts the image preview task (scope 2). Save runs the share task twice: first with
 * statusShare true, whose result enqueues a DownloadManager download, then with false once that
 * download completes. Delete runs scope 4 and returns to RepositoryActivity. The static progress
 * views and the statusShare flag are shared between the activity and its tasks.
 */
package com.peldavia;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.UnknownRepositoryException;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.tasks.AsyncResponse;

/**
 * Every nested task is given this activity as its delegate, so all results, successful or not,
 * arrive on the UI thread in processFinish with their scope number.
 */
public class DetailsActivity extends CoreActivity implements AsyncResponse {

    private TextView type_object, size_object, created_object, modified_object;

    private TextView type_object_up, size_object_up, created_object_up, modified_object_up;

    public TextView title_object;

    public ImageView imagePreview;

    private Typeface typeface, typefaceBold;

    /**
     * Static so that ImagePreview_RepositoryTask.onCancelled can hide it through the class name.
     */
    public static ProgressBar progressBar_imagePreview;

    /**
     * Static modal dialog shown while details load. It is closed by the scope 1 result, by the
     * start of the preview, or by cancelling the details task.
     */
    public static ProgressDialog progress_details;

    private RelativeLayout relativeLayoutTop;

    private TextView delete_details, save_details;

    /**
     * Set only when a share-start result enqueues a download; the completion receiver queries it
     * for the download's status.
     */
    private DownloadManager dm;

    /**
     * Holds the id that DownloadManager assigned to the most recently enqueued download.
     */
    private long enqueue;

    /**
     * At most one is registered at a time: each save press replaces the previous one, and
     * onDestroy unregisters the last.
     */
    BroadcastReceiver receiver;

    /**
     * True means the share task asks the server to start a share; false means it asks to stop one.
     * It stays null until save is first pressed.
     */
    private Boolean statusShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        // Set Toolbar for Repository Objects Details
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        toolbar.setTitle(getResources().getString(R.string.details));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Create font typeface
        typeface = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
        // The light face is used for labels and values; the bold face is used only for the title
        // once details arrive.
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");


        // Set progressbar for imagePreview
        progressBar_imagePreview = (ProgressBar)findViewById(R.id.progressbar_imagepreview);

        // Set image layout
        relativeLayoutTop = (RelativeLayout)findViewById(R.id.relative_first);

        // Set fields for details object
        type_object = (TextView)findViewById(R.id.textdetails_type);
        size_object = (TextView)findViewById(R.id.textdetails_dimension);
        created_object = (TextView)findViewById(R.id.textdetails_datecreate);
        modified_object = (TextView)findViewById(R.id.textdetails_datelastmodify);

        // Set save button in details layout
        save_details = (TextView)findViewById(R.id.details_save);


        // Apply font style
        type_object.setTypeface(typeface);
        // These left-column views hold fixed labels, while the matching "_up" views receive the
        // values in processFinish scope 1.
        type_object.setText(getString(R.string.type));

        size_object.setTypeface(typeface);
        size_object.setText(getString(R.string.size));

        created_object.setTypeface(typeface);
        created_object.setText(getString(R.string.created));

        modified_object.setTypeface(typeface);
        modified_object.setText(getString(R.string.modified));

        save_details.setTypeface(typeface);
        save_details.setText(getString(R.string.save));

        // Set delete button in details layout
        delete_details = (TextView)findViewById(R.id.details_delete);
        delete_details.setTypeface(typeface);
        // title_object is assigned further down, but the listener reads it only on click. The
        // object id and the shown name go to the delete task, whose result returns as scope 4.
        delete_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFile_RepositoryTask deleteTask = new DeleteFile_RepositoryTask(DetailsActivity.this,
                        CoreFactory.Funcs().getRepoObject().getId(), title_object.getText().toString());
                deleteTask.delegate = DetailsActivity.this;
                deleteTask.execute();
            }
        });


        // Set details document name title
        title_object = (TextView)findViewById(R.id.details_title);

        // Set image retrieved
        imagePreview = (ImageView)findViewById(R.id.imagedetails_preview);

        // Set fields for details object
        type_object_up = (TextView)findViewById(R.id.textdetails_typeup);
        size_object_up = (TextView)findViewById(R.id.textdetails_dimensionup);
        created_object_up = (TextView)findViewById(R.id.textdetails_datecreateup);
        modified_object_up = (TextView)findViewById(R.id.textdetails_datelastmodifyup);


        // Calculate display dimension object
        displayDimension();


        // Control and set layout based on orientation
        int orientation = getResources().getConfiguration().orientation;

        // Sizes come from displayDimension just above. Portrait, and landscape on xlarge screens,
        // give the top panel a third of the display height, so 1920 px tall gives 640. Other
        // landscape screens give it full height and half width, so 1920 x 1080 gives 960 wide and
        // 1080 tall.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            relativeLayoutTop.getLayoutParams().height = (CoreFactory.Prefs().getDisplay_height() / 3);
        }
        else{
            if(getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)){
                relativeLayoutTop.getLayoutParams().height = (CoreFactory.Prefs().getDisplay_height() / 3);
            }
            else{
                relativeLayoutTop.getLayoutParams().height = (CoreFactory.Prefs().getDisplay_height());

                relativeLayoutTop.getLayoutParams().width = (CoreFactory.Prefs().getDisplay_width() / 2);
            }
        }

        // Set layout image
        relativeLayoutTop.requestLayout();

        // Always loading by default
        progressBar_imagePreview.setVisibility(View.VISIBLE);

        // Context.getColor(int) exists only from API 23, so older versions keep the default
        // spinner colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            progressBar_imagePreview.getIndeterminateDrawable().setColorFilter(getColor(R.color.blue_peldavia),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        // By default placeholder hidden
        imagePreview.setVisibility(View.INVISIBLE);

        // Do Details Task for Document Object
        doDetailsObject("", CoreFactory.Funcs().getRepoObject().getId());


        // Save works in two rounds. This click sends a start request. Its scope 3 result enqueues
        // the file with DownloadManager, and the receiver registered below sends the stop request
        // once that download succeeds.
        save_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the task is built because the constructor copies the value;
                // onPostExecute writes it back before calling processFinish.
                statusShare = true;

                DownloadShare_RepositoryTask downloadTask = new DownloadShare_RepositoryTask(DetailsActivity.this,
                        statusShare, CoreFactory.Funcs().getRepoObject().getId(),
                        title_object.getText().toString());
                downloadTask.delegate = DetailsActivity.this;
                downloadTask.execute();


                // START DOWNLOAD
               Snackbar.make(v, DetailsActivity.this.getResources().getString(R.string.download_start), Snackbar.LENGTH_LONG)
                       .setAction("Action", null).show();


                // When the download completes, stop the share on the server. The receiver of an
                // earlier save gives way to this one.
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
                receiver =  new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            // Filters on the download that the broadcast reports.
                            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                            Cursor c = dm.query(query);
                            // No row, or any status other than STATUS_SUCCESSFUL, means no stop
                            // request is sent for this broadcast.
                            if (c.moveToFirst()) {
                                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                                    // Cleared first so that this task sends a stop request and its
                                    // result is read as a stop in case 3.
                                    statusShare = false;

                                    DownloadShare_RepositoryTask downloadTask = new DownloadShare_RepositoryTask(DetailsActivity.this,
                                            statusShare, CoreFactory.Funcs().getRepoObject().getId(),
                                            title_object.getText().toString());
                                    downloadTask.delegate = DetailsActivity.this;
                                    downloadTask.execute();
                                }
                            }
                            // Closed whether or not a row was found.
                            c.close();
                        }
                    }
                };
                // Registered on the activity, so it keeps listening until the next save press or
                // onDestroy unregisters it.
                registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        });

    }


    /**
     * Shows the modal dialog, then runs the details task. The dialog is dismissed by processFinish
     * scope 1 on success or failure, or by the task's onCancelled.
     */
    private void doDetailsObject(String query, int idDocument){

        // The field is static, so it may still hold a dialog shown by an earlier instance;
        // dismissing it first keeps only one on screen.
        if (progress_details != null) {

            progress_details.dismiss();
        }

        progress_details = ProgressDialog.show(this, getString(R.string.loading),
                getString(R.string.please_wait), true);


        Details_RepositoryTask detailsTask = new Details_RepositoryTask(this,query,idDocument);
        detailsTask.delegate = this;
        detailsTask.execute();

    }


    /**
     * Shows no dialog of its own, because the spinner on the top panel marks the loading. It only
     * closes the details dialog if one is still set.
     */
    private void doImagePreviewObject(String query, int idDocument){

        if (progress_details != null) {

            progress_details.dismiss();
        }

        ImagePreview_RepositoryTask imagePreviewTask = new ImagePreview_RepositoryTask(this,query,idDocument);
        imagePreviewTask.delegate = this;
        imagePreviewTask.execute();

    }


    /**
     * Reads the current window size in pixels and stores it in the shared core Configuration
     * instance. It is called on each image result, so the sizes follow the orientation in effect
     * at that moment.
     */
    public void displayDimension(){

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;

        com.peldavia.core.Configuration.getInstance().setDisplay_width(width);
        com.peldavia.core.Configuration.getInstance().setDisplay_height(height);
    }


    /*
    TOOLBAR FUNCs
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            // Finishing closes this screen and returns to the one below it in the back stack.
            case android.R.id.home:
                finish();
                result =  true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }


    @Override
    protected void onDestroy() {

        // The receiver stays while the screen exists, so a download that completes while the
        // screen is stopped still stops its share. unregisterReceiver throws when no receiver was
        // registered, for example when save was never pressed and receiver is null. That case is
        // only logged.
        try{
            // Make sure that we stop the manager when we don't need it anymore.
            unregisterReceiver(receiver);

        }catch (Exception e){
            Log.d("PeldaviaMobile", "DetailsActivity >> receiver is alredy unregister");
        }

        super.onDestroy();
    }


    /**
     * Scope 1 is details, 2 is preview, 3 is the save share and 4 is delete. Cases 1 to 3 return
     * from inside the switch, case 4 breaks out to the delete handling below it, and any other
     * scope is ignored.
     */
    @Override
    public void processFinish(Boolean output, int scope, String error) {


        switch (scope){

            case 1:

                // On success the value views are filled from the repository object, then the
                // preview is chained. On failure only a toast is shown and no preview is
                // requested.
                if(output){

                        // Set title object
                        title_object.setText(CoreFactory.Funcs().getRepoObject().getName());
                        title_object.setTypeface(typefaceBold);


                        // Set type object
                        String[] filenameArray = CoreFactory.Funcs().getRepoObject().getName().split("\\.");
                        // The last dot-separated part becomes the type: "report.final.pdf" gives
                        // "PDF". A name with no dot, such as "README", yields the whole name in
                        // upper case.
                        type_object_up.setText(filenameArray[filenameArray.length-1].toUpperCase());
                        type_object_up.setTypeface(typeface);


                        // Set size object
                        size_object_up.setText(CoreFactory.Prefs().humanByteCount(
                                CoreFactory.Funcs().getRepoObject().getLength(), true));
                        size_object_up.setTypeface(typeface);


                        // Set created object
                        created_object_up.setText(CoreFactory.Funcs().getRepoObject().getCreatedDate());
                        created_object_up.setTypeface(typeface);


                        // Set modified object
                        modified_object_up.setText(CoreFactory.Funcs().getRepoObject().getModifiedDate());
                        modified_object_up.setTypeface(typeface);

                        // Dismissed before the preview starts, so the dialog covers only the
                        // details load.
                        progress_details.dismiss();

                        // Do ImagePreview Task for Document Object
                        doImagePreviewObject("", CoreFactory.Funcs().getRepoObject().getId());

                }

                else{

                    progress_details.dismiss();
                    Toast.makeText(this, "Error load document details", Toast.LENGTH_LONG).show();

                }


                return;


            case 2:

                if(output){


                    // The preview task reports success only when this image is non-null; it is
                    // read again here to draw it.
                    if(CoreFactory.Funcs().getObjectImage() != null){

                            // Show ImageView and hide progressBar
                            progressBar_imagePreview.setVisibility(View.GONE);
                            imagePreview.setVisibility(View.VISIBLE);


                            // Control and set layout based on orientation
                            int orientation = getResources().getConfiguration().orientation;

                            // The image takes the same size rules as the top panel, except that
                            // any landscape screen, xlarge included, gets full height and half
                            // width.
                            if(orientation == Configuration.ORIENTATION_PORTRAIT){

                                displayDimension();
                                imagePreview.getLayoutParams().height = (CoreFactory.Prefs().getDisplay_height() / 3);
                            }
                            else{

                                displayDimension();
                                imagePreview.getLayoutParams().height = (CoreFactory.Prefs().getDisplay_height());

                                imagePreview.getLayoutParams().width = (CoreFactory.Prefs().getDisplay_width() / 2);
                            }

                            // Set layout image
                            imagePreview.requestLayout();


                            // Set image
                            imagePreview.setImageDrawable(CoreFactory.Funcs().getObjectImage());

                    }
                }
                else{

                    // Hide progressBar
                    progressBar_imagePreview.setVisibility(View.GONE);
                    // On failure the ImageView is still shown, with the grey tint applied over
                    // whatever drawable it already has.
                    imagePreview.setVisibility(View.VISIBLE);

                    // Grey tint marks a failed preview.
                    imagePreview.setColorFilter((ContextCompat.getColor(this, R.color.grey_peldavia)));

                }

                return;


            case 3:

                if(output){


                    // statusShare was just set from the task's own start flag, so true here means
                    // a start request succeeded.
                    if(statusShare){

                        Log.d("PeldaviaMobile", "DownloadShareTask >> Start Download Manager");

                        // Get address to add document path
                        String urlRepoFile = CoreFactory.Prefs().getServer_address(1) + Constants.repositoryDownload + CoreFactory.Funcs().getIdShareDownloadFile();


                        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlRepoFile));

                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDescription("Peldavia");
                        request.setTitle(title_object.getText().toString());

                        // The file is saved in the public Downloads directory under the displayed
                        // title, e.g. title "report.pdf" gives "<Downloads>/report.pdf".
                        request.setDestinationUri(Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/"
                                + title_object.getText().toString()));

                        // enqueue returns at once; completion arrives later as the
                        // ACTION_DOWNLOAD_COMPLETE broadcast handled by the receiver.
                        enqueue = dm.enqueue(request);

                        Log.d("PeldaviaMobile", "DownloadShareTask >> Download Manager SuccessFull");
                    }
                    else{

                        Log.d("PeldaviaMobile", "DownloadShareTask >> Stop DownloadShare successfull");

                    }

                }
                else{

                    // The share task fills error only for UnknownRepositoryException, so any other
                    // exception falls through to the generic toast.
                    if(error != null){

                        Log.d("PeldaviaMobile", "DownloadShareTask >> Download Error: " + error);


                        Snackbar.make(imagePreview, getString(R.string.download_server_error) + error, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                    }
                    else{

                        Toast.makeText(this, "Error Post Download", Toast.LENGTH_LONG).show();

                    }
                }

                return;


            // Breaks out of the switch so that the delete result is handled by the code after it.
            case 4:



                break;


            default:
                return;

        }

        if(output)
        {
            Snackbar.make(imagePreview, "Delete Successfully", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

            // Opens RepositoryActivity with calling-activity set to 1, and finish removes this
            // details screen from the back stack.
            Intent resultIntent = new Intent(this, RepositoryActivity.class);
            resultIntent.putExtra("calling-activity", 1);

            startActivity(resultIntent);
            finish();

        }
        else{

            // Management response SUCCESSFULL = False
            if(error != null){


                Log.d("PeldaviaMobile", "DownloadShareTask >> Download Error: " + error);


                Snackbar.make(imagePreview, getString(R.string.download_server_error) + error, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
            else{
                Toast.makeText(this, "Error Post Download", Toast.LENGTH_LONG).show();

            }

        }

    }




    /*
    ASYNC TASKs
     */

    // FIRST Task
    public class Details_RepositoryTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The query and id passed in are stored, but success depends only on whether
         * CoreFactory.Funcs() currently holds a repository object.
         */
        private Context mContext;
        public AsyncResponse delegate = null;
        private String mQuery,mError;
        private int mIdObject;

        public Details_RepositoryTask(Context context, String query,int idObject) {
            mContext = context;
            mQuery = query;
            mIdObject = idObject;
        }


        @Override
        protected Boolean doInBackground(Void... params ){

            Boolean returnValue;


            try{

                RepositoryObject object = CoreFactory.Funcs().getRepoObject();

                returnValue = object != null? true : false;

            }catch (Exception e){
                Log.d("Error", "DetailsSearchTask >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
                mError = e.getLocalizedMessage();
                returnValue = false;
            }


            return returnValue;

        }


        @Override
        protected void onPostExecute(final Boolean success){

            // Reported as scope 1, with mError still null unless getRepoObject threw.
            delegate.processFinish(success, 1, mError);


        }

        @Override
        protected void onCancelled() {

            // Cancelling closes the dialog and the whole screen.
            progress_details.dismiss();

            finish();
        }

    }

    // SECOND Task
    public class ImagePreview_RepositoryTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        public AsyncResponse delegate = null;
        private String mQuery,mError;
        private int mIdObject;

        public ImagePreview_RepositoryTask(Context context, String query,int idObject) {
            mContext = context;
            mQuery = query;
            mIdObject = idObject;
        }


        @Override
        protected Boolean doInBackground(Void... params ){

            Boolean returnValue;

            try{

                // The image is loaded into CoreFactory.Funcs(); success is read back as whether
                // getObjectImage is now non-null.
                CoreFactory.Funcs().retrieveObjectImage(mIdObject, -1);


                returnValue = CoreFactory.Funcs().getObjectImage()!= null? true : false;

            }catch (Exception e){
                Log.d("Error", "DetailsSearchTask >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
                mError = e.getLocalizedMessage();
                returnValue = false;
            }


            return returnValue;

        }


        @Override
        protected void onPostExecute(final Boolean success){

            // Reported as scope 2.
            delegate.processFinish(success, 2, mError);

        }

        @Override
        protected void onCancelled() {

            // Hides the spinner through the static field, then closes the screen.
            DetailsActivity.progressBar_imagePreview.setVisibility(View.GONE);

            finish();
        }

    }

    // THIRD Task
    public class DownloadShare_RepositoryTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        public AsyncResponse delegate = null;
        private String mFileName,mError;
        private boolean mStart;
        private int mIdObject;

        public DownloadShare_RepositoryTask(Context context, boolean start, int idObject, String fileName) {
            mContext = context;
            mStart = start;
            mIdObject = idObject;
            mFileName = fileName;
        }


        @Override
        protected Boolean doInBackground(Void... params ){

            Boolean returnValue;

            try{

                // START DOWNLOAD SHARE
               CoreFactory.Funcs().downloadFileFromRepository(mIdObject, mStart);

                // Success means only that the call returned without throwing.
                returnValue = true;



            }
            catch (UnknownRepositoryException uer){
                Log.d("Error", "DownloadShareTask >> Catched UnknowRepoException: " + uer.getMessage());
                Log.getStackTraceString(uer);
                // Only this catch fills mError, which case 3 shows in a Snackbar; the general
                // catch below leaves it null.
                mError = uer.getMessage();
                returnValue = false;
            }
            catch (Exception e){
                Log.d("Error", "DownloadShareTask >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
                returnValue = false;
            }


            return returnValue;

        }


        @Override
        protected void onPostExecute(final Boolean success){

            // The result is read as a start or a stop by this task's own request.
            statusShare = mStart;
            delegate.processFinish(success, 3, mError);

        }

        @Override
        protected void onCancelled() {

            finish();
        }

    }

    // FORTH Task
    public class DeleteFile_RepositoryTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        public AsyncResponse delegate = null;
        private int mIdObject;
        private String mFileName, mError;

        public DeleteFile_RepositoryTask(Context context, int idObject, String fileName) {
            mContext = context;
            mIdObject = idObject;
            mFileName = fileName;
            // Left null unless UnknownRepositoryException is caught, which makes processFinish
            // choose the generic toast.
            mError = null;
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean returnValue;

            try {

                // The repository call's own boolean is the result, so it can report failure
                // without throwing.
                returnValue = CoreFactory.Funcs().deleteFileFromRepository(mIdObject);

            }
            catch(UnknownRepositoryException uer){
                Log.d("Error", "DeleteFileTask >> Catched UnknowRepoException: " + uer.getMessage());
                Log.getStackTraceString(uer);
                mError = uer.getMessage();
                returnValue = false;
            }
            catch (Exception e){
                Log.d("Error", "DeleteFileTask >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
                returnValue = false;
            }


            return returnValue;

        }



        @Override
        protected void onPostExecute(final Boolean success){

            // Reported as scope 4, which is the only scope handled after the switch in
            // processFinish.
            delegate.processFinish(success, 4, mError);

        }

        @Override
        protected void onCancelled() {

            finish();
        }

    }

}
