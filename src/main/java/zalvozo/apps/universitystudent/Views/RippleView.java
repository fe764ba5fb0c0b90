/*
 * A RelativeLayout that each of its three constructors makes clickable, so it takes touch presses
 * and reports pressed state even when no click listener is attached.
 */
package zalvozo.apps.universitystudent.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    public RippleView(Context context) {
        super(context);
        setClickable(true);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
