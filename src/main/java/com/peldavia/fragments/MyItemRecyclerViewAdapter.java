/*
 * Shows workflows as rows of icon and name, and forwards a tap to the host. The adapter holds the
 * list it was given, not a copy, so rows reflect whatever that list contains when RecyclerView
 * binds them. Each bind stores the item in its ViewHolder and installs a click listener that first
 * records the row's position as the selected workflow in Prefs and then calls the listener.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.R;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemContent;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the workflows ({@link ItemContent.Item}) and makes a call
 * to the specified {@link ItemFragment.OnListFragmentInteractionListener}.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in; changes to it appear on screen only after this
     * adapter is notified.
     */
    private final List<ItemContent.Item> mValues;
    /**
     * May be null, in which case a tap does nothing.
     */
    private final ItemFragment.OnListFragmentInteractionListener mListener;

    public MyItemRecyclerViewAdapter(List<ItemContent.Item> items, ItemFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // ViewHolders are reused for other rows, so every holder field is overwritten on each
        // bind, including the item the click listener reads.
        holder.mItem = mValues.get(position);
        holder.mName.setText(holder.mItem.name);
        holder.mImage.setImageDrawable(holder.mItem.image);
        // A new listener replaces the one left from the holder's previous row; it captures this
        // bind's position, so the index given to Prefs is the one from the latest bind.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no host attached, a tap neither changes the selected index nor reaches
                // anyone.
                if (null != mListener) {
                    // QuestionActivity writes the edited workflow back at this index.
                    CoreFactory.Prefs().setIndexSelectedWF(position);
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImage;
        public final TextView mName;
        /**
         * Not final, because each onBindViewHolder sets it to the row now shown.
         */
        public ItemContent.Item mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImage = (ImageView) view.findViewById(R.id.item_image);
            mName = (TextView) view.findViewById(R.id.item_name);
        }
    }
}
