/* Stand-in for the Easemob demo's PasteEditText: the chat input box, a plain EditText. */
package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText {
	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
