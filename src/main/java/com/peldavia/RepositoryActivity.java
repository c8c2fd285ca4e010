/*
 * Shows one folder of a remote document repository at a time and lets the user open subfolders and
 * files, search, pull to refresh, upload a chosen file or a camera photo, and print a document by
 * swiping it. Network work runs in three inner AsyncTasks: listing or search, a temporary download
 * for printing, and upload. Each task ends by dismissing the shared static progress dialog and
 * calling processFinish with scope 1, 2 or 3. The static historyParent stack holds the folders
 * opened below the root, so its top entry, or root id -1 when it is empty, is what refresh, back
 * and resume list again, and it outlives a recreated activity. Each task needs its delegate set
 * before execute, because onPostExecute calls it without a null check. The search task fills the
 * static SearchRepoResults before processFinish reads it, and the print path and item fields must
 * be set before scope 2 prints.
 */
package com.peldavia;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.LoginException;
import com.peldavia.exceptions.UnknownRepositoryException;
import com.peldavia.exceptions.UploadRepositoryException;
import com.peldavia.fragments.ItemRepoFragment;
import com.peldavia.fragments.data.ItemRepoContent;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.tasks.AsyncResponse;
import com.peldavia.utils.CustomDocumentPrinting;
import com.peldavia.utils.FloatingActionButton;
import com.peldavia.utils.SpeedDialMenuAdapter;
import com.peldavia.utils.SwipeLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the AsyncResponse delegate for all three tasks and as the listener for taps and print
 * swipes coming from the list fragment.
 */
public class RepositoryActivity extends BaseActivity implements AsyncResponse, ItemRepoFragment.OnListFragmentInteractionListener {
    /**
     * True between onStart and onStop; after a photo upload, scope 3 of processFinish uses it to
     * choose between restarting this activity and just finishing it.
     */
    public static boolean active = false;
    /**
     * Set in onCreate when a print download from an earlier instance is still running; onResume
     * clears it and relists the current folder once that download has stopped.
     */
    public static  boolean reloadFromPrinting=false;
    public static TextView noObjects,noObjects_sub;
    public static ImageView imageFolderEmpty;
    public static RelativeLayout infoRepo;
    /**
     * One dialog is shared by every operation: doSearchRepo and the download and upload tasks each
     * dismiss the one stored here before showing their own, and each task's onPostExecute or
     * onCancelled dismisses it.
     */
    public static ProgressDialog progress_repo;
    public static ItemRepoFragment obj;
    /**
     * Written by Search_RepositoryTask on its background thread and read in processFinish scope 1;
     * it holds a fresh copy of the returned objects, or null when the repository returned no list.
     */
    public static List SearchRepoResults;
    public static LinearLayoutManager manager;
    public static RecyclerView recycler;
    public static String titleActivity;
    /**
     * Static so that a recreated instance can see, through isPrintTaskRunning, that an earlier
     * instance's download is still in progress.
     */
    private static TempDownload_RepositoryTask mRepoTempDownloadTask;
    /**
     * Static for the same reason, so that isUploadTaskRunning in a new instance can detect an
     * upload started by an earlier one and avoid starting it twice.
     */
    private static UploadFile_RepositoryTask mRepoUploadTask;
    /**
     * Stack of folders opened below the root, with the current folder last; an empty stack means
     * the root, listed with id -1. Because the field is static, the position survives activity
     * recreation.
     */
    private static ArrayList<Parent> historyParent = new ArrayList<>();
    /**
     * Set only when onCreate itself started an upload from the stored upload path; scope 3 of
     * processFinish uses it to reload the list in place instead of restarting the activity.
     */
    private static boolean uploadStart = false;
    private boolean printing = false;
    /**
     * Written by the search task from the background thread: true while results come from a text
     * query, false for a folder listing. onBackPressed and the file-open path both read it.
     */
    private boolean searching = false;
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    private NavigationView nvDrawer;
    /**
     * Copied from the swiped item so that processFinish scope 2 can still pass the page count and
     * name to doPDFPrint after the download finishes.
     */
    private int iPages, iID, iType;
    private String iName = "";
    private boolean uploading = false;
    /**
     * Name shown in the upload success snackbar: the file name taken from the stored path, or the
     * photo's timestamp name plus ".jpg".
     */
    private String query = "", filenameUploadTemp = "";
    /**
     * Set by TempDownload_RepositoryTask.doInBackground and read by processFinish scope 2 as the
     * file to print.
     */
    private String pathTempPrint;
    public static int count = 0;
    public FloatingActionButton fab;
    public LinearLayout linLayObject;
    private Search_RepositoryTask mRepoSearchTask;
    SwipeRefreshLayout mSwipeRepoRefreshLayout;
    /**
     * Request code passed to startActivityForResult for the camera and matched again in
     * onActivityResult.
     */
    int TAKE_PHOTO_CODE = 0;
    /**
     * Timestamp base name of the last photo requested; onActivityResult reuses it as the upload
     * name.
     */
    String filename_unique;
    /**
     * Photos are written into a Peldavia folder under the public DCIM directory.
     */
    final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Peldavia/";
    /**
     * The speed-dial adapter reads these flags: the colours flag picks its own colours over the
     * defaults, inClickMode disables the menu, and iconSelected both indexes icons and decides
     * whether the button rotates.
     */
    private boolean speedDialColoursEnabled;
    private boolean speedDialOptionalCloseEnabled;
    private boolean inClickMode;
    private int iconSelected;
    /**
     * Only index iconSelected, which onCreate sets to 0, is applied to the floating button.
     */
    private static int[] icons = {
            R.drawable.ic_action_add,
            R.drawable.ic_camera_white_24dp,
            R.drawable.ic_action_upload,
            R.mipmap.ic_swap_horiz,
            R.mipmap.ic_swap_vert,
    };

