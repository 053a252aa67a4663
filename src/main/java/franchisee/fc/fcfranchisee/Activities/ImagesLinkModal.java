/*
 * Holds one reference image's title and URL and moves it between components through a Parcel.
 * writeToParcel writes the title, then img_url, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reference image: its title and URL. Parcelable, because the list travels in an Intent.
 * img_url is package-visible, ReferenceAdapter reads it directly.
 */
public class ImagesLinkModal implements Parcelable {

    private String title;
    String img_url;

    public ImagesLinkModal() {
    }

    /**
     * The read order must match the write order in writeToParcel; if either side is reordered, the
     * title and URL arrive swapped.
     */
    protected ImagesLinkModal(Parcel in) {
        title = in.readString();
        img_url = in.readString();
    }

    /**
     * Android looks up a Parcelable's public static CREATOR field to rebuild objects, and to build
     * arrays of them with newArray.
     */
    public static final Creator<ImagesLinkModal> CREATOR = new Creator<ImagesLinkModal>() {
        @Override
        public ImagesLinkModal createFromParcel(Parcel in) {
            return new ImagesLinkModal(in);
        }

        @Override
        public ImagesLinkModal[] newArray(int size) {
            return new ImagesLinkModal[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(img_url);
    }
}
