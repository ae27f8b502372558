// Stand-in for the ads library's null check; that library is not served here.
package com.google.android.gms.internal.ads;

public final class hu1 {
	public static void g(Object value, String name) {
		if (value == null) {
			throw new NullPointerException("Parameter " + name + " is null");
		}
	}
}
