package franchisee.fc.fcfranchisee.Activities;

import java.util.ArrayList;

/**
 * The reference links of a sub-category: a PDF URL and a list of images.
 */
public class ReferencelinkModal {

    private String pdf;
    private ArrayList<ImagesLinkModal> images = new ArrayList<>();

    public ReferencelinkModal() {
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public ArrayList<ImagesLinkModal> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImagesLinkModal> images) {
        this.images = images;
    }
}
