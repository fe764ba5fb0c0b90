/*
 * Routing screen with no layout. It reads the stored session, opens exactly one next screen and
 * then finishes, so Back does not return to it. The checks run in a fixed order: admin, then
 * brand, then ordinary user. If more than one flag is set, the earlier one wins, and with none set
 * the login screen opens.
 */
package zalvozo.apps.universitystudent.Activities;

import android.content.Intent;
import android.os.Bundle;

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.Utils.SessionManager;
import zalvozo.apps.universitystudent.adminevents;

public class SplashActivity extends BaseActivity {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);

        Intent i;
        if (sessionManager.isAdminLoggediN()) {
            i = new Intent(SplashActivity.this, adminevents.class);
        } else if (sessionManager.isBrandLoggedIn()) {
            i = new Intent(SplashActivity.this, ManagerPostUpload.class);
        } else if (sessionManager.isLoggedIn()) {
            i = new Intent(SplashActivity.this, MainDashboardActivity.class);
        } else {
            i = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(i);
        finish();
    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }
}
