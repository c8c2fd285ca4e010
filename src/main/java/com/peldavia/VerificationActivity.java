/*
 * Shows the documents waiting for verification and sends approve or reject requests for them, with
 * each network step running in its own AsyncTask. onCreate builds the toolbar, drawer and
 * swipe-to-refresh layout and starts a search, and a pull to refresh starts the same search again.
 * The search task connects, copies the fetched documents into the static SearchVeriResults list
 * and reports through processFinish with scope 1, which either adds an ItemVeriFragment or fills
 * the info panel. Swipe callbacks from the list start an approve task (scope 2) or a reject task
 * (scope 3), whose outcome processFinish shows in a Snackbar. A tap stores the document in
 * CoreFactory and opens VerificationPrevActivity.
 */
package com.peldavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.LoginException;
import com.peldavia.exceptions.UnknownRepositoryException;
import com.peldavia.exceptions.UnknownVerificationException;
import com.peldavia.fragments.ItemRepoFragment;
import com.peldavia.fragments.ItemVeriFragment;
import com.peldavia.fragments.data.ItemVeriContent;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;
import com.peldavia.tasks.AsyncResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the AsyncResponse delegate of all three inner tasks, so processFinish is the one place
 * where their results reach the UI, told apart by the scope number.
 */
public class VerificationActivity extends BaseActivity implements AsyncResponse, ItemVeriFragment.OnListFragmentInteractionListener
{
    private Toolbar toolbar;
    private DrawerLayout mDrawer;
    /**
     * Each task field holds the latest task of its kind. processFinish reads that task's
     * isCancelled state, so the field is assigned before execute is called.
     */
    private Search_VerificationTask mVeriSearchTask;
    private Approve_VerificationTask mApprove_verificationTask;
    private Reject_VerificationTask mReject_verificationTask;

    public LinearLayout linLayDocument;
    /**
     * Raw List written only by the search task: a new list of the fetched documents on success, or
     * null when the fetch yields null. Being static, it outlives this activity instance.
     */
    public static List SearchVeriResults;

    private boolean searching = false;
    /**
     * Document of the approve or reject task that processFinish is reporting on. It is written on
     * swipe and written again by each task's onPostExecute.
     */
    private VerificationDocument verificationDocument;

    /**
     * Static views shared by onCreate and processFinish. onCreate starts the text and the info
     * panel hidden until a search result decides what to show.
     */
    static public TextView noDocuments;
    static public TextView noDocuments_sub;
    static public RelativeLayout infoVeri;
    static public ImageView imageFolderEmpty;

    public static boolean reloadFromPrinting = false;

    private NavigationView nvDrawer;
    static public boolean active = false;

    SwipeRefreshLayout mSwipeRepoRefreshLayout;

    /**
     * Static so the inner search task can dismiss it. doSearchDocumetsVeri dismisses any earlier
     * dialog before showing a new one, so this field keeps only the newest.
     */
    public static ProgressDialog progress_veri;

    public static LinearLayoutManager manager;
    public static String titleActivity;

    public static Button btnSend;

    public static ItemRepoFragment obj;

