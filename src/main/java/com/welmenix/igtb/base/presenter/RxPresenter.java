/*
 * Turns the four presenter lifecycle callbacks into events on a private RxLifecycleManager.
 * Subclasses bind their streams with bindUntilEvent so that the work ends at the chosen stage.
 */
package com.welmenix.igtb.base.presenter;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class RxPresenter implements IBasicPresenter {

    private RxLifecycleManager mRxLifecycleManager = new RxLifecycleManager();

	@Override
	public void onStart() {
		sendEvent(LifecyleEvent.START);
	}

	@Override
	public void onStop() {
		sendEvent(LifecyleEvent.STOP);
		
	}
	
	@Override
	public void onDestory() {
		sendEvent(LifecyleEvent.DESTROY);
	}

    @Override
    public void onCancel() {
        sendEvent(LifecyleEvent.CANCEL);
    }
	
	protected <T> ObservableTransformer<T,T> bindUntilEvent(@NonNull LifecyleEvent... event){
        return this.mRxLifecycleManager.bindUntilEvent(event);
    }
	
	public <T> FlowableTransformer<T,T> bindUntilEventFlowable(@NonNull LifecyleEvent... event){
		return this.mRxLifecycleManager.bindUntilEventFlowable(event);
	}
	
	public void sendEvent(LifecyleEvent event) {
        this.mRxLifecycleManager.sendEvent(event);
        // Sending EMPTY after CANCEL or BGTASK_DESTROY replaces the replayed latest event, so a
        // stream bound to CANCEL later does not end on subscription. EMPTY matches neither case,
        // so the recursion stops after one call.
        if(LifecyleEvent.CANCEL.equals(event)||LifecyleEvent.BGTASK_DESTROY.equals(event)){//在取消之后发送结束的事件
            this.sendEvent(LifecyleEvent.EMPTY);
        }
    }

}
