/*
 * Builds a question's pick list. createAdapter empties the static QuestionSelectedContent list,
 * adds one entry per non-null ItemList in QuestionActivity.SearchResultsSelected, and wraps the
 * list in a MyQuestionSelectedRecyclerViewAdapter that reports the chosen entry to the host.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;

import com.peldavia.QuestionActivity;
import com.peldavia.fragments.data.QuestionSelectedContent;
import com.peldavia.sdk.api.clients.communication.ItemList;

/**
 * The pick list of a question, built from QuestionActivity.SearchResultsSelected.
 */
public class QuestionSelectedFragment extends ListFragmentBase<QuestionSelectedFragment.OnListFragmentInteractionListener> {

    public QuestionSelectedFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        QuestionSelectedContent.clearQuestion();
        if (QuestionActivity.SearchResultsSelected != null) {
            for (Object o : QuestionActivity.SearchResultsSelected) {
                // Null slots are skipped, so an entry's position can be lower than its index in
                // the source array.
                if (o != null) {
                    ItemList il = (ItemList) o;
                    // Each entry pairs the static QuestionActivity.questionSelArrival with the
                    // shown Value and the stored Key, so that field must be set before the view is
                    // created.
                    QuestionSelectedContent.addQuestion(new QuestionSelectedContent.QuestionSelected(
                            QuestionActivity.questionSelArrival, il.getValue(), il.getKey()));
                }
            }
        }
        return new MyQuestionSelectedRecyclerViewAdapter(QuestionSelectedContent.QUESTIONSELECTED, mListener);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(QuestionSelectedContent.QuestionSelected questionSel);
    }
}