    /**
     * Binds the views, wires the drawer, the speed dial and pull to refresh, and then picks
     * exactly one startup path: start a pending upload, wait for an earlier instance's task, run a
     * search intent, reset to the root, or relist the folder last shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        linLayObject = (LinearLayout) findViewById(R.id.contentrepo_frame);
        noObjects = (TextView) findViewById(R.id.text_item_notdisplayed);
        noObjects_sub = (TextView) findViewById(R.id.text_item_notdisplayed_sub);
        infoRepo = (RelativeLayout) findViewById(R.id.info_repo);
        noObjects.setVisibility(View.INVISIBLE);
        infoRepo.setVisibility(View.INVISIBLE);
        // The starting title is kept in a static field; onListFragmentInteraction overwrites it
        // with each opened folder's name.
        RepositoryActivity.this.titleActivity = RepositoryActivity.this.getTitle().toString();
        speedDialColoursEnabled = true;
        speedDialOptionalCloseEnabled = false;
        inClickMode = false;
        iconSelected = 0;
        query = "";
        uploadStart = false;
//Rotation management
        int rotation = getResources().getConfiguration().orientation;
        getResources().getConfiguration();
        // The empty-folder image is looked up only in portrait or on large and xlarge screens;
        // every later use in processFinish repeats this same condition, because otherwise the
        // static field stays unset or keeps a view from an earlier instance.
        if (rotation == Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imageFolderEmpty = (ImageView) findViewById(R.id.image_inforepo);
            imageFolderEmpty.setVisibility(View.INVISIBLE);
        }
// Set menu panel for slide events
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's home button, and syncState draws the
        // indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.button_open, R.string.close);
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();
// Check if activity is opened from Upload File action otherwise opens Repository
        if (CoreFactory.Prefs().getSelectedUploadFile() != "" && !isUploadTaskRunning() && !isPrintTaskRunning()) {
            Log.d("PeldaviaMobile", "RepositoryActivity >> Start Activity for upload file " + CoreFactory.Prefs().getSelectedUploadFile());
            uploadStart = true;
            // First child of the content frame, handed to the task as its parent view.
            ViewGroup parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            filenameUploadTemp = CoreFactory.Prefs().getFileNameFromPath(CoreFactory.Prefs().getSelectedUploadFile());
            // The file goes into the folder currently marked as selected; onResume and the
            // navigation methods keep that selection in step with the top of historyParent.
            mRepoUploadTask = new UploadFile_RepositoryTask(RepositoryActivity.this,
                    filenameUploadTemp,
                    CoreFactory.Funcs().getIdSelectedFolder(),
                    CoreFactory.Prefs().getSelectedUploadFile(),
                    parentView);
            // Start upload task
            mRepoUploadTask.delegate = RepositoryActivity.this;
            // The delegate has to be assigned before execute, because onPostExecute calls
            // delegate.processFinish directly.
            mRepoUploadTask.execute();
        } else {
            // An earlier instance's upload is still running, so only a dialog is shown here; that
            // task dismisses the dialog through the static field when it ends, and it reports to
            // its own delegate.
            if (isUploadTaskRunning()) {
                RepositoryActivity.progress_repo = ProgressDialog.show(RepositoryActivity.this.mContext, RepositoryActivity.this.getString(R.string.loading), RepositoryActivity.this.getString(R.string.upload_file), true);
            } else if (isPrintTaskRunning()) {
                // Flags onResume to relist the folder once the print download from the earlier
                // instance has stopped.
                RepositoryActivity.reloadFromPrinting=true;
                RepositoryActivity.progress_repo = ProgressDialog.show(RepositoryActivity.this.mContext, RepositoryActivity.this.getString(R.string.loading), RepositoryActivity.this.getString(R.string.prepare_printfile), true);
            } else {
                Log.d("PeldaviaMobile", "RepositoryActivity >> Start Activity Repository");
                // A search submitted from the toolbar arrives as ACTION_SEARCH with the "query"
                // extra. The query runs from the current folder, the stack's last entry, or from
                // the root id -1 when the stack is empty.
                if (Intent.ACTION_SEARCH.equals(getIntent().getAction()) && getIntent().getStringExtra("query") != null) {
                    query = getIntent().getStringExtra("query");
                    if (historyParent.size() == 0) {
                        doSearchRepo(query, -1);
                    } else {
                        Parent pa = historyParent.get(historyParent.size() - 1);
                        doSearchRepo(query, pa.id);
                    }
                    // The currently selected folder id is marked again, this time with the search
                    // flag true.
                    CoreFactory.Funcs().setSelectedRepoObject(CoreFactory.Funcs().getIdSelectedFolder(), true);
                    setTitle(getString(R.string.title_activity_dms));
                } else if (getIntent().getIntExtra("request", 0) == 1) {
                    getIntent().putExtra("request",0);
                    historyParent.clear();
                    doSearchRepo("", -1);
                    setTitle(getString(R.string.title_activity_dms));
                    CoreFactory.Funcs().setSelectedRepoObject(-1, false);
                } else {
                    // Default start: the last folder on the stack is listed again under its stored
                    // title, or the root when the stack is empty.
                    if (historyParent.size()==0) {
                        query = "";
                        doSearchRepo(query, -1);
                        setTitle(getString(R.string.title_activity_dms));
                    }
                    else {
                        Parent pa = historyParent.get(historyParent.size() - 1);
                        query = "";
                        doSearchRepo(query, pa.id);
                        setTitle(pa.title);
                    }
                }
            }
        }
        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setIcon(icons[iconSelected]);
        fab.setBackgroundColour(getResources().getColor(R.color.blue_peldavia));
        fab.show();
        // The adapter supplies the speed-dial entries, which are take a photo and upload a file.
        fab.setMenuAdapter(new SpeedDialAdapter());
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mItem) {
                Toast.makeText(RepositoryActivity.this, "TestClick"+0, Toast.LENGTH_SHORT).show();
            }
        });
        mSwipeRepoRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipecontent_repo);
        mSwipeRepoRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh relists the folder on top of historyParent, or the root when the
                // stack is empty, and resets the title to match.
                fetchTimelineAsync(0);
            }
        });
        mSwipeRepoRefreshLayout.setColorSchemeResources(
        R.color.blue_peldavia);

    }

    /**
     * Position 0 is the camera entry and position 1 opens file selection; getCount decides whether
     * position 1 is offered at all.
     */
    private class SpeedDialAdapter extends SpeedDialMenuAdapter {

