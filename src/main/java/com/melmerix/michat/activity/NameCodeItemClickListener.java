/*
 * Handles a tap in NameCodeActivity's country list. It is the only shown path that sends a country
 * back to the screen that opened the picker.
 */
package com.melmerix.michat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmerix.core.data.model.CountryInfo;

class NameCodeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NameCodeActivity activity;

  NameCodeItemClickListener(NameCodeActivity nameCodeActivity)
  {
    this.activity = nameCodeActivity;
  }

  /**
   * Stores the tapped country and returns it under "data" with RESULT_OK. Then it
   * closes the picker.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The adapter item at the tapped position must be a CountryInfo, or the cast throws.
    this.activity.currentCountry = ((CountryInfo)this.activity.adapter.getItem(position));
    Intent intent = new Intent();
    // Intent.putExtra only takes such an object if CountryInfo is Parcelable or Serializable.
    intent.putExtra("data", this.activity.currentCountry);
    this.activity.setResult(Activity.RESULT_OK, intent);
    // finish() delivers the result to whichever screen started the picker for a result, such as
    // the login and register screens with request 900.
    this.activity.finish();
  }
}
