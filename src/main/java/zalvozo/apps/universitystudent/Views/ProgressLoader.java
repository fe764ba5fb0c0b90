/*
 * Builds a frame holding one ProgressBar centred in it, and starts the frame out gone, so the
 * spinner only appears once a caller makes the frame visible.
 */
package zalvozo.apps.universitystudent.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressLoader extends FrameLayout {

    public ProgressLoader(Context context) {
        super(context);
        // Both constructors run the same setup, so a loader built in code and one inflated from
        // layout XML look and start alike.
        inits();
    }

    public ProgressLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits();
    }

    // Hidden until shown, so MainDashboardActivity's back handling is not blocked
    private void inits() {
        ProgressBar progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }
}
