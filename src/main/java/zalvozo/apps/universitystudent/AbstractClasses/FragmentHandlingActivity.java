/*
 * Swaps fragments in and out of the R.id.main_frame container and manages the platform fragment
 * back stack. Every replace helper tags the fragment with its class name, which RetriveFragment
 * later uses to find an instance already held by the manager. The variants differ in whether the
 * swap is added to the back stack, animated with fades, or deferred 400 ms through the handler
 * created in BaseActivity.onCreate. Back navigation pops one entry at a time, while
 * ReplaceFragment and clearBackStack empty the whole stack first.
 */
package zalvozo.apps.universitystudent.AbstractClasses;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import zalvozo.apps.universitystudent.R;

abstract public class FragmentHandlingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isBlocked = false;

    public boolean actionBack() {

        return _actionBack();

    }

    public boolean _actionBack() {
        // Returns true when an entry was popped, so callers can handle the false case themselves.
        // popBackStack is asynchronous, so the previous fragment reappears only after this method
        // has returned.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }
    }

    public void actionBackTill() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();

        }
    }

    public Fragment getCurrentFragment() {
        // Returns the fragment currently occupying the main container, or null when it is empty.
        return getFragmentManager().findFragmentById(R.id.main_frame);
    }


    /****
     * Start of Common Functions for Fragment handling
     ****/

    public void ReplaceFragmentWithBackstack(Fragment fragment) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.replace(R.id.main_frame, fragment, fragment.getClass().getName());
        // The entry and the tag are named after the fragment's class name, the tag that
        // RetriveFragment searches by.
        trans.addToBackStack(fragment.getClass().getName());
        trans.commit();
    }

    public void ReplaceFragmentWithBackstack(Fragment fragment, boolean isanimation, boolean isDelayed) {

        if (isDelayed) {
            // The posted call passes isDelayed as false, so after 400 ms on the main thread it
            // performs the transaction instead of posting again.
            handler.postDelayed(() -> ReplaceFragmentWithBackstack(fragment, isanimation, false), 400);
        } else {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            if (isanimation) {
                trans.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                        android.R.animator.fade_in,
                        android.R.animator.fade_out);
            }
            trans.replace(R.id.main_frame, fragment, fragment.getClass().getName());
            trans.addToBackStack(fragment.getClass().getName());
            trans.commit();
        }
    }

    /**
     * The outgoing fragment is not recorded on the back stack, so pressing back does not return to
     * it.
     */
    public void ReplaceFragmentWithBackstackWithoutStack(Fragment fragment, boolean isanimation, boolean isDelayed) {

        if (isDelayed) {
            handler.postDelayed(() -> ReplaceFragmentWithBackstackWithoutStack(fragment, isanimation, false), 400);
        } else {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            if (isanimation) {
                trans.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                        android.R.animator.fade_in,
                        android.R.animator.fade_out);
            }
            trans.replace(R.id.main_frame, fragment, fragment.getClass().getName());
            trans.commit();
        }
    }

    public Fragment RetriveFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        // Looks up by tag; the replace helpers tag each fragment with its class name.
        Fragment fragmentPopped = getFragmentManager().findFragmentByTag(backStateName);
        if (fragmentPopped != null) {
            return fragmentPopped;
        } else {
            // Falls back to the passed instance when the manager holds no fragment with that
            // class-name tag.
            return fragment;
        }
    }

    public void ReplaceFragment(Fragment fragment) {
        // The immediate pop finishes before the new transaction begins, so the new fragment ends
        // up alone with an empty stack beneath it.
        clearBackStack();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.replace(R.id.main_frame, fragment, fragment.getClass().getName());
        trans.commit();
    }

    public void clearBackStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously. Any
            // exception is printed and otherwise ignored.
            getFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshDrawerS() {
        try {
            getFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /****
     * end of Common Functions for Fragment handling
     ****/

}
