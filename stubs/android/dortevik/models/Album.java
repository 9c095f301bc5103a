package dortevik.models;

/**
 * STAND-IN for the bundled image-select library's album (not served): its name.
 */
public class Album {
    public String name;
}
