/*
 * Fills ContactsChoiceView with three contacts for each letter a to z, using each name as its sort
 * key. It then touches the LetterList side bar at the height of one letter and checks that the
 * list scrolled so that letter's first contact is at the top.
 */
package com.melmerix.michat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melmerix.michat.chat.ContactInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsChoiceLetterTest {

	@Test
	public void letterListJumpsTheContactListToTheLettersSection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContactsChoiceView choice = new ContactsChoiceView(activity);
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		for (char c = 'a'; c <= 'z'; c++) {
			for (int i = 0; i < 3; i++) {
				ContactInfo info = new ContactInfo();
				info.name = c + "name" + i;
				info.sortKey = info.name;
				contacts.add(info);
			}
		}
		choice.contacts = contacts;
		choice.showContacts();
		activity.setContentView(choice.getView());
		shadowOf(Looper.getMainLooper()).idle();

		// slot 13 of '#', 'A'..'Z' is 'M'
		LetterList bar = choice.sideBar;
		// The bar height is split by integer division into 27 slots, and 13.5 slots down hits the
		// middle of slot 13. With a height of 540, each slot is 20 and y is 270.
		float y = (bar.getHeight() / 27) * 13.5f;
		// Down, move and up all go to the same point, x 5.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Twelve letters come before 'm' with three contacts each, so the first 'm' contact is at
		// position 36.
		assertEquals(3 * ('m' - 'a'), choice.listView.getFirstVisiblePosition());
	}
}
