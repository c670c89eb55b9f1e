/*
 * Builds the emoticon picker from an inflated layout: a horizontal strip of emoticon-set icons
 * above an EmotionImageView that pages through the chosen set. Picking an icon goes through
 * TypeSelectListener, which asks the type adapter for that set and loads it into the image view.
 * Click and long-click callbacks pass straight through to the image view. The constructor's order
 * matters: the listener and the adapter attach to the strip, which initViews must find first.
 */
package com.melmerix.michat.view.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.EmoticonTypeAdapter;
import com.melmerix.michat.view.HorizonLinearLayout;
import com.emoticon.model.EmoticonData;

public class EmoticonPanel {
	private View rootView;
	private Context context;
	/**小图标*/
	private HorizonLinearLayout typeLayout=null;
	/**表情包适配器*/
	EmoticonTypeAdapter typeAdapter=null;
	/**总显示*/
	EmotionImageView emotionImageView;
	/**选中监听器*/
	private EmoticonClickListener clickListener;
	/**长按监听器*/
	private EmoticonLongClickListener longClickListener;
	/**当前表情包*/
	EmoticonData emoticonData;
	
	public EmoticonPanel(Context context){
		this.context = context;
		initViews();
		setupListeners();
		setupAdapter();
	}
	private void setupAdapter(){
		typeAdapter=new EmoticonTypeAdapter(context);
		typeLayout.setAdapter( typeAdapter );
	}
	private void setupListeners(){ 
		typeLayout.setOnIconLinearLayoutCallBackListener( new TypeSelectListener(this) );	
	}
	private void initViews(){
		// Inflated with a null parent, so the caller must add getRootView() to its own view tree.
		rootView = LayoutInflater.from(context).inflate(R.layout.emoticon_include_layout, null);
		emotionImageView = (EmotionImageView) rootView.findViewById(R.id.emoji_emotioniv);
		typeLayout = (HorizonLinearLayout) rootView.findViewById(R.id.emoji_type_layout);
	}
    public View getRootView(){
        return rootView;
    }
    public void show(){
    	if( rootView!=null && rootView.getVisibility()!=View.VISIBLE )
    		rootView.setVisibility( View.VISIBLE);
    }
    public void hide(){
    	if( rootView!=null && rootView.getVisibility()!=View.GONE )
    		rootView.setVisibility( View.GONE);
    }
    public int getVisibility(){
    	return rootView.getVisibility();
    }
    public void setOnEmoticonClickListener(EmoticonClickListener l){
    	this.clickListener=l;
    	this.emotionImageView.setOnEmoticonItemClickListener( clickListener );
    }
    public void setOnEmoticonLongClickListener(EmoticonLongClickListener l){
    	this.longClickListener=l;
    	
    	this.emotionImageView.setOnEmoticonItemLongClickListener( longClickListener );
    }
    /**
     * Releases and nulls the strip, the adapter and the image view. After this, the listener
     * setters and TypeSelectListener would reach null fields, so release only when the panel is
     * finished.
     */
    public void release(){
    	if(typeLayout!=null){
    		typeLayout.clear();
    		typeLayout=null;
    	}
    	if( typeAdapter!=null ){
    		typeAdapter.release();
    		typeAdapter=null;
    	}
    	if(emotionImageView!=null){
    		emotionImageView.release();
    		emotionImageView=null;
    	}
    	emoticonData=null;
    	emotionImageView=null;
    }
	

}
