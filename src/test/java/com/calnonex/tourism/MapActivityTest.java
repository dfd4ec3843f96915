/*
 * Robolectric tests for MapActivity, started with the extras HtmlActivity sends. build and open
 * create the screen in detail or list mode. Markers, icons and the map centre are read from the
 * map's private fields through Fields, and bridge calls play the menu page. The tests cover the
 * single-marker detail view, the menu page and marker sets of list mode, the lifetime of the menu
 * height loop, marker taps with the info window, and location fixes. The point constants and
 * items() are shared with Html_MapActivityTest.
 */
package com.calnonex.tourism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	/**
	 * Each point gives lat and lng as strings, a title and address for the popup, an icon naming
	 * its category and a url opened from the popup.
	 */
	static final String TEMPLE = "{\"lat\":\"36.2\",\"lng\":\"117.1\",\"title\":\"Dai Temple\",\"address\":\"Taian\","
			+ "\"icon\":\"jingdian\",\"url\":\"http://tourism.example/dibiao/detail/1\"}";
	static final String PEAK = "{\"lat\":\"36.25\",\"lng\":\"117.1\",\"title\":\"Peak\",\"address\":\"Mount Tai\","
			+ "\"icon\":\"jingdian\",\"url\":\"http://tourism.example/dibiao/detail/2\"}";
	static final String GATE = "{\"lat\":\"36.3\",\"lng\":\"117.2\",\"title\":\"Gate\",\"address\":\"North\","
			+ "\"icon\":\"yule\",\"url\":\"http://tourism.example/dibiao/detail/3\"}";

	/**
	 * Wraps the items in the page's payload; need_lines "1" asks for a route and "0" for category
	 * icons, so items("0", TEMPLE) gives one item without a route.
	 */
	static String items(String needLines, String... items) {
		return "{\"need_lines\":\"" + needLines + "\",\"items\":[" + String.join(",", items) + "]}";
	}

	/**
	 * Returns the controller after setup, so a test can still drive the lifecycle on to destroy.
	 */
	private static ActivityController<MapActivity> build(String type, String json) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
				.putExtra("jsonString", json).putExtra("title", "景点").putExtra("color", "#e83510")
				.putExtra("type", type).putExtra("menu_url", "http://tourism.example/dibiao/list?only_menu=1")
				.putExtra("didian", "jingdian");
		return Robolectric.buildActivity(MapActivity.class, intent).setup();
	}

	private static MapActivity open(String type, String json) {
		return build(type, json).get();
	}

	@SuppressWarnings("unchecked")
	static List<Marker> markers(BaiduMap map) {
		// Copies the list, so later map changes do not alter what a test holds.
		return new ArrayList<Marker>((List<Marker>) Fields.read(map, "overlays"));
	}

	static int icon(Marker marker) {
		// A marker's icon carries the drawable resource id it was made from.
		return (Integer) Fields.read(marker.getIcon(), "resourceId");
	}

	static LatLng centre(BaiduMap map) {
		// The map centre is the target of the map's current status.
		return (LatLng) Fields.read(Fields.read(map, "mapStatus"), "target");
	}

	static int[] icons(BaiduMap map) {
		List<Marker> markers = markers(map);
		int[] icons = new int[markers.size()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = icon(markers.get(i));
		}
		return icons;
	}

	@Test
	public void detailModeCentresTheMapOnItsOneMarker() {
		BaiduMap map = open("detail", items("0", TEMPLE)).mBaiduMap;
		assertFalse(markers(map).isEmpty());
		for (Marker marker : markers(map)) {
			assertEquals(36.2, marker.getPosition().latitude, 0);
			assertEquals(117.1, marker.getPosition().longitude, 0);
			assertEquals(R.drawable.icon_jingdian_normal, icon(marker));
		}
		// Detail mode centres on the single item at zoom 16.
		assertEquals(36.2, centre(map).latitude, 0);
		assertEquals(117.1, centre(map).longitude, 0);
		assertEquals(16f, (Float) Fields.read(Fields.read(map, "mapStatus"), "zoom"), 0);
	}

	@Test
	public void listModeShowsLetteredMarkersForWhatTheMenuPageHandsOver() throws Exception {
		MapActivity activity = open("list", items("0", TEMPLE, PEAK));
		WebView menu = (WebView) activity.findViewById(R.id.menu_webview);
		ShadowWebView page = shadowOf(menu);
		// List mode shows the menu control and loads menu_url into the menu WebView.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_menu).getVisibility());
		assertEquals("http://tourism.example/dibiao/list?only_menu=1", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(menu, page.getLastLoadedUrl());
		// A finished menu page is asked to run show_map().
		assertEquals("javascript:show_map()", page.getLastLoadedUrl());

		// Called from the JavaBridge thread, showmap changes the map only once the main looper
		// runs.
		Fields.callFromPage(page.getJavascriptInterface("show"), "showmap", items("1", TEMPLE, PEAK, GATE));
		assertTrue(markers(activity.mBaiduMap).isEmpty()); // the map changes on the main thread only
		shadowOf(Looper.getMainLooper()).idle();
		// need_lines "1" in list mode gives lettered markers a, b and c in item order.
		assertArrayEquals(new int[] {R.drawable.icon_marka, R.drawable.icon_markb, R.drawable.icon_markc},
				icons(activity.mBaiduMap));

		// category icons: each point directly and once through the overlay manager
		Fields.call(page.getJavascriptInterface("show"), "showmap", items("0", TEMPLE, PEAK, GATE));
		// Three items therefore leave six markers.
		assertEquals(2 * 3, markers(activity.mBaiduMap).size());
	}

	/** The main looper's messages for the menu's height loop. */
	private static int menuLoops() {
		StringBuilder queue = new StringBuilder();
		// Dumps the main looper's queue and counts the entries that name MapActivity's
		// SyncHandler; split with limit -1 keeps trailing parts, so n entries give n + 1 parts.
		Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
		return queue.toString().split("MapActivity\\$SyncHandler", -1).length - 1;
	}

	@Test
	public void theMenuHeightLoopRunsOnceAPageAndEndsWithTheScreen() {
		ActivityController<MapActivity> controller = build("list", items("0", TEMPLE, PEAK));
		WebView menu = (WebView) controller.get().findViewById(R.id.menu_webview);
		ShadowWebView page = shadowOf(menu);
		// Two page finishes in a row must still leave only one scheduled loop.
		page.getWebViewClient().onPageFinished(menu, page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(menu, page.getLastLoadedUrl());
		// Advances the main looper's clock by 100 ms and runs whatever falls due before the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, menuLoops());
		// Destroying the screen must remove the pending loop message.
		controller.pause().stop().destroy();
		assertEquals(0, menuLoops());
	}

	@Test
	public void aMarkerShowsItsItemAndTheWindowOpensItsPage() throws Exception {
		MapActivity activity = open("list", items("0", TEMPLE));
		BaiduMap map = activity.mBaiduMap;
		// Listeners are read from the map's fields and fired directly, as a tap would fire them.
		BaiduMap.OnMarkerClickListener tap = (BaiduMap.OnMarkerClickListener) Fields.read(map, "markerClickListener");
		Marker marker = markers(map).get(0);

		// A tap opens an info window with the item's title, address and category background, and
		// switches the marker to its focus icon.
		tap.onMarkerClick(marker);
		InfoWindow window = (InfoWindow) Fields.read(map, "infoWindow");
		View popup = (View) Fields.read(Fields.read(window, "content"), "view");
		assertEquals("Dai Temple", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Taian", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(R.drawable.jingdian_m_bg,
				shadowOf(popup.findViewById(R.id.custom_map_linearlayout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_jingdian_focus, icon(marker));

		((BaiduMap.OnMapClickListener) Fields.read(map, "mapClickListener")).onMapClick(new LatLng(0, 0));
		assertNull(Fields.read(map, "infoWindow"));
		assertEquals(R.drawable.icon_jingdian_normal, icon(marker));

		tap.onMarkerClick(marker);
		((InfoWindow.OnInfoWindowClickListener) Fields.read(Fields.read(map, "infoWindow"), "listener")).onInfoWindowClick();
		assertNull(Fields.read(map, "infoWindow"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://tourism.example/dibiao/detail/1", page.getStringExtra("url"));
		assertEquals("Dai Temple", page.getStringExtra("title"));
	}

	@Test
	public void aLocationFixShowsOnTheMapAndAnswersThePage() throws Exception {
		MapActivity activity = open("detail", items("0", TEMPLE));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.19);
		fix.setLongitude(117.12);
		fix.setAccuracy(8);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The fix goes through the shadow LocationManager, and idling lets its delivery run on the
		// main looper.
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		// The map's location data holds the fix's latitude, longitude and accuracy.
		Object shown = Fields.read(activity.mBaiduMap, "myLocationData");
		assertNotNull(shown);
		assertEquals(36.19, (Double) Fields.read(shown, "latitude"), 0);
		assertEquals(117.12, (Double) Fields.read(shown, "longitude"), 0);
		assertEquals(8f, (Float) Fields.read(shown, "accuracy"), 0);
		Object bridge = shadowOf((WebView) activity.findViewById(R.id.menu_webview)).getJavascriptInterface("show");
		// get_position on the menu bridge returns the last fix as JSON with pos_lat and pos_lng.
		JSONObject position = new JSONObject((String) Fields.call(bridge, "get_position"));
		assertEquals(36.19, position.getDouble("pos_lat"), 0);
		assertEquals(117.12, position.getDouble("pos_lng"), 0);
	}
}
