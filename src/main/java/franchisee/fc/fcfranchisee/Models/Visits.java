/*
 * Describes one store visit as plain String fields with getters and setters. Implementing
 * Serializable lets lists of visits travel in Bundles, and because every field is a String,
 * default serialization covers them all.
 */
package franchisee.fc.fcfranchisee.Models;

import java.io.Serializable;

/**
 * One store visit. Serializable, because visit lists travel in fragment argument Bundles.
 * visitDate is yyyy-MM-dd; visitStatus is scheduled, confirmed, completed or overdue; visit_for is
 * store or staff.
 */
public class Visits implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing a field changes that value, and data serialized with the old shape will no longer
     * deserialize.
     */
    private String storeId;
    private String visitId;
    /**
     * Because the date is a zero-padded yyyy-MM-dd string, comparing two dates as strings gives
     * the same order as comparing them as dates.
     */
    private String visitDate;
    private String storeName;
    private String visitStatus;
    private String city;
    private String visit_for;
    private String username;

    public Visits() {
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVisit_for() {
        return visit_for;
    }

    public void setVisit_for(String visit_for) {
        this.visit_for = visit_for;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "Visits{" +
                "storeId='" + storeId + '\'' +
                ", visitId='" + visitId + '\'' +
                ", visitDate='" + visitDate + '\'' +
                ", storeName='" + storeName + '\'' +
                ", visitStatus='" + visitStatus + '\'' +
                ", city='" + city + '\'' +
                ", visit_for='" + visit_for + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
