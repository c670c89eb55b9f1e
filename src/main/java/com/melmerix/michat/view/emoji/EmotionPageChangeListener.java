/*
 * Keeps EmotionImageView's paging state in step with its ViewPager. It tracks whether the pager is
 * settling, fills the next page's grid when a drag starts, and animates the grid at the scroll
 * position while settling. When a page is selected, it updates the current page, the direction
 * flag and the dot.
 */
package com.melmerix.michat.view.emoji;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

class EmotionPageChangeListener implements ViewPager.OnPageChangeListener{
	final EmotionImageView emotionImageView;
	
	EmotionPageChangeListener(EmotionImageView view){
		this.emotionImageView=view;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			emotionImageView.scrolling = true;
		} else {
			emotionImageView.scrolling = false;
		}
		// 拖动时预先加载下一页
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// Example: a drag from page 2 fills page 3. A drag from the last page gives an index
			// past the end, which setGridViewData4Emoji ignores.
			int nextPage = emotionImageView.currentPage + 1;
			emotionImageView.setGridViewData4Emoji(nextPage);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		GridView gridView;
		if (emotionImageView.scrolling) {
			if (emotionImageView.forward) {
				gridView = emotionImageView.gridViews.get(position);
				gridView.startAnimation(emotionImageView.outAnimation);
			} else {
				gridView = emotionImageView.gridViews.get(position);
				gridView.startAnimation(emotionImageView.inAnimation);
			}
		}
	}
	@Override
	public void onPageSelected(int position) {
		emotionImageView.currentPage = position;
		// Compared before setCurrentDot moves the dot, so currentDot still holds the previous
		// page; equal values leave forward unchanged.
		if (emotionImageView.currentDot > emotionImageView.currentPage) {
			emotionImageView.forward = true;
		} else if (emotionImageView.currentDot < emotionImageView.currentPage) {
			emotionImageView.forward = false;
		}
		emotionImageView.setCurrentDot(emotionImageView.currentPage);
		// 设置表情

		if (emotionImageView.emoticonData.isEmoji) {
			emotionImageView.setGridViewData4Emoji(emotionImageView.currentPage);
		} else {
			boolean pageFlag=emotionImageView.emoticonData.pageFlag;
		}
	}
}
