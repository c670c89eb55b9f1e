/*
 * Forwards each finished edit of the search text to MainActivity.onSearchTextChanged. The before
 * and during callbacks do nothing, so the activity only ever sees settled text.
 */
package com.melmerix.michat.activity;

import android.text.Editable;
import android.text.TextWatcher;

class MainSearchTextWatcher
  implements TextWatcher
{
  final MainActivity activity;

  MainSearchTextWatcher(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void afterTextChanged(Editable editable)
  {
    this.activity.onSearchTextChanged(editable);
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
