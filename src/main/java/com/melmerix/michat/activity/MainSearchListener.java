/*
 * Links the action bar's search bar to MainActivity. Opening it closes the drawer, refreshes
 * fragments with false, and shows the keyboard on the search field. Closing it hides the keyboard,
 * clears the search with null text, and refreshes fragments with true.
 */
package com.melmerix.michat.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.melmerix.michat.R;
import com.melmerix.michat.view.SearchBarListener;

class MainSearchListener
  implements SearchBarListener
{
  InputMethodManager inputMethodManager;
  final MainActivity activity;

  MainSearchListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
    // The input method manager is fetched once, when the listener is built.
    this.inputMethodManager = ((InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
  }

  public void onSearchOpen()
  {
    this.activity.closeDrawer();
    this.activity.refreshFragments(false);
    this.inputMethodManager.showSoftInput(this.activity.actionBar.getSearchBar().findViewById(R.id.edit_search), InputMethodManager.SHOW_IMPLICIT);
  }

  public void onSearchClose()
  {
    // The keyboard is hidden only while an input method is active, using the action bar's window
    // token.
    if (this.inputMethodManager.isActive())
      this.inputMethodManager.hideSoftInputFromWindow(this.activity.actionBar.getWindowToken(), 0);
    this.activity.onSearchTextChanged(null);
    this.activity.refreshFragments(true);
  }
}
