/*
 * A tapped icon in a HorizonLinearLayout updates the layout's selection and tells its
 * icon-selected callback.
 */
package com.melmerix.michat.view;

import android.view.View;

/**
 * Selects the tapped icon of a HorizonLinearLayout and tells its listener.
 */
class ItemClickListener implements View.OnClickListener {
	final HorizonLinearLayout layout;

	ItemClickListener(HorizonLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Every icon needs an Integer tag holding its position, or this cast throws. The old index
		// is passed before selectedIndex is overwritten.
		int position = (Integer) v.getTag();
		layout.setSelectedPosition(layout.selectedIndex, position);
		layout.selectedIndex = position;
		if (layout.callBackListener != null) {
			layout.callBackListener.onIconSelected(position);
		}
	}
}
