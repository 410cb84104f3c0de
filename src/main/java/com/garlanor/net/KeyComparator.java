/*
 * Orders KeyValue entries by their key strings; when either entry is null it reports them equal.
 */
package com.garlanor.net;

import com.garlanor.util.KeyValue;

import java.util.Comparator;

final class KeyComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		KeyValue kv1 = (KeyValue) object1;
		KeyValue kv2 = (KeyValue) object2;
		if (kv1 != null && kv2 != null)
			return kv1.key.compareTo(kv2.key);
		else
			return 0;
	}
}
