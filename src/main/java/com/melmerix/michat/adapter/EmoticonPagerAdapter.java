/*
 * Pages a ViewPager through a fixed list of prebuilt GridViews; each page object is the GridView
 * itself, added to the pager when shown and removed when destroyed.
 */
package com.melmerix.michat.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class EmoticonPagerAdapter extends PagerAdapter{

	private ArrayList<GridView> pages;
	private String logTag = "EmojiPagerAdapter";
	
	public EmoticonPagerAdapter(ArrayList<GridView> pageViews)
	{
		pages = pageViews;
	}
    /** 
     * Return the current number of pages
     */
	@Override
	public int getCount()
	{
		return (pages == null) ? 0 : pages.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Identity works because instantiateItem returns the view itself as the page object.
		return view == object;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		// Positions beyond the list are ignored instead of indexing past its end.
		if (position < this.getCount())
		{
			((ViewPager)container).removeView(pages.get(position));
		}
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		try {
			// addView fails for a child that already has a parent, so only detached grids are
			// added; any exception is printed and the grid is still returned.
			if(pages.get(position).getParent()==null) {
				((ViewPager)container).addView(pages.get(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pages.get(position);
		
	}

}
