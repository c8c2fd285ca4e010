package com.peldavia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavia.QuestionActivity;
import com.peldavia.R;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.QuestionContent;
import com.peldavia.sdk.api.clients.communication.QuestionSettings;

/**
 * The questions of the selected workflow, built from QuestionActivity.SearchResults.
 */
public class QuestionFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public QuestionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        QuestionContent.clearQuestion();
        if (QuestionActivity.SearchResults != null) {
            for (Object o : QuestionActivity.SearchResults) {
                // The parser leaves null slots only at the end, so positions still match the
                // workflow's question array.
                if (o != null) {
                    QuestionSettings q = (QuestionSettings) o;
                    QuestionContent.addQuestion(new QuestionContent.Question(q.getId(), q.getType(), q.isRequired(),
                            q.getDefualtValue(), q.getName(),
                            q.getTypedSettings() == null ? 0 : q.getTypedSettings().getLengthMax(),
                            q.getVariableValue() == null ? "" : q.getVariableValue()));
                }
            }
        }
        // The adapter gives the last question's keyboard the Send action.
        CoreFactory.Funcs().setDimQuestionList(QuestionContent.QUESTIONS.size());
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyQuestionRecyclerViewAdapter(QuestionContent.QUESTIONS, mListener));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        /** A null question with position 1 asks to send. */
        void onListFragmentInteraction(QuestionContent.Question question, int position);
    }
}
