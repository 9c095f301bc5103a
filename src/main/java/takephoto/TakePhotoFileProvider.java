/*
 * Subclasses the support-library FileProvider without adding or overriding anything.
 */
package takephoto;

import android.support.v4.content.FileProvider;

public class TakePhotoFileProvider extends FileProvider {
}
