/*
 * Holder for one event: id, name, image, body text, owning admin id and creation time, all
 * strings. The id and creation time have setters only, so they can be stored but not read back
 * through this class. No field is validated, and any field never set stays null.
 */
package zalvozo.apps.universitystudent.Models;

public class EventsModel {
    private String event_id;
    private String event_name;
    private String event_image;
    private String event_body;
    private String admin_id;
    private String created_at;

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }

    public String getEvent_body() {
        return event_body;
    }

    public void setEvent_body(String event_body) {
        this.event_body = event_body;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
