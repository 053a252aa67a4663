/*
 * Static helpers that build and start Intents for the exterior, checklist, staff rating, rating
 * detail, visits and reschedule screens, packing ids and the FlagType mode as extras. Some helpers
 * use key constants from the target activity, while others use plain string keys that the target
 * must read with the same spelling. The ForResult helpers pass request codes that the caller's
 * onActivityResult has to match.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import franchisee.fc.fcfranchisee.Activities.ActivityViewMoreLastRating;
import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.ExteriorAndGlassActitity;
import franchisee.fc.fcfranchisee.Activities.PersonsListActivity;
import franchisee.fc.fcfranchisee.Activities.RescheduleVisitActivity;
import franchisee.fc.fcfranchisee.Activities.ResescheduleActivity;
import franchisee.fc.fcfranchisee.Activities.VisitsActivity;
import franchisee.fc.fcfranchisee.Utils.EnumUtils.FlagType;

public class IntentUtils {


    /**
     * Passes empty strings for fromScreen, the three staff fields and role.
     */
    public static void startExteriorAndGlassActivity(Context context, final String subCategoryId, final String categoryId, final String visitId, final String storeId,FlagType flags, String subCatLable) {
        Intent intent=getIntetOfExteriorAndGlassAct(context,subCategoryId,categoryId,visitId,storeId,flags,subCatLable,"","","","","");
        context.startActivity(intent);
    }


    /**
     * The staff arguments come in the order id, name, email.
     */
    public static Intent getIntetOfExteriorAndGlassAct(Context context, final String subCategoryId, final String categoryId, final String visitId, final String storeId,FlagType flags, String subCatLable,String fromScreen,String staffid,String staffname,String staffemail,String role) {
        Intent intent = new Intent(context, ExteriorAndGlassActitity.class);
        // FlagType is an enum, so it travels as a Serializable extra.
        intent.putExtra(ExteriorAndGlassActitity.KEY_FLAG, flags);
        intent.putExtra(ExteriorAndGlassActitity.KEY_CAT_ID, categoryId);
        intent.putExtra(ExteriorAndGlassActitity.KEY_SUBCAT_ID, subCategoryId);
        intent.putExtra(ExteriorAndGlassActitity.KEY_VISIT_ID, visitId);
        intent.putExtra(ExteriorAndGlassActitity.KEY_STORE_ID, storeId);
        intent.putExtra(ExteriorAndGlassActitity.KEY_FROMSCREEN, fromScreen);
        intent.putExtra(ExteriorAndGlassActitity.KEY_SUBCAT_LABEL, subCatLable);
        intent.putExtra(ExteriorAndGlassActitity.KEY_STAFF_ID,staffid);
        intent.putExtra(ExteriorAndGlassActitity.KEY_STAFF_NAME,staffname);
        intent.putExtra(ExteriorAndGlassActitity.KEY_STAFF_EMAIL,staffemail);
        intent.putExtra(ExteriorAndGlassActitity.KEY_ROLE,role);

        return intent;
    }

    /**
     * Takes staff email before staff name, which is the reverse of getIntetOfExteriorAndGlassAct.
     * The call below reorders them so each value lands under its matching key.
     */
    public static void starExteriorAndGlassActivityForResult(Activity context, final String subCategoryId, final String categoryId, final String visitId, final String storeId,FlagType flags, String subCatLable,String fromScreen,String staffid,String staffemail,String staffname,String role) {
        Intent intent=getIntetOfExteriorAndGlassAct(context,subCategoryId,categoryId,visitId,storeId,flags,subCatLable,fromScreen,staffid,staffname,staffemail,role);
        // Request code 100 comes back as requestCode in the caller's onActivityResult.
        context.startActivityForResult(intent, 100);
    }

    //CB_START_VISIT_STARTS
    public static void startVisitStartActivity(Context context, String storeName, String storeId, String visitId, FlagType flagType) {

        Intent intent = new Intent(context, ChecklistActivity.class);
        intent.putExtra("flag", flagType);
        intent.putExtra("storeId", storeId);
        intent.putExtra("visitId", visitId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("fromScreen", "startvisit");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
    //CB_START_VISIT_ENDS

    public static void startVisitStartActivityForResult(Activity context, String storeName, String storeId, String visitId, FlagType flagType,String fromScreen) {

        Intent intent = new Intent(context, ChecklistActivity.class);
        intent.putExtra("flag", flagType);
        intent.putExtra("storeId", storeId);
        intent.putExtra("fromScreen", fromScreen);
        intent.putExtra("visitId", visitId);
        intent.putExtra("storeName", storeName);
        // The ChecklistActivity constant is used here as the request code.
        context.startActivityForResult(intent, ChecklistActivity.RESULT_CODE_SUCCESS);

    }


    public static void startStaffRatingActivityForResult(Activity context, String storeName, String storeId, String visitId, FlagType flagType,String fromScreen) {

        Intent intent = new Intent(context, PersonsListActivity.class);
        intent.putExtra("flag", flagType);
        intent.putExtra("storeId", storeId);
        intent.putExtra("fromScreen", fromScreen);
        intent.putExtra("visitId", visitId);
        intent.putExtra("storeName", storeName);
        // Request code 400 identifies the staff rating result.
        context.startActivityForResult(intent, 400);

    }


    public static void startVisitsActivity(Context context){
        Intent intent = new Intent(context, VisitsActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityRatingViewMore(Context context,String subCatTitle, String fcstoreId, String catId,String subCatID){
        Intent intent = new Intent(context, ActivityViewMoreLastRating.class);
        intent.putExtra(ActivityViewMoreLastRating.KEY_SUB_CAT_TITLE,subCatTitle);
        intent.putExtra(ActivityViewMoreLastRating.KEY_STORE_ID,fcstoreId);
        intent.putExtra(ActivityViewMoreLastRating.KEY_CAT_ID,catId);
        intent.putExtra(ActivityViewMoreLastRating.KEY_SUB_CAT_ID,subCatID);
        context.startActivity(intent);
    }


    /**
     * The caller picks the extra key for fcId, and type always goes under "selected_type".
     */
    public static void goToVisitActivity(Context context, String key,String fcId, int type) {
        Intent intent = new Intent(context, VisitsActivity.class);
        intent.putExtra("selected_type", type);
        intent.putExtra(key,fcId);
        context.startActivity(intent);
    }

    /**
     * visit_for travels as the visit status, which RescheduleVisitActivity only compares with
     * "overdue".
     */
    public static void startRescheduleActivityForResult(Activity context, String storeName, String storeId, String visitId,String visitDate,String visit_for) {
        Intent intent = new Intent(context, RescheduleVisitActivity.class);
        intent.putExtra(RescheduleVisitActivity.KEY_STORE_NAME, storeName);
        intent.putExtra(RescheduleVisitActivity.KEY_STORE_ID, storeId);
        intent.putExtra(RescheduleVisitActivity.KEY_VISIT_ID, visitId);
        intent.putExtra(RescheduleVisitActivity.KEY_VISIT_DATE, visitDate);
        intent.putExtra(RescheduleVisitActivity.KEY_VISIT_STATUS, visit_for);
        // The request code is the RescheduleVisitActivity constant that the caller matches on
        // return.
        context.startActivityForResult(intent, RescheduleVisitActivity.RESULT_CODE_RECHDULE_SUCCESS);
    }



    /**
     * Takes visitDate before storeId and visitId, and the helper call reorders them to fit its own
     * signature.
     */
    public static void startRescheduleAcivity(Activity context, String visitDate,String storeId,String visitId, String visit_for){
        context.startActivityForResult(getRecheduleActIntent(context,storeId,visitId,visitDate, visit_for), ResescheduleActivity.RESULT_CODE_RECHDULE_SUCCESS);
    }

    private static Intent getRecheduleActIntent(Context context, String storeId, String visitId, String visitDate, String visit_for) {
        Intent intent = new Intent(context, ResescheduleActivity.class);
        // The store id travels under the key "fcfid", which ResescheduleActivity must read with
        // that spelling.
        intent.putExtra("fcfid",storeId);
        intent.putExtra("visitId",visitId);
        intent.putExtra("date",visitDate);
        intent.putExtra("visit_for", visit_for);
        return intent;
    }


}
