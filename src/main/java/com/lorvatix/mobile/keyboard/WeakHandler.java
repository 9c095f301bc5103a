/*
 * An Android Handler that holds its target only through a WeakReference, so queued messages do not
 * keep the target reachable. When the target has been collected, handleMessage drops the message;
 * otherwise it passes the message to onMessageReceived.
 */
package com.lorvatix.mobile.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

	private final WeakReference<T> target;

	public WeakHandler(T target) {
		this.target = new WeakReference<T>(target);
	}

	public WeakHandler(T target, Looper looper) {
		super(looper);
		this.target = new WeakReference<T>(target);
	}

	private T getReference() {
		return this.target.get();
	}

	@Override
	public void handleMessage(Message msg) {
		T reference = this.getReference();
		if (reference == null) {
			return;
		}

		this.onMessageReceived(msg, reference);
	}

	protected abstract void onMessageReceived(Message msg, T reference);
}
