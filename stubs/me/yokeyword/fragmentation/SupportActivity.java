// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves:
// an AppCompatActivity that loads a root fragment and hands the back key to the top fragment first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, toFragment).commit();
    }

    /**
     * Returns null here, so transactions run no custom animations; the real library defaults to a
     * vertical animator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** The top fragment may take the back key; otherwise the back stack is popped, or the activity ends. */
    @Override
    public void onBackPressed() {
        SupportFragment top = topFragment(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    static SupportFragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }
}
