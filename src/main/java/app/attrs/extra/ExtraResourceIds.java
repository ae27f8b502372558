/*
 * Holds a fixed array of resource identifiers, filled once when the class initializes.
 */
package app.attrs.extra;

public abstract class ExtraResourceIds {
	public static final int[] extraIds;

	static {
		extraIds = new int[]{
				16842948, 16842987, 16842993, 2130969087, 2130969088, 2130969089, 2130969090,
				2130969091, 2130969243, 2130969546, 2130969603, 2130969614,
		};
	}
}
