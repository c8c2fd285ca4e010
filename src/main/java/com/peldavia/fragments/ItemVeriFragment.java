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
import com.peldavia.VerificationActivity;
import com.peldavia.fragments.data.ItemVeriContent;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;

/**
 * The verification queue of VerificationActivity, built from VerificationActivity.SearchVeriResults.
 */
public class ItemVeriFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public ItemVeriFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        ItemVeriContent.clearItem();
        if (VerificationActivity.SearchVeriResults != null) {
            for (Object o : VerificationActivity.SearchVeriResults) {
                VerificationDocument d = (VerificationDocument) o;
                ItemVeriContent.addItem(new ItemVeriContent.Item(d.getId(), d.getName(), d.getFileName(), null,
                        d.getDate(), d.getWorkflow(), "", d.getFileSize(), d.getPath(), d.getWorkflowId(),
                        d.getBroken(), d));
            }
        }
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyItemVeriRecyclerViewAdapter(ItemVeriContent.ITEMS, mListener));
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
        void onListFragmentInteraction(ItemVeriContent.Item item);

        void onListFragmentInteraction(ItemVeriContent.Item item, boolean moveToRight);
    }
}