        @Override
        protected int getCount() {
            // When the folder-browse preference is off only one entry is shown, so position 0, the
            // photo entry, is the only choice left.
            int count = 2;
            if(!CoreFactory.Prefs().getCheckAllowFolderBrowse())
                count=1;
            return count;
        }

        @Override
        protected MenuItem getViews(Context context, int position) {

            MenuItem mi = new MenuItem();

            switch (position) {
                case 0:
                mi.iconDrawableId = R.drawable.ic_camera_white_24dp;
                mi.labelString = RepositoryActivity.this.getResources().getString(R.string.add_photo_repo);
                break;
                case 1:
                mi.iconDrawableId = R.drawable.ic_action_upload;
                mi.labelString = RepositoryActivity.this.getResources().getString(R.string.add_file_repo);
                break;
                // Positions other than 0 and 1 return a MenuItem with no icon and no label.
                default:
                Log.d("PeldaviaMobile", "Okay, something went *really* wrong.");
                break;
            }
            return mi;
        }

        @Override
        protected int getBackgroundColour(int position) {
            int colour;
            if (speedDialColoursEnabled) {
                // The array is indexed by position; getCount returns at most 2, so only indexes 0
                // and 1 are used, and both are the brand blue.
                int[] colours = new int[]{RepositoryActivity.this.getResources().getColor(R.color.blue_peldavia), RepositoryActivity.this.getResources().getColor(R.color.blue_peldavia), 0xFFFF0099, 0xFF9900FF};
                colour = colours[position];
            } else {
                colour = super.getBackgroundColour(position);
            }
            return colour;
        }

        @Override
        protected boolean onMenuItemClick(int position) {
            // Position 1 starts SelectActivity with call_extra_repo "2", and position 0 launches
            // the camera through takePhoto; every position returns true.
            if (position == 1) {
                Intent select = new Intent(RepositoryActivity.this, SelectActivity.class);
                select.putExtra("call_extra_repo", "2");
                RepositoryActivity.this.startActivity(select);
            } else if (position == 0) {
                RepositoryActivity.this.takePhoto();
            }
            return true;
        }

        @Override
         protected boolean rotateFab() {
             // The button rotates only while the first icon, the add icon, is selected.
             return iconSelected == 0;
         }

        @Override
        protected boolean isEnabled() {
            // The menu is disabled while inClickMode is true; onCreate sets it to false.
            return !inClickMode;
        }
    }

    /**
     * Shows the spinner only briefly: the search runs asynchronously behind doSearchRepo's own
     * progress dialog, so the pull-to-refresh indicator is stopped at once.
     */
    public void fetchTimelineAsync(int page) {
        if (historyParent.size() > 0) {
            Parent pa = historyParent.get(historyParent.size() - 1);
            doSearchRepo("", pa.id);
            setTitle(pa.title);
        } else {
            doSearchRepo("", -1);
            setTitle(getString(R.string.title_activity_dms));
        }
        mSwipeRepoRefreshLayout.setRefreshing(false);
    }

