/*
 * Base for the app's fragments. It stores a layout id, which is -1 when none is given, and once
 * the view exists it registers itself as that view's touch listener, so onTouch consumes every
 * touch that reaches the root view.
 */
package com.melmerix.michat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

abstract public class BaseFragment extends Fragment
  implements android.view.View.OnClickListener, android.view.View.OnTouchListener
{

	protected View rootView;
	private int layoutId;
	
	public BaseFragment(int layoutId) {
	    this.layoutId = layoutId;
		rootView = null;
	}

	public BaseFragment() {
	      this(-1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	  // Registered before the superclass call, and on every view creation, so each new root view
	  // swallows touches.
	  view.setOnTouchListener(this);
	  super.onViewCreated(view, savedInstanceState);
	}

	// swallow touches so they do not reach views underneath the fragment
	@Override
	public boolean onTouch(View view, MotionEvent event) {
	  return true;
	}
}
