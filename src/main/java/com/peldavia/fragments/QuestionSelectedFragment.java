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
import com.peldavia.fragments.data.QuestionSelectedContent;
import com.peldavia.sdk.api.clients.communication.ItemList;

/**
 * The pick list of a question, built from QuestionActivity.SearchResultsSelected.
 */
public class QuestionSelectedFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public QuestionSelectedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        QuestionSelectedContent.clearQuestion();
        if (QuestionActivity.SearchResultsSelected != null) {
            for (Object o : QuestionActivity.SearchResultsSelected) {
                if (o != null) {
                    ItemList il = (ItemList) o;
                    QuestionSelectedContent.addQuestion(new QuestionSelectedContent.QuestionSelected(
                            QuestionActivity.questionSelArrival, il.getValue(), il.getKey()));
                }
            }
        }
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyQuestionSelectedRecyclerViewAdapter(QuestionSelectedContent.QUESTIONSELECTED, mListener));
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
        void onListFragmentInteraction(QuestionSelectedContent.QuestionSelected questionSel);
    }
}
