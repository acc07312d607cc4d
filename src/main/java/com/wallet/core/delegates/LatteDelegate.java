/*
 * Lets a nested delegate reach its enclosing LatteDelegate. A top-level delegate, or one under a
 * fragment of another type, gets itself back.
 */
package com.wallet.core.delegates;

import androidx.fragment.app.Fragment;

/**
 * 可作为子界面的Delegate：getParentDelegate给出所在的父界面，没有父界面时为自身
 */
public abstract class LatteDelegate extends BaseDelegate {

    public LatteDelegate getParentDelegate() {
        final Fragment parent = getParentFragment();
        return parent instanceof LatteDelegate ? (LatteDelegate) parent : this;
    }
}
