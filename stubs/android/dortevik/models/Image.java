package dortevik.models;

/**
 * STAND-IN for the bundled image-select library's image (not served): whether it is selected.
 */
public class Image {
    public boolean isSelected;
}
