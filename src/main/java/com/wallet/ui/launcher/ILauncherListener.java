/*
 * Callback fired when the launcher finishes, reporting the sign-in state.
 */
package com.wallet.ui.launcher;

public interface ILauncherListener {

    void onLauncherFinish(OnLauncherFinishTag tag);

}
