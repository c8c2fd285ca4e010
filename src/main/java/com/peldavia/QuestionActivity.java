/*
 * Lists the questions of the current workflow, loads the item list of a pick-list question, writes
 * the picked item back into the workflow, checks the answers and sends them with the stored take
 * files. Two AsyncTasks do the loading and report to processFinish with scope 1 (question list,
 * shown in QuestionFragment) or scope 2 (item list, shown in QuestionSelectedFragment, which
 * replaces the question list on the back stack). Picking an item updates the question at posSel,
 * then reloads the question list, which pops back to it. Public static fields hold the loaded
 * results, the dialogs and the entry flags beyond the life of one instance. Sending runs
 * SendToServerTask, whose progress and outcome arrive in processUpdate, which clears the stored
 * takes and closes the activity.
 */
package com.peldavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.ContentFrameLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.peldavia.core.CoreFactory;
import com.peldavia.exceptions.RegularExpressionException;
import com.peldavia.fragments.QuestionFragment;
import com.peldavia.fragments.QuestionSelectedFragment;
import com.peldavia.fragments.data.QuestionContent;
import com.peldavia.fragments.data.QuestionSelectedContent;
import com.peldavia.sdk.api.clients.QuestionType;
import com.peldavia.sdk.api.clients.communication.ItemList;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.tasks.AsyncResponse;
import com.peldavia.tasks.AsyncResponseLoading;
import com.peldavia.tasks.SendToServerTask;
import com.peldavia.utils.RegularExpressionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * QuestionActivity class.
 *
 * Shows the questions of the selected workflow and lets the user answer them before sending.
 *
 *     - QuestionFragment: First fragment with the list of questions of the selected workflow.
 *                         It is replaced with QuestionSelectedFragment when a pick list question is pressed.
 *     - QuestionSelectedFragment: Retrieves the list of items for the selected question and shows them.
 *                                 Pressing an item passes its value to the question in QuestionFragment.
 * @see  QuestionFragment
 * @see  QuestionSelectedFragment
 * @see  AsyncResponse
 * @see  AsyncResponseLoading
 *
 */

