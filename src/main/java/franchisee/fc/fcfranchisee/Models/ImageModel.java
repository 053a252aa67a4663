package franchisee.fc.fcfranchisee.Models;

import android.net.Uri;

/**
 * A captured or uploaded image. image is the local Uri or the server path; contentUri, when set,
 * is the media-store Uri to show instead.
 */
public class ImageModel {

    private String imageName;
    private Uri image;
    private Uri contentUri = null;
    private boolean upLoaded;

    public ImageModel() {
    }

    public ImageModel(String imageName, String imageUri, boolean isUploaded) {
        this.imageName = imageName;
        this.image = Uri.parse(imageUri);
        this.upLoaded = isUploaded;
    }

    public String getImageName() {
        return imageName;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public boolean isUpLoaded() {
        return upLoaded;
    }

    public void setUpLoaded(boolean upLoaded) {
        this.upLoaded = upLoaded;
    }
}
