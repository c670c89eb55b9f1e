/*
 * Shows three text rows (a hint, a code formatted into a string resource, and a name) and hides
 * each one with INVISIBLE when its value is empty, so the row keeps its space. The constructor
 * inflates the layout and looks up the rows; setters store the values and update the text and
 * visibility. Clicks on the code layout go to a listener that the caller supplies, with an
 * optional integer tag.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;

public class CodeView extends LinearLayout {

	private String code,name;
	
	private Context context;

	private View rootView;

	private LinearLayout codeLayout;	
	private TextView hintView, codeView, nameView;	

	
	public CodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		
		initViews();
	}
	
	/**
	 * Each child keeps its current left and top, and its measured width and height set the right
	 * and bottom edges from there.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childLeft = child.getLeft();
			int childTop = child.getTop();
			int childBottom = childTop + child.getMeasuredHeight();
			int childRight = childLeft + child.getMeasuredWidth();
			child.layout(childLeft, childTop, childRight, childBottom);
		}

	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_code, this, true);
		
		codeLayout = (LinearLayout) rootView.findViewById(R.id.code_layout);
		hintView=(TextView) rootView.findViewById(R.id.hint_tv);
		codeView=(TextView) rootView.findViewById(R.id.code_tv);
		nameView=(TextView) rootView.findViewById(R.id.name_tv);
		
	}

	public String getCode(){
		return code;
	}
	
	/**
	 * The format resource depends on isGb, and the code is inserted into it. The text is set even
	 * when the code is empty, but then the row is made invisible.
	 */
	public void setCode(String code,boolean isGb) {
		this.code = code;		
		String formatText ;
		if (isGb) {
			formatText=context.getString(R.string.code_set_country);
		}else{
			formatText=context.getString(R.string.code_set_other);
		}			
		String showText = String.format(formatText, this.code);		
		codeView.setText(showText);
		if (TextUtils.isEmpty(this.code)) {
			codeView.setVisibility(INVISIBLE);
		}else {
			codeView.setVisibility(VISIBLE);
		}
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The text is set even when the name is empty; the row is then made invisible rather than
		// removed.
		this.name = name;
		nameView.setText(this.name);		
		if (TextUtils.isEmpty(this.name)) {
			nameView.setVisibility(INVISIBLE);
		}else {
			nameView.setVisibility(VISIBLE);
		}
	}
	
	public void setHint(String hint) {	
		// An empty or null hint hides the row with INVISIBLE, so the layout does not shift.
		hintView.setText(hint);		
		if (TextUtils.isEmpty(hint)) {
			hintView.setVisibility(INVISIBLE);
		}else {
			hintView.setVisibility(VISIBLE);
		}
	}
	
	public void setHint(int resId) {	
		// -1 means no hint; it is not a valid resource id
		if (resId!=-1) {
			hintView.setText(resId);		
		}
		if (resId==-1) {
			hintView.setVisibility(INVISIBLE);
		}else {
			hintView.setVisibility(VISIBLE);
		}
	}
	
	public void setOnNameClickListener(View.OnClickListener listener){
		codeLayout.setOnClickListener(listener);
	}
	
	public void setTaggedNameClickListener(int tag, View.OnClickListener listener){
		// The tag lets a listener shared with other views tell this layout apart by reading
		// getTag().
		codeLayout.setTag(tag);
		codeLayout.setOnClickListener(listener);

	}
}
