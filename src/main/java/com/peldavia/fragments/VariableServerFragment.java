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
import com.peldavia.fragments.data.VariableServerContent;
import com.peldavia.sdk.api.verification.communication.VerificationVariable;

import java.util.List;

/**
 * The server variables of the selected verification document, built from
 * FunctionsHandler.getVerificationServerVariables().
 */
public class VariableServerFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public VariableServerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        VariableServerContent.clearVariable();
        List<VerificationVariable> variables = CoreFactory.Funcs().getVerificationServerVariables();
        if (variables != null) {
            for (int i = 0; i < variables.size(); i++) {
                VerificationVariable v = variables.get(i);
                VariableServerContent.addVariable(new VariableServerContent.ServerVariable(v.getKey(), null, v.getKey(), "",
                        v.getUser(), v.getValue(), i));
            }
        }
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new MyVariableServerRecyclerViewAdapter(VariableServerContent.VARIABLES, mListener));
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
