/*
 * Shows a workflow's questions as list rows, each a hinted text field that behaves according to
 * the question's type code: free typing, picking through the listener, both, or masked password
 * entry. onBindViewHolder resets each reused row and then sets it up from mValues.
 * CustomTextWatcher writes every edit back into the selected workflow's question array held by
 * CoreFactory, using the adapter position as the array index. Taps on rows, and on the fields of
 * pick-type questions, go to mListener with the bound question and its position. Enter or the IME
 * action on a typed or password field calls send, which notifies the listener with a null question
 * instead. The ViewHolder keeps the field's original key listener so a row made read-only can
 * accept typing again when it is reused.
 */
package com.peldavia.fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.QuestionActivity;
import com.peldavia.R;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.QuestionContent;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;
import com.peldavia.sdk.api.clients.QuestionType;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link QuestionContent.Question} and makes a call to the
 * specified {@link QuestionFragment.OnListFragmentInteractionListener}.
 */
public class MyQuestionRecyclerViewAdapter extends RecyclerView.Adapter<MyQuestionRecyclerViewAdapter.ViewHolder>   implements View.OnClickListener {

    /**
     * Kept in list order; a row's position is also the index CustomTextWatcher uses into the
     * workflow's question array, so the two orders must line up.
     */
    private final List<QuestionContent.Question> mValues;

    /**
     * Row taps and send check it for null, but the field tap handlers of the Selected and
     * TypedOrSelected branches call it directly, so it must be set before such a field is tapped.
     */
    private final QuestionFragment.OnListFragmentInteractionListener mListener;

