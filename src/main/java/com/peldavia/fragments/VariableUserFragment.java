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
import com.peldavia.core.CoreFactory;
import com.peldavia.fragments.data.VariableUserContent;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;

import java.util.List;

/**
 * The user variables of the selected verification document, built from
 * FunctionsHandler.getVerificationUserVariables().
 */
public class VariableUserFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public VariableUserFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        VariableUserContent.clearVariable();
        List<VerificationVariable> variables = CoreFactory.Funcs().getVerificationUserVariables();
        if (variables != null) {
            for (int i = 0; i < variables.size(); i++) {
                VerificationVariable v = variables.get(i);
                VariableUserContent.addVariable(new VariableUserContent.UserVariable(v.getKey(), null, v.getKey(), "",
                        v.getUser(), v.getValue(), i));
            }
        }
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyVariableUserRecyclerViewAdapter(VariableUserContent.VARIABLES_USER, mListener));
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

    /** The host of this list; the rows edit the variables themselves. */
    public interface OnListFragmentInteractionListener {
    }
}
