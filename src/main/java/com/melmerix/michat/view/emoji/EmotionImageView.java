/*
 * Shows one emoticon set as pages you can swipe: a ViewPager holding one GridView per page, with a
 * row of dots below it. setEmoticonData resets the dots to page zero and rebuilds the pages. Each
 * grid gets its adapter only when setGridViewData4Emoji runs for it: for the first page, ahead of
 * a drag, and when an emoji set's page is selected. Taps and long presses on a grid cell are
 * forwarded, with the emoticon's text, to the listeners stored here. EmotionPageChangeListener
 * reads and writes the paging fields directly.
 */
package com.melmerix.michat.view.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.EmoticonAdapter;
import com.melmerix.michat.adapter.EmoticonPagerAdapter;
import com.emoticon.model.EmoticonData;
import com.emoticon.config.EmoticonKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 图片表情
 */
public class EmotionImageView extends LinearLayout{
	/**
	 * One grid per page of the current set, indexed by page number.
	 */
	ArrayList<GridView> gridViews = new ArrayList<GridView>();
	private LinearLayout pointLayout;
	private ViewPager viewPager;
	private Context context;
	private View rootView;
	
	/**选择监听器*/
	EmoticonClickListener itemClickListener;
	EmoticonLongClickListener itemLongClickListener;
	
	/**是否滚动*/
	boolean scrolling=false;
	/**表情包*/
	EmoticonData emoticonData;
	/**动画*/
	Animation outAnimation = null;
	Animation inAnimation = null;
	
	/**
	 * currentDot is the selected dot and currentPage is the page the pager reports. forward is set
	 * by comparing the two on each page change, and it picks the scroll animation.
	 */
	int currentDot = 0;
	int currentPage=0;
	boolean forward;
	private ImageView[] dots;
	
	public EmotionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
		initAnimations();
	}
	private void initViews(){
        rootView=LayoutInflater.from(context).inflate(R.layout.view_emotion_image, this, true);   
        viewPager=(ViewPager) rootView.findViewById(R.id.emoji_image_vp);
        pointLayout=(LinearLayout) rootView.findViewById(R.id.page_point_layout);
	}
	private void initAnimations(){
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.emoticon_left_out);
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.emoticon_left_in);
	}
	/**
	 * A null set is ignored and the old pages stay. Dots are built before pages because setupDots
	 * resets currentPage to 0, which setupPages then shows and fills.
	 */
	public void setEmoticonData(EmoticonData data){
		if( data==null ) return;
		this.emoticonData=data;
		setupDots();
		setupPages();
	}
	private void setupPages(){
		gridViews.clear();
		for(int i=0;i<emoticonData.getPageCount();i++){
			// Grids start empty; setGridViewData4Emoji adds their adapters later, when needed.
			GridView gridView=(GridView) LayoutInflater.from( context ).inflate(R.layout.view_emoticon_gridview, null);
			gridView.setNumColumns(emoticonData.getColumnCount());
			gridViews.add( gridView );
		}
		EmoticonPagerAdapter pagerAdapter=new EmoticonPagerAdapter(gridViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new EmotionPageChangeListener(this));
		viewPager.setCurrentItem(currentPage);
		setGridViewData4Emoji( currentPage );
	}
	private void setupDots(){
	    currentDot = 0;
	    currentPage = 0;		
	    pointLayout.removeAllViews();
		dots=new ImageView[emoticonData.getPageCount()];
		for (int i = 0; i < dots.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setPadding(5, 5, 0, 5);
			imageView.setImageResource(R.drawable.selector_emotion_page_point);
			dots[i] = imageView;
			dots[i].setSelected(false);
			pointLayout.addView(dots[i]);
		}		
		setCurrentDot(currentPage);
	}
    final void setCurrentDot(int index){
        // Indexes out of range are ignored. For example, with 3 pages, index 3 fails the check and
        // the dots stay as they were.
        if( index>=0 && index<=dots.length-1 ){
        	if(currentDot!=-1){ 
        		dots[currentDot].setSelected(false);  			
        	}
			dots[index].setSelected( true );
			currentDot=index;
        }
    }
    /**
     * Fills a grid only once, because a grid that already has an adapter is skipped. Pages out of
     * range are also skipped, so dragging on the last page, which asks for the next page, does
     * nothing. Each item takes the name and the resource id at the same index, plus the set type.
     * So a page with 20 resIds gives 20 maps, and that page's names must hold at least 20 entries.
     */
    final void setGridViewData4Emoji(int page) {
        if (page >= 0 && page <= gridViews.size()-1) {
        GridView gridView=gridViews.get(page);
        if( gridView.getAdapter()==null ){
            List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
            String[] names=emoticonData.names[page];
            Integer[] resIds=emoticonData.resIds[page];
            for( int i=0;i<resIds.length;i++){
            	Map<String, Object> map = new HashMap<String, Object>();
            	map.put(EmoticonKeys.TEXT, names[i]);
            	map.put(EmoticonKeys.RES_ID, resIds[i]);
            	map.put(EmoticonKeys.TYPE, emoticonData.type);//emoticon_type
            	listItems.add(map);
            }
            EmoticonAdapter emoticonAdapter =new EmoticonAdapter(listItems, context);
            gridViews.get(page).setAdapter(emoticonAdapter);
            gridViews.get(page).setOnItemClickListener(new EmotionItemClickListener(this,emoticonAdapter));
            gridViews.get(page).setOnItemLongClickListener(new EmotionItemLongClickListener(this,emoticonAdapter));
        }
        }
    }
    public void setOnEmoticonItemClickListener(EmoticonClickListener listener){
    	itemClickListener=listener;
    }
    public void setOnEmoticonItemLongClickListener(EmoticonLongClickListener listener){
    	itemLongClickListener=listener;
    }
    


	/**
	 * Only drops references; the pager's adapter and the grids stay. After this, setEmoticonData
	 * would reach the nulled pointLayout, so call this only when the view is finished.
	 */
	public void release(){
		emoticonData=null;
		pointLayout=null;
		dots=null;
		viewPager=null;
	}
}
