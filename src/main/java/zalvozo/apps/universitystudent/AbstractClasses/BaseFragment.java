/*
 * Base for platform fragments. onActivityCreated creates a main-thread handler, resolves the host
 * activity, then runs the subclass's inits and setEvents in that order. The host is cached in a
 * private field, set by whichever of onAttach, onActivityCreated, getContext or
 * getFragmentActivity runs first. Toasts are shown directly, while snackbars are handed to the
 * host, which must be a BaseActivity. showDialog builds a PkDialog and keeps a reference to it so
 * that dismissDialog can close it later.
 */
package zalvozo.apps.universitystudent.AbstractClasses;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zalvozo.apps.universitystudent.Views.PkDialog;

public abstract class BaseFragment extends Fragment {

    public Handler handler;
    private Activity context;
    private PkDialog pkdialog;
    View parentView;
    boolean isDialogShown;
    private ProgressDialog dialog;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        if (context == null) {
            context = getActivity();
        }
        // handler and context are already set at this point, so subclasses can use both inside
        // inits and setEvents.
        inits();
        setEvents();
    }

    abstract public void inits();

    abstract public void setEvents();

    abstract public void showLoader();

    abstract public void hideLoader();

    public FragmentHandlingActivity frragmentActivity;

    /**
     * Returns null when the host is not a FragmentHandlingActivity. A successful cast is cached
     * and returned on later calls without checking again.
     */
    public FragmentHandlingActivity getFragmentActivity() {
        if (context == null) {
            context = getActivity();
        }
        if (frragmentActivity == null) {
            if (context instanceof FragmentHandlingActivity) {
                frragmentActivity = (FragmentHandlingActivity) context;
            }
        }
        return frragmentActivity;
    }


    @Override
    public Activity getContext() {
        if (context == null) {
            context = getActivity();
        }
        return context;
    }

    public void hideKeyboard() {
    }

    public void hideKeyboard(EditText edit) {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (context == null) {
            // The cast throws ClassCastException if the fragment is attached to a Context that is
            // not an Activity.
            context = (Activity) activity;
        }
    }

    /**
     * Leading and trailing whitespace is dropped, so "  abc " yields "abc" and a field of only
     * spaces yields an empty string.
     */
    public String getFieldTexT(EditText edit) {
        return edit.getText().toString().trim();
    }


    public void commingSoonToast() {
        makeToast("Will be implemented in " + "BETA");
    }

    public void makeConnectionToast() {
        makeSnackbar("Connection Timeout !");
    }

    /**
     * Delegates to the host's makeSnackbar, so the host must be a BaseActivity or the cast throws.
     * The snackbar anchors to whatever parent view was set on that activity.
     */
    public void makeSnackbar(String message) {
        ((BaseActivity) context).makeSnackbar(message);
    }

    public void makeToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void makeToastLong(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public String getText(String m) {
        // Turns null into an empty string and passes any other value through unchanged.
        return m == null ? "" : m;
    }

    /**
     * isDialogShown keeps this overload from stacking a second dialog; it flips to true on show
     * and back to false when the dialog is dismissed, by OK or otherwise.
     */
    public void showDialog(String message, String toastmsg, boolean isHideNeeded) {
        if (isDialogShown == false) {
            pkdialog = new PkDialog(context);

            pkdialog.setDialogTitle(message);
            pkdialog.setCancelOnTouchOutside(isHideNeeded);
            pkdialog.setDialogMessage(toastmsg);
            pkdialog.setPositiveButton("OK", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    isDialogShown = !isDialogShown;

                }
            });
            // Back or a touch outside dismisses it too; the flag must not stay true then.
            pkdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isDialogShown = false;
                }
            });
            pkdialog.show();
            isDialogShown = !isDialogShown;
        }
    }

    /**
     * Unlike the overload above, this one neither checks nor sets isDialogShown. The OK button
     * runs only the given listener, so closing the dialog is left to that listener, for example
     * through dismissDialog. Each call also replaces the dialog that dismissDialog would close.
     */
    public void showDialog(String message, String toastmsg, boolean isHideNeeded, View.OnClickListener listener) {

        pkdialog = new PkDialog(context);

        pkdialog.setDialogTitle(message);
        pkdialog.setCancelOnTouchOutside(isHideNeeded);
        pkdialog.setDialogMessage(toastmsg);
        pkdialog.setPositiveButton("OK", listener);
        pkdialog.show();

    }

    /**
     * Closes only the most recently built dialog, and does nothing if showDialog has never been
     * called.
     */
    public void dismissDialog() {
        if (pkdialog != null) {
            pkdialog.dismiss();
        }
    }
}
