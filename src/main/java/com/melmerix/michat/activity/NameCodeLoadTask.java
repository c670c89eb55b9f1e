/*
 * Loads country data for NameCodeActivity off the main thread. onPreExecute hides the letter index
 * and shows a wait dialog. doInBackground picks a DataGateway query by requestType and stores the
 * list in countryList. onPostExecute dismisses the dialog, then calls refreshList through
 * NameCodeReloadRunnable after MichatApplication.friendRefreshDelay.
 */
package com.melmerix.michat.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.view.LoadingDialog;

import java.util.List;

class NameCodeLoadTask
  extends AsyncTask<Void, Void, List<CountryInfo>>
{
  private LoadingDialog loadingDialog;
  final NameCodeActivity activity;

  NameCodeLoadTask(NameCodeActivity nameCodeActivity)
  {
    this.activity = nameCodeActivity;
  }

  @Override
  protected List<CountryInfo> doInBackground(Void... params)
  {
    // Type 900 loads all countries, 901 the children of selectedCountry, and 902 the findAll
    // result for it. Any other type leaves countryList as it was and returns it.
    switch (this.activity.requestType)
    {
    case 900:
      this.activity.countryList = DataGateway.getAllCountries();
      break;
    case 901:
      this.activity.countryList = DataGateway.getChildren(this.activity.selectedCountry);
      break;
    case 902:
      this.activity.countryList = DataGateway.findAll(this.activity.selectedCountry);
      break;
    default:
      break;
    }
    // The list is written into the activity field on the worker thread as well as returned.
    return this.activity.countryList;
  }

  @Override
  protected void onPostExecute(List<CountryInfo> list)
  {
    super.onPostExecute(list);
    if (this.loadingDialog != null)
    {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    // onPostExecute runs on the main thread, so this new Handler posts the reload there.
    new Handler().postDelayed(new NameCodeReloadRunnable(this), MichatApplication.friendRefreshDelay);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    // The letter index is hidden while loading.
    if ((this.activity.letterList != null) && (this.activity.letterList.getVisibility() == View.VISIBLE))
      this.activity.letterList.setVisibility(View.GONE);
    // Any dialog left from an earlier run is dismissed first, so only one wait dialog shows at a
    // time.
    if (this.loadingDialog != null)
    {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    this.loadingDialog = LoadingDialog.showLoading(this.activity.context, null, this.activity.context.getResources().getString(R.string.wait));
  }
}
