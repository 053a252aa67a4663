/*
 * Parcelable rating option for a checklist sub-category. It holds display text, an id, a numeric
 * value, a result string, a selection flag, a sub-category id, a created date, a url, feedback and
 * two int fields. The protected Parcel constructor is reached through CREATOR and must read fields
 * in exactly the order writeToParcel writes them, which differs from declaration order. isSelected
 * is a plain mutable flag, so a list can toggle an object and then parcel it with its current
 * state.
 */
package franchisee.fc.fcfranchisee.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckListSubCategoryRating implements Parcelable {
    /**
     * String fields start empty and the numeric and boolean fields start at zero or false, so the
     * no-arg constructor yields no nulls.
     */
    private String ratingText = "";
    private String ratingId = "";
    private String ratingResult = "";
    private String subCatId = "";
    private boolean isSelected;
    private double ratting;
    private String createdDate = "";
    private String url = "";
    private String feedback = "";
    private int hasCamera;
    private int isCompulsury;

    public CheckListSubCategoryRating() {

    }


    /**
     * The read order is ratingText, ratingId, ratting, ratingResult, isSelected, subCatId,
     * createdDate, url, feedback, hasCamera, isCompulsury. ratting comes third even though it is
     * declared sixth.
     */
    protected CheckListSubCategoryRating(Parcel in) {
        ratingText = in.readString();
        ratingId = in.readString();
        ratting = in.readDouble();
        ratingResult = in.readString();
        // The boolean travels as a byte, and any non-zero byte is read back as true.
        isSelected = in.readByte() != 0;
        subCatId = in.readString();
        createdDate = in.readString();
        url = in.readString();
        feedback = in.readString();
        hasCamera = in.readInt();
        isCompulsury = in.readInt();
    }

    public static final Creator<CheckListSubCategoryRating> CREATOR = new Creator<CheckListSubCategoryRating>() {
        @Override
        public CheckListSubCategoryRating createFromParcel(Parcel in) {
            return new CheckListSubCategoryRating(in);
        }

        @Override
        public CheckListSubCategoryRating[] newArray(int size) {
            return new CheckListSubCategoryRating[size];
        }
    };

    public String getRatingText() {
        return ratingText;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    public String getRatingId() {
        return ratingId;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

    public double getRatting() {
        return ratting;
    }

    public void setRatting(double ratting) {
        this.ratting = ratting;
    }

    public String getRatingResult() {
        return ratingResult;
    }

    public void setRatingResult(String ratingResult) {
        this.ratingResult = ratingResult;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getHasCamera() {
        return hasCamera;
    }

    public void setHasCamera(int hasCamera) {
        this.hasCamera = hasCamera;
    }

    public int getIsCompulsury() {
        return isCompulsury;
    }

    public void setIsCompulsury(int isCompulsury) {
        this.isCompulsury = isCompulsury;
    }

    /**
     * Returns the same shared CREATOR instance and adds no behaviour of its own.
     */
    public static Creator<CheckListSubCategoryRating> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write here pairs with the read at the same position in the Parcel constructor. New
        // fields belong at the end of both.
        parcel.writeString(ratingText);
        parcel.writeString(ratingId);
        parcel.writeDouble(ratting);
        parcel.writeString(ratingResult);
        // true is written as 1 and false as 0, matching the non-zero test on read.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeString(subCatId);
        parcel.writeString(createdDate);
        parcel.writeString(url);
        parcel.writeString(feedback);
        parcel.writeInt(hasCamera);
        parcel.writeInt(isCompulsury);
    }
}
