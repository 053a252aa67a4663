/*
 * Parcelable checklist sub-category holding a title, an id, a description, a current rate with its
 * out-of value, a last rating, two int fields and a list of CheckListSubCategoryRating items. Only
 * the eight scalar fields travel through the parcel, written and read in one fixed order.
 * checkListSubCategoryRating is not written, so an instance rebuilt from a parcel has that list
 * null, and toString shows it as null. CheckListCategory nests instances of this class through
 * CREATOR, so this layout is also part of that class's parcel.
 */
package franchisee.fc.fcfranchisee.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckListSubCategory implements Parcelable {

    /**
     * String fields default to empty and the int fields to zero, so the no-arg constructor yields
     * no null strings. Rates stay strings, with no numeric check here.
     */
    private String current_rate = "";
    private String current_rate_outof = "";
    private String last_rating = "";
    private String subCategoryTitle = "";
    private String subCategoryId = "";
    /**
     * Kept as an int rather than a boolean and parcelled with writeInt.
     */
    private int hasCamera;
    private String subCategoryDesc = "";
    private int subcat_active;

    public int getSubcat_active() {
        return subcat_active;
    }

    public void setSubcat_active(int subcat_active) {
        this.subcat_active = subcat_active;
    }

    public String getSubCategoryTitle() {
        return subCategoryTitle;
    }

    public void setSubCategoryTitle(String subCategoryTitle) {
        this.subCategoryTitle = subCategoryTitle;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getHasCamera() {
        return hasCamera;
    }

    public void setHasCamera(int hasCamera) {
        this.hasCamera = hasCamera;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public void setSubCategoryDesc(String subCategoryDesc) {
        this.subCategoryDesc = subCategoryDesc;
    }

    public String getCurrent_rate() {
        return current_rate;
    }

    public void setCurrent_rate(String current_rate) {
        this.current_rate = current_rate;
    }

    public String getCurrent_rate_outof() {
        return current_rate_outof;
    }

    public void setCurrent_rate_outof(String current_rate_outof) {
        this.current_rate_outof = current_rate_outof;
    }

    public String getLast_rating() {
        return last_rating;
    }

    public void setLast_rating(String last_rating) {
        this.last_rating = last_rating;
    }

    public ArrayList<CheckListSubCategoryRating> getCheckListSubCategoryRating() {
        return checkListSubCategoryRating;
    }

    public void setCheckListSubCategoryRating(ArrayList<CheckListSubCategoryRating> checkListSubCategoryRating) {
        this.checkListSubCategoryRating = checkListSubCategoryRating;
    }

    /**
     * Declared after its accessors, but it exists before any method runs. It has no initializer,
     * so it is null until set.
     */
    private ArrayList<CheckListSubCategoryRating> checkListSubCategoryRating;

    public CheckListSubCategory() {

    }


    /**
     * Reads in the exact order writeToParcel writes: five strings, then hasCamera, the
     * description, and subcat_active. A mismatch would shift every following value into the wrong
     * field.
     */
    public CheckListSubCategory(Parcel in) {
        current_rate = in.readString();
        current_rate_outof = in.readString();
        last_rating = in.readString();
        subCategoryTitle = in.readString();
        subCategoryId = in.readString();
        hasCamera = in.readInt();
        subCategoryDesc = in.readString();
        subcat_active = in.readInt();
    }

    public static final Creator<CheckListSubCategory> CREATOR = new Creator<CheckListSubCategory>() {
        @Override
        public CheckListSubCategory createFromParcel(Parcel in) {
            return new CheckListSubCategory(in);
        }

        @Override
        public CheckListSubCategory[] newArray(int size) {
            return new CheckListSubCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep in step with the Parcel constructor above. The rating list is not written here.
        parcel.writeString(current_rate);
        parcel.writeString(current_rate_outof);
        parcel.writeString(last_rating);
        parcel.writeString(subCategoryTitle);
        parcel.writeString(subCategoryId);
        parcel.writeInt(hasCamera);
        parcel.writeString(subCategoryDesc);
        parcel.writeInt(subcat_active);
    }

    @Override
    public String toString() {
        // ArrayList's toString calls each element's toString. CheckListSubCategoryRating does not
        // override it, so its elements print as class name and hash.
        return "CheckListSubCategory{" +
                "current_rate='" + current_rate + '\'' +
                ", current_rate_outof='" + current_rate_outof + '\'' +
                ", last_rating='" + last_rating + '\'' +
                ", subCategoryTitle='" + subCategoryTitle + '\'' +
                ", subCategoryId='" + subCategoryId + '\'' +
                ", hasCamera=" + hasCamera +
                ", subCategoryDesc='" + subCategoryDesc + '\'' +
                ", subcat_active=" + subcat_active +
                ", checkListSubCategoryRating=" + checkListSubCategoryRating +
                '}';
    }
}
