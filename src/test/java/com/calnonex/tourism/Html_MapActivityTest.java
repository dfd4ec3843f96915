/*
 * Robolectric tests for Html_MapActivity, a page shown above a map that offers the same bridge
 * methods as HtmlActivity. Route data is fed through showmap, from a separate JavaBridge thread
 * where timing matters. The markers are read back from the map's private state with
 * MapActivityTest's helpers. drawFrame plays the map renderer for one frame and records what is
 * drawn, so the route line can be checked by its number of points.
 */
package com.calnonex.tourism;

import static com.calnonex.tourism.MapActivityTest.GATE;
import static com.calnonex.tourism.MapActivityTest.PEAK;
import static com.calnonex.tourism.MapActivityTest.TEMPLE;
import static com.calnonex.tourism.MapActivityTest.icons;
import static com.calnonex.tourism.MapActivityTest.items;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Html_MapActivityTest {
	private Html_MapActivity activity;
	private ShadowWebView page;
	private Object bridge;

	@Before
	public void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html_MapActivity.class)
				.putExtra("url", "http://tourism.example/xianlu/detail/1");
		activity = Robolectric.buildActivity(Html_MapActivity.class, intent).setup().get();
		page = shadowOf((WebView) activity.findViewById(R.id.html_map_webview));
		bridge = page.getJavascriptInterface("show");
	}

	/** Plays the renderer: one frame through a GL10 that records glDrawArrays' mode and count. */
	private List<Integer> drawFrame() {
		// Holds pairs, draw mode then vertex count, one pair for each glDrawArrays call in the
		// frame.
		final List<Integer> drawn = new ArrayList<Integer>();
		// A dynamic proxy implements GL10 without a real GL context, so the activity's frame
		// callback can run and only glDrawArrays leaves a trace.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glDrawArrays")) {
						// In glDrawArrays(mode, first, count), args[0] is the mode and args[2] is
						// the count.
						drawn.add((Integer) args[0]);
						drawn.add((Integer) args[2]);
					}
					return null;
				});
		BaiduMap map = activity.mBaiduMap;
		((BaiduMap.OnMapDrawFrameCallback) Fields.read(map, "mapDrawFrameCallback"))
				.onMapDrawFrame(gl, (MapStatus) Fields.read(map, "mapStatus"));
		return drawn;
	}

	@Test
	public void aRouteGetsNumberedMarkersAndALineThroughItsPoints() throws Exception {
		assertEquals("http://tourism.example/xianlu/detail/1", page.getLastLoadedUrl());
		// items("1", ...) asks for a numbered route; the call comes from a JavaBridge thread, as
		// it does on a device.
		Fields.callFromPage(bridge, "showmap", items("1", TEMPLE, PEAK, GATE));
		assertEquals(0, icons(activity.mBaiduMap).length); // the map changes on the main thread only
		// Before the main looper runs, the line is still drawn with zero points.
		assertEquals(List.of(GL10.GL_LINE_STRIP, 0), drawFrame());
		// Draining the main looper applies the posted map update.
		shadowOf(Looper.getMainLooper()).idle();
		int[] shown = icons(activity.mBaiduMap);
		assertArrayEquals(new int[] {R.drawable.icon_mark1, R.drawable.icon_mark2, R.drawable.icon_mark3},
				new int[] {shown[0], shown[1], shown[2]});
		// Three items give three numbered markers and a line strip through three points.
		assertEquals(List.of(GL10.GL_LINE_STRIP, 3), drawFrame());

		// Called on the test thread, this update needs no idle: need_lines "0" gives the category
		// icon, and the line drops back to zero points.
		Fields.call(bridge, "showmap", items("0", TEMPLE, PEAK, GATE));
		assertEquals(R.drawable.icon_jingdian_normal, icons(activity.mBaiduMap)[0]);
		assertEquals(List.of(GL10.GL_LINE_STRIP, 0), drawFrame());
	}

	@Test
	public void thePageSetsTitleColourAndOperateIconWhenItFinishes() throws Exception {
		// All four keys are sent because initTitle reads each one.
		Fields.call(bridge, "initTitle", "{\"title\":\"Pilgrim road\",\"color\":\"#005dab\",\"type\":\"detail\",\"icon\":\"list\"}");
		WebView webview = (WebView) activity.findViewById(R.id.html_map_webview);
		// Finishing the page at its own URL runs the client's callback.
		page.getWebViewClient().onPageFinished(webview, page.getLastLoadedUrl());
		assertEquals("javascript:show_map()", page.getLastLoadedUrl());
		assertEquals("Pilgrim road", ((TextView) activity.findViewById(R.id.titlebar_back_operate_text)).getText().toString());
		assertEquals(0xff005dab, ((ColorDrawable) activity.findViewById(R.id.titlebar_back_operate).getBackground()).getColor());
		// The icon value list puts the list image on the operate button.
		assertEquals(R.drawable.top_list,
				shadowOf(((ImageButton) activity.findViewById(R.id.title_operate)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void thePageOpensAnotherAtItsFullAddress() throws Exception {
		// to_justHtml opens a plain HtmlActivity at the address joined to the host.
		Fields.call(bridge, "to_justHtml", "/article/3");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://tourism.example/article/3", next.getStringExtra("url"));
	}

	@Test
	public void theBackKeyGoesBackInThePageThenFinishes() {
		page.setCanGoBack(true);
		// A real key event goes through dispatchKeyEvent to the activity's back handling.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());

		page.setCanGoBack(false);
		// With no history left, back finishes the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
