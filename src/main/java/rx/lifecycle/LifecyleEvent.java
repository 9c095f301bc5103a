/*
 * Represents a lifecycle event as a value identified by its string, with shared constants for the
 * usual stages.
 */
package rx.lifecycle;

public class LifecyleEvent {

    public static final LifecyleEvent START = new LifecyleEvent("start");
    public static final LifecyleEvent EMPTY = new LifecyleEvent("empty");
    public static final LifecyleEvent STOP = new LifecyleEvent("stop");
    public static final LifecyleEvent CANCEL = new LifecyleEvent("cancel");
    public static final LifecyleEvent DESTROY = new LifecyleEvent("destroy");
    public static final LifecyleEvent BGTASK_DESTROY = new LifecyleEvent("bgtask_destroy");

    private String event;

    public LifecyleEvent(String event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LifecyleEvent)) {
            return false;
        }
        LifecyleEvent event = (LifecyleEvent) obj;
        // Equality compares the strings, so new LifecyleEvent("stop") equals STOP even though it
        // is a different instance.
        return ((this.event != null) ? this.event.equals(event.event) : (event.event == null));
    }

    @Override
    public int hashCode() {
        // Matches equals: the string's hash, or 0 when the string is null.
        return event != null ? event.hashCode() : 0;
    }
}
