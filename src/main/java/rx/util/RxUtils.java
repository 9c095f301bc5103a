/*
 * Returns the reference unchanged, or throws a NullPointerException carrying the given message
 * when it is null.
 */
package rx.util;

public class RxUtils {

	
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (null == reference) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
