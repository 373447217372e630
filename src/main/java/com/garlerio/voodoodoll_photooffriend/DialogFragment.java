/*
 * Shows a yes/no dialog layout as a plain support Fragment and reports the tapped choice to the
 * host activity, which must implement OnSelectedButtonListener; onCreateView wires each clickable
 * view to onClick, which maps the view id to an index through translateIdToIndex and passes it to
 * onDialogSelected.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.dialogLayout);
        // The surrounding layout is clickable too, so a tap outside both choices also reaches
        // onClick.
        linearLayout.setOnClickListener(this);
        TextView textViewNO = (TextView) rootView.findViewById(R.id.textViewNO);
        TextView textViewYES = (TextView) rootView.findViewById(R.id.textViewYES);
        TextView textView = (TextView) rootView.findViewById(R.id.textViewDialog);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "font.otf");
        textView.setTypeface(typeFace);
        textViewNO.setTypeface(typeFace);
        textViewYES.setTypeface(typeFace);
        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());

        // The cast throws ClassCastException if the host activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogSelected(buttonIndex);
    }

    //переводим id'шник кн. в ее индекс
    int translateIdToIndex(int id) {
        // NO maps to 1 and YES to 2; any other id, such as dialogLayout, keeps -1, which onClick
        // still passes on.
        int index = -1;
        switch (id) {
            case R.id.textViewNO:
                index = 1;
                break;
            case R.id.textViewYES:
                index = 2;
                break;
        }
        return index;
    }

}