    public MyQuestionRecyclerViewAdapter(List<QuestionContent.Question> items, QuestionFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click handlers read the question from the holder when tapped.
        holder.mQuestion = mValues.get(position);
        EditText mEditText = (EditText) holder.mNameView.findViewById(R.id.question_name);
        // A recycled row starts over: no watcher, mask or tap action of the question it showed
        // before, and typing allowed again.
        mEditText.removeTextChangedListener(holder.mWatcher);
        // The new watcher captures this position; it is attached only after the field's text is
        // set below, so filling the field during binding is not written back into the workflow as
        // an edit.
        holder.mWatcher = new CustomTextWatcher(position);
        mEditText.setTransformationMethod(null);
        mEditText.setOnClickListener(null);
        mEditText.setKeyListener(holder.mKeyListener);

        // INVISIBLE rather than GONE keeps the marker's space reserved for optional questions as
        // well.
        if( mValues.get(position).required ) {
            Log.d("Detailed", "MyQuestionRecy >> ImageRequiredVisible");
            holder.mImagerequired.setVisibility(View.VISIBLE);
        }else {
            Log.d("Detailed", "MyQuestionRecy >> ImageRequiredInvisible");
            holder.mImagerequired.setVisibility(View.INVISIBLE);
        }

        // Type codes handled here are 0, 1, 3 and 4; any other type leaves the field's visibility
        // and text as the recycled holder last had them.
        if(mValues.get(position).type == QuestionType.Typed.ordinal() ) { // Text Type Question
            Log.d("Detailed", "MyQuestionRecy >> Type Typed");
            holder.mNameView.setVisibility(View.VISIBLE);
            holder.mNameView.setHint(mValues.get(position).text);
            // On a first load (reloadQuestions 0) the default is shown; on a reload the entered
            // value is shown unless it is empty, in which case the default is used again, e.g.
            // reloadQuestions 1, empty value and defvalue "abc" shows "abc".
            if( QuestionActivity.reloadQuestions == 0 || mValues.get(position).value.equals("")){
                mEditText.setText(mValues.get(position).defvalue);
            }else {
                mEditText.setText(mValues.get(position).value);
            }

            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A hardware Enter key (once, as it goes down) or the Done or Go (Send) action
                    // submit; returning false lets the editor keep its own handling as well.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)) {
                        send();
                    }
                    return false;
                }
            });
            mEditText.addTextChangedListener(holder.mWatcher);
            // The position tag is what the search after the type branches looks for when it marks
            // the last question's field.
            mEditText.setTag("Qst_" + position);
            mEditText.setSingleLine(true);
        }else {
            // Pick-only: the field shows the default, reports taps to the listener, and loses its
            // key listener so it cannot be typed into; no watcher is attached, so edits from here
            // never reach the workflow.
            if (mValues.get(position).type == QuestionType.Selected.ordinal()) { // Text Type Selected
                Log.d("Detailed", "MyQuestionRecy >> Type Selected");
                holder.mNameView.setVisibility(View.VISIBLE);
                holder.mNameView.setHint(mValues.get(position).text);
                mEditText.setText(mValues.get(position).defvalue);
                mEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.mQuestion, position);
                    }
                });

                mEditText.setTag("Qst_" + position);
                mEditText.setKeyListener(null);

            }else {
                // Typed and picked: the field keeps the key listener restored by the reset above,
                // so it accepts typing, its watcher stores the text as the question's default
                // value, and taps still go to the listener.
                if (mValues.get(position).type == QuestionType.TypedOrSelected.ordinal()) { // Type Selected - Typed

                    Log.d("Detailed", "MyQuestionRecy >> Type Typed and Selected");
                    holder.mNameView.setVisibility(View.VISIBLE);
                    holder.mNameView.setHint(mValues.get(position).text);
                    mEditText.setText(mValues.get(position).defvalue);
                    mEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(holder.mQuestion, position);
                        }
                    });

                    mEditText.addTextChangedListener(holder.mWatcher);
                    mEditText.setSingleLine(true);
                    mEditText.setTag("Qst_" + position);

                }else {
                    // Unlike the Typed case, a reload shows value even when it is empty.
                    if (mValues.get(position).type == QuestionType.Password.ordinal()) { // Password Type
                        Log.d("Detailed", "MyQuestionRecy >> Type Password");
                        holder.mNameView.setVisibility(View.VISIBLE);
                        holder.mNameView.setHint(mValues.get(position).text);
                        mEditText.setSingleLine(true);
                        if(QuestionActivity.reloadQuestions == 0){
                            mEditText.setText(mValues.get(position).defvalue);
                        }else {
                            mEditText.setText(mValues.get(position).value);
                        }
                        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        mEditText.addTextChangedListener(holder.mWatcher);
                        mEditText.setTag("Qst_" + position);
                        // Submits on Enter or Go only; unlike the Typed case, Done does not call
                        // send here.
                        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_GO)) {
                                    send();
                                }
                                return false;
                            }
                        });
                    }
                }
            }
        }
        // findViewWithTag searches only this row's own view tree, so it finds a field only when
        // this row is tagged as the last question, which then shows the Send label for its Go
        // action; e.g. with 5 questions the tag sought is Qst_4.
        mEditText = (EditText) holder.mView.findViewWithTag("Qst_" + (CoreFactory.Funcs().getDimQuestionList()-1  ) );
        if(mEditText!= null) {
            mEditText.setImeActionLabel(holder.mView.getResources().getString(R.string.Send), EditorInfo.IME_ACTION_GO);
        }

        // Pick-type questions also react to taps on the surrounding TextInputLayout, not only on
        // the field.
        if( (mValues.get(position).type == QuestionType.Selected.ordinal() ) || (mValues.get(position).type == QuestionType.TypedOrSelected.ordinal() )){
            holder.mNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.mQuestion, position);
                    }
                }
            });
        }

        // Every row reports a tap anywhere on it with its question and position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mQuestion, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.d("Detailed","MyItemRecyvler >> Button PRess: ");
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Passes a null question and index 1 through the same callback that row taps use with the
     * bound question and its position.
     */
    private void send() {
        if(mListener != null) {
            mListener.onListFragmentInteraction(null, 1);
        }
    }

    /**
     * Each instance is tied to one position; onBindViewHolder removes the row's old instance
     * before adding a new one, so a reused field writes only to the question it currently shows.
     */
    private class CustomTextWatcher implements TextWatcher {

        private int questionIndex;

        public CustomTextWatcher(int index){
            this.questionIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {                  }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {                  }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("Detailed", "MyQuestionRecy >> EditText changed for question: " + questionIndex );
            try {
                Log.d("Detailed", "MyQuestionRecy >> Workflow selected " + CoreFactory.Funcs().getWorkflow().getName());
                QuestionSettings[] questions = CoreFactory.Funcs().getWorkflow().getQuestionsJson();
                Log.d("Detailed", "MyQuestionRecy >> Updating question " + questionIndex );
                QuestionSettings selectedQuestion = questions[questionIndex];
                Log.d("Detailed", "MyQuestionRecy >> Selected question: " + questionIndex);
                // The type is read from mValues at the same index: TypedOrSelected text becomes
                // the question's default value, and every other type's text becomes its variable
                // value.
                if( mValues.get(questionIndex).type == QuestionType.TypedOrSelected.ordinal()){ // Typed-Selected question
                    selectedQuestion.setDefualtValue(s.toString());
                }else {
                    selectedQuestion.setVariableValue(s.toString());
                }

                Log.d("Detailed", "MyQuestionRecy >> Variable value updated for question: " + questionIndex);
                questions[questionIndex ] = selectedQuestion;
                CoreFactory.Funcs().getWorkflow().setQuestionsJson(questions);
                Log.d("PeldaviaMobile", "MyQuestionRecy >> Update Workflows index: "+ CoreFactory.Prefs().getIndexSelectedWF());
                // Replacing the entry at getIndexSelectedWF with the workflow just edited keeps
                // that list entry matching the edited questions.
                CoreFactory.Funcs().getWorkflows().set(CoreFactory.Prefs().getIndexSelectedWF(),CoreFactory.Funcs().getWorkflow());
            }catch (Exception e) {
                Log.d("Error", "After Text changed >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
            }
        }
    }
    /**
     * Caches the row's views; mQuestion and mWatcher are replaced on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextInputLayout mNameView;
        public QuestionContent.Question mQuestion;
        public final ImageView  mImagerequired;
        private CustomTextWatcher mWatcher;
        private final KeyListener mKeyListener;

        public ViewHolder(View view) {
            super(view);
            Log.d("Detailded","MyQuestionRecy >> ViewHolder");
            mView = view;
            mNameView = (TextInputLayout) view.findViewById(R.id.layout_question);
            mImagerequired = (ImageView) view.findViewById(R.id.image_questionrequired);
            // Captured once at creation, before any bind can clear it, so onBindViewHolder can
            // restore typing when a Selected row is reused for another type.
            mKeyListener = ((EditText) view.findViewById(R.id.question_name)).getKeyListener();
        }
    }
}
