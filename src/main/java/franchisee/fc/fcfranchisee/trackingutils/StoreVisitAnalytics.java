/*
 * Logs app events, a user property and screen views to Firebase Analytics. Each event helper packs
 * its string arguments into a Bundle and passes it to sendFirebaseEvent, always using its label
 * argument as the Firebase event name. Whatever a helper hands on as fromMethod appears only in
 * the verbose log line and is not sent to Firebase. onLoginbtnClick sets a user property instead
 * of logging an event, and sendScreenName reports the current screen. The class keeps no state
 * beyond its log tag, so its methods can be called in any order.
 */
package franchisee.fc.fcfranchisee.trackingutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import franchisee.fc.fcfranchisee.Utils.Logger;

public class StoreVisitAnalytics {
    private static String TAG = "StoreVisitAnalytics";

    /**
     * Any Exception from getting the Firebase instance or logging the event is caught and printed,
     * so it does not reach the screen that called the helper.
     */
    public static void sendFirebaseEvent(Context context, String eventName, Bundle bundle, String fromMethod) {
        try {
            Logger.getInstanceLogger().printVerbose(TAG, "sendFirebaseEvent() called with: context = [" + context + "], eventName = [" + eventName + "], bundle = [" + bundle + "], fromMethod = [" + fromMethod + "]");
            FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(context);
            fbAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same catch-and-print handling as sendFirebaseEvent, but stores a key/value pair for
     * the app user instead of logging a single event.
     */
    private static void FirebaseUserProperty(Context context, String userPropertyKey, String userPropertyValue, String fromMethod) {
        try {
            Logger.getInstanceLogger().printVerbose(TAG, " FirebaseUserProperty called with: userPropertyKey = [" + userPropertyKey + "], userPropertyValue = [" + userPropertyValue + "], fromMethod = [" + fromMethod + "]");
            FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(context);
            fbAnalytics.setUserProperty(userPropertyKey, userPropertyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
// Called When user Login Button Clicked.
    public static void onLoginbtnClick(Context context,String userID) {
        // The user id is stored under storevisit_user_id; the last argument only tags the log
        // line.
        FirebaseUserProperty(context, "storevisit_user_id", userID, "onUserLoginRegister");
    }

    //Current Screen
    // called when user go to the new screen.
    public static void sendScreenName(Activity mActivity, String mScreenName,String ClassName) {
        // Unlike the event helpers, this has no try/catch, so an exception thrown by Firebase here
        // reaches the caller.
        Logger.getInstanceLogger().printVerbose(TAG,"firebase sendScreenName() called with: sendScreenName = [" + mScreenName + "]");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        mFirebaseAnalytics.setCurrentScreen(mActivity, mScreenName, ClassName);
    }

    //Calender View Button Click
    public static void navMenu_calenderViewClick(Context context, String lable, String action, String userId) {
        // Only userId goes into the bundle. action becomes the log-only fromMethod, so Firebase
        // receives just the event name and the user id.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        sendFirebaseEvent(context, lable, bundle, action);
    }
    //Stores Btn When Nav Menu is Clicked
    public static void navMenu_storesClick(Context context, String userId, String lable, String action) {
        // The argument order differs from navMenu_calenderViewClick: userId comes before the label
        // here, so a call with the two swapped would log the user id as the event name.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        sendFirebaseEvent(context, lable, bundle, action);
    }

    //Schedule On Btn
    public static void navMenu_ScheuledonClick(Context context, String lable, String action, String VisitStatus, String userId, String fromMethod){
        // Here action is copied into the bundle, and the separate fromMethod argument is the one
        // kept for the log only.
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("VisitStatus",VisitStatus);
        bundle.putString("userId",userId);
        sendFirebaseEvent(context,lable,bundle,fromMethod);
    }

    //Visited Btn click
    public static void navMenu_Visitedclick(Context context,String lable,String userId, String action, String visitStatus,String fromScreen){
        // The key is visitStatus with a lower-case v, while navMenu_ScheuledonClick uses
        // VisitStatus, so the two are distinct bundle keys.
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("userId",userId);
        bundle.putString("visitStatus",visitStatus);
        sendFirebaseEvent(context,lable,bundle,fromScreen);

    }
    // Overdue Btn click
    public static void navMenu_Overdueclick(Context context,String lable,String userId,String action,String visitStatus, String fromScreen){
        // Builds the same bundle as navMenu_Visitedclick, so only the event name passed as the
        // label tells the two events apart.
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("userId",userId);
        bundle.putString("visitStatus",visitStatus);
        sendFirebaseEvent(context,lable,bundle,fromScreen);
    }

// Ongoingbtn Click
    public static void navMenu_Ongoingclick(Context context,String lable,String userId,String action,String visitStatus, String fromScreen){
        // Same bundle layout as the Visited and Overdue helpers, with fromScreen kept for the log
        // only.
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("userId",userId);
        bundle.putString("visitStatus",visitStatus);
        sendFirebaseEvent(context,lable,bundle,fromScreen);
    }
//UploadingImage
    public static void uploadingImage(Context context,String lable,String action,String visitId,String userId,String catId,String subCatId,String rating,String  imgurl){
        // rating and imgurl are sent as strings. action is only the log tag and is not a bundle
        // entry.
        Bundle bundle=new Bundle();
        bundle.putString("visitId",visitId);
        bundle.putString("catId",catId);
        bundle.putString("subCatId",subCatId);
        bundle.putString("userId",userId);
        bundle.putString("rating",rating);
        bundle.putString("imgurl",imgurl);
        sendFirebaseEvent(context,lable,bundle,action);
    }
    // Submitting rating Btn Click
    public static void SubmittingRating(Context context,String lable,String action,String visitId,String rating,String catId,String subCatId){
        // No userId is sent with this event, unlike uploadingImage, which carries the same visit,
        // category and rating keys.
        Bundle bundle=new Bundle();
        bundle.putString("visitId",visitId);
        bundle.putString("rating",rating);
        bundle.putString("catId",catId);
        bundle.putString("subCatId",subCatId);
        sendFirebaseEvent(context,lable,bundle,action);
    }
// Start Visit BTN CLICK
    public static void startVisitStoreListBtn_onClick(Context context,String lable,String action,String userId,String storeId){
        // The bundle holds userId and storeId; action is kept for the log only.
        Bundle bundle=new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("storeId",storeId);

        sendFirebaseEvent(context,lable,bundle,action);
    }

//staffRatingStoreListBtn
    public static void staffRatingStoreListBtn_onClick(Context context,String action,String lable,String userId,String storeId){
        // This puts action before the label, the reverse of startVisitStoreListBtn_onClick, so
        // callers must pass the event name as the third argument here.
        Bundle bundle=new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("storeId",storeId);

        sendFirebaseEvent(context,lable,bundle,action);
    }
    /**
     * action goes into the bundle, and fromMethod is the log-only argument.
     */
    public static void viewReportStoreListBtn_onClick(Context context,String lable,String action,String visitId,String userId,String fromMethod){
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("visitId",visitId);
        bundle.putString("userId",userId);
        sendFirebaseEvent(context,lable,bundle,fromMethod);
    }
    /**
     * Sends the same keys as viewReportStoreListBtn_onClick, so the label alone separates a
     * schedule tap from a view-report tap.
     */
    public static void scheduleVisitStoreListBtn_onClick(Context context,String lable,String action,String visitId,String userId,String fromMethod){
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("visitId",visitId);
        bundle.putString("userId",userId);
        sendFirebaseEvent(context,lable,bundle,fromMethod);
    }
    //Click On Visit Report List
    public static void Clickon_VisitListItem(Context context,String lable,String action,String visitId,String userId,String visitStatus,String fromMethod){
        // Adds visitStatus to the view-report layout; fromMethod stays out of the bundle.
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("visitId",visitId);
        bundle.putString("userId",userId);
        bundle.putString("visitStatus",visitStatus);
        sendFirebaseEvent(context,lable,bundle,fromMethod);
    }
// staffList When Item CLicked
    public static void staffListItem_Onclick(Context context,String lable,String storeId,String visitId,String userId,String action,String staffId){
        // action sits between userId and staffId in the parameter list and is used only for the
        // log; staffId is the last argument.
        Bundle bundle=new Bundle();
        bundle.putString("storeId",storeId);
        bundle.putString("visitId",visitId);
        bundle.putString("userId",userId);
        bundle.putString("staffId",staffId);
        sendFirebaseEvent(context,lable,bundle,action);
    }
//scheduleVisitBtn
    public static void scheduleVisitBtn_onClick(Context context,String lable,String storeId,String userId ,String action,String fromScreen){
        // action is sent in the bundle, and fromScreen is kept for the log only.
        Bundle bundle=new Bundle();
        bundle.putString("storeId",storeId);
        bundle.putString("userId",userId);
        bundle.putString("action",action);
        sendFirebaseEvent(context,lable,bundle,fromScreen);
    }
//When Complete Btn On Click
    public static void completeButton_onClick(Context context,String lable,String action,String visitId,String userId){
        // The argument order is label, action, visitId, userId. deleteButton_onClick takes action
        // last, so the two helpers cannot be called interchangeably.
        Bundle bundle=new Bundle();
        bundle.putString("visitId",visitId);
        bundle.putString("userId",userId);
        sendFirebaseEvent(context,lable,bundle,action);
    }
//Delete btn click
    public static void deleteButton_onClick(Context context,String lable,String visitId,String userId,String action){
        Bundle bundle=new Bundle();
        bundle.putString("visitId",visitId);
        bundle.putString("userId",userId);
        sendFirebaseEvent(context,lable,bundle,action);
    }
//Reschedule btn click
    public static void RescheduleButton_onClick(Context context,String lable,String userId,String action,String visitId,String fromScreen){
        // userId precedes action and visitId here; action is also written into the bundle.
        Bundle bundle=new Bundle();
        bundle.putString("action",action);
        bundle.putString("userId",userId);
        bundle.putString("visitId",visitId);
        sendFirebaseEvent(context,lable,bundle,fromScreen);
    }
//RateNowButton_onClick
    public static void RateNowButton_onClick(Context context, String lable, String action, String visitId, String catId, String subcatId, String rating, String staffId,String fromScreen){
        // The key here is subcatId with a lower-case c, while uploadingImage and SubmittingRating
        // use subCatId, so the same kind of value lands under a different key.
        Bundle bundle=new Bundle();
        bundle.putString("visitId",visitId);
        bundle.putString("catId",catId);
        bundle.putString("subcatId",subcatId);
        bundle.putString("rating",rating);
        bundle.putString("staffId",staffId);
        bundle.putString("action",action);
        sendFirebaseEvent(context,lable,bundle,fromScreen);
    }
//When Logout Btn Click
    public static void LogoutButton_onClick(Context context, String lable, String action, String userID){
        // Only the user id is sent; action tags the log line.
        Bundle bundle=new Bundle();
        bundle.putString("userId",userID);
       sendFirebaseEvent(context,lable,bundle,action);
    }

    /**
     * Although named like TrackingUtils.sendEventToGA, this sends to Firebase. The label becomes
     * the event name, category and value go into the bundle as strings without numeric parsing,
     * and action is only logged.
     */
    public static void sendEventToGA(Context context, String category, String action, String lable, String value ){
        Bundle bundle=new Bundle();
        bundle.putString("category",category);
        bundle.putString("value",value);
        sendFirebaseEvent(context,lable,bundle,action);
    }

}
