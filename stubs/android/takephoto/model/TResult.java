package takephoto.model;

import java.util.ArrayList;

/**
 * STAND-IN for the photo library's result (not served): the pictures of one pick or capture.
 */
public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