public class QuestionActivity extends CoreActivity implements AsyncResponse, AsyncResponseLoading,
        QuestionFragment.OnListFragmentInteractionListener, QuestionSelectedFragment.OnListFragmentInteractionListener {

    /**
     * Kept so that onStop can cancel a running load. It is set to null once processFinish handles
     * the result or the task is cancelled.
     */
    private QuestionsSearchTask mQuestionsSearchTask; // Async task for QuestionFragment
    private QuestionSelectedSearchTask mQuestionSelectedSearchTask; //Async task for QuestionSelectedFragment
    /**
     * Reassigned by each ProgressDialog.show in doMySearch and onListFragmentInteraction. The
     * tasks and processUpdate dismiss whichever dialog it refers to at that moment.
     */
    public static ProgressDialog progress; // Progress Dialog during retrieve Item List or Questions
    /**
     * Created once in onCreate. processUpdate fills in its message, max and progress, and only
     * shows it on the step whose message contains "Prepare storing".
     */
    public static ProgressDialog progressFTP; // Progress Dialog during storing of images and variables
    /**
     * Set by onStart and cleared by onStop.
     */
    public static boolean active; // True while the activity is started
    protected ContentFrameLayout fragmentQs = null;
    protected ContentFrameLayout fragmentQsList = null;

    /* Search question item from Search Question Task */
    public static List SearchResults;
    public static boolean reloadFromSelected = false;
    /**
     * Set by doMySearch: 0 when it is called with no query while fromMain is set, otherwise 1.
     */
    public static int reloadQuestions;
    /* Search itemslist from Selected question Search Question Task */
    public static List SearchResultsSelected;
    /**
     * The last question pressed in QuestionFragment. posSel holds its index, which is later used
     * when an item is picked for it.
     */
    public static QuestionContent.Question questionArrival = null;
    /**
     * The question whose item list was last loaded. doMySearch reuses it to load the list again
     * when the item list fragment is already present.
     */
    public static QuestionContent.Question questionSelArrival = null;
    public static int posSel;
    /**
     * Entry flags. fromMain leads processFinish to add the question fragment rather than replace
     * it. fromSelect and fromTakePhoto choose where the back key and the end of a send lead.
     */
    public static boolean fromMain = false;
    public static boolean fromSelect = false;
    public static boolean fromTakePhoto = false;
    public static boolean fromPause = false;
    public static String nameFragment;

    public Button send;
    /**
     * Points at the current instance from onCreate onward.
     */
    public static Context questionActivityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionActivityContext=this;
        // Built before any send, so processUpdate can update it straight away. Touches outside do
        // not close it, so it stays until processUpdate dismisses it.
        progressFTP = new ProgressDialog(this);
        progressFTP.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressFTP.setTitle(getResources().getString(R.string.transfer_status));
        progressFTP.setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_question);
        setTitle(R.string.title_activity_questions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        fragmentQs = (ContentFrameLayout) findViewById(R.id.fragment_question);
        fragmentQsList = (ContentFrameLayout) findViewById(R.id.fragment_question_selected);
        if(!fromPause){
            Log.d("PeldaviaMobile", "QuestionActivity >> Standard Create ");
            // The flags of an earlier visit are dropped, then the extra of this entry is read.
            fromMain = false;
            fromSelect = false;
            fromTakePhoto = false;
            // The extras are tested in this order, so at most one branch runs. FromSelect and
            // FromTake also set fromMain. When no extra is present, fromMain stays false and the
            // question fragment is added by replace.
            if ( (getIntent().getBooleanExtra("FromMain",false))&& !fromMain) {
                // Removing the extra means a later read of this same intent no longer sees
                // FromMain.
                getIntent().removeExtra("FromMain");
                fromMain = true;
            } else if (getIntent().getBooleanExtra("FromSelect",false) && !fromSelect){
                fromSelect=true;
                fromMain=true;
                fromTakePhoto=false;

            } else if (getIntent().getBooleanExtra("FromTake",false)&& !fromTakePhoto){
                fromSelect=false;
                fromMain=true;
                fromTakePhoto=true;
            }
        }

        /*
        *  Load Question list for the selected Workflow
        * */
        doMySearch(null);

        send = (Button) findViewById(R.id.button_send);

        // Copies the stored take file names, checks every answer and only then starts
        // SendToServerTask with the photo count. This activity is the task's delegate, so its
        // progress comes back to processUpdate.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> file= new ArrayList<>();
                // Each stored take file name is added by index to a fresh list, which is handed to
                // the task.
                for (int i=0;i<CoreFactory.Prefs().getTakesfile().size();i++) {
                    file.add(CoreFactory.Prefs().getTakeFile(i));
                }
                // Each failing question shows its own toast. Nothing is sent if any question
                // fails.
                if (checkRequiredQuestionsvalues()) {
                    SendToServerTask send = new SendToServerTask(QuestionActivity.this, CoreFactory.Prefs().getNum_takePhoto(), file);
                    send.delegate = QuestionActivity.this;
                    send.execute((Void) null);
                }
            }
        });

    }


    /*
     * When you press a question in QuestionFragment this function is called in QuestionFragment
     * */
    @Override
    public void onListFragmentInteraction(QuestionContent.Question question, int pos) {
        // The question and its index are stored before the type check, so posSel follows every
        // press and not only presses on pick-list questions.
        questionArrival = question;
        posSel = pos;
        Log.d("PeldaviaMobile", "QuestionActivity >> Button Press: ");
        if (question != null) {
            //Retrieve Item List for the question number pos and view it in QuestionSelectedFragment
            if (question.type == QuestionType.Selected.ordinal() || question.type == QuestionType.TypedOrSelected.ordinal()) {
                closeKeyboard();
                // This dialog is dismissed by the task's onPostExecute or onCancelled.
                progress = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), true);
                mQuestionSelectedSearchTask = new QuestionSelectedSearchTask(QuestionActivity.this, question);
                mQuestionSelectedSearchTask.delegate = this;
                mQuestionSelectedSearchTask.execute((Void) null);
            }
        } else {
            // A null question with index 1 is the request to send raised from the keyboard.
            if(question==null && pos==1){
                Log.d("PeldaviaMobile", "QuestionActivity >> Send Question from keyboard ");
                // Same copy, check and send steps as the send button's listener.
                ArrayList<String> file= new ArrayList<>();
                for (int i=0;i<CoreFactory.Prefs().getTakesfile().size();i++) {
                    file.add(CoreFactory.Prefs().getTakeFile(i));
                }
                if (checkRequiredQuestionsvalues()) {
                    SendToServerTask send = new SendToServerTask(QuestionActivity.this, CoreFactory.Prefs().getNum_takePhoto(), file);
                    send.delegate = QuestionActivity.this;
                    send.execute((Void) null);
                }
            }
        }
    }


    /*
     * When you press a value in question the item selected is set
     * */
    @Override
    public void onListFragmentInteraction(final QuestionSelectedContent.QuestionSelected questionSel) {
        Log.d("PeldaviaMobile", "QuestionSelectedActivity >> Button Press: ");

        // A pick with a null value is ignored: nothing is written and nothing is reloaded.
        if(questionSel.value!=null){
            Log.d("PeldaviaMobile", "QuestionSelectedActivity >> QuestionSel value: "+questionSel.value);
            Log.d("PeldaviaMobile", "QuestionActivity >> QuestionSel key: "+questionSel.key);
            try {
            /*Updating data on runtime*/
            Log.d("PeldaviaMobile", "MyQuestionRecy >> Workflow selected " + CoreFactory.Funcs().getWorkflow().getName());
                /*
                *  set value of questionSelected in posSelected question in QuestionsSettings of workflows selected
                * */
                QuestionSettings[] questions = CoreFactory.Funcs().getWorkflow().getQuestionsJson();
                Log.d("PeldaviaMobile", "MyQuestionRecy >> Updating question " + posSel);
                // posSel, stored at the last question press, is used as an index into the
                // workflow's question array. An index out of range lands in the catch below and is
                // only logged.
                QuestionSettings selectedQuestion = questions[posSel];
                Log.d("PeldaviaMobile", "MyQuestionRecy >> Selected questions: " + selectedQuestion);
                // The item key becomes the variable value and the item value becomes the default
                // value. checkRequiredQuestionsvalues prefers a non-empty variable value over the
                // default.
                selectedQuestion.setVariableValue(questionSel.key);
                selectedQuestion.setDefualtValue(questionSel.value);
                Log.d("PeldaviaMobile", "MyQuestionRecy >> Variable value: " + questionSel.key);
                questions[posSel] = selectedQuestion;
                // The array is written back to the workflow, and the workflow is stored into the
                // workflows list at the saved index, so the list entry carries the new answer.
                CoreFactory.Funcs().getWorkflow().setQuestionsJson(questions);
                Log.d("PeldaviaMobile", "MyQuestionRecy >> Update Workflows index: " + CoreFactory.Prefs().getIndexSelectedWF());
                CoreFactory.Funcs().getWorkflows().set(CoreFactory.Prefs().getIndexSelectedWF(), CoreFactory.Funcs().getWorkflow());
        } catch (Exception e) {
            Log.d("Error", "After Text changed >> Catched Exception: " + e.getMessage());
            Log.getStackTraceString(e);
        }
            // Passing the picked value as a query sets reloadQuestions to 1 and forces the
            // question list load even though the item list fragment is present. Case 1 of
            // processFinish then pops back to the question list.
            doMySearch(questionSel.value);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
        // Only running tasks are cancelled. cancel(true) leads to onCancelled on the UI thread,
        // and for the question task that finishes the activity.
        if (mQuestionsSearchTask != null) {
            if(mQuestionsSearchTask.getStatus()== AsyncTask.Status.RUNNING){
                mQuestionsSearchTask.cancel(true);
            }
        }
        if (mQuestionSelectedSearchTask!= null) {
            if(mQuestionSelectedSearchTask.getStatus()== AsyncTask.Status.RUNNING){
                mQuestionSelectedSearchTask.cancel(true);
            }

        }
    }

    private void doMySearch(String query){
        // Example: doMySearch(null) entered from main gives 0; doMySearch("x") gives 1 whatever
        // the entry flags are.
        if(query==null && fromMain)
            reloadQuestions=0;
        else
            reloadQuestions=1;
        // Shown before the task starts, because the task's onPostExecute or onCancelled dismisses
        // it.
        progress= ProgressDialog.show(this, getString(R.string.loading),getString(R.string.please_wait), true);
        // The item list is reloaded only when its fragment exists and there is no query. A picked
        // value always goes to the question list load.
        if (getSupportFragmentManager().findFragmentByTag("QuestionSelected_Fragment") != null && query==null) {
            mQuestionSelectedSearchTask = new QuestionSelectedSearchTask(this, QuestionActivity.questionSelArrival);
            mQuestionSelectedSearchTask.delegate = this;
            mQuestionSelectedSearchTask.execute((Void)null);
        } else {
            mQuestionsSearchTask = new QuestionsSearchTask(this, query);
            mQuestionsSearchTask.delegate = this;
            mQuestionsSearchTask.execute((Void) null);
        }
    }


     /**
     * QuestionsSearchTask class.
     * This object is a AsyncTask. It use the Interface AsyncResponse and AsyncResponseLoading.
     * After init the object we call execute to begin the async task.
     * When loading the questions is successful processFinish receives true, otherwise false.
     * The scope code passed to processFinish is 1.
     */

    public class QuestionsSearchTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        private String mQuery;
        private String mError;
        QuestionFragment qs=null;

        QuestionsSearchTask(Context context, String query) {
            mContext = context;
            mQuery = query;
        }

        /*
        * Receiver of the result of the async task
        *
        * */
        public AsyncResponse delegate=null;

        /*
        * Method that operate in a separate thread respect to main UI threads.
        * Loads the question array of the selected workflow.
        * If an Exception is thrown success is set to false
        *
        * */
        @Override
        protected Boolean doInBackground(Void... params) {
            // If the task is already cancelled the body is skipped. AsyncTask then calls
            // onCancelled rather than onPostExecute.
            Boolean success = false;
            List<QuestionSettings> result = new ArrayList<>();
            if (!isCancelled()) {
                try {

                    Log.d("PeldaviaMobile", "QuestionActivity >> Loading Questions");
                    QuestionSettings[] workflowSelected_questions;
                    workflowSelected_questions = CoreFactory.Funcs().getWorkflow().getQuestionsJson();
                    // A workflow without questions still ends with success and an empty list, so
                    // the question fragment is shown with nothing in it.
                    if (workflowSelected_questions == null) {
                        Log.d("PeldaviaMobile", "QuestionActivity >> No question");
                    } else {
                        // The settings are copied into the list in array order, so list positions
                        // match array indexes, which posSel relies on when writing a pick back.
                        for (int i = 0; i < workflowSelected_questions.length; i++) {
                            Log.d("PeldaviaMobile", "SearchableActivityQuestion >> GetQuestion " + i + ": " + workflowSelected_questions[i]);
                            result.add(workflowSelected_questions[i]);
                        }
                    }
                    // The list is stored both in the core functions and in SearchResults before
                    // success is set.
                    CoreFactory.Funcs().setQuestionSettingsList(result);
                    SearchResults=result;
                    success = true;
                } catch (Exception e) {
                    Log.d("Error", "Catched Exception: " + e.getMessage());
                    Log.getStackTraceString(e);
                    mError = e.getLocalizedMessage();
                    success = false;
                }

            }
            return success;
        }

        /*
        * Method called on the main UI thread after doInBackground has finished.
        * The value returned by doInBackground passes as a parameter to this method
        */
        @Override
        protected void onPostExecute(final Boolean success) {
            // The result is delivered before the dialog is dismissed. processFinish also clears
            // mQuestionsSearchTask.
            delegate.processFinish(success,1,mError);
            QuestionActivity.progress.dismiss();
        }

        /*
         * This method is called on the UI thread when canceling the operations of
         * the async task before it is completed by calling cancel (true); the Asynctask is set to null and the activity is finished.
         */
        @Override
        protected void onCancelled() {
            // Reached when onStop cancels a running load. Dismissing the dialog and finishing the
            // activity leaves nothing waiting on the result.
            mQuestionsSearchTask = null;
            progress.dismiss();
            finish();
        }
    }

    /**
     *
     * Async Task for retrieve QuestionSelectedContent.QuestionSelected List
     */
    public class QuestionSelectedSearchTask extends AsyncTask<Void, Void, Boolean>{
        private Context mContext;

        private QuestionContent.Question mQuestion;
        private String mError;
        public AsyncResponse delegate = null;


        QuestionSelectedSearchTask(Context context, QuestionContent.Question question) {
            mContext = context;
            mQuestion = question;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean success = false;
            List<ItemList> pickList;

            if (!isCancelled()) {
                try {
                    Log.d("PeldaviaMobile", "QuestionActivity >> QuestionSelectedSearchTask: RetrieveItemList");
                    // The item list is fetched on the background thread by workflow id and
                    // question id. Any exception there leaves questionSelArrival and
                    // SearchResultsSelected unchanged.
                    pickList= CoreFactory.Funcs().retrieveItemList(CoreFactory.Funcs().getWorkflow().getId(), mQuestion.id);
                    // Recorded only after the fetch succeeds, so a failed fetch keeps the earlier
                    // question for doMySearch.
                    QuestionActivity.questionSelArrival=mQuestion;
                    SearchResultsSelected=pickList;
                    success=true;
                } catch (Exception e) {
                    Log.d("Error pick list", "Catched Exception: " + e.getMessage());
                    Log.getStackTraceString(e);
                    mError = e.getLocalizedMessage();
                    success = false;
                }

            }
            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Scope 2 tells processFinish that this is an item list result.
            delegate.processFinish(success,2,mError);
            progress.dismiss();
        }

        /*
         * This method is called on the UI thread when canceling the operations of
         * the async task before it is completed by calling cancel (true); the Asynctask is set to null.
         */
        @Override
        protected void onCancelled() {
            mQuestionSelectedSearchTask=null;
            progress.dismiss();

            if(!isCancelled() && active)
                getSupportFragmentManager().popBackStack("QuestionSelected_Fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /*
    * method called by the search tasks.
    * Each scope identifies one different Async task.
    * */
    @Override
    public void processFinish(Boolean output, int scope, String error) {
        // Scope 1 comes from QuestionsSearchTask and scope 2 from QuestionSelectedSearchTask. A
        // failure only shows a toast with the task's error text.
        switch (scope) {
            case 1:
                if (output) {
                    Button send = (Button)findViewById(R.id.button_send);
                    // The item list container is hidden and the send button shown, because the
                    // question list is what follows.
                    fragmentQsList.setVisibility(View.INVISIBLE);
                    send.setVisibility(View.VISIBLE);
                    // No item list fragment and fromMain: the question fragment is added. No item
                    // list fragment otherwise: it replaces whatever is in the container. Item list
                    // fragment present: popping "Question_Fragment" inclusive undoes the
                    // transaction that showed the item list.
                    if (getSupportFragmentManager().findFragmentByTag("QuestionSelected_Fragment") == null  && fromMain) {
                        QuestionFragment qs = new QuestionFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_question, qs, "Question_Fragment").commit();
                    } else  if (getSupportFragmentManager().findFragmentByTag("QuestionSelected_Fragment") == null && !fromMain) {
                        QuestionFragment qs = new QuestionFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_question, qs, "Question_Fragment").commit();
                    }
                        else {
                        getSupportFragmentManager().popBackStack("Question_Fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } else {
                    Toast.makeText(this, "Error in load question" + error, Toast.LENGTH_LONG).show();
                }
                mQuestionsSearchTask = null;
                break;
            case 2:
                if(output){
                    // The container is looked up again before being made visible. The send button
                    // is hidden while the item list is shown.
                    fragmentQsList = (ContentFrameLayout) findViewById(R.id.fragment_question_selected);
                    Button send = (Button)findViewById(R.id.button_send);
                    fragmentQsList.setVisibility(View.VISIBLE);
                    send.setVisibility(View.INVISIBLE);
                    QuestionSelectedFragment qsel;
                    qsel = new QuestionSelectedFragment();
                    // The item list replaces the question fragment in the same container. The
                    // transaction goes on the back stack under "Question_Fragment", so back, or a
                    // later pop by that name, returns to the question list.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_question, qsel, "QuestionSelected_Fragment").addToBackStack("Question_Fragment").commit();
                }else{
                    Toast.makeText(this, "Error in load pick list"+error, Toast.LENGTH_LONG).show();
                }
                mQuestionSelectedSearchTask = null;
                break;
        }
    }

    /*
     * method called by FTP
     * Storing file image.
     *
     * */
    @Override
    public void processUpdate(Integer percentage,int percentageMax, String message,String error) {
            // The loading dialog is closed once sending reports back.
            progress.dismiss();
            // Three cases: a message with no error is a progress step; no message and no error
            // means the send finished; anything else is a failure.
            if(message!=null && error==null) {
                progressFTP.setMessage(message);
                progressFTP.setMax(percentageMax);
                progressFTP.setProgress(percentage);
                // Only the step whose message contains "Prepare storing" shows the dialog. Later
                // steps only update its values.
                if (message.contains("Prepare storing")) {
                    progressFTP.show();
                }
            }
            else if(message==null && error==null){
                progressFTP.dismiss();
                progressFTP.cancel();
                Toast.makeText(this, getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
                Log.d("PeldaviaMobile", "QuestionSelectedActivity >> Question OK");
                // A done text is shown on MainActivity's bottom bar. The take list is cleared and
                // the photo counter reset, so the next capture starts empty.
                MainActivity.bottombar1.setText(getResources().getString(R.string.done));
                CoreFactory.Prefs().getTakesfile().clear();
                CoreFactory.Prefs().setNum_takePhoto(0);

                // Entered from photo capture: MainActivity is started with calling-activity 1
                // before finishing. Otherwise finishing returns to the previous screen.
                if(fromTakePhoto) {
                    Intent intent = new Intent(QuestionActivity.this, MainActivity.class);
                    intent.putExtra("calling-activity", 1);
                    startActivity(intent);
                    finish();
                }
                else{
                    finish();
                }

                // Fade animation for the exit in both cases.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
            else{
                progressFTP.dismiss();
                progressFTP.cancel();
                Toast.makeText(this, getResources().getString(R.string.error) + " " + getResources().getString(R.string.storing), Toast.LENGTH_SHORT).show();
                Log.d("PeldaviaMobile", "QuestionActivity >> Error in FTP store Document and Variables");
                // The error text goes to the bottom bar. The takes are cleared on failure too, so
                // a failed send also discards them.
                MainActivity.bottombar1.setText(error);
                CoreFactory.Prefs().getTakesfile().clear();
                CoreFactory.Prefs().setNum_takePhoto(0);

                if(fromTakePhoto) {
                    Intent intent = new Intent(QuestionActivity.this, MainActivity.class);
                    intent.putExtra("calling-activity", 1);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }

                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

    }


    /**
    *
    * check the required, length and regular expression rules of the questions, otherwise fires messages
     *
     * @return true if no question is wrong
    */
    private boolean checkRequiredQuestionsvalues() {
        String value;
        String mask;
        // Each failed check adds 1. A typed question can add up to 2, one for length and one for
        // the regular expression.
        int questions_wrong = 0;

        QuestionSettings[] questions = CoreFactory.Funcs().getWorkflow().getQuestionsJson();
        // A null or empty question array passes with nothing checked.
        if ((questions != null) && (questions.length != 0)) {
            for (int i = 0; i < questions.length; i++) {
                //if saved active get it's value
                if (questions[i].getVariableValue()!=null && !questions[i].getVariableValue().isEmpty())
                {
                    value = questions[i].getVariableValue();
                }
                else
                {
                    value = questions[i].getDefualtValue();
                }
                // Trimming makes a whitespace-only answer count as empty, and lengths are measured
                // on the trimmed value. Example: "  ab " becomes "ab", length 2.
                if (value!=null) value=value.trim();

                // A required question with no answer fails here, and no other check runs for it.
                if (questions[i].isRequired() && (value==null || value.isEmpty())) {
                    Log.d("PeldaviaMobile", "QuestionActivity >> Functions::Questions:: required question #" + i);
                    Toast.makeText(this,
                            "[" + questions[i].getName() + "]: " + getResources().getString(R.string.missingRequiredQuestion),
                            Toast.LENGTH_LONG).show();
                    questions_wrong++;
                }

                else if (questions[i].getType() == QuestionType.Typed.ordinal() && questions[i].getTypedSettings()!=null) {
                    // Here a required question always has a non-empty value, since required
                    // empties were taken by the branch above, so value is non-null for the length
                    // checks.
                    if (questions[i].isRequired()  || (value!=null && !value.isEmpty())) {
                        //validate min length
                        if (value.length() < questions[i].getTypedSettings().getLengthMin()) {
                            Log.d("PeldaviaMobile", "QuestionActivity >> Functions::Questions:: length min #" + i);
                            questions_wrong++;
                            Toast.makeText(this,
                                    "[" + questions[i].getName() + "]: " + getResources().getString(R.string.questionTyped_error_min) + ", " + getResources().getString(R.string.min) + " " + questions[i].getTypedSettings().getLengthMin(),
                                    Toast.LENGTH_LONG).show();
                        } else
                            //validate max length
                            if (value.length() > questions[i].getTypedSettings().getLengthMax()) {
                                Log.d("PeldaviaMobile", "QuestionActivity >> Functions::Questions:: length max #" + i);
                                questions_wrong++;
                                Toast.makeText(this,
                                        "[" + questions[i].getName() + "]: " + getResources().getString(R.string.questionTyped_error_max) + ", " + getResources().getString(R.string.max) + " " + questions[i].getTypedSettings().getLengthMax(),
                                        Toast.LENGTH_LONG).show();

                            }
                    }
                    //validate regexp
                    mask= questions[i].getTypedSettings().getRegularExpression();
                    // This check runs whatever the length result was. It needs a mask that is not
                    // blank and an answer that is required or non-empty.
                    if ((questions[i].isRequired()  || (value!=null && !value.isEmpty())) && mask != null && !mask.trim().isEmpty() && mask.length()>0)
                    {
                        //check regex
                        RegularExpressionHandler r = com.peldavia.utils.impl.RegularExpressionHandler.getInstance();
                        try
                        {
                            r.setMask(mask);
                            boolean match = r.doMatch(value);
                            Log.d("PeldaviaMobile", "Functions::Questions:: regexp-> " + match + " #" + i);
                            String example=questions[i].getTypedSettings().getExample();
                            if (!match)
                            {
                                //raise error
                                Toast.makeText(this ,
                                        "[" + questions[i].getName() + "]: " + getResources().getString(R.string.regEx_error) + ((example!=null && !example.isEmpty())?(", " + getResources().getString(R.string.example) + ": " + example):""),
                                        Toast.LENGTH_LONG).show();

                                questions_wrong++;
                            }
                        }
                        catch (RegularExpressionException e1)
                        {
                            Log.d("Error",  "QuestionActivity >> Catched exception: " + e1.getMessage());
                            Log.d("",  e1.getStackTrace().toString());
                        }
                        r.releaseInstance();
                    }

                }
                else
                {
                    if (questions[i].isRequired()  && (value==null || value.isEmpty()))
                    {
                        Toast.makeText(this,
                                "[" + questions[i].getName() + "]: " + getResources().getString(R.string.missingRequiredQuestion),
                                Toast.LENGTH_LONG).show();
                        questions_wrong++;
                    }

                }
            }
        }
        // True only when no question failed any check.
        return questions_wrong == 0;

    }

    /*
     * Close keyboard automatically when the focus changes
     *
     * */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of the item list container is used. All views in the activity share
            // one window, so this hides the keyboard whichever field has focus.
            imm.hideSoftInputFromWindow(findViewById(R.id.fragment_question_selected).getWindowToken(), 0);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close the keyboard and are consumed.
        closeKeyboard();
        return true;
    }

    @Override
    public void onBackPressed(){
        // super runs first, so it pops the item list off the back stack or finishes the activity
        // before the checks below.
        super.onBackPressed();
        // A visible send button means the question list was showing. From the select screen, the
        // user goes back there with call_extra_wf and the photo counter is lowered by 1.
        if(fromSelect && send.getVisibility()!=View.INVISIBLE) {
            fromSelect = false;
            Intent intent = new Intent(QuestionActivity.this, SelectActivity.class);
            intent.putExtra("call_extra_wf","1");
            CoreFactory.Prefs().setNum_takePhoto(CoreFactory.Prefs().getNum_takePhoto()-1);
            startActivity(intent);
            finish();
        }else if (fromTakePhoto && send.getVisibility()!=View.INVISIBLE){
            // From photo capture, the user goes back to the camera preview with the same extra.
            fromTakePhoto=false;
            Intent intent = new Intent(QuestionActivity.this, CameraPreviewActivity.class);
            intent.putExtra("call_extra_wf","1");
            startActivity(intent);
            finish();
        }else {
            // Otherwise the item list was showing, so the send button is made visible again for
            // the question list.
            send.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // During a configuration change fromPause is set, so the next create keeps the launch
        // flags instead of reading the intent flags again.
        if(this.isRecreating()){
            fromPause =true;
        }
        else {
            fromPause=false;
            // On a real pause the send button is made visible, so it is shown when the activity
            // returns.
            send.setVisibility(View.VISIBLE);
        }
    }

    public boolean isRecreating() {
        // isChangingConfigurations exists from API 11, so older devices never count as recreating.
        return Build.VERSION.SDK_INT >= 11 && this.isChangingConfigurations();
    }
}
