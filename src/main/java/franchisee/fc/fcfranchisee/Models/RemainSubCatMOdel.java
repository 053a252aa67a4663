package franchisee.fc.fcfranchisee.Models;

/**
 * A sub-category that is not rated yet, with its category name.
 */
public class RemainSubCatMOdel {

    private String subCat;
    private String caregory;

    public RemainSubCatMOdel() {
    }

    public String getSubCat() {
        return subCat;
    }

    public void setSubCat(String subCat) {
        this.subCat = subCat;
    }

    public String getCaregory() {
        return caregory;
    }

    public void setCaregory(String caregory) {
        this.caregory = caregory;
    }
}
