/*
 * Runs the chat input footer: a text editor with emoji, a toggle between typing and voice
 * recording, a send button, an attachment row and an emoji panel that is created lazily. The
 * constructor gets the input method service, inflates the layout and binds one shared click
 * listener to buttons told apart by integer tags. Text changes, setAttach and reset all end in
 * updateSendButton and updateMoreButton, which choose between the send and record buttons and pick
 * the more-button icon from the trimmed text and hasAttach. Two panels can open below the editor,
 * emoteLayout (emote grid and attachment) and expandLayout (the emoji panel), and showKeyboard
 * hides both.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.EmoteAdapter;
import com.melmerix.michat.view.emoji.EmoticonClickListener;
import com.melmerix.michat.view.emoji.EmoticonLongClickListener;
import com.melmerix.michat.view.emoji.EmoticonPanel;
import com.melmerix.util.FileHelper;
import com.emoticon.widght.EmojiconEditText;

import java.io.File;

public class ChatFootView extends LinearLayout {

	private View rootView;
	
	private LinearLayout editorLayout;
	private ImageButton moreButton;
	ImageButton openRecordButton;
	private ImageButton emoticonButton;
	ImageButton audioButton;
	EmojiconEditText contentEditText;
	public RecordButton recordButton;
	private ImageButton sendButton;
	
	LinearLayout emoteLayout;
	private LinearLayout attachLayout;
	private TextView fileNameView;
	private ImageView fileDeleteView;
	private ImageView fileTypeView;
	private GridView emotesGrid;
	private EmoteAdapter emoteAdapter;
	
	LinearLayout expandLayout;

	int attachState=0;
	private boolean hasAttach=false;
	String filePath="";
	
	public Refreshable editFocusListener;
	
	EmoticonPanel emojiPanel = null;
	/**
	 * Field initializers run before the constructor body, so these listeners are built before
	 * initViews; each receives this view and is attached later in bindListeners.
	 */
	View.OnClickListener clickListener=new ChatFootClickListener(this);
	EmoticonClickListener emojiSelectListener=new EmojiInsertListener(this);
	EmoticonLongClickListener emojiDeleteListener=new ChatFootEmojiListener(this);
  
	Context context;
	InputMethodManager inputMethodManager;
	
	public ChatFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		inputMethodManager=(InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		bindListeners();
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replaces LinearLayout placement: each child keeps its current left and top, and its
        // measured width and height set its right and bottom edges.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childLeft = child.getLeft();
            int childTop = child.getTop();
            int childBottom = childTop + child.getMeasuredHeight();
            int childRight = childLeft + child.getMeasuredWidth();
            child.layout(childLeft, childTop, childRight, childBottom);
        }

    }

	private void bindListeners(){		
  		// The tags let the shared clickListener decide which control was tapped by reading
  		// getTag().
  		moreButton.setTag(304);
  		moreButton.setOnClickListener(clickListener);
		openRecordButton.setTag(322);
		openRecordButton.setOnClickListener(clickListener);
		emoticonButton.setTag(325);
		emoticonButton.setOnClickListener(clickListener);
		audioButton.setTag(217);
		audioButton.setOnClickListener(clickListener);
		sendButton.setTag(211);
		// setOnSendClickListener replaces this listener on the send button, since a view holds
		// only one click listener.
		sendButton.setOnClickListener(clickListener);
		
		contentEditText.setTag(172);
		contentEditText.setOnClickListener(clickListener);
		contentEditText.setOnFocusChangeListener(new ChatFootFocusListener(this));
		contentEditText.addTextChangedListener(new ChatFootTextWatcher(this));
		emotesGrid.setOnItemClickListener(new ChatFootMenuClickListener(this));
		// Only the tag is set here; the delete icon's click listener comes from
		// setOnDeleteListener.
		fileDeleteView.setTag(318);
		
	}
	
	
	final void showEmojiPanel() {
		// The null checks let this run before the emoji panel exists. emoteLayout is hidden at the
		// end so the two panels never show together.
		if (expandLayout != null) {
			if (expandLayout.getVisibility() != View.VISIBLE) {
				expandLayout.setVisibility(View.VISIBLE);
			}
		}
		if (emojiPanel != null) {
			if (emojiPanel.getVisibility() != View.VISIBLE) {
				emojiPanel.show();
			}
		}
		emoteLayout.setVisibility(GONE);
	}

	final void hideEmojiPanel() {
		if (expandLayout != null) {
			if (expandLayout.getVisibility() == View.VISIBLE) {
				expandLayout.setVisibility(View.GONE);
			}
		}
		
		if (emojiPanel != null) {
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.hide();
			}
		}
	}
	
	
	/**
	 * *监听发送按钮 and 语音按钮
	 */
	protected void updateSendButton() {
		// Trimming makes whitespace-only text count as empty: "  " becomes "", so the record
		// button shows unless an attachment is set.
		String sendText=contentEditText.getText().toString().trim();
		if ((!TextUtils.isEmpty(sendText) && !sendText.equals(""))
				|| hasAttachment()) {
			sendButton.setEnabled(true);
			openRecordButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			sendButton.setEnabled(false);
			openRecordButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
	}

	public void setOnDeleteListener(View.OnClickListener listener){
		fileDeleteView.setOnClickListener(listener);
	}
	
	/**
	 * Clears only the attachment row and its flag and keeps the typed text; resetAll also clears
	 * the text.
	 */
	public void reset() {
		fileTypeView.setBackgroundResource(R.drawable.icon_file_choose_txt);
		fileNameView.setText("");
		attachLayout.setVisibility(GONE);
		emotesGrid.setVisibility(VISIBLE);
		setHasAttach(false);
		updateSendButton();
		updateMoreButton();
	}

	public void resetAll() {
		reset();
		clearText();
	}

	public void setAttach(String path) {
		// A null or empty path is ignored. The name is taken after the last "/": "/a/b/c.txt"
		// gives "c.txt", and a path with no slash gives lastIndexOf -1, so the whole path is used.
		if (!TextUtils.isEmpty(path)) {
			String fileName = path.substring(path.lastIndexOf("/") + 1,
					path.length());
			fileTypeView.setBackgroundResource(FileHelper
					.getFileIconRes(fileName));
			fileNameView.setText(fileName);
			attachLayout.setVisibility(VISIBLE);
			// INVISIBLE keeps the grid's space in the layout, unlike GONE.
			emotesGrid.setVisibility(View.INVISIBLE);
			setHasAttach(true);
			updateSendButton();
			updateMoreButton();
		}
	}

	public void updateMoreButton() {
		if (hasAttachment()) {
			moreButton.setImageResource(R.drawable.attach_tag);
		} else {
			moreButton.setImageResource(R.drawable.bg_chat_select);
		}
	}
	
	/**
	 * 文字输入与录音切换
	 */
	final void toggleVoiceMode() {
		// The current visibility of the editor decides the direction: visible text switches to
		// recording, hidden text switches back to typing and takes focus.
		if (contentEditText.getVisibility() == View.VISIBLE) {

			recordButton.setVisibility(View.VISIBLE);
			hideKeyboard();

			openRecordButton
					.setImageResource(R.drawable.selector_chatting_setmode_keyboard_btn);
			emoteLayout.setVisibility(View.GONE);
			contentEditText.setVisibility(GONE);

		} else {
			recordButton.setVisibility(View.GONE);
			
			contentEditText.setVisibility(View.VISIBLE);
			openRecordButton
					.setImageResource(R.drawable.selector_chatting_setmode_voice_btn);
			contentEditText.requestFocus();
		}
	}

	final void toggleEmojiMode(){
		// Typing mode is forced first. Then, if either panel is showing, the keyboard replaces it;
		// otherwise the keyboard is hidden and the emoji panel is built once, its listeners set
		// and its root view added to expandLayout.
		contentEditText.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		openRecordButton.setImageResource(R.drawable.selector_chatting_setmode_voice_btn);
			
			if(isEmojiPanelShowing()){
				showKeyboard();
				emoticonButton.setImageResource(R.drawable.selector_emoji_type_people);
			}else{
				hideKeyboard();
				if (emojiPanel==null) {
					emojiPanel=new EmoticonPanel(context);
					emojiPanel.setOnEmoticonClickListener(emojiSelectListener);
					emojiPanel.setOnEmoticonLongClickListener(emojiDeleteListener);
					expandLayout.addView(emojiPanel.getRootView());
				}
				
				showEmojiPanel();
				emoticonButton.setImageResource(R.drawable.selector_chatting_setmode_keyboard_btn);
			}
	}
	public void setOnSendClickListener(View.OnClickListener listener){
		sendButton.setOnClickListener(listener);
	}
	
	
	  
	public void setAudioPress(boolean pressed){
		recordButton.setPressed(pressed);
	}
	
    public void hideKeyboard() {
    	// The keyboard is hidden only when the input method reports it is active; the editor's
    	// window token names the window.
    	if(inputMethodManager.isActive()){
			inputMethodManager.hideSoftInputFromWindow(
					contentEditText.getWindowToken(),0);
    	}
	}

	public void showKeyboard(){
		// The keyboard is shown only when the input method is not active, but both panels are
		// hidden either way.
		if(!inputMethodManager.isActive()){
			inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
		}
		hideEmotePanel();
	}

	public String getContent(){   
       return contentEditText.getText().toString().trim();  
    }
	
	/**
	 * 清空输入框
	 */
	public void clearText(){
		contentEditText.setText("");
	}
	
	public void setText(CharSequence text){
		contentEditText.setText(text);
		
	}
	public boolean isEmojiPanelShowing(){
		// True when either the emote layout or the expand layout holding the emoji panel is
		// visible.
		return emoteLayout.getVisibility()==View.VISIBLE || isEmojiPanelVisible();  
	}

	public boolean isEmojiPanelVisible() {
		return expandLayout.getVisibility()==View.VISIBLE;
	}

	/**
	 * 隐藏附加界面
	 */
	public void hideEmotePanel() {
		if (emoteLayout.getVisibility() == VISIBLE) {
			emoteLayout.setVisibility(View.GONE);
		}
		hideEmojiPanel();
	}
	/**
	 * After release the field is set to null, so the next toggleEmojiMode builds a new panel.
	 */
	public void releaseEmojiPanel(){
		if (emojiPanel!=null) {
			emojiPanel.release();
			emojiPanel=null;
		}
	}
	
	public boolean hasAttachment() {
		return this.hasAttach;
	}

	public void setHasAttach(boolean hasAttach) {
		this.hasAttach = hasAttach;
	}
	
	public String getFilePath() {
		// Returns null instead of the stored path when no file exists there.
		File file =new File(filePath);
		return file.exists() ? filePath : null;
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_chat_footer, this, true);
		editorLayout = (LinearLayout) rootView.findViewById(R.id.chat_editor);
		moreButton = (ImageButton) editorLayout.findViewById(R.id.more_ib);
		openRecordButton = (ImageButton) editorLayout.findViewById(R.id.open_record);
		emoticonButton = (ImageButton) editorLayout
				.findViewById(R.id.btn_emoticon);
		audioButton = (ImageButton) editorLayout.findViewById(R.id.audio_ib);
		contentEditText = (EmojiconEditText) editorLayout
				.findViewById(R.id.content_et);
		recordButton = (RecordButton) editorLayout.findViewById(R.id.audio_iv);
		sendButton = (ImageButton) editorLayout.findViewById(R.id.send_btn);
		// Send starts disabled; updateSendButton enables it once there is text or an attachment.
		sendButton.setEnabled(false);

		emoteLayout = (LinearLayout) rootView.findViewById(R.id.chat_emote);
		attachLayout = (LinearLayout) emoteLayout
				.findViewById(R.id.attach_layout);
		fileTypeView = (ImageView) emoteLayout.findViewById(R.id.file_type_iv);
		fileNameView = (TextView) emoteLayout.findViewById(R.id.file_name_tv);
		fileDeleteView = (ImageView) emoteLayout.findViewById(R.id.file_del_iv);
		emotesGrid = (GridView) emoteLayout.findViewById(R.id.emotes_gv);
		emotesGrid.getSelectedView();
		emoteAdapter = new EmoteAdapter(context);
		emotesGrid.setAdapter(emoteAdapter);
		
		expandLayout= (LinearLayout) rootView.findViewById(R.id.expand_layout);
	}
	
	/**
	 * Stored in the public editFocusListener field.
	 */
	public void setOnEditTextFocusChange(Refreshable listener) {
		this.editFocusListener = listener;
	}

	public void setFocus(boolean focus){
		if (focus) {
			contentEditText.requestFocus();
		}else{
			contentEditText.clearFocus();
		}
	}
	
	public EditText getContentEditText(){
		return contentEditText;
	}
	
	public void performMoreClick(){
		// Fires the more button's current click listener as if it had been tapped.
		moreButton.performClick();
	}
}
