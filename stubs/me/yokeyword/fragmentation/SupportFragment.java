// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves:
// start() adds a fragment above this one (hidden, on the back stack), and the visibility callbacks
// follow resume/pause and hide/show.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    private boolean mVisible;
    private boolean mLazyInitDone;
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    /** Adds toFragment above the top fragment (after any pending pop), hiding it, on the back stack. */
    public void start(SupportFragment toFragment) {
        FragmentAnimator animator = onCreateFragmentAnimator();
        FragmentManager fm = getParentFragmentManager();
        fm.executePendingTransactions();
        SupportFragment top = SupportActivity.topFragment(fm);
        SupportFragment from = top != null ? top : this;
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.enter, animator.exit, animator.popEnter, animator.popExit);
        }
        ft.add(((View) from.getView().getParent()).getId(), toFragment)
                .hide(from)
                .addToBackStack(null)
                .commit();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        Activity activity = getActivity();
        return activity instanceof SupportActivity
                ? ((SupportActivity) activity).onCreateFragmentAnimator() : null;
    }

    /** @return true when this fragment took the back key */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void hideSoftInput() {
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    /**
     * Only this fragment's own resume and hidden state decide visibility here. The library also
     * checks whether the parent fragment is visible and passes visibility changes on to child
     * fragments.
     */
    private void dispatchVisible(boolean visible) {
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (!visible) {
            onSupportInvisible();
            return;
        }
        if (!mLazyInitDone) {
            mLazyInitDone = true;
            // This stub always passes null. The library hands onLazyInitView the saved instance
            // state, so code that restores state from that bundle gets nothing here.
            onLazyInitView(null);
        }
        onSupportVisible();
    }
}
