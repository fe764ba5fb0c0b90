package zalvozo.apps.universitystudent.Utils;

public class Appconstants {

public static final String BaseURL="http://app-backend.example//android_printing_press/student/";
    public static final String ImageURL="http://app-backend.example//android_printing_press/student/";


    public static String GetJobs = BaseURL+"get_all_jobs.php";

    public static String PostJobs =  BaseURL+"job_post.php";

    public static String GetJobDetail =  BaseURL+"get_job_detail_single.php";

    public static String AdminLogin = BaseURL+"admin_login.php";

    public static String GetEvents = BaseURL+"get_all_events.php";

    public static String Get_all_institute = BaseURL+"get_all_institute.php";




}
