/*
 * Shows a set of places on a Baidu map, read from a JSON string whose "items" array comes either
 * from the Intent or, later, from a menu web page through a JavaScript bridge. onCreate reads the
 * extras and sets up the web menu, title bar and map. It draws markers at once only when fewer
 * than two items are given; otherwise drawing is left to the page's showmap call. Tapping a marker
 * swaps it to a focus icon and opens an info window filled from the matching item, and in "list"
 * mode tapping that window opens HtmlActivity. A self-repeating handler keeps the menu panel's
 * height in step with the page content, while location fixes move the my-location dot and are
 * stored in MetaData for the page to read.
 */
package com.calnonex.tourism;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.calnonex.tourism.tool.MetaData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends Activity implements BaiduMap.OnMapLoadedCallback{
	private static final String TAG=MapActivity.class.getSimpleName();
	/**
	 * Options of the category markers drawn in single-point mode; handed to overlayManager by
	 * reference through setData and cleared at the start of every showIcon.
	 */
	List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
	/**
	 * Rebuilt by each showIcon; onMapLoaded uses it to fit all markers in view when there are two
	 * or more.
	 */
	LiOverlayManager overlayManager = null;

	/**
	 * Last applied content height of the menu page, compared in syncTransaction so layout params
	 * change only when the page height changes; 47 is also the collapsed height forced while the
	 * menu is closed.
	 */
	private int height = 47; // 目录区域当前高度
	public BaiduMap mBaiduMap = null;
	public MapView mMapView = null;

	// 覆盖物相关
	private BitmapDescriptor oldIcon = null;
	/**
	 * Marker currently shown with a focus icon, and in oldIcon its icon from before focusing; a
	 * map tap or the next marker tap restores it.
	 */
	private Marker oldMarker = null;
	/**
	 * Position of the last item drawn by showIcon; onMapLoaded centres on it when there is exactly
	 * one marker.
	 */
	private LatLng onemarker = null;
	private String title="标题"; 

	/**
	 * Chooses the info-window background: jingdian, meishi, gouwu, zhusu or yule; any other value,
	 * or null, keeps the layout's own background.
	 */
	private String didian=null;
	private String color="#42c0cf"; 
	/**
	 * "detail" hides the web menu and uses the detail info-window layout; "list" makes info
	 * windows open HtmlActivity and starts the menu height sync once the page loads. These
	 * defaults are overwritten by getDataFromIntent.
	 */
	private String type = "detail";
	private String url_menu = null; // 目录url
	/**
	 * Set only by the page through setTitleStatus; syncTransaction grows the panel to content
	 * height while "open" and collapses it to 47 while "close".
	 */
	private String menu_status = "open"; // 目录状态

	private ImageButton btn_back = null;
	private ImageButton btn_operate_list = null;
	private TextView tv_title = null;
	private RelativeLayout titlebar = null;

	private RelativeLayout menu_html = null;
	private WebView webview;
	private SyncHandler mSyncHandler;

	// 坐标
	private String jsonString;
	/**
	 * num_mark is the item count; pointSize equals it unless need_lines is "0", in which case it
	 * is 0, and showIcon picks category icons for 0 and lettered icons otherwise.
	 */
	private int num_mark = 0;
	private int pointSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map1);

		// Must run first: initWebView checks type and loads url_menu, and setTitle uses color and
		// title.
		getDataFromIntent();

		initWebView();
		// initTitle must precede setTitle, which uses the views found here.
		initTitle();
		initMap();
		setTitle();

		try {
			// need_lines is compared through toString, so both 0 and "0" count as zero; e.g. three
			// items with need_lines "1" give pointSize 3 and num_mark 3. With two or more items
			// nothing is drawn here and drawing waits for the showmap bridge call.
			JSONObject json = new JSONObject(jsonString);
			JSONArray jsonArray = json.getJSONArray("items");
			pointSize = json.get("need_lines").toString().equals("0") ? 0
					: jsonArray.length();
			num_mark = jsonArray.length();
			if (num_mark < 2) {
				showIcon();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// onPageFinished, which uses this handler, is delivered on the main thread, so it cannot
		// run before this assignment at the end of onCreate.
		mSyncHandler = new SyncHandler();
	}
	
	private void getDataFromIntent(){
		Intent intent = getIntent();
		jsonString = intent.getStringExtra("jsonString");
	
		title=intent.getStringExtra("title");
		
		color = intent.getStringExtra("color");
		type = intent.getStringExtra("type");
		url_menu = intent.getStringExtra("menu_url");
		didian = intent.getStringExtra("didian");
	}

	private void setTitle() {
		// 顶部标题栏
	
		
		RelativeLayout titlebar=(RelativeLayout) findViewById(R.id.titlebar_back_operate);
		// color must be a string Color.parseColor accepts, such as "#42c0cf".
		titlebar.setBackgroundColor(Color.parseColor(color));
		
		tv_title.setText(title);

		btn_operate_list.setImageResource(R.drawable.top_list);

		btn_back.setImageResource(R.drawable.top_back_off);
	}


	private BitmapDescriptor mCurrentMarker;

	private void initMap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.mytestmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mMapView.removeViewAt(1);// 去除百度Logo

		mBaiduMap = mMapView.getMap();

		
		// 当前位置
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);

		// NORMAL mode with direction shown, using icon_geo as the my-location marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
						mCurrentMarker));
		
		//显示定位
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// Every fix, requested about once per second by the scan span below, goes to
		// MyLocationListener.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
				// Tapping empty map closes the info window and puts the focused marker back to its
				// normal icon.
				mBaiduMap.hideInfoWindow();
				if (oldMarker != null && oldIcon != null) {
					oldMarker.setIcon(oldIcon);
				}

			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// 当返回true时，可以阻止显示Toast
				return false;
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				View popup;
				// "detail" uses its own popup layout; every other type uses the generic one.
				if(type.equals("detail")){
					 popup =View.inflate(getApplicationContext(), R.layout.custom_text_view_detail, null);
        		}else{
        			  popup =
        		    		  View.inflate(getApplicationContext(), R.layout.custom_text_view, null);
        		}

				// The popup background follows the place category given by didian.
				if (didian != null) {
					if (didian.equals("jingdian")) {
						LinearLayout llayout01 = (LinearLayout) popup
								.findViewById(R.id.custom_map_linearlayout);
						llayout01.setBackgroundResource(R.drawable.jingdian_m_bg);
					} else if (didian.equals("meishi")) {
						LinearLayout llayout01 = (LinearLayout) popup
								.findViewById(R.id.custom_map_linearlayout);
						llayout01.setBackgroundResource(R.drawable.meishi_m_bg);
					} else if (didian.equals("gouwu")) {
						LinearLayout llayout01 = (LinearLayout) popup
								.findViewById(R.id.custom_map_linearlayout);
						llayout01.setBackgroundResource(R.drawable.gouwu_m_bg);
					} else if (didian.equals("zhusu")) {
						LinearLayout llayout01 = (LinearLayout) popup
								.findViewById(R.id.custom_map_linearlayout);
						llayout01.setBackgroundResource(R.drawable.zhusu_m_bg);
					} else if (didian.equals("yule")) {
						LinearLayout llayout01 = (LinearLayout) popup
								.findViewById(R.id.custom_map_linearlayout);
						llayout01.setBackgroundResource(R.drawable.yule_m_bg);
					}
				}

				TextView title = (TextView) popup.findViewById(R.id.tv_title);
				TextView content = (TextView) popup.findViewById(R.id.tv_content);

				LatLng ll = marker.getPosition();

				// The previous focus is undone before the new one is recorded; oldIcon is read
				// here, before setIcon below, so it holds the unfocused icon.
				if (oldMarker != null) {
					oldMarker.setIcon(oldIcon);
				}
				oldMarker = marker;
				oldIcon = marker.getIcon();

				JSONObject json;
				try {
					// The JSON is parsed again on every tap and the item is found by exact double
					// equality between its parsed lat/lng and the marker position. If nothing
					// matches, no window opens but the marker still becomes oldMarker and the tap
					// is consumed.
					json = new JSONObject(jsonString);
					JSONArray array = json.getJSONArray("items");
					for (int i = 0; i < array.length(); i++) {
						final JSONObject item = (JSONObject) array.get(i);

						// Coordinates are cast to String, so items must carry lat and lng as JSON
						// strings; a numeric value throws ClassCastException.
						String lat = (String) item.get("lat");
						String lng = (String) item.get("lng");
						if (ll.latitude == Double.parseDouble(lat)
								&& ll.longitude == Double
										.parseDouble(lng)) {

							title.setText(item.get("title").toString());
							content.setText(item.get("address").toString());
							// Icon before focusing, restored when the info window itself is
							// tapped.
							final BitmapDescriptor lastIcon=marker.getIcon();
							// The focus icon follows the item's "icon" field; unknown categories
							// fall back to icon_markb.
							if (item.get("icon").equals("zhusu")) {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_zhusu_focus));
							} else if (item.get("icon").equals("jingdian")) {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_jingdian_focus));
							} else if (item.get("icon").equals("xianlu")) {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_xianlu_focus));
							} else if (item.get("icon").equals("meishi")) {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_meishi_focus));
							} else if (item.get("icon").equals("gouwu")) {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_gouwu_focus));
							} else if (item.get("icon").equals("yule")) {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_yule_focus));
							} else {
								marker.setIcon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_markb));
							}

					        // Tapping the window hides it and restores the icon; only in "list"
					        // mode does it also open HtmlActivity with the item's url and title
					        // and a fixed colour.
					        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									mBaiduMap.hideInfoWindow();
									marker.setIcon(lastIcon);

									if (type.equals("list")) {
										Intent intent = new Intent();
										intent.setClass(MapActivity.this,
												HtmlActivity.class);
										try {
											intent.putExtra("url",
													item.get("url").toString());
											intent.putExtra("title",
													item.get("title").toString());
											intent.putExtra("color", "#51c255");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										MapActivity.this.startActivity(intent);
									}
								}
							};
							
							// The popup view is turned into a bitmap and placed at the marker
							// position with a y offset of -80.
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(popup),
									ll, -80, listener);

							mBaiduMap.showInfoWindow(mInfoWindow);
							// Returning inside the loop means only the first matching item is
							// used.
							return true;
						}
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 当返回true时，可以阻止显示Toast
				return true;
			}
		});
	}

	/**
	 * Both title buttons close the activity.
	 */
	private void initTitle() {
		btn_back = (ImageButton) findViewById(R.id.title_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MapActivity.this.finish();
			}
		});

		btn_operate_list = (ImageButton) findViewById(R.id.title_operate);
		btn_operate_list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MapActivity.this.finish();
			}
		});

		tv_title = (TextView) findViewById(R.id.titlebar_back_operate_text);
		menu_html = (RelativeLayout) findViewById(R.id.title_menu);
	}

	private void initWebView() {
		// In detail mode the menu panel is hidden, but the page below is still loaded.
		if (type.equals("detail")) {
			RelativeLayout rel_layout = (RelativeLayout) findViewById(R.id.title_menu);
			rel_layout.setVisibility(View.GONE);
		}

		webview = (WebView) findViewById(R.id.menu_webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		
		webview.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished page starts the height sync loop, first tick after 10 ms;
				// removeMessages first keeps repeated page loads from starting parallel loops. The
				// page is then asked to run show_map.
				if (type.equals("list")) {
					mSyncHandler.removeMessages(0);
					mSyncHandler.sendEmptyMessageDelayed(0, 10);
					webview.loadUrl("javascript:show_map()");
				}
			}

		});

		// Exposed to the page as "show". Bridge methods are called off the UI thread, which is why
		// showmap posts its map work with runOnUiThread.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void showmap(final String data) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Replacing jsonString also makes later marker taps match against the new
						// items; unlike onCreate, this draws whatever the item count.
						jsonString = data;
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							JSONArray jsonArray = json.getJSONArray("items");
							pointSize = json.get("need_lines").toString().equals("0") ? 0
									: jsonArray.length();
							num_mark = jsonArray.length();
							showIcon();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
			}

			@JavascriptInterface
			public String get_position() throws JSONException {
				JSONObject latlngObject = new JSONObject();
				latlngObject.put("pos_lat", MetaData.getInstance().getLat());
				latlngObject.put("pos_lng", MetaData.getInstance().getLng());

				return latlngObject.toString();
			}

			@JavascriptInterface
			public void setTitleStatus(String s) {
				// Values other than "close" and "open" are ignored.
				if (s.equals("close")) {
					menu_status = "close";
				} else if (s.equals("open")) {
					menu_status = "open";
				}
			}
		}, "show");
	
		webview.loadUrl(url_menu);
	}

	/**
	 * Clears all overlays and redraws from jsonString. With pointSize 0 each item gets its
	 * category "normal" icon and is recorded in optionsList. Otherwise items get lettered icons by
	 * index, a to f for 0 to 5; items past index 5 get no marker, and optionsList stays empty.
	 */
	private void showIcon() throws JSONException {
		mBaiduMap.clear();
		optionsList.clear();
		JSONObject json = new JSONObject(jsonString);
		JSONArray jsonArray = json.getJSONArray("items");
		for (int i = 0; i < jsonArray.length(); ++i) {
			final JSONObject item = (JSONObject) jsonArray.get(i);

			String lat = (String) item.get("lat");
			String lng = (String) item.get("lng");

			LatLng llNew = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			// After the loop this holds the last item's position.
			onemarker = llNew;

			if (pointSize == 0) {
				if (item.get("icon").equals("zhusu")) {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_zhusu_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				} else if (item.get("icon").equals("jingdian")) {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_jingdian_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				} else if (item.get("icon").equals("xianlu")) {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_xianlu_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				} else if (item.get("icon").equals("meishi")) {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_meishi_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				} else if (item.get("icon").equals("gouwu")) {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_gouwu_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				} else if (item.get("icon").equals("yule")) {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_yule_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				} else {
					OverlayOptions ooA = new MarkerOptions().anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_markb));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}
			} else {
				if (i == 0) {
					mBaiduMap.addOverlay(new MarkerOptions()
							.anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));
				} else if (i == 1) {
					mBaiduMap.addOverlay(new MarkerOptions()
							.anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_markb)));
				} else if (i == 2) {
					mBaiduMap.addOverlay(new MarkerOptions()
							.anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_markc)));
				} else if (i == 3) {
					mBaiduMap.addOverlay(new MarkerOptions()
							.anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_markd)));
				} else if (i == 4) {
					mBaiduMap.addOverlay(new MarkerOptions()
							.anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marke)));
				} else if (i == 5) {
					mBaiduMap.addOverlay(new MarkerOptions()
							.anchor(0, 1)
							.position(llNew)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_markf)));
				}
			}
		}

		// Gives zoomToSpan in onMapLoaded the recorded options to fit the view to.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(optionsList);
		overlayManager.addToMap();

		// Called directly, so the camera is placed after every redraw.
		onMapLoaded();

	}

	/**
	 * Each message runs syncTransaction, which schedules the next one, so the loop repeats every
	 * 50 ms until onDestroy removes its messages.
	 */
	private class SyncHandler extends Handler {
		public void handleMessage(Message msg) {
			syncTransaction();
			super.handleMessage(msg);
		}
	}

	/**
	 * For example, with content height 300 and scale 1.5 the panel becomes 450 px and height
	 * stores 300; when closed it becomes (int)(47 × 1.5) = 70. The layout-param cast requires
	 * menu_html to sit inside a LinearLayout.
	 */
	private void syncTransaction() {
		// 不相等 刷新
		// 不等于0 刷新
		// 是展开状态 刷新

		if (height != webview.getContentHeight()
				&& webview.getContentHeight() != 0 && menu_status.equals("open")) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) menu_html
					.getLayoutParams(); // 取控件当前布局参数
			linearParams.height = (int) (webview.getContentHeight() * webview
					.getScale());// 控件的高设成网页内容高度
			menu_html.setLayoutParams(linearParams);
			height = webview.getContentHeight();
		}

		if (menu_status.equals("close")) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) menu_html
					.getLayoutParams(); // 取控件当前布局参数
			linearParams.height = (int) (47 * webview.getScale());// 控件的高强制设成47
			menu_html.setLayoutParams(linearParams);
			height = 47;
		}

		mSyncHandler.sendEmptyMessageDelayed(0, 50);
	}

	@Override
	public void onMapLoaded() {
		// 全地图显示
		if (num_mark == 0) {
			LatLng ll = new LatLng(36.208528, 117.105153);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.setMapStatus(u);
		} else if (num_mark < 2) {
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
			mBaiduMap.setMapStatus(msu);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(onemarker);
			mBaiduMap.setMapStatus(u);
		} else {
			if (overlayManager != null) {
				overlayManager.zoomToSpan();
			}
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the sync loop and location updates before the map is torn down.
		mSyncHandler.removeCallbacksAndMessages(null);
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		// Setting this to null makes MyLocationListener ignore fixes that still arrive after
		// destruction.
		mMapView = null;
		super.onDestroy();
	}

	private Boolean isFirstLoc = true;

	/**
	 * Supplies the list given to setData, held by reference, as its overlay options.
	 */
	public class LiOverlayManager extends OverlayManager {
		private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

		public LiOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			return false;
		}

		public void setData(List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}
	}


	private LocationClient mLocClient;
	private MyLocationListener myListener = new MyLocationListener();
	private InfoWindow mInfoWindow;

	/**
	 * 定位SDK监听函数 即用户方位变化时会调用此函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips empty fixes and fixes arriving after onDestroy.
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, while direction is fixed at 100 whatever the
			// heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Stored for get_position, which the menu page reads through the bridge.
			MetaData.getInstance().setLat(location.getLatitude());
			MetaData.getInstance().setLng(location.getLongitude());
		}

		/**
		 * Left empty; only onReceiveLocation does work.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
