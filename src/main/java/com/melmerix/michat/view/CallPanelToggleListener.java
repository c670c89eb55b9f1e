/*
 * Click handler that flips the call view's extra-options layout between shown and hidden, with a
 * slide animation to match the new state.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.melmerix.michat.R;

class CallPanelToggleListener implements View.OnClickListener{
	final CallOperationView operationView;
	CallPanelToggleListener(CallOperationView view){
		operationView=view;
	}
	@Override
	public void onClick(View v) {
		// Hiding uses INVISIBLE, not GONE, so the layout keeps its space and nearby views do not
		// move.
		if(operationView.moreLayout.getVisibility()==View.VISIBLE){
			operationView.moreLayout.setVisibility(View.INVISIBLE);
			operationView.moreLayout.setAnimation( AnimationUtils.loadAnimation(operationView.context,R.anim.push_top_out));
		}
		else{
			operationView.moreLayout.setVisibility(View.VISIBLE);
			operationView.moreLayout.setAnimation( AnimationUtils.loadAnimation(operationView.context,R.anim.push_top_in));			
		}		
	}
}
