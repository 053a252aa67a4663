/*
 * Shows a grid or list of images, each with a marker for whether it has been uploaded. For each
 * row, the image source is the model's content URI when it has one, and otherwise the model's
 * image value. That value is loaded as a web URL if it parses as one, or else as a local file
 * path. Glide does the loading, and a listener hides the row's progress bar when loading succeeds
 * or fails. A row whose chosen source is empty or reads "undefined" or "null" hides its image view
 * instead of loading.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * This adapter shows images along with their upload state
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.Myviewholder>{
    ArrayList<ImageModel> arrayList;
    Context context;
    String TAG = StoreAdapter.class.getSimpleName();


    public StoreAdapter(ArrayList<ImageModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;

    }

    /**
     * The list is replaced without notifying the RecyclerView, so rows show the new data only
     * after a caller requests a refresh.
     */
    public void setArrayList(ArrayList<ImageModel> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public StoreAdapter.Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_layout, parent, false);
        return new Myviewholder(itemView);
    }

    @Override
    public void onBindViewHolder(final Myviewholder holder, int position) {
        final ImageModel imageModel= arrayList.get(position);
        Logger.getInstanceLogger().printVerbose(TAG, "onBindviewholder"+position);
        Logger.getInstanceLogger().printVerbose(TAG, "ImageModal getcontenturi"+imageModel.getContentUri()+ "getImage==>"+imageModel.getImage());
        // A non-null content URI takes priority, and in that case the image value is never
        // consulted.
        if (imageModel.getContentUri() != null) {
            String imageUrl=String.valueOf(imageModel.getContentUri());
            // String.valueOf never returns null here; the "undefined" and "null" checks catch a
            // URI whose text is one of those words.
            if(imageUrl != null && (!imageUrl.equalsIgnoreCase("undefined") && !imageUrl.equalsIgnoreCase("null"))) {
                Logger.getInstanceLogger().printVerbose(TAG, "if case==>" + imageModel.getContentUri() + "Image Uri==>" + imageModel.getImage() + "isUpLoaded" + imageModel.isUpLoaded());
                // Visibility is set again on every bind because holders are recycled, and an
                // earlier bind may have hidden this view.
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageModel.getContentUri()).listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        if (e != null)
                            Logger.getInstanceLogger().printError(TAG, " onException getContentUri  " + e.toString());

                        else {
                            Logger.getInstanceLogger().printError(TAG, " onException getContentUri  " + imageModel.getContentUri());
                            Logger.getInstanceLogger().printError(TAG, " onException imageModel.getImage()  " + imageModel.getImage());
                        }


                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        Logger.getInstanceLogger().printVerbose(TAG, " onResourceReady  " + imageModel.getContentUri());
                        return false;
                    }
                }).into(holder.imageView);
            }else {
                holder.imageView.setVisibility(View.GONE);
            }

        } else {
            Logger.getInstanceLogger().printVerbose(TAG, "else case==>" + imageModel.getImage() + "Image Uri==>" + imageModel.getImage() + "isUpLoaded" + imageModel.isUpLoaded());

            Logger.getInstanceLogger().printVerbose(TAG,"AAA IMAGE URL "+imageModel.getImage());

            // String.valueOf turns a null image into the text "null", which the condition below
            // rejects. That keeps getImage().toString() from being called on null.
            String imagePath = String.valueOf(imageModel.getImage());

            if (imagePath != null && imagePath.trim().length() > 0 && !imagePath.equals("") && !imagePath.equalsIgnoreCase("undefined") && !imagePath.equalsIgnoreCase("null")) {
                Uri imageUri;
                // A value such as an http or https address is loaded as is. Anything else, such as
                // a plain storage path, is wrapped as a file URI.
                if (URLUtil.isValidUrl(imageModel.getImage().toString())) {
                    imageUri = imageModel.getImage();
                } else {
                    File file = new File(String.valueOf(imageModel.getImage()));
                    imageUri = Uri.fromFile(file);
                }
                Logger.getInstanceLogger().printVerbose(TAG, "imageUri :::" + imageUri);
                holder.imageView.setVisibility(View.VISIBLE);


                Glide.with(context).load(imageUri).listener(new RequestListener<Uri, GlideDrawable>() {



                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        if (e != null)
                            Logger.getInstanceLogger().printError(TAG, "exception==>getImage Exception  :" + e.toString());
                        else {
                            Logger.getInstanceLogger().printError(TAG, " onException imageModel.getImage()  " + imageModel.getImage());
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        Logger.getInstanceLogger().printVerbose(TAG, " onResourceReady" + imageModel.getImage());
                        return false;
                    }
                }).into(holder.imageView);

            }else {
                holder.imageView.setVisibility(View.GONE);
            }

        }


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


        // The indicator is set on every bind, in both branches, so a recycled holder never keeps
        // the previous row's upload state.
        if(imageModel.isUpLoaded())
        {
            holder.imageuploadindicator.setImageResource(R.drawable.uploaded);
        }
        else {
            holder.imageuploadindicator.setImageResource(R.drawable.notuploaded);
        }
        // Returning true consumes the long press, so no further long-click handling runs for the
        // image.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });



    }

    private static Boolean IsLocalPath(String p)
    {
        if (p.startsWith("http:\\"))
            return false;
        else
            return true;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The three views are looked up once per holder and reused across binds.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView imageuploadindicator;
        public ProgressBar progressBar;
        public Myviewholder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageviewnew);
            imageuploadindicator= (ImageView) itemView.findViewById(R.id.imageuploadindicator);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressbar_imageLoading);
        }
    }
}
