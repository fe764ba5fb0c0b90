/*
 * Plain holder for a job posting's text fields: title, description, location, skills, experience
 * and contact email. Each field is private and has a matching getter and setter, so the class
 * carries no logic of its own and stays null until set. The field and accessor names, including
 * the spelling of joblocatiom, form the property name seen by anything that maps this class by its
 * getters and setters. Renaming them changes that name.
 */
package zalvozo.apps.universitystudent;

public class Job_model {
    private String jobtitle;
    private String jobdescription;
    private String joblocatiom;
    private String jobskills;
    private String jobexperience;
    private String jobemail;

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getJobdescription() {
        return jobdescription;
    }

    public void setJobdescription(String jobdescription) {
        this.jobdescription = jobdescription;
    }

    public String getJoblocatiom() {
        return joblocatiom;
    }

    public void setJoblocatiom(String joblocatiom) {
        this.joblocatiom = joblocatiom;
    }

    public String getJobskills() {
        return jobskills;
    }

    public void setJobskills(String jobskills) {
        this.jobskills = jobskills;
    }

    public String getJobexperience() {
        return jobexperience;
    }

    public void setJobexperience(String jobexperience) {
        this.jobexperience = jobexperience;
    }

    public String getJobemail() {
        return jobemail;
    }

    public void setJobemail(String jobemail) {
        this.jobemail = jobemail;
    }
}