    /**
     * A tap on a folder pushes it onto historyParent and lists it, for example folder 12
     * "Invoices" becomes the top entry until back pops it. A tap on a file selects it and opens
     * DetailsActivity.
     */
    @Override
    public void onListFragmentInteraction(ItemRepoContent.Item item) {
        Log.d("PeldaviaMobile",  "RepositoryActivity >> Object interaction ");
        if (item.isFolder) {
            setTitle(item.name);
            RepositoryActivity.this.titleActivity = RepositoryActivity.this.getTitle().toString();
            Log.d("PeldaviaMobile",  "RepositoryActivity >> Object is folder, start search in repository" + item.id);
            Parent parent = new Parent();
            // Id -1 stands for the root and is not pushed, which keeps an empty stack as the only
            // way the root is represented.
            if (item.id != -1) {
                parent.id = item.id;
                parent.title = item.name;
                historyParent.add(parent);
            }
            doSearchRepo("",item.id);
        } else {
            // The file is selected together with the current search flag, so the details screen
            // receives whether it was reached from search results.
            CoreFactory.Funcs().setSelectedRepoObject(item.id, searching);
            Log.d("PeldaviaMobile", "RepositoryActivity >> Object not is folder, start details activity" + item.id);
            Intent intent = new Intent(RepositoryActivity.this, DetailsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A swipe-to-print downloads the document first; the print itself happens in processFinish
     * scope 2, once TempDownload_RepositoryTask reports back.
     */
    @Override
    public void onListFragmentInteraction(ItemRepoContent.Item item, SwipeLayout toLeft) {
        Log.d("PeldaviaMobile", "RepositoryActivity >> Print Interaction ");
        iName = item.name;
        iID =  item.id;
        iPages =  item.pages;
        // item.type has to be a numeric string, otherwise Integer.parseInt throws before the
        // download task is created.
        iType =  Integer.parseInt(item.type);
        mRepoTempDownloadTask = new TempDownload_RepositoryTask(RepositoryActivity.this, item.name,
                item.id, item.pages,Integer.parseInt(item.type), getCurrentFocus());
        // Do print after download end
        mRepoTempDownloadTask.delegate = RepositoryActivity.this;
        mRepoTempDownloadTask.execute();
        // Closes the swiped row again, since the download continues on its own.
        toLeft.reset();
    }

    /**
     * Printing uses PrintManager, which exists only from API level 19, so on older systems nothing
     * happens here. CustomDocumentPrinting receives the file path and page count, and the file
     * name also serves as the print job name.
     */
    public void doPDFPrint(String path,int pages,String filename) {
        try {
            Log.d("PeldaviaMobile", "RepositoryActivity >> Try Print "+filename);
            String mPath = path;
            if ( Build.VERSION.SDK_INT >= 19) {
                PrintManager printManager = (PrintManager) RepositoryActivity.this.getSystemService(Context.PRINT_SERVICE);
                String jobName =filename;
                Log.d("PeldaviaMobile", "RepositoryActivity >> Start Print Preview "+filename);
                printManager.print(jobName, new CustomDocumentPrinting(this,
                        this.getCurrentFocus(),
                        pages,mPath,filename), null);
                Log.d("PeldaviaMobile", "RepositoryActivity >> End Print Preview "+filename);
                // Set only after the job has been handed to the print framework; any exception is
                // logged and leaves the flag unchanged.
                printing = true;
            }
        } catch (Exception exc) {
            Log.d("Error", "Printing >> Catched Exception: " + exc.getMessage());
            Log.getStackTraceString(exc);
        }
    }
    /**
     * Lists folder idParent when query is empty, or runs a repository-wide text search otherwise.
     * The previous dialog is dismissed before the new one is shown, and the task reports back as
     * scope 1.
     */
    private void doSearchRepo(String query, int idParent) {
        if (RepositoryActivity.progress_repo != null) {
            RepositoryActivity.progress_repo.dismiss();
        }
        RepositoryActivity.progress_repo = ProgressDialog.show(RepositoryActivity.this, RepositoryActivity.this.getString(R.string.loading), RepositoryActivity.this.getString(R.string.please_wait), true);
        ViewGroup parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mRepoSearchTask = new Search_RepositoryTask(RepositoryActivity.this, query, idParent, parentView);
        // Start search task
        mRepoSearchTask.delegate = RepositoryActivity.this;
        mRepoSearchTask.execute((Void) null);
    }

    /**
     * Routes task results by scope: 1 is the search or listing, 2 is the print download and 3 is
     * the upload. output is the task's Boolean result and error its message, which may be null.
     */
    @Override
    public void processFinish(Boolean output, int scope ,String error) {
        switch (scope) {
            case 1:
                Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
                if (output) {
                    // A non-empty result replaces the frame's content with a new ItemRepoFragment.
                    // The floating button is hidden while the activity shows query results, so
                    // adding items is offered only in folder listings.
                    if (!SearchRepoResults.isEmpty()) {
                        linLayObject.removeAllViews();
                        ItemRepoFragment obj = new ItemRepoFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.contentrepo_frame, obj, obj.getTag()).commit();
                        if (query != "") {
                            fab.hide();
                        } else {
                            fab.show();
                        }
                    } else {
                        if (query != "") {
                            fab.hide();
                        } else {
                            fab.show();
                        }
                        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
                        linLayObject.removeAllViews();
                        linLayObject.addView(infoRepo);
                        infoRepo.setVisibility(View.VISIBLE);
                        noObjects.setVisibility(View.VISIBLE);
                        if (query != "") {
                            int rotation = getResources().getConfiguration().orientation;
                            getResources().getConfiguration();
                            if ((rotation == Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                // Context.getDrawable(int) needs API 21, so on older systems the
                                // image keeps whatever drawable the layout defines.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    imageFolderEmpty.setImageDrawable( getDrawable(R.drawable.search_empty_image));
                                }
                            }
                            noObjects.setText(getResources().getString(R.string.search_empty));
                            noObjects_sub.setText(getResources().getString(R.string.search_empty_sub));

                        } else {
                            int rotation = getResources().getConfiguration().orientation;
                            getResources().getConfiguration();
                            if ((rotation == Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    imageFolderEmpty.setImageDrawable( getDrawable(R.drawable.general_folder_empty_image));
                                }
                            }
                            noObjects.setText(getResources().getString(R.string.repofolder_empty));
                            noObjects_sub.setText(getResources().getString(R.string.repofolder_empty_sub));
                        }
                        int rotation = getResources().getConfiguration().orientation;
                        getResources().getConfiguration();
                        // The same orientation and screen-size guard as in onCreate protects
                        // imageFolderEmpty, which is bound only under that condition.
                        if ((rotation == Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            imageFolderEmpty.setVisibility(View.VISIBLE);
                        }
                        noObjects.setTypeface(typeFaceBold);
                        noObjects_sub.setTypeface(typeFace);
                    }
                } else {
                    // On failure the panel is shown only if the current search task was not
                    // cancelled, and the snackbar only when the task recorded a message; a failed
                    // connection or a null list leaves error null.
                    if (!mRepoSearchTask.isCancelled()) {
                        infoRepo.setVisibility(View.VISIBLE);
                        int rotation = getResources().getConfiguration().orientation;
                        getResources().getConfiguration();
                        if ((rotation == Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            imageFolderEmpty.setVisibility(View.INVISIBLE);
                            }

                        noObjects.setText(getResources().getString(R.string.activityrepo_item_notdisplayed));
                        noObjects.setTypeface(typeFaceBold);
                        if (error != null) {
                            Snackbar.make(linLayObject, error, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        }
                    }
                }
                // Clearing the field marks that no search is in flight, which onStop checks before
                // trying to cancel.
                mRepoSearchTask = null;
                break;
            case 2:
                // On success the downloaded file at pathTempPrint is printed with the page count
                // and name copied from the swiped item.
                if (output) {
                    try{
                        if ( Build.VERSION.SDK_INT >= 19) {
                            Log.d("PeldaviaMobile", "RepositoryActivity >> TempDownload onPostExecute print "+iType);
                                doPDFPrint(pathTempPrint,iPages,iName);
                        }
                        else{
                            Snackbar.make(linLayObject, getResources().getString(R.string.download_error), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }

                    } catch (Exception exc) {
                        Log.d("Error", "RepositoryActivity >>TempDownload onPostExecute Catched Exception: " + exc.getMessage());
                        Log.getStackTraceString(exc);
                    }
                } else {
                    // A failed download shows the generic print-failed text; the task's error
                    // message is not used here.
                    String msg = mContext.getResources().getString(R.string.print_failed);
                    Snackbar.make(linLayObject, msg, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                mRepoTempDownloadTask = null;
                break;
            case 3:
                if (output) {
                    try {
                        // Clearing the stored upload path prevents the next onCreate from starting
                        // the same upload again.
                        uploading = true;
                        CoreFactory.Prefs().setSelectedUploadFile("");
                        // This instance started the upload, so it reloads the target folder in
                        // place. At the root the stack is empty and the title stays.
                        if(uploadStart==true){
                            doSearchRepo("",CoreFactory.Funcs().getIdSelectedFolder());
                            if (!historyParent.isEmpty()) {
                                Parent pa = historyParent.get(historyParent.size() - 1);
                                setTitle(pa.title);
                            }
                            Snackbar.make(linLayObject, mContext.getResources().getString(R.string.upload_success) + " " + filenameUploadTemp, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }else {
                            // This branch is reached after an upload this instance did not start
                            // from the stored path, such as a photo. A visible activity restarts
                            // itself with the same intent so that the list is reloaded; a stopped
                            // one just finishes.
                            if (active) {
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            } else {
                                finish();
                            }
                        }

                    } catch (Exception exc) {
                        Log.d("Error", "RepositoryUploadTask >> Catched Exception: " + exc.getMessage());
                        Log.getStackTraceString(exc);
                    }
                } else {
                    // On failure any message is shown, the target folder is listed again and the
                    // stored path is cleared, so the failed upload is not retried on the next
                    // start.
                    if (error != null) {
                        Snackbar.make(linLayObject, error, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }
                    doSearchRepo("",CoreFactory.Funcs().getIdSelectedFolder());
                    CoreFactory.Prefs().setSelectedUploadFile("");
                }


        }
    }

    /**
     * While searching, back removes the query extra and leaves the stack alone, so the current
     * folder is listed again. Otherwise it pops one level: a stack of [A, B] becomes [A] and A is
     * listed. With an empty stack and no search it returns to MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (historyParent.size() > 0 || searching) {
            if (!searching) {
                historyParent.remove(historyParent.size() - 1);
            } else {
                getIntent().removeExtra("query");
            }
            if (historyParent.size() == 0) {
                doSearchRepo("", -1);
                setTitle(getString(R.string.title_activity_dms));
                CoreFactory.Funcs().setSelectedRepoObject(-1, false);
            } else {
                Parent pa = historyParent.get(historyParent.size() - 1);
                doSearchRepo("", pa.id);
                CoreFactory.Funcs().setSelectedRepoObject(pa.id, false);
                setTitle(pa.title);
            }
        } else {
            // calling-activity 1 tells MainActivity where the user came from; finish removes this
            // screen from the back stack.
            Intent upintent = new Intent(mContext, MainActivity.class);
            upintent.putExtra("calling-activity", 1);
            startActivity(upintent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_main);
    }

    /**
     * The search view takes the searchable configuration of this component, so a submitted query
     * comes back as an ACTION_SEARCH intent whose "query" extra (SearchManager.QUERY) onCreate
     * reads.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        // Right gravity keeps the always-expanded search field at the end of the toolbar.
        searchView.setLayoutParams(new ActionBar.LayoutParams(Gravity.RIGHT));
        return true;
    }

    /**
     * The fragment's class name is both the back-stack name and the tag. If an entry with that
     * name can be popped back to, or a fragment with that tag is already present, nothing new is
     * added; otherwise it replaces the content of content_frame with a fade and is pushed onto the
     * back stack.
     */
    public void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        String fragmentTag = backStateName;
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped && manager.findFragmentByTag(fragmentTag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    /**
     * Names the photo with a day-month-year-hour.minute.second-milliseconds timestamp, so shots
     * taken in the same second still differ. The camera receives a FileProvider URI for that path,
     * and the path is saved in preferences before launching, so onActivityResult can find it for
     * upload or deletion.
     */
    public void takePhoto() {
        Log.d("PeldaviaMobile", "RepositoryActivity >> Start Take Photo");
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy-HH.mm.ss SSS");
        filename_unique = sdf.format(date);
        count++;
        String file = dir + filename_unique + ".jpg";
        try {
            final Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File newfile = new File(file);
            if (newfile.exists() && newfile.isDirectory()) {
                Log.d("PeldaviaMobile", "MainActivity >> File exists and is a directory.");
                newfile.createNewFile();
            }

            // The authority is the package name plus ".provider" and has to match the provider
            // declared for the app, or getUriForFile throws and the camera is not started.
            Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newfile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            CoreFactory.Prefs().setSelectedRepoFile(file);
            Log.d("PeldaviaMobile", "RepositoryActivity >> Create Uri Take Photo");
            startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
        } catch (Exception exc) {
            Log.d("Error", "Take Photo >> Catched Exception: " + exc.getMessage());
            Log.getStackTraceString(exc);
        }
    }

    /**
     * A successful photo is uploaded from the saved path into the selected folder under
     * filename_unique plus ".jpg". Any other result deletes the file, if one exists, and clears
     * the saved path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            Log.d("PeldaviaMobile", "RepositoryActivity >> Pic saved");
            Log.d("PeldaviaMobile", "RepositoryActivity >> Upload Pic ");
            ViewGroup parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            filenameUploadTemp = filename_unique+".jpg";
            mRepoUploadTask = new UploadFile_RepositoryTask(RepositoryActivity.this,
                    filenameUploadTemp,
                    CoreFactory.Funcs().getIdSelectedFolder(),
                    CoreFactory.Prefs().getSelectedRepoFile(),
                    parentView);
            mRepoUploadTask.delegate = RepositoryActivity.this;
            mRepoUploadTask.execute();
        } else if (requestCode == TAKE_PHOTO_CODE && resultCode != RESULT_OK) {
            File fileDel= new File(CoreFactory.Prefs().getSelectedRepoFile());
            if (fileDel.exists()) {
                CoreFactory.Prefs().setSelectedRepoFile("");
                fileDel.delete();
                Log.d("PeldaviaMobile", "RepositoryActivity >> Pic not saved, file remove");
            }
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        // processFinish reads this flag to decide whether to restart the activity after an upload.
        RepositoryActivity.active=true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        RepositoryActivity.active=false;
        // A running search is cancelled when the screen stops, so its onCancelled runs instead of
        // onPostExecute and processFinish never touches stopped views.
        if (mRepoSearchTask != null && mRepoSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRepoSearchTask.cancel(true);
            mRepoSearchTask = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When a print download from an earlier instance is flagged and has now stopped, the
        // current folder is relisted and selected again, or the root when the stack is empty.
        if(RepositoryActivity.reloadFromPrinting==true && !isPrintTaskRunning()) {
            RepositoryActivity.reloadFromPrinting=false;
            if (historyParent.size() < 0 && !searching) {
                Intent upintent = new Intent(mContext, MainActivity.class);
                upintent.putExtra("calling-activity", 1);
                startActivity(upintent);
                finish();
            } else if (historyParent.size() == 0) {
                doSearchRepo("", -1);
                setTitle(getString(R.string.title_activity_dms));
                CoreFactory.Funcs().setSelectedRepoObject(-1, false);
            }else {
                Parent pa = historyParent.get(historyParent.size() - 1);
                doSearchRepo("", pa.id);
                CoreFactory.Funcs().setSelectedRepoObject(pa.id, false);
                setTitle(pa.title);
            }
        } else {
            // The list is back (from the details, or new after Delete): the folder shown is
            // selected again, as the parent of the next upload.
            CoreFactory.Funcs().setSelectedRepoObject(historyParent.size() == 0 ? -1 : historyParent.get(historyParent.size() - 1).id, false);
        }
    }

    /**
     * Prepares a document for printing. It deletes any earlier file with the same name in the
     * cache directory and creates it anew. Only if that creation succeeds does it download the
     * object into a path under the external cache directory and store that path in pathTempPrint
     * for processFinish scope 2.
     */
    public class TempDownload_RepositoryTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;
        private String mFileName;
        private String mError;
        private int mIdObject, mType,mPages;
        private View mParent;
        public AsyncResponse delegate = null;

        public TempDownload_RepositoryTask(Context currContext, String fileName, int idObject,int pages, int type, View parent){
            mContext = currContext;
            mFileName = fileName;
            mIdObject = idObject;
            mPages = pages;
            mType = type;
            mParent = parent;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is replaced only if the task was not cancelled before it started.
            if (!isCancelled()) {
                Log.d("PeldaviaMobile", "RepositoryActivity >> TempDownload onPreExecute for prepare document");
                if (RepositoryActivity.progress_repo  != null) {
                    RepositoryActivity.progress_repo.dismiss();
                }
                RepositoryActivity.progress_repo = ProgressDialog.show(mContext, RepositoryActivity.this.getString(R.string.loading), RepositoryActivity.this.getString(R.string.prepare_printfile), true);

            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // A task cancelled before doInBackground runs skips the download and returns false.
            if (!isCancelled())
                try {
                    Log.d("PeldaviaMobile", "RepositoryActivity >> TempDownload doInBackground for prepare document");
                    File f = new File(mContext.getCacheDir(), mFileName + ".pdf");
                    if (f.exists())
                        f.delete();
                    boolean success = f.createNewFile();
                    Log.d("PeldaviaMobile", "RepositoryActivity >> Create file for prepare document");
                    if(success)
                    {
                        // pathTempPrint is written on the worker thread; AsyncTask makes this
                        // write visible to onPostExecute, and through it to processFinish, on the
                        // UI thread.
                        pathTempPrint=getExternalCacheDir()+"/"+mFileName + ".pdf";
                        Log.d("PeldaviaMobile", "RepositoryActivity >> TempDownload try to Download file from print: "+mIdObject);
                        CoreFactory.Funcs().tempDownloadFileFromPrint(mIdObject,pathTempPrint,true);
                        return true;
                    }
                    else {
                        Log.d("PeldaviaMobile", "RepositoryActivity >> Folder not create");
                        return false;
                    }
                } catch (UnknownRepositoryException ure) {
                    Log.d("Error", "RepositoryActivity >> TempDownload Catched Exception: " + ure.getMessage());
                    Log.getStackTraceString(ure);
                    mError=ure.getMessage();
                    return false;
                }

                catch (Exception exc) {
                    Log.d("Error", "RepositoryActivity >> TempDownload Catched Exception: " + exc.getMessage());
                    Log.getStackTraceString(exc);
                    mError=exc.getLocalizedMessage();
                    return false;
                }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (RepositoryActivity.progress_repo  != null) RepositoryActivity.progress_repo.dismiss();
            // Scope 2 tells processFinish to print or report a failed print.
            delegate.processFinish(success,2,mError);
        }

        @Override
        protected void onCancelled() {
            mRepoTempDownloadTask = null;
            if (RepositoryActivity.progress_repo != null) RepositoryActivity.progress_repo.dismiss();
            RepositoryActivity.this.finish();
        }
    }
    /**
     * Uploads the file at mPath under mFileName into folder mIdParent and reports the result as
     * scope 3.
     */
    public class UploadFile_RepositoryTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        private String mFileName, mPath;
        private String mError;
        private int mIdParent;
        private View mParent;
        public AsyncResponse delegate = null;

        public UploadFile_RepositoryTask(Context currContext, String fileName, int idParent, String path, View parent){
            mContext = currContext;
            mFileName = fileName;
            mIdParent = idParent;
            mPath = path;
            mParent = parent;
        }

        @Override
        protected void onPreExecute() {
            if (!isCancelled()) {

                if (RepositoryActivity.progress_repo  != null) {
                    RepositoryActivity.progress_repo.dismiss();
                }
                RepositoryActivity.progress_repo = ProgressDialog.show(mContext, RepositoryActivity.this.getString(R.string.loading), RepositoryActivity.this.getString(R.string.upload_file), true);

            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!isCancelled())
                try {
                    CoreFactory.Funcs().uploadFileRepository(-1,mPath,mFileName,mIdParent );
                    // Success means the repository has an uploaded-file result after the call; a
                    // null result counts as a failure without a message.
                    return CoreFactory.Funcs().getUploadFile() != null;
                } catch (UploadRepositoryException upr) {
                    String msg;
                    // An exception with an empty or no message falls back to the generic
                    // upload-failed text.
                    if(upr.getMessage() == null || upr.getMessage().compareTo("")==0) {
                        msg = mContext.getResources().getString(R.string.upload_failed);
                    }
                    else{
                        msg= upr.getMessage();
                    }
                    mError = msg;
                    Log.d("Error", "RepositoryUploadTask >> UploadRepositoryException: " + upr.getMessage());
                    Log.getStackTraceString(upr);
                    return false;
                }
                catch (UnknownRepositoryException uer) {
                    // An unknown-repository error gets the generic text and clears the stored
                    // path, so a restart does not try the same upload again.
                    mError = mContext.getResources().getString(R.string.upload_failed);
                    Log.d("Error", "RepositoryUploadTask >> UnknownRepositoryException: " + uer.getMessage());
                    Log.getStackTraceString(uer);
                    CoreFactory.Prefs().setSelectedUploadFile("");
                    return false;
                }
                catch (Exception exc) {
                    // Other exceptions also clear the stored path but set no mError, so scope 3
                    // shows no snackbar and only relists the folder.
                    Log.d("Error", "RepositoryUploadTask >> Catched Exception: " + exc.getMessage());
                    Log.getStackTraceString(exc);
                    CoreFactory.Prefs().setSelectedUploadFile("");
                    return false;
                }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (RepositoryActivity.progress_repo != null) RepositoryActivity.progress_repo.dismiss();
            delegate.processFinish(success,3,mError);
        }

        @Override
        protected void onCancelled() {
            if (RepositoryActivity.progress_repo != null) {
                RepositoryActivity.progress_repo.dismiss();
            }
            CoreFactory.Prefs().setSelectedUploadFile("");
            RepositoryActivity.this.finish();
        }
    }
    /**
     * Only an upload in the RUNNING state counts; a task that is pending or finished, or a null
     * field, counts as not running.
     */
    private boolean isUploadTaskRunning() {
        boolean isRunning = (mRepoUploadTask != null && mRepoUploadTask.getStatus() == AsyncTask.Status.RUNNING);
        return isRunning;
    }
    /**
     * Same test for the print download, used by onCreate and onResume to detect work left over
     * from an earlier instance.
     */
    private boolean isPrintTaskRunning() {
        boolean isRunning =  (mRepoTempDownloadTask != null && mRepoTempDownloadTask.getStatus() == AsyncTask.Status.RUNNING);
        return isRunning;
    }
    /**
     * One folder level in historyParent: the id used to relist the folder and the title restored
     * in the toolbar.
     */
    private class Parent{
        int id;
        String title;
    }

    /**
     * Connects to the repository on every run, then lists the folder mIdParent when mQuery is
     * empty, or runs a full search otherwise. A copy of the returned objects goes into
     * SearchRepoResults before the result reaches processFinish as scope 1.
     */
    public class Search_RepositoryTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        private String mQuery, mLastError;
        private int mIdParent;
        private View mView;
        public AsyncResponse delegate = null;

        public Search_RepositoryTask(Context currContext, String query, int idParent, View parent) {
            mContext = currContext;
            mQuery = query;
            mIdParent = idParent;
            mView = parent;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
                    // Uses the server address and port from preferences plus the device id
                    // parameter; if the connection is not established afterwards, the task returns
                    // false without setting mLastError.
                    CoreFactory.Funcs().connectRepository(CoreFactory.Prefs().getServer_address(), CoreFactory.Prefs().getPort(), com.peldavia.core.Configuration.PARAM_DEVICEID);
                    if (CoreFactory.Funcs().isRepoConnected()) {
                        List<RepositoryObject> objs;
                        // An empty query lists the children of mIdParent, where -1 is the root,
                        // and clears the search flag. A text query ignores mIdParent, searches the
                        // whole repository and sets the flag, which onBackPressed later reads.
                        if (mQuery.equals("")) {
                            RepositoryActivity.this.searching=false;
                            Log.d("PeldaviaMobile", "RepositoryActivity >> Start search Repository from id: " + mIdParent);
                            CoreFactory.Funcs().searchRepositoryFromId(mIdParent,mQuery);
                            objs = CoreFactory.Funcs().getSelRepoObjects();
                        }
                        else {
                            Log.d("PeldaviaMobile", "RepositoryActivity >> Start search Repository from query: " + mQuery);
                            RepositoryActivity.this.searching=true;
                            CoreFactory.Funcs().searchRepository(mQuery);
                            objs = CoreFactory.Funcs().getSelRepoSearcObjects();
                        }
                        List<RepositoryObject> items = new ArrayList<RepositoryObject>();
                        // A null list from the repository sets SearchRepoResults to null and
                        // returns false without a message, which scope 1 treats as a failure with
                        // no snackbar.
                        if (objs != null) {
                            Log.d("PeldaviaMobile", "RepositoryActivity >> Objects retrieved : " + objs.size());
                            for (int i = 0; i < objs.size(); i++) {
                                Log.d("PeldaviaMobile", "RepositoryActivity >> GetObjects id : " + String.valueOf(objs.get(i)));
                                items.add(objs.get(i));
                            }
                            RepositoryActivity.this.SearchRepoResults = items;
                            return true;
                        } else {
                            Log.d("PeldaviaMobile", "RepositoryActivity >> Objects retrieved : 0");
                            RepositoryActivity.this.SearchRepoResults = null;
                            return false;
                        }
                    } else {
                        return false;
                    }

                } catch (LoginException loe) {
                    // A failed login combines the login-error text and the repository-login-failed
                    // text, separated by a space, into one message for the snackbar.
                    mLastError = mContext.getResources().getString(R.string.login_error) + ' ' + mContext.getResources().getString(R.string.repologin_failed);
                    Log.d("Error", "RepositorySearchTask >> LoginException: " + loe.getMessage());
                    Log.getStackTraceString(loe);
                    return false;
                } catch (UnknownRepositoryException uer) {
                    mLastError = mContext.getResources().getString(R.string.login_error) + ' ' + uer.getMessage();
                    Log.d("Error", "RepositorySearchTask >> UnknownRepositoryException: " + uer.getMessage());
                    Log.getStackTraceString(uer);
                    return false;
                } catch (Exception exc) {
                    mLastError = mContext.getResources().getString(R.string.UnknownRepositoryException);
                    Log.d("Error", "RepositorySearchTask >> Catched Exception: " + exc.getMessage());
                    Log.getStackTraceString(exc);
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (RepositoryActivity.progress_repo != null) RepositoryActivity.progress_repo.dismiss();
            // mLastError is set only when the search failed with an exception.
            delegate.processFinish(success,1,mLastError);
        }

        @Override
        protected void onCancelled() {
            RepositoryActivity.this.mRepoSearchTask = null;
            if (RepositoryActivity.progress_repo != null) {
                RepositoryActivity.progress_repo.dismiss();
            }
        }
    }
}
