// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves:
// the animations a fragment transaction runs, as anim resource ids (0 for none).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
