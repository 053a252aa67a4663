/*
 * Scales a width and height so the longer side becomes 1024 while keeping the aspect ratio; the
 * constructor computes the result once and the getters return it.
 */
package franchisee.fc.fcfranchisee.Activities;

class ImageSize {

    private float width = 0;
    private float height = 0;
    private float max_image_size = 1024;

    private float compressed_width = 0;
    private float compressed_height = 0;


    public ImageSize(float w,float h) {
        this.width = w;
        this.height = h;

        // For example, 2000×1000 gives 1024×512, and 500×250 also gives 1024×512, because smaller
        // images are scaled up; equal sides give 1024×1024.
        if (width>height) {

            compressed_width = max_image_size;
            compressed_height = (height/width)*max_image_size;
        } else if (width<height) {

            compressed_height = max_image_size;
            compressed_width = (width/height)*max_image_size;
        } else {
            compressed_width = max_image_size;
            compressed_height = max_image_size;
        }
    }

    public float getCompressed_width() {
        return compressed_width;
    }

    public float getCompressed_height() {
        return compressed_height;
    }
}
