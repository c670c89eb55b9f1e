/*
 * Custom action bar that inflates one layout into itself and exposes setters that fill and reveal
 * its parts: title, subtitle and alert texts, left and right view containers, back, search, add
 * and more icons, two selection check boxes, a selection count, a contextual panel and a search
 * area with a result list. Each text setter also makes its own view visible, and most also reveal
 * the title block. hideContextual swaps the contextual panel back for the normal holder and sets
 * normalMode, while dismissContextual also hides the alert and calls a dismiss listener. Every
 * view field is filled by initViews, so the setters depend on the constructor having run outside
 * edit mode.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmerix.michat.R;

public class ComActionBar extends LinearLayout {
	/**
	 * Cleared back to true by hideContextual when the normal holder is shown again.
	 */
	private boolean normalMode=true;
	/**
	 * Shared by both check boxes; setChoice and setContactsChoice touch a box only when this flag
	 * differs from the new value.
	 */
	private boolean choiceChecked=false;
	/**
	 * Read by setChoiceSum: type 0 gives the contacts prompt when nothing is chosen.
	 */
	private int type=0;
	Context context;
	
	private View rootView;
	private RelativeLayout holderLayout;
	private LinearLayout leftContainer;
	private LinearLayout buttonContainer;
	private LinearLayout titleLayout;
	private TextView titleView;
	private TextView subtitleView;
	private TextView choiceSumView;
	private ImageView cancelImage;
	private TextView alertView;

	private RelativeLayout contextualLayout;
	private ImageView backImage;
	private ImageView addImage;
	private ImageView searchImage;
	private ImageView moreImage;
	private CheckBox choiceAllCheckBox,choiceCheckBox;
	private Button cancelButton;
	
	private LayoutInflater inflater;
	
    private SearchBar searchBar;
    private ListView resultListView;
    
    private ContextualDismissListener dismissListener;
	
	LinearLayout searchLayout;
	SearchBarListener searchListener;
	
	/**
	 * Inflation and listener wiring are skipped in the layout editor, so there every view field
	 * stays null and the setters cannot be used.
	 */
	public ComActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context=context;
		
		if(!isInEditMode()){
			initViews();
			initListeners();
		}
	}
	
	/**
	 * Places each child at the left and top it already has, sized to its measured width and
	 * height, without LinearLayout's own positioning; a child never laid out before starts at 0,
	 * 0.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {	
		int count=getChildCount();
		for (int i = 0; i < count; i++) {
			View child=getChildAt(i);
			int childLeft=child.getLeft();
			int childTop=child.getTop();
			int height=child.getMeasuredHeight();
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + height);
		}
	}

	/**
	 * Must run after initViews, since it dereferences the found views. Passing null to
	 * setBackClickListener installs the default BackClickListener. Both check boxes receive the
	 * same tag, 202.
	 */
	private void initListeners(){
		backImage.setTag(200);
		setBackClickListener(null);
		cancelImage.setOnClickListener(new CancelImageClickListener(this));
		searchImage.setTag(109);
		searchImage.setOnClickListener(new SearchImageClickListener(this));
		moreImage.setTag(110);
		addImage.setTag(204);
		choiceAllCheckBox.setTag(202);
		choiceCheckBox.setTag(202);
		cancelButton.setOnClickListener(new CancelButtonClickListener(this));
	}
	
	private void initViews(){
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes this bar the parent of the inflated layout and returns this bar,
		// so the lookups below search its own children.
		rootView=inflater.inflate(R.layout.common_actionbar, this, true);
		holderLayout=(RelativeLayout) rootView.findViewById(R.id.actionbar_layout_holder);
		leftContainer=(LinearLayout) rootView.findViewById(R.id.actionbar_layout_leftview);
		buttonContainer=(LinearLayout) rootView.findViewById(R.id.actionbar_layout_buttoncontainer);
		titleLayout=(LinearLayout) rootView.findViewById(R.id.title_layout);
		searchLayout=(LinearLayout) rootView.findViewById(R.id.search_layout);
		titleView=(TextView) rootView.findViewById(R.id.actionbar_tv_title);
		// The title starts non-clickable; setTitleClickable turns it on.
		titleView.setClickable(false);
		subtitleView=(TextView) rootView.findViewById(R.id.actionbar_tv_subtitle);
		contextualLayout=(RelativeLayout) rootView.findViewById(R.id.actionbar_layout_contextual);
		backImage=(ImageView) rootView.findViewById(R.id.actionbar_iv_back);
		searchImage=(ImageView) rootView.findViewById(R.id.actionbar_iv_search);
		moreImage=(ImageView) rootView.findViewById(R.id.actionbar_iv_more);
		addImage=(ImageView) rootView.findViewById(R.id.actionbar_iv_add);
		cancelButton=(Button) rootView.findViewById(R.id.actionbar_cancle);
		searchBar=(SearchBar) rootView.findViewById(R.id.actionbar_searchbar);
		resultListView = (ListView)rootView.findViewById(R.id.result_listview);
		cancelImage=(ImageView) rootView.findViewById(R.id.actionbar_iv_cancel);
		choiceSumView=(TextView) rootView.findViewById(R.id.actionbar_tv_choicesum);
		choiceAllCheckBox=(CheckBox) rootView.findViewById(R.id.actionbar_cb_choiceall);
		choiceCheckBox=(CheckBox) rootView.findViewById(R.id.actionbar_cb_choice);
		alertView=(TextView) rootView.findViewById(R.id.actionbar_tv_alert);
	}

	/**
	 * Does nothing unless the contextual panel is visible; it then shows the normal holder again.
	 * Unlike dismissContextual it neither hides the alert nor notifies the dismiss listener.
	 */
	public void hideContextual() {
		if (contextualLayout.getVisibility() == View.VISIBLE) {
			contextualLayout.setVisibility(View.GONE);
			holderLayout.setVisibility(View.VISIBLE);
			normalMode = true;
		}
	}
	
	public void setOnDismissListener(ContextualDismissListener listener) {
		this.dismissListener = listener;
	}
	
	/**
	 * Null is ignored. The container is revealed on each add, and index follows ViewGroup.addView,
	 * so -1 appends.
	 */
	public void addLeftView(View view, int index) {
		if (view != null) {
			view.setClickable(true);
			leftContainer.setVisibility(View.VISIBLE);
			leftContainer.addView(view, index);
		}
	}

	public void addButtonView(View view, int index) {
		if (view != null) {
			view.setClickable(true);
			buttonContainer.setVisibility(View.VISIBLE);
			buttonContainer.addView(view, index);
		}
	}
	
	/**
	 * Each title setter also reveals the title view and its surrounding layout, which may start
	 * hidden.
	 */
	public void setTitle(String title){
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(CharSequence title){
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(int titleRid){
		titleView.setText(titleRid);
		titleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setTitleBackGroud(int rid){
		titleView.setBackgroundResource(rid);
		titleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setTitleBackGroudDrawable(Drawable drawable){
		titleView.setBackgroundDrawable(drawable);
		titleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * resId is a color resource, resolved here to a color value, unlike setAlertBackgroudColor
	 * which takes the color itself.
	 */
	public void setTitleBackGroudColor(int resId){
		titleView.setBackgroundColor(context.getResources().getColor(resId));
		titleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setSubTitle(String title){
		subtitleView.setText(title);
		subtitleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setSubTitle(CharSequence title){
		subtitleView.setText(title);
		subtitleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setSubTitle(int titleRid){
		subtitleView.setText(titleRid);
		subtitleView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}

	public void setAlertText(CharSequence alertText) {
		alertView.setText(alertText);
		alertView.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unlike the CharSequence overload, leaves the title layout's visibility as it is.
	 */
	public void setAlertText(int resId) {
		alertView.setText(resId);
		alertView.setVisibility(View.VISIBLE);
	}
	
	public void hideAlert(){
		if(alertView.getVisibility()==View.VISIBLE)
			alertView.setVisibility(View.GONE);
	}
	
	public void setAlertBackgroud(int rid){
		alertView.setBackgroundResource(rid);
	}
	
	public void setAlertBackgroudDrawable(Drawable drawable){
		alertView.setBackgroundDrawable(drawable);
	}
	
	public void setAlertBackgroudColor(int color){
		alertView.setBackgroundColor(color);
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Drives the select-all box. Because choiceChecked is shared, after setContactsChoice(true) a
	 * call to setChoice(true) leaves the select-all box unchanged.
	 */
	public void setChoice(boolean checked){
		if(choiceChecked!=checked){
			choiceChecked=checked;
			choiceAllCheckBox.setChecked(choiceChecked);
		}
	}
	
	public void setContactsChoice(boolean checked){
		if(choiceChecked!=checked){
			choiceChecked=checked;
			choiceCheckBox.setChecked(choiceChecked);
		}
	}
	
	/**
	 * With sum 3 the text is choice_card_sum formatted with 3; with sum 0 and type 0 it is the
	 * choice_contacts text; with sum 0 and any other type it is empty.
	 */
	public void setChoiceSum(int sum) {
		String choiceSumString = "";
		if (sum > 0) {
			choiceSumString=String.format(context.getString(R.string.choice_card_sum), sum);
		}else if(type==0){
			choiceSumString=context.getString(R.string.choice_contacts);
		}
		choiceSumView.setText(choiceSumString);
	}
	
	/**
	 * Only with the panel visible: hides it, hides the alert, then calls the listener, so the
	 * listener sees the bar already back in normal mode.
	 */
	public void dismissContextual() {
		if (contextualLayout.getVisibility() == View.VISIBLE) {
			hideContextual();
			hideAlert();
			if (dismissListener != null){
				dismissListener.onDismiss();
			}
		}
	}
	
	/**
	 * Uses this bar's window token, so the keyboard is hidden for whichever window holds the bar;
	 * nothing happens when the input method reports inactive.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
	
	public boolean isNormalMode() {
		return normalMode;
	}
	
	/**
	 * Updates the flag only, without touching either check box, so the next setChoice or
	 * setContactsChoice compares against this value.
	 */
	public void setChoiceStatus(boolean choice) {
		choiceChecked = choice;
	}
	
	public void setCheckListener(CompoundButton.OnCheckedChangeListener listener){
		choiceAllCheckBox.setOnCheckedChangeListener(listener);
	}
	
	public void setContactsCheckListener(CompoundButton.OnCheckedChangeListener listener){
		choiceCheckBox.setOnCheckedChangeListener(listener);
	}

	public void setTitleClickable(boolean value) {
		titleView.setClickable(value);
	}

	/**
	 * One listener for back, search and more. A null listener reinstalls the default back handler
	 * but leaves search and more as they were.
	 */
	public void setClickListener(View.OnClickListener listener) {
		setBackClickListener(listener);
		setSearchClickListener(listener);
		setMoreClickListener(listener);
	}
	
	public void setOnTitleClickListener(View.OnClickListener listener){
		if(listener!=null)
			titleView.setOnClickListener(listener);
	}
	
	/**
	 * Null restores the default BackClickListener instead of clearing the handler.
	 */
	public void setBackClickListener(View.OnClickListener listener) {
		if (listener != null)
			backImage.setOnClickListener(listener);
		else
			backImage.setOnClickListener(new BackClickListener(this));
	}
	
	public void setAddClickListener(View.OnClickListener listener) {
		if(listener!=null)
			addImage.setOnClickListener(listener);
	}

	public void setSearchClickListener(View.OnClickListener listener) {
		if(listener!=null)
			searchImage.setOnClickListener(listener);
	}
	
	public void setMoreClickListener(View.OnClickListener listener) {
		if(listener!=null)
			moreImage.setOnClickListener(listener);
	}
	
	public void showBack(){
		setBackEnable(View.VISIBLE);
	}
	
	public void hideBack(){
		setBackEnable(View.GONE);
	}
	
	public void setBackEnable(int visibility){
		backImage.setVisibility(visibility);
	}
	
	public void showSearch(){
		searchImage.setVisibility(View.VISIBLE);
	}
	
	public void showContactsCheck(){
		choiceCheckBox.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A result list hidden with GONE is made visible; one marked INVISIBLE stays invisible.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (resultListView.getVisibility() == View.GONE){
			resultListView.setVisibility(View.VISIBLE);
		}
		resultListView.setAdapter(adapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		resultListView.setOnItemClickListener(listener);
	}
	
	public SearchBar getSearchBar() {
		return searchBar;
	}


	/**
	 * Reports the search layout's visibility, which hideSearch sets to GONE.
	 */
	public boolean isSearchVisible() {
		return searchLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * The close callback runs first, while the bar still holds the typed text; the text is then
	 * cleared, the bar reset and the layout hidden.
	 */
	public void hideSearch() {
		if(searchListener!=null)
			searchListener.onSearchClose();
		searchBar.setText("");
		searchBar.reset();
		searchLayout.setVisibility(View.GONE);
	}

	public void setOnSearchListener(SearchBarListener listener) {
		searchListener = listener;
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		searchBar.setTextWatcher(textWatcher);
	}
	
}
