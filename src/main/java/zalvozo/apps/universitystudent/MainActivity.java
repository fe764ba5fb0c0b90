/*
 * Activity that hosts the projects fragment in the content root. It adds the fragment only on
 * first creation, so a recreated activity keeps the restored instance.
 */
package zalvozo.apps.universitystudent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new projects()).commit();
        }
    }
}
