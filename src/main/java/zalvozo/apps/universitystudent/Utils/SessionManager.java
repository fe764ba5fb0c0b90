/*
 * Keeps login state in one private SharedPreferences file, for three roles: student user, brand
 * manager and admin. Each Create method writes a role's fields plus its login flag and commits.
 * The matching getter returns those fields as a HashMap, and the isLoggedIn-style checks read the
 * flags. logoutUser wipes the whole file for every role and sends the user to LoginActivity.
 */
package zalvozo.apps.universitystudent.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zalvozo.apps.universitystudent.Activities.LoginActivity;

import java.util.HashMap;

public class SessionManager {

    /**
     * One editor is made per instance and shared by every write method; each write method ends
     * with commit, so no edits are left pending between calls.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Same value as Context.MODE_PRIVATE, so only this app can read the file.
     */
    int MODE_PRIVATE = 0;
    private static final String PREF_NAME = "university";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_BRAND_LOGIN = "IsbrandLoggedIn";
    private static final String IS_ADMIN_LOGIN = "IsAdminLoggedIn";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_USEREMAIL = "email";
    public static final String KEY_USERPASSWORD = "password";
    public static final String KEY_USERUNIVERSITY = "university";
    public static final String KEY_USERDOB = "dob";
    public static final String KEY_USERCITY = "city";
    public static final String KEY_USERGENDER = "gender";
    public static final String KEY_USERIMAGE = "user_image";

    public static final String KEY_MANAGER_NAME = "brand_name";
    public static final String KEY_MANAGER_ID = "brand_id";

    public static final String KEY_ADMIN_NAME = "admin_name";
    public static final String KEY_ADMIN_ID = "admin_id";

    public SessionManager(Context context) {

        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        editor = pref.edit();

    }

    /**
     * Missing keys come back as "", so the map always has both keys even with no brand session;
     * use isBrandLoggedIn to tell the cases apart.
     */
    public HashMap<String, String> getBrand (){

        HashMap<String, String> brand = new HashMap<String, String>();

        brand.put(KEY_MANAGER_ID, pref.getString(KEY_MANAGER_ID, ""));
        brand.put(KEY_MANAGER_NAME, pref.getString(KEY_MANAGER_NAME, ""));

        return brand;
    }

    /**
     * The id, name and flag go out in one synchronous commit, so readers see all three together.
     */
    public void CreateManagerSession(String brandid, String brandName) {

        editor.putString(KEY_MANAGER_ID, brandid);
        editor.putString(KEY_MANAGER_NAME, brandName);

        editor.putBoolean(IS_BRAND_LOGIN, true);
        editor.commit();
    }


    public HashMap<String, String> getAdmin (){

        HashMap<String, String> admin = new HashMap<String, String>();

        admin.put(KEY_ADMIN_ID, pref.getString(KEY_ADMIN_ID, ""));
        admin.put(KEY_ADMIN_NAME, pref.getString(KEY_ADMIN_NAME, ""));

        return admin;
    }

    /**
     * Like CreateManagerSession, but it sets the admin flag, which is independent of the brand and
     * user flags.
     */
    public void CreateAdminSession(String adminid, String adminName) {

        editor.putString(KEY_ADMIN_ID, adminid);
        editor.putString(KEY_ADMIN_NAME, adminName);
        editor.putBoolean(IS_ADMIN_LOGIN, true);
        editor.commit();
    }


    /**
     * All nine user keys are always present, each defaulting to "" when never stored.
     */
    public HashMap<String, String> getUser() {

        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_USERID, pref.getString(KEY_USERID, ""));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, ""));
        user.put(KEY_USERPASSWORD, pref.getString(KEY_USERPASSWORD, ""));
        user.put(KEY_USEREMAIL, pref.getString(KEY_USEREMAIL, ""));
        user.put(KEY_USERUNIVERSITY, pref.getString(KEY_USERUNIVERSITY, ""));
        user.put(KEY_USERDOB, pref.getString(KEY_USERDOB, ""));
        user.put(KEY_USERGENDER, pref.getString(KEY_USERGENDER, ""));
        user.put(KEY_USERCITY, pref.getString(KEY_USERCITY, ""));
        user.put(KEY_USERIMAGE, pref.getString(KEY_USERIMAGE, ""));


        return user;
    }

    /**
     * Stores only the username, yet still marks the user as logged in, so getUser returns older or
     * empty values for the other fields.
     */
    public void setKeyUsername(String user_name) {

        editor.putString(KEY_USERNAME, user_name);
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }
    /**
     * IS_LOGIN and all nine fields are written in a single commit.
     */
    public void CreateUSERSession(String user_id, String user_name,
                                  String user_password, String user_email,
                                  String user_university, String user_dob,
                                  String user_gender, String user_city,
                                  String user_image) {

        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_USERID, user_id);
        editor.putString(KEY_USERNAME, user_name);
        editor.putString(KEY_USERPASSWORD, user_password);
        editor.putString(KEY_USEREMAIL, user_email);
        editor.putString(KEY_USERUNIVERSITY, user_university);
        editor.putString(KEY_USERDOB, user_dob);
        editor.putString(KEY_USERGENDER, user_gender);
        editor.putString(KEY_USERCITY, user_city);
        editor.putString(KEY_USERIMAGE, user_image);
        editor.commit();
    }

    public void logoutUser() {

        // clear removes every key in the file, so brand and admin sessions end too.
        editor.clear();
        editor.commit();

        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this activity. CLEAR_TASK drops
        // the old task, so Back cannot return to logged-in screens.
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Returns false both before any login and after logoutUser has cleared the file.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isBrandLoggedIn() {
        return pref.getBoolean(IS_BRAND_LOGIN, false);
    }

    public boolean isAdminLoggediN() {
        return pref.getBoolean(IS_ADMIN_LOGIN, false);
    }



}
