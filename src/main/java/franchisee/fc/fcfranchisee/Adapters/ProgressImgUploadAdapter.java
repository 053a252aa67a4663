/*
 * Shows the images queued for upload, each row with the image's name, a thumbnail loaded by Glide
 * and a visible progress bar. Each bind hands that row's ProgressBar to the ProgressActivity
 * instance the adapter creates in its constructor, through setPBar. setData swaps the backing list
 * without telling the RecyclerView, so the caller must trigger a refresh itself.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import franchisee.fc.fcfranchisee.Activities.ProgressActivity;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class ProgressImgUploadAdapter extends RecyclerView.Adapter<ProgressImgUploadAdapter.ViewHolder> {

    /**
     * The empty list created here is replaced by the constructor argument, so it is only the value
     * before construction finishes.
     */
    ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
    Context context;

    String TAG = "ProgressImgUploadAdapter";

    ProgressActivity progressActivity;

    public ProgressImgUploadAdapter(Context context,ArrayList<ImageModel> imageListToUpload) {
        Logger.getInstanceLogger().printVerbose(TAG, "inn");
        this.imageModelArrayList = imageListToUpload;
        this.context=context;
        // A new ProgressActivity is created with the constructor, not taken from the context, and
        // every row's progress bar is passed to that one object.
        progressActivity = new ProgressActivity();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img_upload_progress, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        ImageModel imageModel=imageModelArrayList.get(i);
        // Concatenating with an empty string turns a null image name into the text "null" instead
        // of throwing.
        holder.tv_imageName.setText(""+imageModel.getImageName());
        Logger.getInstanceLogger().printVerbose(TAG, "in OnBindViewHolder==>imageModel.getImage().toString()==>" +  imageModel.getImage().toString());
        Uri imageUri;
         // Values that URLUtil accepts as URLs are loaded as they are; anything else, such as a
         // plain path like /storage/x.jpg, is wrapped with Uri.fromFile first.
         if (URLUtil.isValidUrl(imageModel.getImage().toString())){
             imageUri=imageModel.getImage() ;
         }
         else {
             // not a URL: treat it as a local file path
             File image =new File(imageModel.getImage()+"");
             imageUri=Uri.fromFile(image);
         }
        // Glide loads the image asynchronously and ties the request to the given context's
        // lifecycle, so this returns before the thumbnail appears.
        Glide.with(context).load(imageUri).into(holder.imageView);

        holder.mProgress.setVisibility(View.VISIBLE);
        // Each bind overwrites the bar given to setPBar, so the ProgressActivity instance ends up
        // with the bar of the most recently bound row.
        progressActivity.setPBar(holder.mProgress);
    }


    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar mProgress;
        public TextView tv_imageName;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgvw_imguploadstatus);
            mProgress = itemView.findViewById(R.id.progressbar_imageUpoading);
            tv_imageName = itemView.findViewById(R.id.tv_imageName);

        }
    }

    /**
     * Only the reference changes; nothing is redrawn until the caller calls a notify method on
     * this adapter.
     */
    public void setData(ArrayList<ImageModel> imageListToUpload) {
        this.imageModelArrayList = imageListToUpload;
    }
}
