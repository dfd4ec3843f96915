/*
 * Robolectric tests for the index screen. Each category button must open HtmlActivity with its
 * address, title and colour, and list categories also pass a didian key and a menu address. The
 * search bar must take the place of the top bar and open results only for non-empty text.
 */
package com.calnonex.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	private static final String LIST = "http://tourism.example/dibiao/list?main_type=";
	private IndexActivity index;

	@Before
	public void open() {
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private Intent started() {
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachCategoryOpensItsPage() {
		// Columns are button id, url, title, colour and didian; a null didian marks a category
		// that has no menu page.
		Object[][] categories = {
				{R.id.index_jingdian_btn, LIST + "景点", "景点", "#e83510", "jingdian"},
				{R.id.index_xianlu_btn, LIST + "线路", "线路", "#005dab", null},
				{R.id.index_gonglue_btn, "http://tourism.example/article/gonglue", "攻略", "#8fc31f", null},
				{R.id.index_meishi_btn, LIST + "美食", "美食", "#e73e9c", "meishi"},
				{R.id.index_gouwu_btn, LIST + "购物", "购物", "#e94a44", "gouwu"},
				{R.id.index_zhusu_btn, LIST + "住宿", "住宿", "#8a5cc2", "zhusu"},
				{R.id.index_yule_btn, LIST + "娱乐", "娱乐", "#1482d0", "yule"},
				{R.id.index_zixun_btn, "http://tourism.example/article/zixun/list", "资讯", "#00a29a", null}};
		// Each click must start exactly one screen, because started() takes the next intent in
		// order.
		for (Object[] category : categories) {
			index.findViewById((Integer) category[0]).performClick();
			Intent page = started();
			assertEquals(category[1], page.getStringExtra("url"));
			assertEquals(category[2], page.getStringExtra("title"));
			assertEquals(category[3], page.getStringExtra("color"));
			assertEquals(category[4], page.getStringExtra("didian"));
			// For 景点 the expected menu address is its list url with "&only_menu=1" appended;
			// categories without a didian pass no menu_url.
			assertEquals(category[4] == null ? null : category[1] + "&only_menu=1", page.getStringExtra("menu_url"));
		}
	}

	@Test
	public void searchShowsItsBarAndOpensTheResultsForTheText() {
		View bar = index.findViewById(R.id.index_top_layout_edit);
		View go = index.findViewById(R.id.index_search_button_edit);
		EditText text = (EditText) index.findViewById(R.id.index_search_edit);
		assertEquals(View.GONE, bar.getVisibility());
		// The search button swaps the top bar for the edit bar.
		index.findViewById(R.id.index_search_button).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, index.findViewById(R.id.index_top_layout).getVisibility());

		// With empty text, go opens nothing and brings the top bar back.
		go.performClick();
		assertNull(shadowOf(index).getNextStartedActivity());
		assertEquals(View.VISIBLE, index.findViewById(R.id.index_top_layout).getVisibility());

		text.setText("泰山");
		go.performClick();
		// The typed text is percent-encoded as UTF-8 into the key parameter.
		assertEquals("http://tourism.example/dibiao/list/?key=%E6%B3%B0%E5%B1%B1", started().getStringExtra("url"));
		// Enter in the field runs the same search as the go button.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://tourism.example/dibiao/list/?key=%E6%B3%B0%E5%B1%B1", started().getStringExtra("url"));
	}
}
