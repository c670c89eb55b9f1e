/*
 * Labelled text field combining a label, an EditText and an optional password-visibility check box
 * from one layout. The attribute constructor configures hint, input type, length limit, password
 * masking and label from StyleableAttrs.labelEditText, while listener classes for clicks, focus,
 * editor actions and the toggle are wired to the edit text and the middle layout.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.StyleableAttrs;

public class LabelEditText extends LinearLayout {

	private View rootView;
	private TextView labelView;
	EditText editText;
	private CheckBox passwordToggle;
	
	LinearLayout middleLayout;
	
	public LabelEditText(Context context){
		
		super(context);
		initViews();
		initListeners();
	}
	
	public LabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
		initListeners();
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.labelEditText);
		
		// Views are inflated and listeners set even in the layout editor; only the attribute
		// values are skipped there.
		if (!isInEditMode()){
			
			if (a.hasValue(0)){
				editText.setHint(a.getString(0));
			}
			
			// Index 2: 0 selects email text, 1 signed decimal numbers, and an absent or other
			// value keeps the layout's input type.
			switch (a.getInt(2, -1)) {
			case 0:
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			default:
				break;
			}
			
			// A positive index 3 caps the length; 0 or absent adds no filter. setFilters replaces
			// any filters set by the layout.
			int maxlength = a.getInt(3, 0);
			if (maxlength > 0){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
			}
			
			// Index 4 defaults to true; false masks the text and shows the visibility toggle.
			if (!a.getBoolean(4, true)){
				
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordToggle.setVisibility(View.VISIBLE);
			}
			
			// Index 1 is the label, as index 0 is the hint.
			labelView.setText(a.getString(1));
		}
		
		a.recycle();
	}
	
	protected void initViews(){
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_label_edit_text, this, true);
		
		middleLayout = (LinearLayout) rootView.findViewById(R.id.ll_mid);
		labelView = (TextView) rootView.findViewById(R.id.tv_label);
		editText = (EditText) rootView.findViewById(R.id.et_connent);
		passwordToggle = (CheckBox) rootView.findViewById(R.id.cb_view_pw);
	}
	
	private void initListeners(){
		
		editText.setOnClickListener(new LabelEditTextClickListener(this));
		editText.setOnFocusChangeListener(new EditTextFocusListener(this));
		editText.setOnEditorActionListener(new EditorDoneListener(this));
		middleLayout.setOnClickListener(new LabelEditTextClickListener(this));
		passwordToggle.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}
	
	public Editable getText() {
		return editText.getText();
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setText(int textId) {
		editText.setText(textId);
	}
	
	public void setLabelText(CharSequence text){
		labelView.setText(text);
	}
	
	public void setLabelText(int textId){
		labelView.setText(textId);
	}
	
	/**
	 * Only the edit text changes; this layout's own enabled state is left as it was, since super
	 * is not called.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		editText.setEnabled(enabled);
	}
}
