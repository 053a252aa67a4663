/*
 * Supplies the pages of a tabbed view of visits, where every page is a ScheduledVisitsFragment
 * showing a subset of one shared visit list. Each position maps to a status string used for
 * filtering, and to the visit type the fragment receives. Position 0 maps to scheduled and
 * SCHEDULED, 1 to confirmed and ONGOING, 2 to completed and VISITED, and 3 to overdue and OVERDUE.
 * The fragment also gets the current date string. The pager asks for a page through getItem, and
 * the tab count is whatever the caller passes in.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import franchisee.fc.fcfranchisee.Fragments.ScheduledVisitsFragment;
import franchisee.fc.fcfranchisee.Models.StoreModel;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.Utils.VisitTypesEnum;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    String TAG = TabPagerAdapter.class.getSimpleName();
    int mNumOfTabs;
    ArrayList<Visits> scheduledVisits;
    ArrayList<Visits> confirmedVisits;
    private String mCurrentDate;
    ArrayList<StoreModel> mListStores;

    public TabPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<Visits> scheduledVisits, String currentDate, ArrayList<StoreModel> listStores) {
        super(fm);
        this.confirmedVisits = confirmedVisits;
        this.scheduledVisits = scheduledVisits;
        this.mNumOfTabs = NumOfTabs;
        this.mCurrentDate = currentDate;
        mListStores = listStores;
    }

    /**
     * A new fragment and a fresh filtered list are built on each call, so the pages reflect
     * scheduledVisits as it stands when the pager creates them. Positions beyond 3 return null, so
     * the tab count given to the constructor must be 4 or less.
     */
    @Override
    public Fragment getItem(int position) {

        ScheduledVisitsFragment tab;

        switch (position) {
            case 0:

                tab = new ScheduledVisitsFragment();
                Bundle scheduledArgs = new Bundle();
                scheduledArgs.putSerializable("ScheduledVisits", getTypeWiseVisits("scheduled"));
                scheduledArgs.putSerializable("VisitTypeEnum", VisitTypesEnum.SCHEDULED);
                scheduledArgs.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(scheduledArgs);
                return tab;

            case 1:
                tab = new ScheduledVisitsFragment();
                Bundle confirmedArgs = new Bundle();
                confirmedArgs.putSerializable("ScheduledVisits", getTypeWiseVisits("confirmed"));
                confirmedArgs.putSerializable("VisitTypeEnum", VisitTypesEnum.ONGOING);
                confirmedArgs.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(confirmedArgs);
                return tab;
            case 2:
                tab = new ScheduledVisitsFragment();
                Bundle completedArgs = new Bundle();
                completedArgs.putSerializable("ScheduledVisits", getTypeWiseVisits("completed"));
                completedArgs.putSerializable("VisitTypeEnum", VisitTypesEnum.VISITED);
                completedArgs.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(completedArgs);
                return tab;
            case 3:
                tab = new ScheduledVisitsFragment();
                Bundle overdueArgs = new Bundle();
                overdueArgs.putSerializable("ScheduledVisits", getTypeWiseVisits("overdue"));
                overdueArgs.putSerializable("VisitTypeEnum", VisitTypesEnum.OVERDUE);
                overdueArgs.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(overdueArgs);
                return tab;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        // This returns the number passed to the constructor, not a count derived from the visit
        // list.
        return mNumOfTabs;
    }

    /**
     * Each visit's status is compared with type ignoring case, and matches keep their original
     * order. With statuses Scheduled, overdue, SCHEDULED and type "scheduled", the first and third
     * visits are returned. Every visit must have a non-null status, and an unknown type yields an
     * empty list.
     */
    public ArrayList<Visits> getTypeWiseVisits(String type) {
        ArrayList<Visits> listVisits = new ArrayList<>();
        for (int i = 0; i < scheduledVisits.size(); i++) {
            if (scheduledVisits.get(i).getVisitStatus().equalsIgnoreCase(type)) {
                listVisits.add(scheduledVisits.get(i));
            }
        }
        return listVisits;
    }
}
