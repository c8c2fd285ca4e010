package com.peldavia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavia.R;

/**
 * Base of the app's list fragments: a RecyclerView with the adapter the fragment builds over its
 * content list, and the host activity as the listener L the adapter calls.
 */
public abstract class ListFragmentBase<L> extends Fragment {

    /**
     * Set only between onAttach and onDetach and null otherwise, so adapters must check it before
     * calling.
     */
    protected L mListener;

    /** Rebuilds the content list and answers the adapter over it. */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Runs on every view creation, so the content list is rebuilt each time the view is
        // recreated.
        view.setAdapter(createAdapter());
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to L is unchecked. A host that does not implement L fails only later, where a
        // subclass reads mListener as its listener type.
        mListener = (L) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it left.
        mListener = null;
    }
}
