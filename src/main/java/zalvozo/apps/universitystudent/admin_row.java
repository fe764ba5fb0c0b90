/*
 * Holds one registration record as ten strings, each read and written through its own getter and
 * setter. Its ten property names match the keys of the registration map that BrandAndAdminTest
 * writes to Firebase, where city carries the person's name, username a CNIC number and password
 * the event name. The public no-argument constructor and bean-style accessors let a bean mapper
 * create an instance and fill it from stored key-value data.
 */
package zalvozo.apps.universitystudent;

public class admin_row {
    private String id;
    private String username;
    private String contact;
    private String gender;
    private String birthday;
    private String city;
    private String country;
    /**
     * In the registration data written by BrandAndAdminTest this key holds the event's name, not a
     * secret.
     */
    private String password;
    private String picture;
    private String email;

    /**
     * Every field stays null until its setter runs, so code reading a half-filled record must
     * allow for null.
     */
    public admin_row() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
