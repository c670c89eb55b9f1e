/*
 * Vertical letter index beside a list: it draws '#' and A to Z in equal rows, maps touches to a
 * row, shows the touched letter in a window overlay and scrolls the linked ListView to that
 * letter's section. The section indexer comes from the list's adapter, or the adapter wrapped
 * inside a HeaderViewListAdapter, resolved in setListView or on a later touch. The overlay is
 * added to the window manager during construction, and removeOverlay takes it out again.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmerix.michat.R;

public class LetterList extends View {
	
	private TextView overlayText;
	private WindowManager windowManager;
	private Context context;
	public static final char[] LETTERS = {'#','A','B','C','D','E','F','G','H','I','J','K','L',
		'M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
	private final int defaultSpacing = 15;
	private Paint paint;
	private int textScale = 1;
	private SectionIndexer indexer = null;
	private ListView listView;
	public LetterList(Context context) {
		super(context);
		this.context=context;
		initPaint();
	}
	
	public LetterList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initPaint();
	}
	
	private void initPaint(){
		// Integer division, at least 1: an 800 px screen gives scale 1 and text size 13, and a
		// 1920 px screen gives scale 4 and text size 52.
		textScale=Math.max(1, getResources().getDisplayMetrics().heightPixels /480);
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.blue));
		paint.setTextSize(textScale * 13);
		paint.setTextAlign(Paint.Align.CENTER);
		addOverlay();
	}
	
	/**
	 * The overlay is an application window that takes neither focus nor touches, so it never
	 * blocks input, and it stays invisible until a touch.
	 */
	private void addOverlay(){
		if(overlayText==null){
			overlayText=(TextView) LayoutInflater.from(context).inflate(R.layout.view_overlay,null);
			overlayText.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlayText, lp);
		}
	}
	
	/**
	 * The adapter must be a SectionIndexer or a HeaderViewListAdapter wrapping one, or the cast
	 * fails; a null adapter leaves the indexer for onTouchEvent to resolve.
	 */
	public void setListView(ListView lv){
		listView = lv;
		ListAdapter adapter = listView.getAdapter();
		if(adapter!=null){
		if(adapter instanceof SectionIndexer){
			indexer = (SectionIndexer)adapter;
		}else{
			HeaderViewListAdapter headerAdapter =(HeaderViewListAdapter)adapter;
			indexer=(SectionIndexer) headerAdapter.getWrappedAdapter();
		}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		for (int i = 0; i < LETTERS.length; i++) {
			
				float x = getMeasuredWidth() / 2;
				// Row height is getHeight() / 27 in integers and letter i sits on the bottom of
				// row i. A 540 px view gives 20 px rows, so '#' is drawn at y 20 and 'Z' at 540.
				float y = (getHeight() / LETTERS.length) * i + (getHeight() / LETTERS.length);
				canvas.drawText(String.valueOf(LETTERS[i]), x, y, paint);
		
		}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// getY is truncated before the division. With 20 px rows, y 250 gives slot 12, 'L';
		// touches above or below the view clamp to '#' or 'Z'.
		int slot = (int) event.getY() / (getHeight() / LETTERS.length);
		if (slot >= LETTERS.length)
			slot = LETTERS.length-1;
		else if (slot < 0)
			slot = 0;

		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
			setBackgroundResource(R.drawable.sidebar_bg);
			if(overlayText!=null){
				overlayText.setVisibility(View.VISIBLE);
				overlayText.setText(""+LETTERS[slot]);
			}
			// A touch with no indexer only resolves it and does not scroll.
			if(indexer==null){
			if(listView!=null){
				ListAdapter adapter = listView.getAdapter();
				if(adapter!=null){
				if(adapter instanceof SectionIndexer){
					indexer = (SectionIndexer)adapter;
				}else{
					HeaderViewListAdapter headerAdapter =(HeaderViewListAdapter)adapter;
					indexer=(SectionIndexer) headerAdapter.getWrappedAdapter();
				}
			}
			}
			}else{
				// The char is widened to its code, so sections are looked up by character code,
				// 'A' as 65.
				int position=indexer.getPositionForSection(LETTERS[slot]);
				if (position != -1) {
					// With exactly one header the position moves down by one to skip it; other
					// header counts are not adjusted.
					if(listView.getHeaderViewsCount()==1){
						position=position+1;
						listView.setSelection(position);
					}else{
						listView.setSelection(position);
					}
				}
			}
		}else {
			// Up, cancel and every other action restore a transparent background and hide the
			// overlay.
			setBackgroundColor(Color.TRANSPARENT);
			if(overlayText!=null)
				overlayText.setVisibility(View.INVISIBLE);
		}
        
		// Consuming every event keeps the down, moves and up of a drag coming to this view.
		return true;
		
	}
	
	/**
	 * A second call does nothing, since windowManager is cleared after removal.
	 */
	public void removeOverlay(){
		if (windowManager!=null) {
			overlayText.setVisibility(View.INVISIBLE);
			windowManager.removeView(overlayText);
			windowManager = null;
		}
	}
	
}
