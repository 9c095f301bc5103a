/*
 * Headless, retained Fragment that connects runtime permission requests to RxJava subjects. A
 * caller first stores a PublishSubject per permission name with setSubjectForPermission, then
 * calls requestPermissions. When the system answers, each answered permission's subject gets one
 * IgtbPermission with grant and rationale flags, then completes and is removed from the map. That
 * map, keyed by permission string, is the state shared between request and result.
 */
package com.welmenix.igtb.base.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.welmenix.igtb.base.util.LogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class IgtbRxPermissionsFragment extends Fragment {
	
	private Map<String, PublishSubject<IgtbPermission>> mSubjects =
            new HashMap<>();
    /**
     * Host used by activity() while getActivity() returns null.
     */
    private Activity beforeAttchActivity;

	private final static int PERMISSIONS_REQUEST_CODE=42;
    
    /**
     * 在Activity之前调用，主要是调用时，activity已经destroy。
     * 
     * @param beforeAttchActivity
     * @return
     */
    public IgtbRxPermissionsFragment activity(Activity beforeAttchActivity){
    	this.beforeAttchActivity=beforeAttchActivity;
    	return this;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mSubjects, and so the pending subjects, across
		// configuration changes of the host Activity.
		setRetainInstance(true);
	}

	@TargetApi(Build.VERSION_CODES.M)
	void requestPermissions(@NonNull String[] permissions) {
		requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
		@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results carrying any other request code belong to other requests and are ignored.
		if (requestCode == PERMISSIONS_REQUEST_CODE) {
			// Rationale flags are read after the answer arrives, one per permission, in the same
			// order as grantResults.
			boolean[] shouldShowRationales = new boolean[permissions.length];
			for (int i = 0; i < permissions.length; i++) {
				shouldShowRationales[i] = shouldShowRequestPermissionRationale(permissions[i]);
			}

			onRequestPermissionsResult(permissions, grantResults,
				shouldShowRationales);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	void onRequestPermissionsResult(String[] permissions, int[] grantResults,
		boolean[] shouldShowRationale) {
		int size = permissions.length;
		for (int i = 0; i < size; i++) {
			log("onRequestPermissionsResult  " + permissions[i]);
			// Find the corresponding subject
			PublishSubject<IgtbPermission> subject = mSubjects.get(permissions[i]);
			if (subject == null) {
				// No subject found
				LogUtils.d("IgtbRxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
				// Returning ends the whole loop, so later permissions in the same result are not
				// emitted either.
				return;
			}
			// Removing first makes containsByPermission return false, so a later request for this
			// permission needs a new subject.
			mSubjects.remove(permissions[i]);
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			subject.onNext(new IgtbPermission(permissions[i], granted, shouldShowRationale[i]));
			subject.onComplete();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	boolean isGranted(String permission) {
		return activity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(Build.VERSION_CODES.M)
	boolean isRevoked(String permission) {
		return activity().getPackageManager().isPermissionRevokedByPolicy(permission, activity().getPackageName());
	}
	
	
	public PublishSubject<IgtbPermission> getSubjectByPermission(@NonNull String permission) {
		return mSubjects.get(permission);
	}

	public boolean containsByPermission(@NonNull String permission) {
		return mSubjects.containsKey(permission);
	}

	public PublishSubject<IgtbPermission> setSubjectForPermission(@NonNull String permission,
			@NonNull PublishSubject<IgtbPermission> subject) {
		// Replaces any subject already stored for this permission and returns the previous one, or
		// null.
		return mSubjects.put(permission, subject);
	}
	void log(String message) {
		LogUtils.d("RxPermission:"+message);
	}
	
	private Activity activity(){
		if(getActivity()!=null){
			return getActivity();
		}else{
			log("rxpermissions no attch");
			return beforeAttchActivity;
		}
	}

}
