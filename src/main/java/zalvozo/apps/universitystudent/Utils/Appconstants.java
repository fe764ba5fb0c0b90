/*
 * Holds the server addresses the app talks to. Two system properties, with defaults, supply the
 * roots, and the image root and the endpoint URLs are derived from them.
 */
package zalvozo.apps.universitystudent.Utils;

public class Appconstants {

    // The two address settings: the back end's and the Firebase database's, as Java system properties.
    public static final String BackendURL = System.getProperty("universitystudent.backend", "http://app-backend.example/");
    public static final String FirebaseURL = System.getProperty("universitystudent.firebase", "https://YOUR_FIREBASE_DB.firebaseio.com/");

/**
 * BaseURL and ImageURL share one path under BackendURL. Both are computed when the class
 * initializes, so setting the property later changes nothing.
 */
public static final String BaseURL=BackendURL+"/android_printing_press/student/";
    public static final String ImageURL=BackendURL+"/android_printing_press/student/";


    /**
     * Each endpoint is BaseURL followed by a PHP script name.
     */
    public static String GetJobs = BaseURL+"get_all_jobs.php";

    public static String PostJobs =  BaseURL+"job_post.php";

    public static String GetJobDetail =  BaseURL+"get_job_detail_single.php";

    public static String AdminLogin = BaseURL+"admin_login.php";

    public static String GetEvents = BaseURL+"get_all_events.php";

    public static String Get_all_institute = BaseURL+"get_all_institute.php";




}
