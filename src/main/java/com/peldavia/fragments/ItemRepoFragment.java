/*
 * Builds the repository browser's list of folders and files. Each createAdapter call empties the
 * static ItemRepoContent list, refills it with one row per RepositoryObject in the static
 * RepositoryActivity.SearchRepoResults, and wraps that list in a MyItemRepoRecyclerViewAdapter
 * that reports taps and swipes to the host through OnListFragmentInteractionListener. The base
 * class builds the adapter when it creates the view, so the search results must already be in
 * place by then.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;

import com.peldavia.RepositoryActivity;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemRepoContent;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.utils.SwipeLayout;

/**
 * The folders and files of RepositoryActivity, built from RepositoryActivity.SearchRepoResults.
 */
public class ItemRepoFragment extends ListFragmentBase<ItemRepoFragment.OnListFragmentInteractionListener> {

    public ItemRepoFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // ITEMS is static and outlives this fragment, so without the clear each rebuild would
        // append a second copy of every row.
        ItemRepoContent.clearItem();
        // With no search results the list stays empty and the adapter shows no rows.
        if (RepositoryActivity.SearchRepoResults != null) {
            for (Object o : RepositoryActivity.SearchRepoResults) {
                RepositoryObject object = (RepositoryObject) o;
                // Each element is cast to RepositoryObject, so any other type throws
                // ClassCastException. A folder's size is shown as "0" rather than its Length,
                // Children becomes text (3 children gives "3"), and Prefs derives the file type
                // from the name.
                ItemRepoContent.addItem(new ItemRepoContent.Item(object.getId(), object.getName(), null,
                        object.getModifiedDate(), String.valueOf(object.getChildren()),
                        object.getIsFolder() ? "0" : String.valueOf(object.getLength()),
                        String.valueOf(CoreFactory.Prefs().getRepoFileTypeFromNameFile(object.getName())),
                        object.getIsFolder(), object.getPages()));
            }
        }
        return new MyItemRepoRecyclerViewAdapter(ItemRepoContent.ITEMS, mListener);
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ItemRepoContent.Item item);

        void onListFragmentInteraction(ItemRepoContent.Item item, SwipeLayout swipeLayout);
    }
}
