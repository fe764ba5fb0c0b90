/*
 * Simple alert dialog built in code: a vertical layout holding a title, a message and one button,
 * with no window title bar. Callers set the texts and the button's label and action through the
 * setters, before or after showing the dialog. The button does not dismiss the dialog by itself,
 * so the listener passed in must do that if needed.
 */
package zalvozo.apps.universitystudent.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PkDialog extends Dialog {

    private TextView dialogTitle;
    private TextView dialogMessage;
    private Button positiveButton;

    public PkDialog(Context context) {
        super(context);
        // Must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels; at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        dialogTitle = new TextView(context);
        // Measured in scaled pixels (sp), the default unit for this call.
        dialogTitle.setTextSize(18);
        dialogMessage = new TextView(context);
        dialogMessage.setPadding(0, padding, 0, padding);
        positiveButton = new Button(context);

        layout.addView(dialogTitle);
        layout.addView(dialogMessage);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public void setDialogTitle(String title) {
        dialogTitle.setText(title);
    }

    public void setDialogMessage(String message) {
        dialogMessage.setText(message);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        // Forwards to the platform setter. With true, a tap outside the dialog cancels it.
        setCanceledOnTouchOutside(cancel);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }
}
