/*
 * Holds one message row as six strings, each with a getter and setter, plus a public empty
 * constructor so a bean mapper can create it and fill the properties from stored data.
 */
package zalvozo.apps.universitystudent;

public class msg_row {
    private String newmsg;
    private String username;
    private String city;
    private String country;
    private String image;
    private String picture;

    /**
     * Nothing is set here, so every field reads null until its setter is called.
     */
    public msg_row() {
    }

    public String getNewmsg() {
        return newmsg;
    }

    public void setNewmsg(String newmsg) {
        this.newmsg = newmsg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
