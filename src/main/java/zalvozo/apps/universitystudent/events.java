/*
 * Shows two event buttons; a tap sets the event's name and web link, then opens a dialog offering
 * to visit the event page, register, or download a slip. Registration and slip screens both
 * receive the event name in the "text" extra, which they use to find the event's records. The
 * dialog's listeners read eventname and eventlink when a button is pressed, so they use the values
 * set by the latest tap.
 */
package zalvozo.apps.universitystudent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class events extends Fragment implements View.OnClickListener {
    private static final String TAG = "Events";
    String eventname,eventlink;
    private Button b1,b2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events, container, false);
        b1=(Button)view.findViewById(R.id.b1);
        b1.setOnClickListener(this);
        b2=(Button)view.findViewById(R.id.b2);
        b2.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        // Two separate checks; a view matching neither leaves the previous name and link in place,
        // or null before the first tap.
        if (v==b1){
            eventname = "University Student Azadi Expo";
            eventlink = "https://events.example/usae17";
        }
        if (v==b2) {
            eventname = "World Bridge Expo (International Expo)";
            eventlink = "https://events.example/wbe17";
        }
        // Any exception while building or showing the dialog is caught and turned into a toast.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(eventname);
            builder.setMessage("Please,select what you want!");
            builder.setPositiveButton("Visit Event", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The stored link is opened through an ACTION_VIEW intent, which hands it to a
                    // browser app.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventlink));
                    startActivity(browserIntent);
                }
            });
            builder.setNegativeButton("Register For Event", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent in = new Intent(getContext(), eventregistration.class);
                    in.putExtra("text", eventname);
                    startActivity(in);

                }
            });
            builder.setNeutralButton("Download Slip", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent in = new Intent(getContext(), downloadslip.class);
                    in.putExtra("text", eventname);
                    startActivity(in);

                }
            });
            Dialog alertDialog = builder.create();
            // Taps outside the dialog do not dismiss it; the user must pick one of the three
            // actions or press back.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        catch (Exception e){
            Toast.makeText(getContext(),"You did not do anything!",Toast.LENGTH_SHORT).show();
        }
    }
}
