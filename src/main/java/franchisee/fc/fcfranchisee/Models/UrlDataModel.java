/*
 * Holds the endpoint URL strings the app uses for its server actions, one field per action, each
 * with a getter and setter and no other logic. Nothing is validated or defaulted: a URL is null
 * until its setter is called.
 */
package franchisee.fc.fcfranchisee.Models;

public class UrlDataModel {

    /**
     * The 21 fields mix leading capitals and lower case, and several begin with get or set. As
     * there are no annotations, any mapping that goes by field name must use these names exactly
     * as written, including case and spelling.
     */
    private String ConfirmVisit,
            GetRatingOfStore,
            GetSalesPersonInfo,
            GetTrainingChecklist,
            GetViewSubcategoryRating,
            GetVisitsForAOM,
            RescheduleVisit,
            SaveUserInfos,
            SetSubcategoryRating,
            addNewVisitInCalende,
            completeStaffRatingpdf,
            deleteVisitEvent,
            forceUpdate,
            getAllStoreReportCalenderCMS,
            getPreviousSubCategoryRating,
            getStoreWiseReports,
            login, saveStaffSubcategoryRating,setVisitCompleteInBulk,
    GetStoresListForAOM, getUploadImageToS3Url;

    /**
     * Names starting with get or set produce doubled accessor prefixes such as
     * getGetUploadImageToS3Url. This field is also the only one not printed by toString.
     */
    public String getGetUploadImageToS3Url() {
        return getUploadImageToS3Url;
    }

    public void setGetUploadImageToS3Url(String getUploadImageToS3Url) {
        this.getUploadImageToS3Url = getUploadImageToS3Url;
    }

    public String getGetStoresListForAOM() {
        return GetStoresListForAOM;
    }

