/*
 * Robolectric tests for HtmlActivity. Each test starts the activity from an intent like the
 * index's and takes the WebView's shadow and the object registered as "show". It then plays the
 * page by calling bridge methods directly and firing onPageFinished by hand. Started screens are
 * read back from the activity's shadow. The tests cover the title bar, what the page may change,
 * handing data to the map, opening further pages and back handling.
 */
package com.calnonex.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
	private static final String URL = "http://tourism.example/dibiao/list?main_type=景点";
	private HtmlActivity html;
	private ShadowWebView page;
	/**
	 * The bridge's methods belong to an anonymous class, so they are reached by name through
	 * Fields.call.
	 */
	private Object bridge;

	@Before
	public void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
				.putExtra("url", URL).putExtra("title", "景点").putExtra("color", "#e83510")
				.putExtra("didian", "jingdian").putExtra("menu_url", URL + "&only_menu=1");
		// setup runs create, start, resume and visible, so the title bar and the first load are
		// done before each test.
		html = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
		page = shadowOf((WebView) html.findViewById(R.id.webview));
		bridge = page.getJavascriptInterface("show");
	}

	/**
	 * Robolectric loads nothing, so a finished page is simulated by calling the client's callback
	 * directly.
	 */
	private void finishPage() {
		page.getWebViewClient().onPageFinished((WebView) html.findViewById(R.id.webview), URL);
	}

	private Intent started(Class<?> screen) {
		// Takes the oldest started intent not yet consumed, so each call checks the next screen in
		// order.
		Intent intent = shadowOf(html).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsTheTitleAndColourAndLoadsTheUrl() {
		assertEquals("景点", ((TextView) html.findViewById(R.id.titlebar_back_operate_text)).getText().toString());
		// The bar background is a ColorDrawable; the opaque form of #e83510 is 0xffe83510.
		assertEquals(0xffe83510, ((ColorDrawable) html.findViewById(R.id.titlebar_back_operate).getBackground()).getColor());
		assertEquals(URL, page.getLastLoadedUrl());
	}

	@Test
	public void thePageSetsTitleColourAndOperateIconWhenItFinishes() throws Exception {
		ImageButton operate = (ImageButton) html.findViewById(R.id.title_operate);
		// initTitle only stores the values; the bar changes once finishPage runs onPageFinished.
		Fields.call(bridge, "initTitle", "{\"title\":\"Temple\",\"color\":\"#005dab\",\"type\":\"list\",\"icon\":\"map\"}");
		finishPage();
		// onPageFinished loads the show_map() call, which becomes the last loaded URL.
		assertEquals("javascript:show_map()", page.getLastLoadedUrl());
		assertEquals("Temple", ((TextView) html.findViewById(R.id.titlebar_back_operate_text)).getText().toString());
		assertEquals(0xff005dab, ((ColorDrawable) html.findViewById(R.id.titlebar_back_operate).getBackground()).getColor());
		assertEquals(R.drawable.top_map, shadowOf(operate.getDrawable()).getCreatedFromResId());

		// A second round with icon none hides the operate button but keeps its space.
		Fields.call(bridge, "initTitle", "{\"title\":\"Temple\",\"color\":\"#005dab\",\"type\":\"list\",\"icon\":\"none\"}");
		finishPage();
		assertEquals(View.INVISIBLE, operate.getVisibility());
	}

	@Test
	public void theOperateButtonOpensTheMapOnceThePageHandsOverItsData() throws Exception {
		String data = "{\"need_lines\":\"0\",\"items\":[]}";
		// Before showmap the click starts nothing.
		html.findViewById(R.id.title_operate).performClick();
		assertNull(shadowOf(html).getNextStartedActivity());

		Fields.call(bridge, "initTitle", "{\"title\":\"Temple\",\"color\":\"#005dab\",\"type\":\"list\",\"icon\":\"map\"}");
		Fields.call(bridge, "showmap", data);
		html.findViewById(R.id.title_operate).performClick();
		Intent map = started(MapActivity.class);
		assertEquals(data, map.getStringExtra("jsonString"));
		assertEquals("Temple", map.getStringExtra("title"));
		assertEquals("#005dab", map.getStringExtra("color"));
		assertEquals("list", map.getStringExtra("type"));
		// menu_url and didian come from the launch intent; the other extras come from initTitle
		// and showmap.
		assertEquals(URL + "&only_menu=1", map.getStringExtra("menu_url"));
		assertEquals("jingdian", map.getStringExtra("didian"));
	}

	@Test
	public void thePageOpensOtherPagesAtTheirFullAddress() throws Exception {
		Fields.call(bridge, "to_justHtml", "/article/1");
		// Paths from the page are joined to the fixed host.
		assertEquals("http://tourism.example/article/1", started(HtmlActivity.class).getStringExtra("url"));
		Fields.call(bridge, "to_htmlMap", "/xianlu/detail/2");
		assertEquals("http://tourism.example/xianlu/detail/2", started(Html_MapActivity.class).getStringExtra("url"));
	}

	@Test
	public void backGoesBackInThePageThenFinishes() {
		page.setCanGoBack(true);
		// The title-bar arrow takes the same path as the back key.
		html.findViewById(R.id.title_back).performClick();
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(html.isFinishing());
		// A key other than back neither goes back nor finishes.
		html.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(html.isFinishing());

		page.setCanGoBack(false);
		html.findViewById(R.id.title_back).performClick();
		// With no history left, back finishes the screen.
		assertTrue(html.isFinishing());
	}
}
