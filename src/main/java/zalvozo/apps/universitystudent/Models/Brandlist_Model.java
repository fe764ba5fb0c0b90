/*
 * Holds one brand post as four strings, each null until its setter runs, with no checks on the
 * values. BrandsListAdapter shows head_text and post_foot as text, and uses post_pic as an image
 * file name without its .jpg extension.
 */
package zalvozo.apps.universitystudent.Models;

public class Brandlist_Model {
    private String head_text;
    private String post_pic;
    private String post_foot;
    private String brand_id;

    public String getHead_text() {
        return head_text;
    }

    public void setHead_text(String head_text) {
        this.head_text = head_text;
    }

    public String getPost_pic() {
        return post_pic;
    }

    public void setPost_pic(String post_pic) {
        this.post_pic = post_pic;
    }

    public String getPost_foot() {
        return post_foot;
    }

    public void setPost_foot(String post_foot) {
        this.post_foot = post_foot;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }
}
