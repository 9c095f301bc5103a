package dortevik.models;

/**
 * STAND-IN for the bundled image-select library's album (not served): its name and the path
 * of its cover image.
 */
public class Album {
    public String name;
    public String cover;
}
