/*
 * Declares the pause and resume callbacks that each feed fragment implements.
 */
package sportsnews.soulsapp.sa.sportsnews.fragments;

public interface FragmentLifecycle {

    public void onPauseFragment();
    public void onResumeFragment();
	
	
}
