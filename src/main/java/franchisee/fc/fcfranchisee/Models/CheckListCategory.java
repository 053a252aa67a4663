/*
 * Parcelable checklist category holding a title, an id, a last visit id, last and current rating
 * dates, and a list of CheckListSubCategory items. writeToParcel and the Parcel constructor must
 * handle fields in the same order. The sub-category list is flattened through
 * CheckListSubCategory's own CREATOR, so a change to either class's parcel layout affects both.
 */
package franchisee.fc.fcfranchisee.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckListCategory implements Parcelable {
    /**
     * String fields start empty, so a freshly built category never returns null from its getters.
     * A null set later is written to the parcel and read back as null.
     */
    private String last_visit_id = "";

    public String getLast_visit_id() {
        return last_visit_id;
    }

    public void setLast_visit_id(String last_visit_id) {
        this.last_visit_id = last_visit_id;
    }

    /**
     * Package-private and left null by the no-arg constructor until setListCheckListSubCategories
     * is called.
     */
    ArrayList<CheckListSubCategory> listCheckListSubCategories;

    private String categoryTitle = "";
    private String categoryId = "";
    private String lastRatingDate = "";
    private String currentRatingDate = "";


    public CheckListCategory() {
    }

    public CheckListCategory(Parcel in) {
        last_visit_id = in.readString();
        categoryTitle = in.readString();
        categoryId = in.readString();
        lastRatingDate = in.readString();
        currentRatingDate = in.readString();
        // Must stay last to match writeTypedList at the end of writeToParcel. A null list written
        // there reads back as null.
        listCheckListSubCategories = in.createTypedArrayList(CheckListSubCategory.CREATOR);
    }

    public static final Creator<CheckListCategory> CREATOR = new Creator<CheckListCategory>() {
        @Override
        public CheckListCategory createFromParcel(Parcel in) {
            return new CheckListCategory(in);
        }

        @Override
        public CheckListCategory[] newArray(int size) {
            return new CheckListCategory[size];
        }
    };

    public ArrayList<CheckListSubCategory> getListCheckListSubCategories() {
        return listCheckListSubCategories;
    }

    public void setListCheckListSubCategories(ArrayList<CheckListSubCategory> listCheckListSubCategories) {
        this.listCheckListSubCategories = listCheckListSubCategories;
    }


    public String getLastRatingDate() {
        return lastRatingDate;
    }

    public void setLastRatingDate(String lastRatingDate) {
        this.lastRatingDate = lastRatingDate;
    }

    public String getCurrentRatingDate() {
        return currentRatingDate;
    }

    public void setCurrentRatingDate(String currentRatingDate) {
        this.currentRatingDate = currentRatingDate;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order here is the read order in the Parcel constructor. A new field must go at the
        // same position in both, or every later value lands in the wrong field.
        parcel.writeString(last_visit_id);
        parcel.writeString(categoryTitle);
        parcel.writeString(categoryId);
        parcel.writeString(lastRatingDate);
        parcel.writeString(currentRatingDate);
        parcel.writeTypedList(listCheckListSubCategories);
    }

}
