/*
 * Caches one country row's header layout, header letter, name and code views so CodeListAdapter
 * can rebind a reused row without calling findViewById.
 */
package com.melmerix.michat.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CodeItemHolder{
	LinearLayout titleLayout;
	TextView firstChar;
	TextView nameText;
	TextView codeText;

}
