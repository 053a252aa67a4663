/*
 * Both methods take the APP_TRACKER from AppController. Before each hit they set the tracker's
 * &uid field to the logged-in user's id, or to the fixed text LoggedOut when Utils reports no
 * login, so each hit carries the current login state. sendEventToGA turns a missing category or
 * action into an empty string. It then builds one of four event shapes, depending on whether a
 * label and a value are present.
 */
package franchisee.fc.fcfranchisee.trackingutils;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import franchisee.fc.fcfranchisee.AppController;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.Utils;

/**
 * Sends screen views and events of the app to Google Analytics.
 */
public class TrackingUtils {

    private static String TAG="GoogleAnalytics";

    /**
     * The screen name is set on the shared tracker before the screen-view hit is built, so it
     * stays on that tracker for later hits until another call changes it.
     */
    public static void sendScreenNameToGA(String screenName){
        Tracker t = AppController.getInstance().getTracker(AppController.TrackerName.APP_TRACKER);
        Logger.getInstanceLogger().printVerbose(TAG,"LoggedIn"+ Utils.getUserId(AppController.getInstance().getApplicationContext()));
        if(Utils.isUSerLogin(AppController.getInstance().getApplicationContext())) {
            // &uid is set on the tracker itself, not on one hit, so it also applies to later hits
            // until the next call overwrites it.
            t.set("&uid", Utils.getUserId(AppController.getInstance().getApplicationContext()));
        }else{
            //Anonymous
            t.set("&uid", "LoggedOut");
        }
        Logger.getInstanceLogger().printVerbose(TAG, "TRACKER_SCREEN_NAME: " + screenName);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Category - Which part of app ex Login / Email/ Logout
     * Action - Click/Focused
     * Lable - Additional Information about Action like Button Clicked /From where is focused
     * Value - numeric value, 0 if it can't be parsed; not sent if empty
     */
    public static void sendEventToGA(String category, String action, String lable, String value){
        Tracker t = AppController.getInstance().getTracker(AppController.TrackerName.APP_TRACKER);

        Logger.getInstanceLogger().printDebugger(TAG, "LoggedIn" + Utils.isUSerLogin(AppController.getInstance().getApplicationContext())+ "UserID" + Utils.getUserId(AppController.getInstance().getApplicationContext()));
        if(Utils.isUSerLogin(AppController.getInstance().getApplicationContext())) {
            t.set("&uid", Utils.getUserId(AppController.getInstance().getApplicationContext()));
        }else{
            //Anonymous
            t.set("&uid", "LoggedOut");

        }

        // For example, a null category and an empty action both become "", and Google Analytics
        // receives them as empty fields.
        if(category==null||category.length()==0){
            category="";
        }
        if(action==null||action.length()==0){
            action="";
        }

        // When both the label and the value are null or empty, only category and action are sent.
        if((lable==null||lable.length()==0)&&(value==null||value.length()==0)){
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("action", action);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
            Logger.getInstanceLogger().printVerbose(TAG, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action );
        }else if(lable!=null&&lable.length()!=0){
            // The label is present here, and the value decides whether a number goes with it.
            if(value==null||value.length()==0){
                Bundle params = new Bundle();
                params.putString("category", category);
                params.putString("action", action);
                params.putString("label", lable);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(lable)
                        .build());
                Logger.getInstanceLogger().printVerbose(TAG, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + lable);
            }else {
                long mValue;
                try {
                    // For example, "12" is sent as 12. "1.5" or "12a" throw NumberFormatException
                    // and send 0, still together with the label.
                    mValue=Long.parseLong(value);
                }catch (Exception e){
                    e.printStackTrace();
                    mValue=0l;
                }
                Bundle params = new Bundle();
                params.putString("category", category);
                params.putString("action", action);
                params.putString("label", lable);
                params.putLong("value", mValue);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(lable)
                        .setValue(mValue).build());
                Logger.getInstanceLogger().printVerbose(TAG, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + lable + "\nValue: " + mValue);
            }
        }else{
            // This is reached only with an empty label and a non-empty value, so the event carries
            // a value but no label, parsed with the same fall-back to 0.
            long mValue;
            try {
                mValue=Long.parseLong(value);
            }catch (Exception e){
                e.printStackTrace();
                mValue=0l;
            }
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("action", action);
            params.putLong("value", mValue);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setValue(mValue).build());
            Logger.getInstanceLogger().printVerbose(TAG,"TRACKER_EVENT_NAME >> Category: "+category+"\nAction: "+action+"\nValve: "+mValue);

        }

    }

}
