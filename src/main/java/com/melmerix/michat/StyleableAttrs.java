package com.melmerix.michat;

/**
 * Attribute sets of the custom views, read by index. Each array is in ascending id order (the ids
 * are pinned in res/values/public.xml), so index n of the TypedArray is the n-th attribute here.
 */
public final class StyleableAttrs {
	/** 3: country code without "+" */
	public static final int[] AccountView = { R.attr.hint, R.attr.label, R.attr.icon, R.attr.countryCode };
	/** 0: label, 1: icon, 2: title */
	public static final int[] HeaderButton = { R.attr.label, R.attr.icon, R.attr.title };
	/** 0: label, 1: icon, 2: title */
	public static final int[] TabItem = { R.attr.label, R.attr.icon, R.attr.title };
	/** 1: info text */
	public static final int[] NoInfoView = { R.attr.icon, R.attr.info };
	/** 0: hint, 1: label, 2: input mode, 3: max length, 4: text visible */
	public static final int[] labelEditText = { R.attr.hint, R.attr.label, R.attr.inputMode, R.attr.maxLength, R.attr.visible };
}
