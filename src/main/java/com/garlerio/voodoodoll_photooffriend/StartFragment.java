/*
 * Start screen with two buttons: play is reported to the host's onStartFragmentSelected as 1, and
 * the developer's page as 2. The cast to the listener happens on each click, so the host is
 * checked only when a button is pressed.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start screen. Host activity must implement OnSelectedButtonListener: play reports 1, the
 * developer's page reports 2.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        rootView.findViewById(R.id.buttonPlay).setOnClickListener(this);
        rootView.findViewById(R.id.buttonMore).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());

        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onStartFragmentSelected(buttonIndex);
    }

    /**
     * No id maps to 0. Any id other than the two buttons gives -1, which is forwarded as it is.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.buttonPlay:
                index = 1;
                break;
            case R.id.buttonMore:
                index = 2;
                break;
        }
        return index;
    }

}
