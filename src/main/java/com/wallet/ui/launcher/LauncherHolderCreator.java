/*
 * Factory that ConvenientBanner calls to build LauncherHolder instances for its banner pages.
 */
package com.wallet.ui.launcher;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class LauncherHolderCreator implements CBViewHolderCreator<LauncherHolder> {

    @Override
    public LauncherHolder createHolder() {
        return new LauncherHolder();
    }

}
