/*
 * Activity that shows the universitylife fragment in the content root. It adds the fragment only
 * on first creation, because after a configuration change the fragment manager restores the
 * existing instance.
 */
package zalvozo.apps.universitystudent.Activities;

import android.os.Bundle;

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.universitylife;

public class Home extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new universitylife()).commit();
        }
    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }
}
