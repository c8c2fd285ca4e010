/*
 * Shows verification items in a RecyclerView where every row can be swiped in either direction to
 * approve or reject the item. onBindViewHolder fills the name, workflow and size text, always uses
 * the generic icon, and wires a swipe listener and a tap listener to the fragment listener. When a
 * swipe reaches the clamp, the item and the direction flag go to the listener. If that call
 * returns normally, removeAt drops the row from the shared list and tells RecyclerView which
 * positions moved.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.R;
import com.peldavia.fragments.data.ItemVeriContent;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;
import com.peldavia.utils.SwipeLayout;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ItemVeriContent.Item} and makes a call to the
 * specified {@link ItemVeriFragment.OnListFragmentInteractionListener}.
 */


public class MyItemVeriRecyclerViewAdapter extends RecyclerView.Adapter<MyItemVeriRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The same list object the caller passed in; removeAt deletes from it, so the caller's list
     * shrinks too.
     */
    private final List<ItemVeriContent.Item> mValues;
    /**
     * May be null; the clamp, press and tap handlers then do nothing, and no row is removed.
     */
    private final ItemVeriFragment.OnListFragmentInteractionListener mListener;

    /**
     * CTOR of the view adapter.
     * @param items         items of this moment def.
     * @param listener      linked listener to higher levels.
     */
    public MyItemVeriRecyclerViewAdapter(List<ItemVeriContent.Item> items, ItemVeriFragment.OnListFragmentInteractionListener listener) {
        mValues     = items;
        mListener   = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_veri, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every field is rewritten on each bind because holders are reused; mIndex records the
        // position at bind time and is what removeAt later receives.
        holder.mVerDoc = mValues.get(position).mVerificationDocument;
        holder.mItem = mValues.get(position);
        holder.mName.setText(mValues.get(position).name);
        holder.mNameWorkflow.setText(mValues.get(position).workflow);
        holder.mIndex = position;

        // Unlike the repo list, dimension is shown as the raw string, with no parsing or byte
        // formatting.
        holder.mDimension.setText(mValues.get(position).dimension);

        // The icon and the empty child count are the same for every row.
        holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_generic));
        holder.mNumChildren.setText("");

        // set detailed View onClick and swipeListener
        // for files which can be printed and used for verifications are swiping needed
        // set swipeLeft to leftView icon
        holder.mSwipeLayout.setLeftSwipeEnabled(true);

        // set swipeListener
        holder.mSwipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            // The begin and sticky-edge callbacks only log; removal happens only at the clamp.
            @Override
            public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                Log.d("PeldaviaMobile", "MyItemVeri >> onBeginSwipe");
            }

            @Override
            public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                Log.d("PeldaviaMobile", "MyItemVeri >> Start approve after SwipeLeftToRight");
                if (null != mListener) {

                    // moveToRight true is logged as approve and false as reject; both paths make
                    // the same call with the flag and differ only in the log text.
                    if (moveToRight){
                        //approve
                        try {
                            mListener.onListFragmentInteraction(holder.mItem, moveToRight);
                            // Runs only if the listener returned without throwing, so a failed
                            // call leaves the row in place; it relies on mIndex still matching the
                            // row's position, which removeAt keeps true by rebinding the rows
                            // after it.
                            removeAt(holder.mIndex);
                        } catch (Exception e) {
                            Log.d("Error", "VerificationApprovedTask >> Catched Exception: " + e.getMessage());
                            Log.getStackTraceString(e);
                        }
                    } else {
                        //Reject
                        try {
                            mListener.onListFragmentInteraction(holder.mItem, moveToRight);
                            removeAt(holder.mIndex);
                        } catch (Exception e) {
                            Log.d("Error", "VerificationRejectedTask >> Catched Exception: " + e.getMessage());
                            Log.getStackTraceString(e);
                        }
                    }
                }
            }

            @Override
            public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                Log.d("PeldaviaMobile", "MyItemVeri >> Start approve after onLeftStickyEdge");
            }

            @Override
            public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                Log.d("PeldaviaMobile", "MyItemVeri >> Start approve after onRightStickyEdge");
            }

            @Override
            public void onPressReached(SwipeLayout swipeLayout, boolean moveToRight) {
                // normal touch
                Log.d("PeldaviaMobile", "MyItemVeri >> Start details Activity after SimplePress");
                // A press notifies through the one-argument method with the item alone and removes
                // nothing.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        // setup click on main view
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while getOffset() is not 0, so a tap on a row shifted by a swipe does
                // not open it.
                if (null != mListener && holder.mSwipeLayout.getOffset() == 0) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only writes a debug entry; rows rely on the listeners installed in onBindViewHolder.
        Log.d("Detailed", "MyItemVEriRecycler >> Button PRess: ");
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ItemVeriContent.Item mItem;

        public TextView mName;
        public TextView mNameWorkflow;
        public ImageView mImage;
        public TextView mNumChildren;
        public TextView mDate;
        public TextView mDimension;
        private VerificationDocument mVerDoc;

        public View mView;
        public int mIndex;

        public SwipeLayout mSwipeLayout;
        private View mleftView;

        /**
         * Caches the child views once per inflated row so each bind only sets values.
         */
        public ViewHolder(View view) {
            super(view);
            mView           = view;
            mName           = (TextView) view.findViewById(R.id.text_object);
            mNameWorkflow   = (TextView) view.findViewById(R.id.text_workflow);

            mImage          = (ImageView) view.findViewById(R.id.image_object);
            mNumChildren    = (TextView) view.findViewById(R.id.num_object);
            mDimension      = (TextView) view.findViewById(R.id.dim_object);
            mSwipeLayout    = (SwipeLayout)view.findViewById(R.id.swipe_layout);

            mleftView       = view.findViewById(R.id.left_view);
        }
    }

    /** remove an item of list on position **/
    public void removeAt(int position) {
        // position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException; for
        // example, with 5 rows removeAt(1) deletes the item, reports a removal at 1, then marks 4
        // items changed from position 1, so the rows that moved up are rebound and get their new
        // mIndex.
        mValues.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mValues.size());
    }
}
