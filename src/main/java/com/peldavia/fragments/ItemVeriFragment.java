/*
 * Builds the verification queue list. Each createAdapter call empties the static ItemVeriContent
 * list, adds one row per VerificationDocument in VerificationActivity.SearchVeriResults, and hands
 * that list to a MyItemVeriRecyclerViewAdapter, which calls the host on a tap, or on a swipe with
 * its direction.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;

import com.peldavia.VerificationActivity;
import com.peldavia.fragments.data.ItemVeriContent;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;

/**
 * The verification queue of VerificationActivity, built from VerificationActivity.SearchVeriResults.
 */
public class ItemVeriFragment extends ListFragmentBase<ItemVeriFragment.OnListFragmentInteractionListener> {

    public ItemVeriFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Without this clear, each rebuild of the view would append a duplicate of every queued
        // document.
        ItemVeriContent.clearItem();
        if (VerificationActivity.SearchVeriResults != null) {
            for (Object o : VerificationActivity.SearchVeriResults) {
                VerificationDocument d = (VerificationDocument) o;
                // The whole VerificationDocument is kept as the last argument, so the host can
                // reach fields not copied into the row; the image slot is null and one text slot
                // is empty.
                ItemVeriContent.addItem(new ItemVeriContent.Item(d.getId(), d.getName(), d.getFileName(), null,
                        d.getDate(), d.getWorkflow(), "", d.getFileSize(), d.getPath(), d.getWorkflowId(),
                        d.getBroken(), d));
            }
        }
        return new MyItemVeriRecyclerViewAdapter(ItemVeriContent.ITEMS, mListener);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ItemVeriContent.Item item);

        void onListFragmentInteraction(ItemVeriContent.Item item, boolean moveToRight);
    }
}
