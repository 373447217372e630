/*
 * Callbacks through which screens report a pressed button index; MainActivity implements all five.
 */
package com.garlerio.voodoodoll_photooffriend;

public interface OnSelectedButtonListener {
    void onStartFragmentSelected(int buttonIndex);
    void onCameraFragment(int buttonIndex);
    void onGameFragment(int buttonIndex);
    void onDialogSelected(int buttonIndex);
    void onEndClickButton(int buttonIndex);
}