    /**
     * The parameter differs from the field only in its first letter. Swapping them, or renaming
     * the parameter to match, would assign the parameter to itself and leave the field unchanged.
     */
    public void setGetStoresListForAOM(String getStoresListForAOM) {
        GetStoresListForAOM = getStoresListForAOM;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getGetAllStoreReportCalenderCMS() {
        return getAllStoreReportCalenderCMS;
    }

    public void setGetAllStoreReportCalenderCMS(String getAllStoreReportCalenderCMS) {
        this.getAllStoreReportCalenderCMS = getAllStoreReportCalenderCMS;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSaveUserInfos() {
        return SaveUserInfos;
    }

    public void setSaveUserInfos(String saveUserInfos) {
        SaveUserInfos = saveUserInfos;
    }

    public String getGetVisitsForAOM() {
        return GetVisitsForAOM;
    }

    public void setGetVisitsForAOM(String getVisitsForAOM) {
        GetVisitsForAOM = getVisitsForAOM;
    }

    public String getGetRatingOfStore() {
        return GetRatingOfStore;
    }

    public void setGetRatingOfStore(String getRatingOfStore) {
        GetRatingOfStore = getRatingOfStore;
    }

    public String getGetViewSubcategoryRating() {
        return GetViewSubcategoryRating;
    }

    public void setGetViewSubcategoryRating(String getViewSubcategoryRating) {
        GetViewSubcategoryRating = getViewSubcategoryRating;
    }

    public String getSetSubcategoryRating() {
        return SetSubcategoryRating;
    }

    public void setSetSubcategoryRating(String setSubcategoryRating) {
        SetSubcategoryRating = setSubcategoryRating;
    }

    public String getGetSalesPersonInfo() {
        return GetSalesPersonInfo;
    }

    public void setGetSalesPersonInfo(String getSalesPersonInfo) {
        GetSalesPersonInfo = getSalesPersonInfo;
    }

    public String getGetTrainingChecklist() {
        return GetTrainingChecklist;
    }

    public void setGetTrainingChecklist(String getTrainingChecklist) {
        GetTrainingChecklist = getTrainingChecklist;
    }

    public String getSaveStaffSubcategoryRating() {
        return saveStaffSubcategoryRating;
    }

    public void setSaveStaffSubcategoryRating(String saveStaffSubcategoryRating) {
        this.saveStaffSubcategoryRating = saveStaffSubcategoryRating;
    }

    public String getGetStoreWiseReports() {
        return getStoreWiseReports;
    }

    public void setGetStoreWiseReports(String getStoreWiseReports) {
        this.getStoreWiseReports = getStoreWiseReports;
    }

    public String getAddNewVisitInCalende() {
        return addNewVisitInCalende;
    }

    /**
     * Prints 20 of the 21 fields in declaration order, each quoted, with unset ones shown as
     * 'null'. For example, with only login set to "u", the output starts
     * "UrlDataModel{ConfirmVisit='null', GetRatingOfStore='null'" and shows login='u' near the
     * end. The upload-image URL is absent from the output.
     */
    @Override
    public String toString() {
        return "UrlDataModel{" +
                "ConfirmVisit='" + ConfirmVisit + '\'' +
                ", GetRatingOfStore='" + GetRatingOfStore + '\'' +
                ", GetSalesPersonInfo='" + GetSalesPersonInfo + '\'' +
                ", GetTrainingChecklist='" + GetTrainingChecklist + '\'' +
                ", GetViewSubcategoryRating='" + GetViewSubcategoryRating + '\'' +
                ", GetVisitsForAOM='" + GetVisitsForAOM + '\'' +
                ", RescheduleVisit='" + RescheduleVisit + '\'' +
                ", SaveUserInfos='" + SaveUserInfos + '\'' +
                ", SetSubcategoryRating='" + SetSubcategoryRating + '\'' +
                ", addNewVisitInCalende='" + addNewVisitInCalende + '\'' +
                ", completeStaffRatingpdf='" + completeStaffRatingpdf + '\'' +
                ", deleteVisitEvent='" + deleteVisitEvent + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                ", getAllStoreReportCalenderCMS='" + getAllStoreReportCalenderCMS + '\'' +
                ", getPreviousSubCategoryRating='" + getPreviousSubCategoryRating + '\'' +
                ", getStoreWiseReports='" + getStoreWiseReports + '\'' +
                ", login='" + login + '\'' +
                ", saveStaffSubcategoryRating='" + saveStaffSubcategoryRating + '\'' +
                ", setVisitCompleteInBulk='" + setVisitCompleteInBulk + '\'' +
                ", GetStoresListForAOM='" + GetStoresListForAOM + '\'' +
                '}';
    }

    /**
     * This setter sits apart from its getter, below toString.
     */
    public void setAddNewVisitInCalende(String addNewVisitInCalende) {
        this.addNewVisitInCalende = addNewVisitInCalende;
    }

    public String getRescheduleVisit() {
        return RescheduleVisit;
    }

    public void setRescheduleVisit(String rescheduleVisit) {
        RescheduleVisit = rescheduleVisit;
    }

    public String getDeleteVisitEvent() {
        return deleteVisitEvent;
    }

    public void setDeleteVisitEvent(String deleteVisitEvent) {
        this.deleteVisitEvent = deleteVisitEvent;
    }

    public String getConfirmVisit() {
        return ConfirmVisit;
    }

    /**
     * Assigns the capitalized field without this, relying on the lowercase parameter name to tell
     * the two apart.
     */
    public void setConfirmVisit(String confirmVisit) {
        ConfirmVisit = confirmVisit;
    }

    /**
     * The field name begins with set, hence the doubled prefix on both accessors.
     */
    public String getSetVisitCompleteInBulk() {
        return setVisitCompleteInBulk;
    }

    public void setSetVisitCompleteInBulk(String setVisitCompleteInBulk) {
        this.setVisitCompleteInBulk = setVisitCompleteInBulk;
    }

    public String getGetPreviousSubCategoryRating() {
        return getPreviousSubCategoryRating;
    }

    public void setGetPreviousSubCategoryRating(String getPreviousSubCategoryRating) {
        this.getPreviousSubCategoryRating = getPreviousSubCategoryRating;
    }

    public String getCompleteStaffRatingpdf() {
        return completeStaffRatingpdf;
    }

    public void setCompleteStaffRatingpdf(String completeStaffRatingpdf) {
        this.completeStaffRatingpdf = completeStaffRatingpdf;
    }
}
