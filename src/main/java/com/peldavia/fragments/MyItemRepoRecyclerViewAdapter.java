/*
 * Binds a list of repository items to the rows of a RecyclerView and routes row gestures to a
 * fragment listener. onCreateViewHolder inflates a row and the ViewHolder caches its child views.
 * onBindViewHolder then fills those views from the item at the given position and installs fresh
 * listeners. Folders show a gray folder icon and their child count, and react only to a tap. Files
 * get an icon by type and can be swiped left to right, which hands the item and its swipe layout
 * to the listener. A press or tap on a file first marks it as the selected repo object through
 * CoreFactory, then notifies the listener.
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
import com.peldavia.core.Constants;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.ItemRepoContent;
import com.peldavia.utils.SwipeLayout;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ItemRepoContent.Item} and makes a call to the
 * specified {@link ItemRepoFragment.OnListFragmentInteractionListener}.
 */


public class MyItemRepoRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRepoRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * This is the caller's list object itself, not a copy, and binding and getItemCount read it
     * live, so the owner has to notify the adapter after changing it.
     */
    private final List<ItemRepoContent.Item> mValues;
    /**
     * May be null; each handler that calls it checks for null first, so a null listener leaves the
     * rows inert.
     */
    private final ItemRepoFragment.OnListFragmentInteractionListener mListener;

    /**
     * CTOR of the view adapter.
     * @param items         items in list of this moment def.
     * @param listener      linked listener to higher levels.
     */
    public MyItemRepoRecyclerViewAdapter(List<ItemRepoContent.Item> items, ItemRepoFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_repo, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so every view below is overwritten on each bind; a branch that
        // skipped one would keep text or an icon left over from another row.
        holder.mItem = mValues.get(position);
        holder.mName.setText(mValues.get(position).name);
        holder.mIndex = position;
        holder.mModifiedDate.setText(mValues.get(position).modifiedDate);

        // The dimension string is parsed as a long byte count and formatted by
        // Prefs().humanByteCount with the flag true; a null or non-decimal value makes parseLong
        // throw NumberFormatException and the bind fails.
        holder.mDimension.setText(CoreFactory.Prefs().humanByteCount(Long.parseLong(mValues.get(position).dimension), true));

        if (!mValues.get(position).isFolder) {

            // pick the list icon by file type
            switch (Integer.parseInt(mValues.get(position).type)) {
                // type is parsed with Integer.parseInt, so it must be a decimal string; a number
                // matching none of the constants falls to default and gets the generic icon, while
                // TIFF, JPG and PNG all share the image icon.
                case Constants.REPO_FILE_TYPE_TIFF:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_image));
                    // Cleared in every file case because a recycled holder may still show a
                    // folder's child count.
                    holder.mNumChildren.setText("");
                    break;
                case Constants.REPO_FILE_TYPE_JPG:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_image));
                    holder.mNumChildren.setText("");
                    break;
                case Constants.REPO_FILE_TYPE_PNG:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_image));
                    holder.mNumChildren.setText("");
                    break;
                case Constants.REPO_FILE_TYPE_PDF:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_pdf));
                    holder.mNumChildren.setText("");
                    break;
                case Constants.REPO_FILE_TYPE_WORD:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_doc));
                    holder.mNumChildren.setText("");
                    break;
                case Constants.REPO_FILE_TYPE_EXCEL:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_excel));
                    holder.mNumChildren.setText("");
                    break;
                case Constants.REPO_FILE_TYPE_PPT:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_ppt));
                    holder.mNumChildren.setText("");
                    break;
                default:
                    holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.ic_listobject_generic));
                    holder.mNumChildren.setText("");
                    break;
            }

        } else {
            // Folders fill the same count view that every file case clears.
            holder.mImage.setImageDrawable(holder.mView.getResources().getDrawable(R.drawable.listview_folder_gray));
            holder.mNumChildren.setText(mValues.get(position).numChildren);
        }

        // set detailed View onClick and swipeListener
        if (!mValues.get(position).isFolder) {
            // for files which can be printed and used for verifications are swiping needed
            // set swipeLeft to leftView icon
            holder.mSwipeLayout.setLeftSwipeEnabled(true);

            // set swipeListener
            holder.mSwipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                // Only the clamp and press callbacks act; begin and both sticky-edge callbacks are
                // left empty.
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) { }

                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                    // Reaching the clamp passes the item together with its swipe layout through
                    // the two-argument listener method; unlike a press, it does not update the
                    // selected repo object.
                    Log.d("PeldaviaMobile", "MyItemRepo >> Start print after SwipeLeftToRight");
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(holder.mItem, holder.mSwipeLayout);
                    }
                }

                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) { }

                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) { }

                @Override
                public void onPressReached(SwipeLayout swipeLayout, boolean moveToRight) {
                    // normal touch
                    Log.d("PeldaviaMobile", "MyItemRepo >> Start details Activity after SimplePress");
                    // Order matters: setSelectedRepoObject(id, false) runs first, then the
                    // listener, so the selection is already in place when the listener starts.
                    if (null != mListener) {

                        // update selected repo
                        CoreFactory.Funcs().setSelectedRepoObject(holder.mItem.id, false);

                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });

            // setup click on main view
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap counts only while getOffset() returns 0, so a row currently shifted by
                    // a swipe does not also open on a tap.
                    if (null != mListener && holder.mSwipeLayout.getOffset() == 0) {

                        // update selected repo
                        CoreFactory.Funcs().setSelectedRepoObject(holder.mItem.id, false);

                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });
        } else {
            // disable swipes
            holder.mSwipeLayout.setLeftSwipeEnabled(false);

            // setup click on main view
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Swipe is disabled explicitly for folders because the holder may last have
                    // shown a file, so a tap is the only gesture here and needs no offset check.
                    if (null != mListener) {
                        // update selected repo
                        CoreFactory.Funcs().setSelectedRepoObject(holder.mItem.id, false);

                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only writes a debug entry; rows use the listeners installed in onBindViewHolder instead.
        Log.d("Detailed", "MyItemRepoRecycler >> Button PRess: ");
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so it changes as soon as the owner edits it.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ItemRepoContent.Item mItem;

        public TextView mName;
        public ImageView mImage;
        public TextView mNumChildren;
        public TextView mModifiedDate;
        public TextView mDimension;

        public View mView;
        public int mIndex;

        public SwipeLayout mSwipeLayout;
        private View mleftView;

        /**
         * Looks up each child view once when the row is inflated, so binding never searches the
         * hierarchy again; an id missing from the layout leaves its field null and the first bind
         * that uses it throws.
         */
        public ViewHolder(View view) {
            super(view);
            mView           = view;
            mName           = (TextView) view.findViewById(R.id.text_object);
            mImage          = (ImageView) view.findViewById(R.id.image_object);
            mNumChildren    = (TextView) view.findViewById(R.id.num_object);
            mModifiedDate   = (TextView) view.findViewById(R.id.lastmodify_object);
            mDimension      = (TextView) view.findViewById(R.id.dim_object);
            mSwipeLayout    = (SwipeLayout)view.findViewById(R.id.swipe_layout);
            mleftView       = view.findViewById(R.id.left_view);
        }
    }
}
