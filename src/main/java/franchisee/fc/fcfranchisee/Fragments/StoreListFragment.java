/*
 * Lists stores from the "Storevisits" argument in a RecyclerView and sends each row's buttons to
 * the report, visit-start, staff-rating and calendar screens. onCreate reads the list.
 * onViewCreated builds the adapter, with this fragment as its listener, and either attaches it or
 * shows the empty-list text.
 */
package franchisee.fc.fcfranchisee.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.ActivityReportListOfStore;
import franchisee.fc.fcfranchisee.Activities.CalenderActivity;
import franchisee.fc.fcfranchisee.Adapters.AdapterStoreList;
import franchisee.fc.fcfranchisee.Interface.OnStoreListListner;
import franchisee.fc.fcfranchisee.Models.StoreModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.networking.StoreListHelper;

import java.util.ArrayList;

public class StoreListFragment extends Fragment implements OnStoreListListner
{
    private ArrayList<StoreModel> mListStores;
    private AdapterStoreList mAdapter;
    RecyclerView storeListRecyclerview;
    TextView storesTv;
    private StoreListHelper storeListHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the arguments must hold an ArrayList of StoreModel under this key.
        mListStores = (ArrayList<StoreModel>) getArguments().getSerializable("Storevisits");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.activity_store_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        storeListRecyclerview = (RecyclerView) view.findViewById(R.id.recycler_view);
        storesTv = (TextView) view.findViewById(R.id.storestv);
        // The adapter is built even for a null or empty list, but it is attached only when there
        // are stores.
        mAdapter = new AdapterStoreList(mListStores, getActivity(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        storeListRecyclerview.setLayoutManager(mLayoutManager);
        storeListRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // A null or empty list shows the text view and hides the list instead.
        if (mListStores == null || mListStores.size() == 0) {
            storesTv.setVisibility(View.VISIBLE);
            storeListRecyclerview.setVisibility(View.GONE);
        } else {
            storeListRecyclerview.setAdapter(mAdapter);
        }
    }


    @Override
    public void OnViewReportButtonClickListner(StoreModel v)
    {
        startActivity(new Intent(getActivity(), ActivityReportListOfStore.class).putExtra("fcid", v.getFCID()).putExtra("storeName", v.getStoreName()));

    }

    @Override
    public void OnStartVisitButtonClickListner(StoreModel v)
    {
        // Starts an unscheduled visit, so the visit id is the four-character string "null" rather
        // than a null reference.
        IntentUtils.startVisitStartActivityForResult(getActivity(), v.getStoreName(), v.getFCID(), "null", EnumUtils.FlagType.EDIT, "startvisit");


    }

    @Override
    public void onStaffRatingButtonClickListener(StoreModel v) {
        // Passes the fixed title "Staff Rating" in place of the store name, again with the string
        // "null" as the visit id.
        IntentUtils.startStaffRatingActivityForResult(getActivity(),
                "Staff Rating", v.getFCID(), "null",EnumUtils.FlagType.EDIT,"staffrating");
    }

    @Override
    public void onViewCalendarButtonClickListener(StoreModel v) {
        startActivity(new Intent(getActivity(), CalenderActivity.class).putExtra("fcid", v.getFCID()).putExtra("storeName", v.getStoreName()));
    }
}
