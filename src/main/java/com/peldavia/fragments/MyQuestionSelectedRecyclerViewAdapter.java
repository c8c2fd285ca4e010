/*
 * Lists the selectable answers for a question as plain text rows, showing each item's value. A tap
 * anywhere on a row hands that row's item to mListener, and the call is skipped when the listener
 * is null. Rows are inflated from fragment_question_selected and reused, so each bind replaces the
 * text, the stored item and the click handler.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavia.R;
import com.peldavia.fragments.data.QuestionSelectedContent;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link QuestionSelectedContent.QuestionSelected} and makes a call to the
 * specified {@link QuestionSelectedFragment.OnListFragmentInteractionListener}.
 */
public class MyQuestionSelectedRecyclerViewAdapter extends RecyclerView.Adapter<MyQuestionSelectedRecyclerViewAdapter.ViewHolder>   implements View.OnClickListener {

    /**
     * Read directly by getItemCount and binding, so positions follow the list's current contents.
     */
    private final List<QuestionSelectedContent.QuestionSelected> mValues;

    private final QuestionSelectedFragment.OnListFragmentInteractionListener mListener;

    public MyQuestionSelectedRecyclerViewAdapter(List<QuestionSelectedContent.QuestionSelected> items, QuestionSelectedFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_question_selected, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click handler reads the item from the holder when tapped, so it reports the item
        // bound last.
        holder.mQuestionSelected = mValues.get(position);
        Log.d("Detailed", "mNameSelected >>  "+  mValues.get(position).value);
        holder.mNameSelected.setText(mValues.get(position).value);

        // A new handler is set on each bind and replaces the one left from the row's previous
        // position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mQuestionSelected);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only logs; row taps are handled by the listener set in onBindViewHolder.
        Log.d("Detailed","MyItemRecyvler >> Button PRess: ");
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Keeps the row view, its text view and the item currently bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameSelected;
        public QuestionSelectedContent.QuestionSelected mQuestionSelected;

        public ViewHolder(View view) {
            super(view);
            Log.d("Detailded","MyQuestionSelectedRecy >> ViewHolder");
            mView = view;
            mNameSelected = (TextView) view.findViewById(R.id.name_selected);
        }
    }
}
