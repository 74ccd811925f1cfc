/*
 * Holds one saved remote's names, file, image, index and id, which NTMVRAOATAN_TinyDB turns to and
 * from JSON with Gson by field name.
 */
package com.torbeto.universalallacremotecontrol;

public class NTMVRAOATAN_SaveRemoteModel {
    String Main_name;
    /**
     * Gson builds this class through its no-argument constructor, so a JSON record without this
     * key keeps the empty string.
     */
    String catagory_name = "";
    String company_name;
    String filename;

    public int getIndex() {
        return index;
    }

    /**
     * Has a getter but no setter, so like remote_id it is set through Gson or direct field access
     * from this package.
     */
    int index;
    String image_name = "";
    String remote_id;

    public String getMain_name() {

        return Main_name;
    }

    public void setMain_name(String main_name) {
        Main_name = main_name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getCatagory_name() {
        return catagory_name;
    }

    public void setCatagory_name(String catagory_name) {
        this.catagory_name = catagory_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }


}
