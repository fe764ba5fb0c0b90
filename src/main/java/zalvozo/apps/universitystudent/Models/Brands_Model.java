/*
 * Plain holder for one brand row from the backend: id, display name and image name. Each is kept
 * as the string the JSON reply gives, with getters and setters and no checks.
 */
package zalvozo.apps.universitystudent.Models;

public class Brands_Model {
    private String id;
    private String brand_name;
    /**
     * File name without extension; SubProductAdpater appends ".jpg".
     */
    private String image_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
