/*
 * Exposes an attribute id array whose only entry is R.attr.tips.
 */
package com.a.theme;

import com.zhfjsuhouyue.tee.R;

public final class ThemeAttrs {
	public static final int[] ids = new int[] { R.attr.tips };
}
