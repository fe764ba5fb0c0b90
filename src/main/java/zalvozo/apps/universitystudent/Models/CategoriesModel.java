/*
 * Plain holder for one category: id, name and image path, all kept as strings exactly as set.
 * There is no validation, and any field never set reads as null.
 */
package zalvozo.apps.universitystudent.Models;

public class CategoriesModel {
    private String id;
    private String cat_name;
    private String img_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
