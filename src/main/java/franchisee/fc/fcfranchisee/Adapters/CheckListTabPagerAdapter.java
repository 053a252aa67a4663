/*
 * Supplies one CheckListFragment per checklist category to a ViewPager, titling each tab with the
 * category title. The store, screen and staff values from the constructor go unchanged to every
 * fragment. The category at each position supplies its sub-categories, last and current rating
 * dates, and id. Because this is a FragmentStatePagerAdapter, getItem may be called again to
 * rebuild pages that were dropped.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import franchisee.fc.fcfranchisee.Fragments.CheckListFragment;
import franchisee.fc.fcfranchisee.Models.CheckListCategory;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

public class CheckListTabPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private ArrayList<CheckListCategory> checkListCategories;
    private String storeId;
    private String fromScreen;
    private String staffid;
    private String staffemail;
    private String staffname;
    private String role;
    /**
     * NumOfTabs sets getCount independently of the list, so it must not exceed the list size, or
     * getItem and getPageTitle throw IndexOutOfBoundsException. The size log throws on a null
     * list.
     */
    public CheckListTabPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<CheckListCategory> listCategories, String storeId, String screen, String staffid, String staffname, String staffemail, String role) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.checkListCategories = listCategories;
        this.storeId = storeId;
        this.fromScreen = screen;
        this.staffid=staffid;
        this.staffemail=staffemail;
        this.staffname=staffname;
        this.role=role;
        Log.e("", "CheckListTabPagerAdapter: " + checkListCategories.size());
    }
    @Override
    public Fragment getItem(int position) {
        Logger.getInstanceLogger().printDebugger("test","current rate date adapter:"+checkListCategories.get(position).getCurrentRatingDate());
        // Arguments follow getInstance's parameter order, with staffname before staffemail, which
        // differs from the order of the field declarations.
        return CheckListFragment.getInstance(checkListCategories.get(position).getListCheckListSubCategories(),checkListCategories.get(position).getLastRatingDate(),checkListCategories.get(position).getCurrentRatingDate(),checkListCategories.get(position).getCategoryId(),storeId,fromScreen,staffid,staffname,staffemail,role);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
            return checkListCategories.get(position).getCategoryTitle().toString();
    }
}
