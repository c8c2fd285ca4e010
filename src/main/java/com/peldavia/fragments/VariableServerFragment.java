/*
 * Builds the list of server variables. createAdapter empties the static VariableServerContent
 * list, fetches the current variables from CoreFactory.Funcs(), and adds one row per variable
 * before wrapping the list in a MyVariableServerRecyclerViewAdapter. The listener interface has no
 * methods, so the host only needs to implement it.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;

import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.VariableServerContent;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;

import java.util.List;

/**
 * The server variables of the selected verification document, built from
 * FunctionsHandler.getVerificationServerVariables().
 */
public class VariableServerFragment extends ListFragmentBase<VariableServerFragment.OnListFragmentInteractionListener> {

    public VariableServerFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        VariableServerContent.clearVariable();
        List<VerificationVariable> variables = CoreFactory.Funcs().getVerificationServerVariables();
        // A null list leaves the rows empty rather than failing.
        if (variables != null) {
            // Each row stores its index i, so row n points back to element n of the fetched list.
            for (int i = 0; i < variables.size(); i++) {
                VerificationVariable v = variables.get(i);
                // The key fills both the id and the label slot; the image slot is null and one
                // text slot is empty.
                VariableServerContent.addVariable(new VariableServerContent.ServerVariable(v.getKey(), null, v.getKey(), "",
                        v.getUser(), v.getValue(), i));
            }
        }
        return new MyVariableServerRecyclerViewAdapter(VariableServerContent.VARIABLES, mListener);
    }

    /** The host of this list; the rows edit the variables themselves. */
    public interface OnListFragmentInteractionListener {
    }
}
