/*
 * Shows the finished result read from GameFragment.BASE_PATH and forwards each of its five buttons
 * to the host's onEndClickButton as an index from 0 to 4. The image is loaded once, when the view
 * is created, so the file must already be written before this screen opens.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The end screen: shows the saved result, GameFragment.BASE_PATH. Host activity must implement
 * OnSelectedButtonListener: back 0, Instagram 1, VK 2, save 3, share 4.
 */
public class EndFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        ImageView imageViewResult = (ImageView) rootView.findViewById(R.id.imageViewResult);
        // The path is parsed without a scheme and read only here. A file changed later does not
        // show until the view is created again.
        imageViewResult.setImageURI(Uri.parse(GameFragment.BASE_PATH));
        rootView.findViewById(R.id.buttonBack).setOnClickListener(this);
        rootView.findViewById(R.id.buttonInstagram).setOnClickListener(this);
        rootView.findViewById(R.id.buttonVK).setOnClickListener(this);
        rootView.findViewById(R.id.buttonSave).setOnClickListener(this);
        rootView.findViewById(R.id.buttonShare).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // For example, buttonSave becomes 3 before it reaches the host.
        int buttonIndex = translateIdToIndex(view.getId());

        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onEndClickButton(buttonIndex);
    }

    /**
     * Unknown ids give -1, which onClick passes on unchanged.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.buttonBack:
                index = 0;
                break;
            case R.id.buttonInstagram:
                index = 1;
                break;
            case R.id.buttonVK:
                index = 2;
                break;
            case R.id.buttonSave:
                index = 3;
                break;
            case R.id.buttonShare:
                index = 4;
                break;
        }
        return index;
    }

}
