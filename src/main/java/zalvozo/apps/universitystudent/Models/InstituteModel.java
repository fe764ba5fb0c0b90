/*
 * Holds one institute listing as six strings that stay null until set and are stored without
 * validation. Both institute adapters show inst_name, inst_body and inst_lastdate, and open
 * inst_link on a tap only when it is non-null and non-empty; neither reads inst_id or post_type.
 */
package zalvozo.apps.universitystudent.Models;

public class InstituteModel {
    private String inst_id;
    private String inst_name;
    private String inst_body;
    private String inst_link;
    private String inst_lastdate;
    private String post_type;



    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }


    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getInst_body() {
        return inst_body;
    }

    public void setInst_body(String inst_body) {
        this.inst_body = inst_body;
    }

    public String getInst_link() {
        return inst_link;
    }

    public void setInst_link(String inst_link) {
        this.inst_link = inst_link;
    }

    public String getInst_lastdate() {
        return inst_lastdate;
    }

    public void setInst_lastdate(String inst_lastdate) {
        this.inst_lastdate = inst_lastdate;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

}