    /**
     * Looks up the views that processFinish later changes and hides the empty-state views. It then
     * wires the drawer toggle, starts the first search with an empty text and type 0, and only
     * after that attaches the refresh listener.
     */
    @Override
    protected void onCreate(Bundle savedInstaceState)
    {
        super.onCreate(savedInstaceState);

        setContentView(R.layout.activity_verification);
        setTitle(getString(R.string.title_activity_verification));

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        linLayDocument = (LinearLayout) findViewById(R.id.contentveri_frame);
        noDocuments = (TextView) findViewById(R.id.text_item_notdisplayed);
        noDocuments_sub = (TextView) findViewById(R.id.text_item_notdisplayed_sub);
        infoVeri = (RelativeLayout) findViewById(R.id.info_veri);

        noDocuments.setVisibility(View.INVISIBLE);
        infoVeri.setVisibility(View.INVISIBLE);


        // The size bits of screenLayout are masked and compared, so the test holds in portrait or
        // on large and xlarge screens. imageFolderEmpty is looked up only in that case, and every
        // later use repeats the same test.
        if(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            imageFolderEmpty = (ImageView) findViewById(R.id.image_infoveri);
            imageFolderEmpty.setVisibility(View.INVISIBLE);
        }

        // Find our drawer view
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState matches
        // its icon to the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.button_open, R.string.close);
        mDrawer.setDrawerListener(drawerToggle);
        // Sync the toggle state
        drawerToggle.syncState();

        //Call Verification-Search-Task
        doSearchDocumetsVeri("", 0);

        //If swipeRefresh is done, Search-Verification-documents are loaded again
        mSwipeRepoRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipecontent_veri);
        mSwipeRepoRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                fetchTimelineAsync(0);
            }
        });

        mSwipeRepoRefreshLayout.setColorSchemeResources(R.color.blue_peldavia);
    }

    /**
     * Restarts the search with type -1, then stops the swipe spinner at once. The indeterminate
     * progress dialog shown by doSearchDocumetsVeri stands for the loading state instead.
     */
    public void fetchTimelineAsync(int page)
    {
        doSearchDocumetsVeri("", -1);
        mSwipeRepoRefreshLayout.setRefreshing(false);
    }

    //Opens the preview of the selected VerificationDocument
    @Override
    public void onListFragmentInteraction(ItemVeriContent.Item value)
    {
        Log.d("PeldaviaMobile", "VerificationActivity >> Document preview starting...");

        // The document is stored in CoreFactory before the preview activity starts. The Intent
        // carries no extras, so this shared selection is the only document handed over here.
        CoreFactory.Funcs().setSelVeriDocument(value.mVerificationDocument);

        Intent intent = new Intent(VerificationActivity.this, VerificationPrevActivity.class);
        startActivity(intent);
    }

    /**
     * direction true is a right swipe, which approves the item, and false is a left swipe, which
     * rejects it. Both branches remember the document and start a task whose delegate is this
     * activity, so the result returns through processFinish with scope 2 or 3.
     */
    @Override
    public void onListFragmentInteraction(ItemVeriContent.Item item, boolean direction)
    {
        // First child of the content frame, which is the root of the layout set in onCreate. The
        // tasks use it as the anchor for their cancel Snackbar.
        View parentView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
        if(direction)
        {
            Log.d("PeldaviaMobile", "VerificationActivity >> Swipe Interaction move right: " + item.id);
            // Set here and again in the task's onPostExecute, which overwrites it with that task's
            // own document before reporting.
            verificationDocument = item.mVerificationDocument;

            mApprove_verificationTask = new Approve_VerificationTask(VerificationActivity.this, item.mVerificationDocument, parentView);
            // delegate has to be set before execute, because onPostExecute calls
            // delegate.processFinish without a null check.
            mApprove_verificationTask.delegate = VerificationActivity.this;
            mApprove_verificationTask.execute((Void) null);
        }
        else
        {
            Log.d("PeldaviaMobile", "VerificationActivity >> Swipe Interaction move left: " + item.id);
            verificationDocument = item.mVerificationDocument;
            mReject_verificationTask = new Reject_VerificationTask(VerificationActivity.this, item.mVerificationDocument, parentView);
            mReject_verificationTask.delegate = VerificationActivity.this;
            mReject_verificationTask.execute((Void) null);
        }

    }

    /**
     * Shows a blocking progress dialog and starts a Search_VerificationTask. That task's
     * onPostExecute dismisses the dialog and reports with scope 1. searchtext and typ are passed
     * to the task constructor.
     */
    private void doSearchDocumetsVeri(String searchtext, int typ)
    {
        //Progress'll be shown when loading
        if(progress_veri != null)
        {
            // Dismissing first keeps a second search, such as a refresh while one is still
            // running, from leaving the old dialog on screen with no field pointing to it.
            progress_veri.dismiss();
        }

        // The final true makes the dialog indeterminate. It is kept in the static field so the
        // task can close it.
        progress_veri = ProgressDialog.show(VerificationActivity.this, getString(R.string.loading), getString(R.string.please_wait), true);

        View parentView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);

        // A new task is built on every call, so the field points to the newest search and
        // processFinish checks that task's cancel state.
        mVeriSearchTask = new Search_VerificationTask(VerificationActivity.this, searchtext, typ, parentView);
        mVeriSearchTask.delegate=VerificationActivity.this;
        mVeriSearchTask.execute((Void) null);
    }

    /**
     * Called on the UI thread from each task's onPostExecute. scope names the source: 1 is search,
     * 2 is approve and 3 is reject. output is the task's Boolean result and error is its message,
     * which may be null. Any other scope is ignored.
     */
    @Override
    public void processFinish(Boolean output, int scope, String error)
    {
        switch(scope)
        {
            case 1:
                // Loaded before the branches because both the empty-list branch and the failure
                // branch give noDocuments this typeface.
                Typeface segoeUI_Bold = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
                // A true result from the search always comes with a new non-null list in
                // SearchVeriResults, so isEmpty cannot hit null here. A null list only comes with
                // false. For example, three documents add the fragment, while zero documents take
                // the empty-folder branch.
                if (output && !mVeriSearchTask.isCancelled())
                {
                    if (!SearchVeriResults.isEmpty())
                    {
                        // Clears whatever the frame holds, including the info panel from an
                        // earlier empty or failed search, before the list fragment is added.
                        linLayDocument.removeAllViews();

                        ItemVeriFragment obj = new ItemVeriFragment();
                        // commitAllowingStateLoss lets the transaction run even if this callback
                        // arrives after the activity's state was saved, though the change can then
                        // be lost on restore.
                        getSupportFragmentManager().beginTransaction().add(R.id.contentveri_frame, obj, obj.getTag()).commitAllowingStateLoss();
                    }
                    else//Keine Dokumente vorhanden, Infofenster wird angezeigt
                    {
                        Typeface segoeUI_SL = Typeface.createFromAsset(getAssets(), "fonts/segoeuisl.ttf");
                        linLayDocument.removeAllViews();
                        // The info panel becomes the frame's only child, in place of any list
                        // views removed just before.
                        linLayDocument.addView(infoVeri);
                        infoVeri.setVisibility(View.VISIBLE);

                        noDocuments.setVisibility(View.VISIBLE);

                        // Same portrait-or-large test as in onCreate, so imageFolderEmpty is only
                        // touched in the case where onCreate assigns it.
                        if(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE)
                        {
                            // Context.getDrawable(int) needs API 21, so below Lollipop the image
                            // keeps the drawable it already has.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                imageFolderEmpty.setImageDrawable(getDrawable(R.drawable.ic_noqueuedoc256));
                            }
                        }
                        noDocuments.setText(getResources().getString(R.string.verifolder_empty));
                        noDocuments_sub.setText(getResources().getString(R.string.verifolder_empty_sub));

                        if(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE)
                        {
                            imageFolderEmpty.setVisibility(View.VISIBLE);
                        }

                        noDocuments.setTypeface(segoeUI_Bold);
                        noDocuments_sub.setTypeface(segoeUI_SL);

                    }
                }
                else if(!mVeriSearchTask.isCancelled())
                {
                    // The list of an earlier search gives way to the info panel.
                    linLayDocument.removeAllViews();
                    linLayDocument.addView(infoVeri);
                    infoVeri.setVisibility(View.VISIBLE);
                    // error is null when the task returned false without an exception, for example
                    // when isVeriConnected was false or the document list came back null. In that
                    // case only the panel text is shown.
                    if (error != null)
                    {
                        Snackbar.make(linLayDocument, error, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }

                    // On failure the empty-folder image is hidden, so the panel shows just the
                    // not-displayed text.
                    if(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE)
                    {
                        imageFolderEmpty.setVisibility(View.INVISIBLE);
                    }

                    noDocuments.setText(getResources().getString(R.string.activityveri_item_notdisplayed));
                    noDocuments.setTypeface(segoeUI_Bold);
                }

                // Cleared once the result is handled, as onCancelled does on a cancel, so the
                // field only points at a search that is still pending.
                mVeriSearchTask = null;
                break;
            case 2:
                // verificationDocument holds the document of the task that finished. The success
                // message names that file.
                if(output && !mApprove_verificationTask.isCancelled())
                {
                    Log.d("PeldaviaMobile", "VerificationActivity >> Document Approved End!");

                    // The file name is appended directly to the success text with no separator
                    // added here. For example, a document named a.pdf yields the approve_success
                    // string immediately followed by a.pdf.
                    Snackbar.make(linLayDocument, getString(R.string.approve_success) + VerificationActivity.this.verificationDocument.getFileName(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else if(!mApprove_verificationTask.isCancelled())
                {
                    // When approveDocument returned false or no connection was made, error is null
                    // and the fallback text No Success is shown. After an exception, the task's
                    // message is shown instead.
                    Snackbar.make(linLayDocument, error != null ? error : "No Success", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
                }
                break;
            // Mirrors scope 2 for the reject task, checking mReject_verificationTask and using the
            // reject_success text.
            case 3:
                if(output && !mReject_verificationTask.isCancelled())
                {
                    Log.d("PeldaviaMobile", "VerificationActivity >> Document Rejected End!");

                    Snackbar.make(linLayDocument, getString(R.string.reject_success) + VerificationActivity.this.verificationDocument.getFileName(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else if(!mReject_verificationTask.isCancelled())
                {
                    Snackbar.make(linLayDocument, error != null ? error : "No Success", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner class, so it writes the activity's searching flag and mVeriSearchTask
     * directly.
     */
    public class Search_VerificationTask extends AsyncTask<Void, Void, Boolean>
    {
        private String mLastError;
        private Context mContext;
        private View mView;
        public AsyncResponse delegate = null;

        public Search_VerificationTask(Context context, String searchTerms, int limit, View view)
        {
            mContext = context;
            mView = view;
        }

        /**
         * Runs on a worker thread. It returns true only when the connection is up and the document
         * list is non-null. Every other path, including each caught exception, falls through to
         * false, and only the catch blocks set mLastError.
         */
        @Override
        protected Boolean doInBackground(Void... params)
        {
            // A task cancelled before its work begins returns false straight away.
            if (isCancelled())
            {
                return false;
            }
            else
            {
                try
                {
                    //Create and Connect to Verification-Connection
                    CoreFactory.Funcs().connectVerification(CoreFactory.Prefs().getServer_address(), CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);

                    // connectVerification takes the server address and port from the preferences.
                    // If the connection is still not reported as up, no exception is raised and
                    // the method ends with false and no error text.
                    if (CoreFactory.Funcs().isVeriConnected())
                    {
                        Log.d("PeldaviaMobile", "VerificationActivity >> Start search Verification Document...");

                        searching = true;
                        // The retrieval call comes before the list is read back with
                        // getVerificationDocuments.
                        CoreFactory.Funcs().retrieveDocumentsVerification(true);
                        List<VerificationDocument> veriDocuments = CoreFactory.Funcs().getVerificationDocuments();
                        // Documents are copied one by one into this new ArrayList, so
                        // SearchVeriResults is a different list object from the one the getter
                        // returned. The loop also logs each id.
                        List<VerificationDocument> results = new ArrayList<>();
                        if(veriDocuments != null)
                        {
                            Log.d("PeldaviaMobile", "VerificationActivity >> Documents retrieved : " + CoreFactory.Funcs().getVerificationDocuments().size());
                            for (int i = 0; i < veriDocuments.size(); i++)
                            {
                                Log.d("PeldaviaMobile", "VerificationActivity >> GetDocument id : " + CoreFactory.Funcs().getVerificationDocuments().get(i).getId());
                                results.add(veriDocuments.get(i));
                            }
                            SearchVeriResults = results;
                            return true;
                        }
                        else
                        {
                            Log.d("PeldaviaMobile", "VerificationActivity >> No document retrieved");
                            // A null list clears the shared results and returns false with no
                            // error, which processFinish shows as the info panel without a
                            // Snackbar.
                            SearchVeriResults = null;
                            return false;
                        }
                    }
                }
                catch (LoginException loe)
                {
                    // Error texts are built from string resources through mContext, which is the
                    // activity passed in. They reach processFinish as its error argument.
                    mLastError = mContext.getResources().getString(R.string.login_error) + " " + mContext.getResources().getString(R.string.verilogin_failed);
                    Log.d("Error", "VerificationSearchTask >> LoginException: " + loe.getMessage());
                    Log.getStackTraceString(loe);
                }
                catch (UnknownVerificationException uev)
                {
                    mLastError = mContext.getResources().getString(R.string.UnknownVerificationException) + " " + uev.getMessage();
                    Log.d("Error", "VerificationSearchTask >> UnknownVerificationException: " + uev.getMessage());
                    Log.getStackTraceString(uev);
                }
                catch (Exception v)
                {
                    // Any other exception gets only the generic text, without the exception's own
                    // message.
                    mLastError = mContext.getResources().getString(R.string.UnknownVerificationException);
                    Log.d("Error", "VerificationSearchTask >> Catched Exception: " + v.getMessage());
                    Log.getStackTraceString(v);
                }
                return false;
            }
        }

        /**
         * Runs on the UI thread after doInBackground. The dialog is dismissed before processFinish
         * changes the layout.
         */
        @Override
        protected void onPostExecute(final Boolean success)
        {
            //When verification task is finished progressdialog will de dismissed
            if(progress_veri != null)
            {
                progress_veri.dismiss();
            }

            // delegate is set by doSearchDocumetsVeri before execute, and the call has no null
            // check.
            delegate.processFinish(success, 1, mLastError);
        }

        /**
         * AsyncTask runs this instead of onPostExecute after a cancel, so a cancelled search never
         * reaches processFinish.
         */
        @Override
        protected void onCancelled()
        {
            mVeriSearchTask = null;

            //When the task is cancelled the repository progressdialog will be dismissed
            if(RepositoryActivity.progress_repo != null)
            {
                RepositoryActivity.progress_repo.dismiss();
            }
        }
    }

    /**
     * Sends one approve request for the document given to the constructor and reports with scope
     * 2. The document stays in mAppDocument, apart from the activity's verificationDocument field.
     */
    public class Approve_VerificationTask extends AsyncTask<Void, Void, Boolean>
    {

        private String mError;
        private Context mContext;
        private VerificationDocument mAppDocument;
        private View mView;
        public AsyncResponse delegate = null;

        public Approve_VerificationTask(Context context, VerificationDocument verDocument, View view)
        {
            mContext = context;
            mAppDocument = verDocument;
            mView = view;
        }

        /**
         * Returns approveDocument's result when connected. It returns false with no message when
         * not connected, and false with a message after an exception.
         */
        @Override
        protected Boolean doInBackground(Void... params)
        {
            if(isCancelled())
            {
                return false;
            }
            else
            {
                try
                {
                    //Create and Connect to Verification-Connection
                    CoreFactory.Funcs().connectVerification(CoreFactory.Prefs().getServer_address(), CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);

                    if (CoreFactory.Funcs().isVeriConnected())
                    {
                        Log.d("PeldaviaMobile", "VerificationActivity >> Start Approve Verification Document...");
                        return CoreFactory.Funcs().approveDocument(mAppDocument);
                    }
                }
                catch(LoginException loe)
                {
                    // A LoginException uses the repository login-failed text. An
                    // UnknownRepositoryException appends its own message to the login-error text.
                    mError = mContext.getResources().getString(R.string.login_error) + " " + mContext.getResources().getString(R.string.repologin_failed);
                    Log.d("Error", "VerificationApproveTask >> LoginException: " + loe.getMessage());
                    Log.getStackTraceString(loe);
                }
                catch(UnknownRepositoryException uer)
                {
                    mError = mContext.getResources().getString(R.string.login_error) + " " + uer.getMessage();
                    Log.d("Error", "VerificationApproveTask >> UnknownVerificationException: " + uer.getMessage());
                    Log.getStackTraceString(uer);
                }
                catch(Exception e)
                {
                    // Any other exception gets only the generic text, without its message.
                    mError = mContext.getResources().getString(R.string.UnknownRepositoryException);
                    Log.d("Error", "VerificationApproveTask >> Catched Exception: " + e.getMessage());
                    Log.getStackTraceString(e);
                }
            }


            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // The message names this task's own document, even when a later swipe started
            // another task.
            verificationDocument = mAppDocument;
            delegate.processFinish(success, 2, mError);
        }

        /**
         * AsyncTask runs this on the UI thread in place of onPostExecute. A cancelled approve
         * therefore shows this Snackbar on the root view and never reaches processFinish.
         */
        @Override
        protected void onCancelled() {
            Snackbar.make(mView, "No Success Cancelled", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    /**
     * Same flow as Approve_VerificationTask, with rejectDocument and scope 3. The caught
     * exceptions and error texts match the approve task.
     */
    public class Reject_VerificationTask extends AsyncTask<Void, Void, Boolean>
    {

        private String mError;
        private Context mContext;
        private VerificationDocument mAppDocument;
        private View mView;
        public AsyncResponse delegate = null;

        public Reject_VerificationTask(Context context, VerificationDocument verDocument, View view)
        {
            mContext = context;
            mAppDocument = verDocument;
            mView = view;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            if(isCancelled())
            {
                return false;
            }
            else
            {
                try
                {
                    //Create and Connect to Verification-Connection
                    CoreFactory.Funcs().connectVerification(CoreFactory.Prefs().getServer_address(), CoreFactory.Prefs().getPort(), Configuration.PARAM_DEVICEID);

                    if (CoreFactory.Funcs().isVeriConnected())
                    {
                        Log.d("PeldaviaMobile", "VerificationActivity >> Start Reject Verification Document...");
                        // The server's reject result becomes the task result as it is, so false
                        // here shows the No Success fallback in processFinish.
                        return CoreFactory.Funcs().rejectDocument(mAppDocument);
                    }
                }
                catch(LoginException loe)
                {
                    mError = mContext.getResources().getString(R.string.login_error) + " " + mContext.getResources().getString(R.string.repologin_failed);
                    Log.d("Error", "VerificationRejectTask >> LoginException: " + loe.getMessage());
                    Log.getStackTraceString(loe);
                }
                catch(UnknownRepositoryException uer)
                {
                    mError = mContext.getResources().getString(R.string.login_error) + " " + uer.getMessage();
                    Log.d("Error", "VerificationRejectTask >> UnknownVerificationException: " + uer.getMessage());
                    Log.getStackTraceString(uer);
                }
                catch(Exception e)
                {
                    mError = mContext.getResources().getString(R.string.UnknownRepositoryException);
                    Log.d("Error", "VerificationRejectTask >> Catched Exception: " + e.getMessage());
                    Log.getStackTraceString(e);
                }
            }


            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Set before processFinish runs, because the scope 3 success message reads the file
            // name from this field.
            verificationDocument = mAppDocument;
            delegate.processFinish(success, 3, mError);
        }

        /**
         * A cancelled reject shows this Snackbar on the root view and never reaches processFinish.
         */
        @Override
        protected void onCancelled() {
            Snackbar.make(mView, "No Success Cancelled", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    //Back navigation clears the selected document and returns to MainActivity
    @Override
    public void onBackPressed()
    {
        CoreFactory.Funcs().setSelVeriDocument(null);
        Intent backIntent = new Intent(mContext, MainActivity.class);
        // MainActivity receives the extra calling-activity with the value 1.
        backIntent.putExtra("calling-activity", 1);
        startActivity(backIntent);
        // finish removes this activity, so it is not left beneath the new MainActivity on the back
        // stack.
        finish();
    }
}
