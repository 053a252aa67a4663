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

/**
 * Pager whose tabs are all ScheduledVisitsFragment, each fed the visits of one status. Off-screen
 * fragments may be destroyed and rebuilt through getItem.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    String TAG = TabPagerAdapter.class.getSimpleName();
    int mNumOfTabs;
    ArrayList<Visits> scheduledVisits;
    ArrayList<Visits> confirmedVisits;
    private String mCurrentDate;
    ArrayList<StoreModel> mListStores;

    /**
     * NumOfTabs must be at most 4; getItem returns null for any position above 3.
     */
    public TabPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<Visits> scheduledVisits, String currentDate, ArrayList<StoreModel> listStores) {
        super(fm);
        this.confirmedVisits = confirmedVisits;
        this.scheduledVisits = scheduledVisits;
        this.mNumOfTabs = NumOfTabs;
        this.mCurrentDate = currentDate;
        mListStores = listStores;
    }

    @Override
    public Fragment getItem(int position) {

        ScheduledVisitsFragment tab;

        // Tab order is fixed: 0 scheduled, 1 confirmed (ONGOING), 2 completed (VISITED), 3
        // overdue. The status text and enum for each position must stay paired.
        switch (position) {
            case 0:

                tab = new ScheduledVisitsFragment();
                Bundle bundle = new Bundle();
                // Every tab uses the key "ScheduledVisits" for its list, whatever its status.
                bundle.putSerializable("ScheduledVisits", getTypeWiseVisits("scheduled"));
                bundle.putSerializable("VisitTypeEnum", VisitTypesEnum.SCHEDULED);
                bundle.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(bundle);
                return tab;

            case 1:
                tab = new ScheduledVisitsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ScheduledVisits", getTypeWiseVisits("confirmed"));
                bundle2.putSerializable("VisitTypeEnum", VisitTypesEnum.ONGOING);
                bundle2.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(bundle2);
                return tab;
            case 2:
                tab = new ScheduledVisitsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ScheduledVisits", getTypeWiseVisits("completed"));
                bundle1.putSerializable("VisitTypeEnum", VisitTypesEnum.VISITED);
                bundle1.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(bundle1);
                return tab;
            case 3:
                tab = new ScheduledVisitsFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("ScheduledVisits", getTypeWiseVisits("overdue"));
                bundle3.putSerializable("VisitTypeEnum", VisitTypesEnum.OVERDUE);
                bundle3.putString(ScheduledVisitsFragment.KEY_CURRENT_DATE, mCurrentDate);
                tab.setArguments(bundle3);
                return tab;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Matches status ignoring case and keeps the input order. If no visit matches, the result is
     * empty rather than null. Every visit needs a non-null status.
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
