package com.melmerix.michat.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melmerix.michat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabItemAttributesTest {

	@Test
	public void tabItemShowsTheLabelAndTitleOfItsXmlAttributes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.label, "3 new")
				.addAttribute(R.attr.title, "Messages")
				.build();
		TabItem tab = new TabItem(activity, attrs);
		assertEquals("3 new", ((TextView) tab.findViewById(R.id.tab_item_tv_label)).getText().toString());
		assertEquals("Messages", ((TextView) tab.findViewById(R.id.tab_item_tv_title)).getText().toString());
	}
}
