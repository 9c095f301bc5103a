package takephoto.model;

/**
 * STAND-IN for the photo library's picture (not served): the picked or taken file and its
 * compressed copy (null when not compressed).
 */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
