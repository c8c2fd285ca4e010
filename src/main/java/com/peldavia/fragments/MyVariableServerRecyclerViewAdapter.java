/*
 * Shows the server variables as a list of editable single-line fields, each hinted with the
 * variable's key and filled from its value or its default. onBindViewHolder sets up each reused
 * row and gives it a CustomTextWatcher for that position. The watcher sends every edit to
 * CoreFactory's updateServerVariable under the key at that position. Editor actions such as Enter
 * or Done are left to the field's default handling.
 */
package com.peldavia.fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavia.R;
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.VariableServerContent;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays editable {@link VariableServerContent.ServerVariable} fields.
 */
public class MyVariableServerRecyclerViewAdapter extends RecyclerView.Adapter<MyVariableServerRecyclerViewAdapter.ViewHolder>   implements View.OnClickListener {

    /**
     * The watcher looks items up here by its stored position, so an edit goes to the key at that
     * position in the current list.
     */
    private final List<VariableServerContent.ServerVariable> mValues;

    private final VariableServerFragment.OnListFragmentInteractionListener mListener;

    public MyVariableServerRecyclerViewAdapter(List<VariableServerContent.ServerVariable> items, VariableServerFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_variable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d("PeldaviaMobile", "MyVariableServerRecy >> Creation Server Variable Field: "+ mValues.get(position).key);

        final EditText mEditText = (EditText) holder.mNameView.findViewById(R.id.variable_name);
        // A recycled row drops the watcher of the variable it showed before.
        mEditText.removeTextChangedListener(holder.mWatcher);
        holder.mVariable = mValues.get(position);
        holder.mNameView.setVisibility(View.VISIBLE);
        holder.mNameView.setHint(mValues.get(position).key);
        // A stored value wins over the default; when both are null the field is emptied.
        if(mValues.get(position).value != null) {
            mEditText.setText(mValues.get(position).value);
        } else {
            if(mValues.get(position).defvalue != null) {
                mEditText.setText(mValues.get(position).defvalue);
            } else {
                mEditText.setText("");
            }
        }

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false in every case, so Enter and Done keep the field's default
                // handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Do NOTHING!
                }
                return false;
            }
        });
        // Attached only after setText above, so showing the stored or default text is not sent as
        // an edit.
        holder.mWatcher = new CustomTextWatcher(position);
        mEditText.addTextChangedListener(holder.mWatcher);
        // Tagged by position so the field can be found by list position with findViewWithTag.
        mEditText.setTag("VariableServer_" + position);
        mEditText.setSingleLine(true);
        // Long values end in an ellipsis while the field is single-line.
        mEditText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Tied to one position; each bind replaces the row's instance with a new one.
     */
    private class CustomTextWatcher implements TextWatcher {

        private int variableIndex;

        public CustomTextWatcher(int index){
            this.variableIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {                  }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {                  }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("PeldaviaMobile", "MyVariableServerRecy >> EditText changed for Server Variable: " + variableIndex );
            try {

                Log.d("PeldaviaMobile", "MyVariableServerRecy >> Document selected " + CoreFactory.Funcs().getSelVeriDocument().getFileName());
                Log.d("PeldaviaMobile", "MyVariableServerRecy >> Updating Variable Server " + mValues.get(variableIndex).name );
                CoreFactory.Funcs().updateServerVariable(mValues.get(variableIndex).key, s.toString());
                Log.d("PeldaviaMobile", "MyVariableServerRecy >> Variable value updated for Server Variable: " + variableIndex);
            }catch (Exception e) {
                Log.e("PeldaviaMobile", "Error After Server Variable Text changed >> Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
            }
        }
    }
    /**
     * mWatcher lets the next bind remove the watcher this row added; mVariable is the item now
     * shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextInputLayout mNameView;
        private CustomTextWatcher mWatcher;

        public VariableServerContent.ServerVariable mVariable;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = (TextInputLayout) view.findViewById(R.id.layout_variable);
        }
    }
}
