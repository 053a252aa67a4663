/*
 * Adapter that shows reference images in a RecyclerView. Each row is inflated from the image
 * upload progress item layout; it shows the item's title as text and its image URL loaded by
 * Glide, with its progress bar hidden.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ViewHolder> {
    Context context;
   private ArrayList<ImagesLinkModal> imageModelArrayList = new ArrayList<>();
    String TAG="ReferenceAdapter";
    public ReferenceAdapter()
    {

    }

    /**
     * Glide loads use the context given here. The list object is kept by reference, so later
     * changes to it by the caller show up in the rows.
     */
    public ReferenceAdapter(Context context, ArrayList<ImagesLinkModal> data) {
        Logger.getInstanceLogger().printVerbose(TAG,"inn");
        this.context = context;
        imageModelArrayList = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img_upload_progress,viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
       ImagesLinkModal imageModel = imageModelArrayList.get(position);
        // Concatenating with an empty string shows a null title as the text "null" rather than
        // failing.
        viewHolder.tv_imageName.setText(""+imageModel.getTitle());
        Glide.with(context).load(imageModel.img_url).into(viewHolder.imageView);
        viewHolder.mProgress.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    /**
     * Only swaps the list. The caller must call notifyDataSetChanged for the rows to refresh.
     */
    public void setData(ArrayList<ImagesLinkModal> images) {
        this.imageModelArrayList = images;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar mProgress;
        public TextView tv_imageName;
        public ViewHolder(View view) {
            super(view);
            imageView=(ImageView)view.findViewById(R.id.imgvw_imguploadstatus);
            mProgress=(ProgressBar)view.findViewById(R.id.progressbar_imageUpoading);
            tv_imageName=(TextView)view.findViewById(R.id.tv_imageName);
        }
    }
}
