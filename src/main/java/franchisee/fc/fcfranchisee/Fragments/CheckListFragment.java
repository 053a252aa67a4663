/*
 * Shows the checklist subcategories of a store visit as a scrolling list and turns taps on its
 * rows into navigation to rating screens. getInstance packs the list, rating dates, IDs, source
 * screen and staff details into the arguments bundle, and init reads them back into fields once
 * the view exists. init then builds the adapter with this fragment as its click listener and sends
 * an analytics event. The three click callbacks forward those fields to IntentUtils. The host
 * activity must be a ChecklistActivity, since visitId and storeId are read from it by casting.
 */
package franchisee.fc.fcfranchisee.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Adapters.ChecklistReportsAdapter;
import franchisee.fc.fcfranchisee.Interface.RecyclerItemClickListner;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategory;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import java.util.ArrayList;

public class CheckListFragment extends Fragment implements RecyclerItemClickListner {
    /**
     * Argument keys shared by getInstance (writing) and init (reading); renaming one side alone
     * makes init skip that value and leave its field null.
     */
    public static final String KEY_LIST_SUB_CAT = "LIST_SUBCATEGORIES";
    public static final String KEY_CATEGORY_ID = "cat_id";
    public static final String KEY_LAST_RATING_DATE = "last_rating_date";
    public static final String KEY_CURRENT_RATING_DATE = "current_rating_date";
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_FROM_SCREEN = "fromscreen";
    public static final String KEY_STAFF_ID ="staffid";
    public static final String KEY_STAFF_EMAIL ="staffemail";
    public static final String KEY_STAFF_NAME = "staffname";
    public static final String KEY_ROLE ="role";
    String TAG ="CheckListFragment";
    RecyclerView rvChkListReports;
    ChecklistReportsAdapter checklistReportsAdapter;
    ArrayList<CheckListSubCategory> listSubCategories;
    String lastRatingDate;
    String currentRatingDate;
    String storeID;
    String categoryId;
    String fromScreen;
    String  staffid, staffemail, staffname, role;

