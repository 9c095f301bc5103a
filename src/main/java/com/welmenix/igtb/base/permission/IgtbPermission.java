package com.welmenix.igtb.base.permission;

/**
 * Compose all details about Permission request result.
 * <ul>
 * <li>name: Permission name</li>
 * <li>granted: Indicates if the permission is granted</li>
 * <li>shouldShowRequestPermissionRationale: Indicates if you should show UI with rationale for requesting a permission</li>
 * </ul>
 */
public class IgtbPermission {
	public final String name;
	public final boolean granted;
	public final boolean shouldShowRequestPermissionRationale;

	/**
	 * The rationale flag defaults to false when not given.
	 */
	IgtbPermission(String name, boolean granted) {
		this(name, granted, false);
	}

	IgtbPermission(String name, boolean granted,
			boolean shouldShowRequestPermissionRationale) {
		this.name = name;
		this.granted = granted;
		this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		IgtbPermission IgtbPermission = (IgtbPermission) o;

		// All three fields must match; the names are compared only after both flags agree.
		if (granted != IgtbPermission.granted) return false;
		return shouldShowRequestPermissionRationale == IgtbPermission.shouldShowRequestPermissionRationale ?
				name.equals(IgtbPermission.name) :
				false;

	}

	@Override
	public int hashCode() {
		// name must be non-null, here and in equals, or a NullPointerException is thrown.
		int result = name.hashCode();
		result = 31 * result + (granted ? 1 : 0);
		result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "IgtbPermission{" +
				"name='" + name + '\'' +
				", granted=" + granted +
				", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
				'}';
	}
}
