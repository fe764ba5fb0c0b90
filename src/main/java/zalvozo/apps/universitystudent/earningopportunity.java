/*
 * Shows one button that opens an email chooser prefilled to apply for the ambassador program; if
 * the device has no app able to send it, a toast is shown instead.
 */
package zalvozo.apps.universitystudent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class earningopportunity extends Fragment implements View.OnClickListener {
    private static final String TAG = "Earning-Opportunity";
    private Button b1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.earningopportunity, container, false);
        b1=(Button)view.findViewById(R.id.b1);
        b1.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        // The message/rfc822 type limits the chooser to email apps, and the body is a list of
        // blank labels for the applicant to fill in.
        Intent email = new Intent(Intent.ACTION_SEND);
        String recipient = "ambassador@students.example";String mailtext="Name:\nUniversity:\nId:\nContact:\nDepartment:\nAbout you:";
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL,new String[] {recipient});
        email.putExtra(Intent.EXTRA_SUBJECT,"Ambassador Program");
        email.putExtra(Intent.EXTRA_TEXT,mailtext);
        // With no matching app, startActivity throws ActivityNotFoundException, which is caught so
        // the fragment shows a toast instead of crashing.
        try { startActivity(Intent.createChooser(email, "Please select email to apply")); } catch (ActivityNotFoundException ex) { Toast.makeText(v.getContext(), "Your device don't support to send email!", Toast.LENGTH_SHORT).show(); }
    }
}