    /**
     * Note the parameter order: staffname comes before staffemail here, unlike the field
     * declaration. Null values are still stored under their keys, so init finds the key and sets
     * the field to null.
     */
    public static CheckListFragment getInstance(ArrayList<CheckListSubCategory> listSubCategories, String lastRatingDate, String currentRatingDate,
                                                String categoryId, String store_id, String fromScreen, String staffid, String staffname, String staffemail, String role) {
        Logger.getInstanceLogger().printVerbose("CheckListFragment", "currentRatingDate ==>" + currentRatingDate);
        CheckListFragment checkListFragment = new CheckListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_LIST_SUB_CAT, listSubCategories);
        bundle.putString(KEY_LAST_RATING_DATE, lastRatingDate);
        bundle.putString(KEY_CURRENT_RATING_DATE, currentRatingDate);
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_STORE_ID, store_id);
        bundle.putString(KEY_FROM_SCREEN, fromScreen);
        bundle.putString(KEY_STAFF_ID, staffid);
        bundle.putString(KEY_STAFF_NAME, staffname);
        bundle.putString(KEY_STAFF_EMAIL, staffemail);
        bundle.putString(KEY_ROLE, role);
        checkListFragment.setArguments(bundle);
        return checkListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflater ignores the layout root's own layout attributes, and the
        // view is not attached here; the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_checklists, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run here rather than in onCreate because it looks up the RecyclerView inside
        // the inflated view.
        init(view);
    }

    private void init(View view) {
        rvChkListReports = (RecyclerView) view.findViewById(R.id.rvChkListReports);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext());
        // Each field is set only when its key is present, otherwise it stays null; this relies on
        // the arguments bundle that getInstance always sets.
        if (getArguments().containsKey(KEY_CATEGORY_ID)) {
            categoryId = getArguments().getString(KEY_CATEGORY_ID);
        }
        if (getArguments().containsKey(KEY_LAST_RATING_DATE)) {
            lastRatingDate = getArguments().getString(KEY_LAST_RATING_DATE);
        }
        if (getArguments().containsKey(KEY_CURRENT_RATING_DATE)) {
            currentRatingDate = getArguments().getString(KEY_CURRENT_RATING_DATE);
        }
        if (getArguments().containsKey(KEY_FROM_SCREEN)) {
            fromScreen = getArguments().getString(KEY_FROM_SCREEN);
        }

        if (getArguments().containsKey(KEY_STAFF_ID)) {
            staffid = getArguments().getString(KEY_STAFF_ID);
        }
        if (getArguments().containsKey(KEY_STAFF_EMAIL)) {
            staffemail = getArguments().getString(KEY_STAFF_EMAIL);
        }
        if (getArguments().containsKey(KEY_STAFF_NAME)) {
            staffname = getArguments().getString(KEY_STAFF_NAME);
        }

        if (getArguments().containsKey(KEY_ROLE)) {
            role = getArguments().getString(KEY_ROLE);
        }
        Logger.getInstanceLogger().printDebugger("test","test"+currentRatingDate);
        // The dates and fromScreen must already be read at this point because the adapter takes
        // them in its constructor.
        if (getArguments().containsKey(KEY_LIST_SUB_CAT)) {
            listSubCategories = getArguments().getParcelableArrayList(KEY_LIST_SUB_CAT);
            // With a null list no layout manager or adapter is attached, so the RecyclerView shows
            // nothing and no click callbacks can fire.
            if (listSubCategories != null) {
                checklistReportsAdapter = new ChecklistReportsAdapter(getActivity(), listSubCategories, lastRatingDate, currentRatingDate, this, fromScreen);
                rvChkListReports.setLayoutManager(listLayoutManager);
                rvChkListReports.setAdapter(checklistReportsAdapter);
            }
        }
        // storeID is not needed by the adapter, so it is read last; it feeds the analytics event
        // just below and onPreviousRatingClick.
        if (getArguments().containsKey(KEY_STORE_ID)) {
            storeID = getArguments().getString(KEY_STORE_ID);
        }

        //GA Section
        TrackingUtils.sendEventToGA("Checklitst", "visitstarted", "Currrent Date:"+currentRatingDate+"Category_ID:"+categoryId+"StoreID:"+storeID+"|VisitId:"+((ChecklistActivity)getActivity()).visitId,null);
    }

    @Override
    public void onPreviousRatingClick(CheckListSubCategory checkListSubCategory) {
        // Opens the previous-ratings screen for the tapped row, using storeID from the arguments
        // rather than the host activity's storeId.
        IntentUtils.startActivityRatingViewMore(getActivity(), checkListSubCategory.getSubCategoryTitle(), storeID, categoryId,
                checkListSubCategory.getSubCategoryId());
    }

    @Override
    public void onCurrentRatingClick(CheckListSubCategory checkListSubCategory, EnumUtils.FlagType flag) {

        // Unlike onPreviousRatingClick, this takes visitId and storeId from the host
        // ChecklistActivity. The flag comes from the adapter and is passed on unchanged.
        IntentUtils.starExteriorAndGlassActivityForResult(getActivity(), checkListSubCategory.getSubCategoryId(),
                categoryId, ((ChecklistActivity) getActivity()).visitId
                , ((ChecklistActivity) getActivity()).storeId, flag, checkListSubCategory.getSubCategoryTitle(), fromScreen,
                staffid, staffemail, staffname, role);
    }

    @Override
    public void onSubmitSelfieClick(CheckListSubCategory checkListSubCategory, EnumUtils.FlagType flag) {

        // Makes the same call as onCurrentRatingClick; the two differ only by the flag the adapter
        // supplies.
        IntentUtils.starExteriorAndGlassActivityForResult(getActivity(), checkListSubCategory.getSubCategoryId(),
                categoryId, ((ChecklistActivity) getActivity()).visitId
                , ((ChecklistActivity) getActivity()).storeId, flag, checkListSubCategory.getSubCategoryTitle(),fromScreen,
                staffid, staffemail, staffname, role);
    }
}
