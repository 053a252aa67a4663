/*
 * Mutable holder for one salesperson's name, id, email, contact number and two score values, all
 * kept as strings. The only constructor requires all six, so callers supply every field up front
 * and can change them later through setters.
 */
package franchisee.fc.fcfranchisee.Models;

public class ActiveSalesPerson {


    private String salesPersonName;
    private String id;
    private String email;
    private String contactNumber;
    /**
     * Scores are strings, so any arithmetic or comparison needs parsing by the caller, and a null
     * or non-numeric value passes through unchecked.
     */
    private String staffScore;
    private String staffTotalScore;

    public String getStaffScore() {
        return staffScore;
    }

    public void setStaffScore(String staffScore) {
        this.staffScore = staffScore;
    }

    public String getStaffTotalScore() {
        return staffTotalScore;
    }

    public void setStaffTotalScore(String staffTotalScore) {
        this.staffTotalScore = staffTotalScore;
    }



    /**
     * Argument order matches field order, and all six are strings, so swapping two arguments still
     * compiles.
     */
    public ActiveSalesPerson(String salesPersonName, String id, String email, String contactNumber, String staffScore, String staffTotalScore) {
        this.salesPersonName = salesPersonName;
        this.id = id;
        this.email = email;
        this.contactNumber = contactNumber;
        this.staffScore = staffScore;
        this.staffTotalScore = staffTotalScore;
    }

    public String getSalesPersonName() {
        return salesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }



}
