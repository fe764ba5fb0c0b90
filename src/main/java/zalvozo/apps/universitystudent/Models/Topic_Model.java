/*
 * Topic record in which the id can only be written and the title can be read; TopicListAdapter
 * uses only the title.
 */
package zalvozo.apps.universitystudent.Models;

public class Topic_Model {
    private String id;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
