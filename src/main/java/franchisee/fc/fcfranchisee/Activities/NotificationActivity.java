/*
 * Shows the notifications stored in the local database as a vertical list. onCreate sets the title
 * and the context field before init runs. init reads the stored notifications through
 * NotificationModel.NMDbCommand and attaches a NotificationAdapter, or shows a toast when the
 * query returns null.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import franchisee.fc.fcfranchisee.Adapters.NotificationAdapter;
import franchisee.fc.fcfranchisee.Models.NotificationModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.List;

public class NotificationActivity extends BaseActivity {
    private RecyclerView rvNANotification;
    private Context mCtx;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setActivityTitle("Notifications");
        // mCtx must be set before init, which uses it for the database helper, the layout manager
        // and the adapter.
        mCtx = this;
        init();

        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());

    }


    private void init() {

        rvNANotification = (RecyclerView) findViewById(R.id.rvNANotification);
      // fetch notification from database and add it to notification list
        List<NotificationModel> notificationModelList = NotificationModel.NMDbCommand.getNotification(new DatabaseHelper(mCtx).getReadableDatabase());

        // Only a null result shows the toast. An empty list still gets an adapter and shows as a
        // blank list.
        if (notificationModelList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx, LinearLayoutManager.VERTICAL, false);
            rvNANotification.setLayoutManager(linearLayoutManager);

            NotificationAdapter notificationAdapter = new NotificationAdapter(mCtx, notificationModelList);
            rvNANotification.setAdapter(notificationAdapter);
        } else {
            Toast.makeText(this, "No data available", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRefreshClick() {

    }


}
