/*
 * Event tokens for presenter lifecycle streams, with constants for start, stop, cancel, destroy,
 * background task destroy and an empty placeholder. Equality compares the wrapped string, so equal
 * tokens match in lifecycle filters.
 */
package com.welmenix.igtb.base.presenter;

public class LifecyleEvent{
    
    public  static final LifecyleEvent START=new LifecyleEvent("start");
    public  static final LifecyleEvent EMPTY=new LifecyleEvent("empty");
    public  static final LifecyleEvent STOP=new LifecyleEvent("stop");
    public  static final LifecyleEvent CANCEL=new LifecyleEvent("cancel");
    public  static final LifecyleEvent DESTROY=new LifecyleEvent("destroy");
    public  static final LifecyleEvent BGTASK_DESTROY=new LifecyleEvent("bgtask_destroy");
    private String event;
    
    public LifecyleEvent(String event){
        this.event=event;
    }
    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(!(obj instanceof LifecyleEvent)){
            return false;
        }
        LifecyleEvent other=(LifecyleEvent)obj;
        // A separately built instance with the same string, such as new LifecyleEvent("stop"),
        // equals STOP; two null strings are also equal.
        return this.event!=null?this.event.equals(other.event):other.event==null;
    }
    
    @Override
    public int hashCode() {
        return this.event!=null?this.event.hashCode():0;
    }
}
