package dortevik.models;

/**
 * STAND-IN for the bundled image-select library's image (not served): its path and whether
 * it is selected.
 */
public class Image {
    public String path;
    public boolean isSelected;
}
