/*
 * A fragment with one button that opens an email chooser prefilled with a recipient, the subject
 * "Request For Startup" and a template body, and shows a toast if no app can handle it. inits sets
 * up the hosting dashboard's action bar, back, menu and favourite views and its header text.
 */
package zalvozo.apps.universitystudent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;

public class startuo extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "work on percentage";
    private Button startnow;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.startuo, container, false);
        startnow = (Button) view.findViewById(R.id.startnow);
        startnow.setOnClickListener(this);
        return view;


    }

    @Override
    public void onClick(View v) {

        Intent email = new Intent(Intent.ACTION_SEND);
        String recipient = "proposals@startup-desk.example";
        String mailtext = "Enter your proposal details,we 'll review and 'll contact you...";
        // The "message/rfc822" type limits the chooser to apps that handle email messages.
        email.setType("message/rfc822");
        // EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in one.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        email.putExtra(Intent.EXTRA_SUBJECT, "Request For Startup");
        email.putExtra(Intent.EXTRA_TEXT, mailtext);
        try {
            startActivity(Intent.createChooser(email, "Please select email to submit your proposal"));
        } catch (ActivityNotFoundException e) {
            // Reached when no activity can handle the chooser intent.
            Toast.makeText(v.getContext(), "Your device don't support to send email!", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void setEvents() {

    }

    @Override
    public void inits() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainDashboardActivity.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        // The header text comes from a string resource, so it follows the device locale.
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.work_on_percentage));
    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

}
