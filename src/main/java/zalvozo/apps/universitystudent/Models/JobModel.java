/*
 * Holder for one job listing with id, title, company and location as strings. JobListAdapter shows
 * the last three in a row and passes the id to the detail screen on tap.
 */
package zalvozo.apps.universitystudent.Models;

public class JobModel {
    private String jobid;
    private String title;
    private String company;
    private String location;

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
