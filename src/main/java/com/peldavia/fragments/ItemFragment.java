package com.peldavia.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavia.MainActivity;
import com.peldavia.R;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemContent;
import com.peldavia.sdk.api.clients.communication.WorkflowSettings;

import java.util.List;

/**
 * The workflow list of MainActivity, built from MainActivity.SearchResults and the workflow icons.
 */
public class ItemFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public ItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        ItemContent.clearItem();
        List<Drawable> images = CoreFactory.Funcs().getWorkflowImages();
        if (MainActivity.SearchResults != null) {
            for (int i = 0; i < MainActivity.SearchResults.size(); i++) {
                WorkflowSettings workflow = (WorkflowSettings) MainActivity.SearchResults.get(i);
                // There is one image for each icon received, so the list can be shorter.
                Drawable image = images != null && i < images.size() ? images.get(i) : CoreFactory.Funcs().getWorkflowsImage();
                ItemContent.addItem(new ItemContent.Item(workflow.getId(), workflow.getName(), image));
            }
        }
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyItemRecyclerViewAdapter(ItemContent.ITEMS, mListener));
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
        void onListFragmentInteraction(ItemContent.Item item);
    }
}
