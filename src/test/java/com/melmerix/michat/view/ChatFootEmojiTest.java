/*
 * Builds ChatFootView in a bare activity under a plain Application and drives it by clicks. The
 * voice toggle hides the input and shows the record button, and the emoticon button brings the
 * input back. Picking the first emoji of the first page inserts its text with one ImageSpan, and
 * the page's last cell deletes it again. Idling the main looper lets the pager lay out its pages
 * before a page is looked up.
 */
package com.melmerix.michat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;

import com.emoticon.config.EmoticonKeys;
import com.melmerix.michat.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatFootEmojiTest {

	@Test
	public void emojiPanelInsertsTheChosenEmojiIntoTheInputAndDelRemovesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChatFootView foot = new ChatFootView(activity, null);
		activity.setContentView(foot);
		// the voice toggle swaps the input for the record button; the emoticon button swaps back
		foot.findViewById(R.id.open_record).performClick();
		assertEquals(View.VISIBLE, foot.recordButton.getVisibility());
		assertEquals(View.GONE, foot.contentEditText.getVisibility());
		foot.findViewById(R.id.btn_emoticon).performClick();
		assertEquals(View.VISIBLE, foot.contentEditText.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) foot.findViewById(R.id.emoji_image_vp);
		GridView page = (GridView) pager.getChildAt(0);
		// The expected text is read from the first cell's map under EmoticonKeys.TEXT, so the test
		// holds whichever emoji comes first.
		String emoji = (String) ((Map<?, ?>) page.getAdapter().getItem(0)).get(EmoticonKeys.TEXT);
		page.performItemClick(null, 0, 0);

		Editable input = foot.contentEditText.getText();
		assertEquals(emoji, input.toString());
		// The inserted text is shown as exactly one image span.
		assertEquals(1, input.getSpans(0, input.length(), ImageSpan.class).length);

		// the last cell of a page is "del"
		page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
		// One delete removes the whole emoji, however many characters its text has.
		assertEquals("", foot.contentEditText.getText().toString());
	}
}
