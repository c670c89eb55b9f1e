package com.melmerix.michat.view.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.emoticon.config.EmoticonKeys;
import com.emoticon.widght.EmojiconEditText;
import com.melmerix.michat.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonPanelTest {

	@Test
	public void emojiPanelInsertsTheChosenEmojiIntoTheInputAndDelRemovesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final EmojiconEditText input = new EmojiconEditText(activity, null);
		EmoticonPanel panel = new EmoticonPanel(activity);
		// what the chat footer does with a tapped cell
		panel.setOnEmoticonClickListener(new EmoticonClickListener() {
			@Override
			public void onEmoticonClick(String text) {
				input.insertEmoticon("del".equals(text) ? EmojiconEditText.DELETE_KEY : text);
			}
		});
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(input);
		root.addView(panel.getRootView());
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();

		GridView page = (GridView) ((ViewPager) root.findViewById(R.id.emoji_image_vp)).getChildAt(0);
		String emoji = (String) ((Map<?, ?>) page.getAdapter().getItem(0)).get(EmoticonKeys.TEXT);
		page.performItemClick(null, 0, 0);

		Editable text = input.getText();
		assertEquals(emoji, text.toString());
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

		// the last cell of a page is "del"
		page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
		assertEquals("", input.getText().toString());
	}
}
