/*
 * Lists the event names as plain rows and, when one is tapped, opens adminpanel with that name in
 * the "text" extra, then finishes itself. Because it finishes, going back from the panel does not
 * return here through the back stack; BrandAndAdminTest shows the panel starting a fresh copy of
 * this list instead.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class adminevents extends Activity implements AdapterView.OnItemClickListener {

    // The names under which eventregistration (from events) and appreg (from discounts) store registrations
    String[] eventnames = {"University Student Azadi Expo", "World Bridge Expo (International Expo)", "RegisteredStudents"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, eventnames));
        list.setOnItemClickListener(this);
        // A ListView built in code becomes the whole content view, with no layout file involved.
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adminevents.this, adminpanel.class);
        // The click position indexes eventnames directly, which holds because the adapter was
        // built from this same array in the same order.
        intent.putExtra("text", eventnames[position]);
        startActivity(intent);
        finish();
    }
}
