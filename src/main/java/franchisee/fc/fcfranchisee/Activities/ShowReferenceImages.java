/*
 * Shows a vertical list of reference images passed in the launching intent under
 * "ReferenceImages", handing them to ReferenceAdapter in onCreate.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.ArrayList;

public class ShowReferenceImages extends AppCompatActivity {

    RecyclerView rvReferenceImages;
    ReferenceAdapter referenceAdapter;
    ArrayList<ImagesLinkModal> images;
    String TAG = "ShowReferenceImages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_reference_images);

        rvReferenceImages = (RecyclerView) findViewById(R.id.rvReferenceImages);
        rvReferenceImages.setLayoutManager(new LinearLayoutManager(this));

        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
        // Without that extra, images keeps its current value, null unless setData ran first, and
        // the adapter is built with it.
        if (getIntent() != null && getIntent().hasExtra("ReferenceImages")) {
            images = getIntent().getParcelableArrayListExtra("ReferenceImages");
        }
        referenceAdapter = new ReferenceAdapter(this, images);
        rvReferenceImages.setAdapter(referenceAdapter);
    }

    /**
     * Replaces only the field; the adapter built in onCreate is neither rebuilt nor notified here.
     */
    public void setData(ArrayList<ImagesLinkModal> imagesLinkModals) {
        this.images = imagesLinkModals;
    }

}
