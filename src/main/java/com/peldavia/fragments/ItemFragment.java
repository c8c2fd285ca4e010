/*
 * Builds the workflow list adapter whenever the base class asks for one. It rebuilds the shared
 * ItemContent items from MainActivity.SearchResults, pairing each workflow with the icon at the
 * same index, and hands ITEMS with the listener to MyItemRecyclerViewAdapter.
 */
package com.peldavia.fragments;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.peldavia.MainActivity;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemContent;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;

import java.util.List;

/**
 * The workflow list of MainActivity, built from MainActivity.SearchResults and the workflow icons.
 */
public class ItemFragment extends ListFragmentBase<ItemFragment.OnListFragmentInteractionListener> {

    public ItemFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The items are shared, so they are cleared first to keep repeated calls from adding
        // duplicates.
        ItemContent.clearItem();
        List<Drawable> images = CoreFactory.Funcs().getWorkflowImages();
        if (MainActivity.SearchResults != null) {
            for (int i = 0; i < MainActivity.SearchResults.size(); i++) {
                // Each search result must be a WorkflowSettings; any other type throws
                // ClassCastException here.
                WorkflowSettings workflow = (WorkflowSettings) MainActivity.SearchResults.get(i);
                // There is one image for each icon received, so the list can be shorter.
                Drawable image = images != null && i < images.size() ? images.get(i) : null;
                ItemContent.addItem(new ItemContent.Item(workflow.getId(), workflow.getName(), image));
            }
        }
        // The adapter gets the shared list itself, together with the listener from the base class.
        return new MyItemRecyclerViewAdapter(ItemContent.ITEMS, mListener);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ItemContent.Item item);
    }
}
