/*
 * Pages through a fixed list of prebuilt views, one per position. instantiateItem adds the view
 * for a position to the pager and returns that view itself as the page key. isViewFromObject then
 * matches a page by identity, and destroyItem removes the view again.
 */
package com.melmerix.michat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    //界面列表
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        } else {
            return views.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adding a view that still has a parent throws, so destroyItem must have removed a page
        // before the same position is instantiated again.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

}
