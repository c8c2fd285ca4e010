package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;

import com.peldavia.QuestionActivity;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.QuestionContent;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;

/**
 * The questions of the selected workflow, built from QuestionActivity.SearchResults.
 */
public class QuestionFragment extends ListFragmentBase<QuestionFragment.OnListFragmentInteractionListener> {

    public QuestionFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The question list is static, so it is emptied first; without this, rebuilding the view
        // would repeat every question.
        QuestionContent.clearQuestion();
        if (QuestionActivity.SearchResults != null) {
            for (Object o : QuestionActivity.SearchResults) {
                // The parser leaves null slots only at the end, so positions still match the
                // workflow's question array.
                if (o != null) {
                    // Any non-null entry that is not a QuestionSettings throws ClassCastException
                    // here.
                    QuestionSettings q = (QuestionSettings) o;
                    // Missing typed settings give a maximum length of 0, and a missing variable
                    // value gives "" rather than null.
                    QuestionContent.addQuestion(new QuestionContent.Question(q.getId(), q.getType(), q.isRequired(),
                            q.getDefualtValue(), q.getName(),
                            q.getTypedSettings() == null ? 0 : q.getTypedSettings().getLengthMax(),
                            q.getVariableValue() == null ? "" : q.getVariableValue()));
                }
            }
        }
        // The adapter gives the last question's keyboard the Send action.
        CoreFactory.Funcs().setDimQuestionList(QuestionContent.QUESTIONS.size());
        return new MyQuestionRecyclerViewAdapter(QuestionContent.QUESTIONS, mListener);
    }

    public interface OnListFragmentInteractionListener {
        /** A null question with position 1 asks to send. */
        void onListFragmentInteraction(QuestionContent.Question question, int position);
    }
}
