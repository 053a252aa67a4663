/*
 * Shows one image from a URL in a centred dialog with no title and a transparent background, with
 * a progress bar while it loads. newInstance puts the URL in the arguments, and onCreateView reads
 * it back and starts a Glide load through ImageRequest with this fragment as the callback. Either
 * callback hides the progress bar. onResume sizes the window to its content each time the dialog
 * comes back.
 */
package franchisee.fc.fcfranchisee.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.ImageRequest;
import franchisee.fc.fcfranchisee.Utils.Logger;

public class ReportImageTagImageDialogFragment extends DialogFragment implements ImageRequest.IDownloadImageSuccess {

    private static final String TAG = "ReportImageTagImageDialogFragment";
    private static final String IMAGE_URL = "imageurl";
    private Context mContext;
    private ProgressBar progressBar;

    /**
     * The URL is kept in the arguments.
     */
    public static ReportImageTagImageDialogFragment newInstance(Context context, String imageUrl) {
        ReportImageTagImageDialogFragment fragment = new ReportImageTagImageDialogFragment();
        fragment.mContext = context;
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to be called before the window gets content, so it comes before the
        // layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.vaccination_tag_full_image, container);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivCommunityProfileImage);
        progressBar = (ProgressBar) view.findViewById(R.id.progerssBar);
        String imageUrl = this.getArguments().getString(IMAGE_URL);
        Logger.getInstanceLogger().printDebugger(TAG, "Logger image:" + imageUrl);
        int dummyImage = R.drawable.img_placeholder;

            // Any exception from starting the load is swallowed, so the dialog still opens and the
            // progress bar keeps its current state.
            try {
                // A null, empty or whitespace-only URL skips the load entirely, leaving the
                // progress bar at the visibility the layout gives it.
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);

                    // Passing this registers the two callbacks below, which are the only places
                    // the progress bar is hidden.
                    ImageRequest.makeImageRequestWithGlideWithoutResolution(imageUrl, imageView, dummyImage, TAG, this);
                }
            } catch (Exception e) {
            }
        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        // Wrap-content layout with centre gravity keeps the window as small as the image view and
        // in the middle of the screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onImageDownloadSuccesFromGlide() {
        // If the success path throws, the catch hides the bar again and logs the failure text
        // instead.
        try {
            progressBar.setVisibility(View.GONE);
            Logger.getInstanceLogger().printDebugger(TAG, "test imagel successr");
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            Logger.getInstanceLogger().printDebugger(TAG, "test imagel oad fail");
        }

    }

    @Override
    public void onImageDownloadFaliure() {
        // The bar is hidden on failure as well, so the spinner stops whichever callback arrives.
        progressBar.setVisibility(View.GONE);
        Logger.getInstanceLogger().printDebugger(TAG, "test imagel oad fail");
    }
}
