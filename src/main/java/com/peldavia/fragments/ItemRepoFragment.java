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
import com.peldavia.RepositoryActivity;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemRepoContent;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.utils.SwipeLayout;

/**
 * The folders and files of RepositoryActivity, built from RepositoryActivity.SearchRepoResults.
 */
public class ItemRepoFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public ItemRepoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        ItemRepoContent.clearItem();
        if (RepositoryActivity.SearchRepoResults != null) {
            for (Object o : RepositoryActivity.SearchRepoResults) {
                RepositoryObject object = (RepositoryObject) o;
                ItemRepoContent.addItem(new ItemRepoContent.Item(object.getId(), object.getName(), null,
                        object.getModifiedDate(), String.valueOf(object.getChildren()),
                        object.getIsFolder() ? "0" : String.valueOf(object.getLength()),
                        String.valueOf(CoreFactory.Prefs().getRepoFileTypeFromNameFile(object.getName())),
                        object.getIsFolder(), object.getPages()));
            }
        }
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyItemRepoRecyclerViewAdapter(ItemRepoContent.ITEMS, mListener));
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
        void onListFragmentInteraction(ItemRepoContent.Item item);

        void onListFragmentInteraction(ItemRepoContent.Item item, SwipeLayout swipeLayout);
    }
}
