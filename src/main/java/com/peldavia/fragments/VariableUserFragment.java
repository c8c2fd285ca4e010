/*
 * Builds the list of user variables the same way: createAdapter clears the static
 * VariableUserContent list, asks CoreFactory.Funcs() for the user variables, and adds one row per
 * variable before handing VARIABLES_USER to a MyVariableUserRecyclerViewAdapter. The host only has
 * to implement the empty listener interface.
 */
package com.peldavia.fragments;

import android.support.v7.widget.RecyclerView;

import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.VariableUserContent;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;

import java.util.List;

/**
 * The user variables of the selected verification document, built from
 * FunctionsHandler.getVerificationUserVariables().
 */
public class VariableUserFragment extends ListFragmentBase<VariableUserFragment.OnListFragmentInteractionListener> {

    public VariableUserFragment() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        VariableUserContent.clearVariable();
        List<VerificationVariable> variables = CoreFactory.Funcs().getVerificationUserVariables();
        // With no variables the list stays empty.
        if (variables != null) {
            for (int i = 0; i < variables.size(); i++) {
                VerificationVariable v = variables.get(i);
                // The index i goes into the row, matching its position in the fetched list; the
                // key serves as both id and label.
                VariableUserContent.addVariable(new VariableUserContent.UserVariable(v.getKey(), null, v.getKey(), "",
                        v.getUser(), v.getValue(), i));
            }
        }
        return new MyVariableUserRecyclerViewAdapter(VariableUserContent.VARIABLES_USER, mListener);
    }

    /** The host of this list; the rows edit the variables themselves. */
    public interface OnListFragmentInteractionListener {
    }
}
