/* Stand-in for the Easemob demo's SmileUtils: emoticon pictures are rendering, so the text is returned as a plain Spannable. */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {
	public static Spannable getSmallSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
