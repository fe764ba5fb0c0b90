/*
 * Shared base for the app's activities. onCreate creates a handler bound to the main thread and
 * shrinks an oversized system font scale before any subclass lays out views. Toast and snackbar
 * helpers sit on top of this. Subclasses must supply showLoader and hideLoader, and they can
 * register a view through setParentView so that makeSnackbar has something to anchor to.
 */
package zalvozo.apps.universitystudent.AbstractClasses;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

abstract public class BaseActivity extends AppCompatActivity {

    public Handler handler;
    /**
     * Holds the activity itself, so the toast helpers can pass an Activity as their context.
     */
    public Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Work posted here runs on the UI thread, and FragmentHandlingActivity's delayed fragment
        // swaps use this handler.
        handler = new Handler(Looper.getMainLooper());

        Configuration config = getResources().getConfiguration();
        // This runs after super.onCreate but before a subclass calls setContentView, so layouts
        // inflated afterwards use the adjusted scale.
        adjustFontScale(config);

    }

    // Resets very large system font scales back to normal size
    public void adjustFontScale(Configuration conf) {

        // The test is strict: a scale of 1.3 is kept, while 1.5 is reset to 1. With a density of
        // 2.0, scaledDensity then becomes 1 × 2.0 = 2.0, so sp units size the same as dp.
        if (conf.fontScale > 1.3) {
            conf.fontScale = 1;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = conf.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(conf, metrics);
        }
    }


    abstract public void showLoader();

    abstract public void hideLoader();


    public View parentView;

    public void setParentView(View view) {
        this.parentView = view;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void makeConnectionToast() {
        Toast.makeText(context, "Request Failed, Please Check Internet Connection !"
                , Toast.LENGTH_SHORT).show();
    }

    public void makeToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void makeToastLong(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public void makeSnackbar(String message) {
        try {
            // With no parent view a long toast is shown instead. The ""+ concatenation turns a
            // null message into the text "null" rather than throwing.
            if(parentView==null){
                makeToastLong(""+message);
            }
            else{
                Snackbar.make(parentView, ""+message, Snackbar.LENGTH_SHORT).show();
            }
            // Every message is also logged at error level, whichever way it was shown.
            Log.e("snackbar",""+message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
