/*
 * Shows the reference images layout and reports its screen name to analytics; the RecyclerView is
 * looked up but gets no adapter or layout manager here.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

public class ReferenceImages extends AppCompatActivity {
    RecyclerView recyclerview_refImgShow;
    String TAG = "ReferenceImages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference_images);
        recyclerview_refImgShow = (RecyclerView)findViewById(R.id.recyclerview_refImgShow);
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }
}
