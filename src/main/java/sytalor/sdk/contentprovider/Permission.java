/*
 * Wraps a fixed array of permission names passed as varargs.
 */
package sytalor.sdk.contentprovider;

public class Permission {
	private final String[]  mPermissions;
	public Permission(String... permissions) {
		mPermissions=permissions;
	}
	public String[] getPermissions() {
		return mPermissions;
	}
}
