/*
 * Plain holder of three TextView references, with no logic of its own.
 */
package com.melmerix.michat.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
}
