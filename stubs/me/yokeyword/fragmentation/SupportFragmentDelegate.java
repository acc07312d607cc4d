// Stand-in for the Fragmentation library: the fragment's delegate, which loads a child root fragment.
package me.yokeyword.fragmentation;

public class SupportFragmentDelegate {
    private final SupportFragment mFragment;

    SupportFragmentDelegate(SupportFragment fragment) {
        mFragment = fragment;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        mFragment.getChildFragmentManager().beginTransaction().add(containerId, toFragment).commit();
    }
}
