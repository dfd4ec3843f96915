/*
 * Shows a web page above a Baidu map and lets the page drive the map through a JavaScript bridge
 * named "show". After each page load the activity runs show_map() in the page and applies the
 * title settings the page stored earlier through initTitle. Marker JSON arrives through showmap,
 * and showIcon turns it into markers. When the JSON asks for lines, every map frame also draws an
 * OpenGL line strip through the points in JSON order. showIcon and the frame callback share
 * jsonString, latLngPolygon and pointSize, and both are synchronized on the activity. A marker tap
 * matches the marker's position back to its JSON item to fill an info window that opens
 * HtmlActivity.
 */
package com.calnonex.tourism;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapDrawFrameCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Html_MapActivity extends Activity implements OnMapDrawFrameCallback, OnMapLoadedCallback{
	private static final String TAG = MapActivity.class.getSimpleName(); // log tag
	/**
	 * Last JSON received from showmap; it is parsed again on every marker tap, so replacing it
	 * changes which item a tap resolves to.
	 */
	private String jsonString ;
	private WebView webview ;
	private InfoWindow  mInfoWindow;
	/**
	 * Icon the highlighted marker had before it was focused; it is restored on a map tap or on the
	 * next marker tap.
	 */
	private BitmapDescriptor oldIcon = null;
	private Marker oldMarker = null;
	/**
	 * The title, color, type and icon defaults below are overwritten by the initTitle bridge call
	 * and applied in onPageFinished.
	 */
	private String title = "标题";
	private String color = "#42c0cf";
	private String type = "detail";
	private String icon = null;
	/**
	 * Replaced in getDataFromIntent, and becomes null if the intent has no "url" extra.
	 */
	private String url = "http://tourism.example/xianlu/detail/1";
	private ImageButton btn_back = null;
	private ImageButton btn_operate_list = null;
	private TextView tv_title = null;
	private RelativeLayout titlebar = null;
	/**
	 * 地图相关变量*/
	public BaiduMap mBaiduMap = null;
	public MapView mMapView = null;
	/**
	 * Marker options built by showIcon; the same list instance is handed to overlayManager so
	 * zoomToSpan covers them.
	 */
	List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>(); // 存放覆盖物
	LiOverlayManager overlayManager = null; // 覆盖物管理类
	/**
	 * Item positions in JSON order, used as the vertex source for the polyline.
	 */
	private List<LatLng> latLngPolygon = new ArrayList<LatLng>();
	private FloatBuffer vertexBuffer;
	private float[] vertexs;
	/**
	 * Number of vertices the polyline draws: 0 means no line and category icons, otherwise the
	 * item count.
	 */
	private int pointSize = 0 ;
	/**
	 * html滚动条*/
	private ScrollView scroll = null;
	private Handler handler = null;
	private int height_scroll = 0;
	/**
	 * Posted through handler by setScrollHeight to move the outer scroll view to height_scroll
	 * pixels.
	 */
	private Runnable runnable  = new Runnable() {
		@Override
		public void run() {
			 scroll.scrollTo(0, height_scroll);
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
    	setContentView(R.layout.activity_html_map);
    	// The intent is read first because initWebView loads url; initMap sets up mBaiduMap and
    	// overlayManager, which showIcon needs once the page calls showmap.
    	getDataFromIntent();
    	initWebView();
    	initTitle();
    	initMap();
    }
	/**
	 * 获取页面传参
	 */
	private void getDataFromIntent() {
		url = getIntent().getStringExtra("url");
    }



	/**
	 * 解析json数据覆盖Mark
	 * @throws JSONException 
	 */
    private synchronized void showIcon() throws JSONException {
		// Everything is cleared first so that a repeated showmap call replaces the markers and
		// line instead of adding to them.
		mBaiduMap.clear();
		optionsList.clear();
		latLngPolygon.clear();
		JSONObject json = new JSONObject(jsonString);
		final JSONArray jsonArray = json.getJSONArray("items");
		// need_lines is compared as text, so "0" and 0 both disable lines. Example: need_lines "1"
		// with 3 items gives pointSize 3, markers icon_mark1 to icon_mark3 and a 3-vertex strip.
		pointSize = (json.get("need_lines").toString().equals("0")) ? 0 : (jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			// lat and lng must be JSON strings; the casts throw ClassCastException for numeric
			// values.
			String lat = (String) item.get("lat");
			String lng = (String) item.get("lng");
			LatLng llNew = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lng));
			latLngPolygon.add(llNew);
			OverlayOptions ooA =null ;
			// Without lines, each marker's icon comes from its "icon" category, and unknown
			// categories get icon_markb.
			if(pointSize == 0){
				if(item.get("icon").equals("zhusu")){
					 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_zhusu_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}else if(item.get("icon").equals("jingdian")){
					 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_jingdian_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}else if(item.get("icon").equals("xianlu")){
					 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_xianlu_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}else if(item.get("icon").equals("meishi")){
					 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_meishi_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}else if(item.get("icon").equals("gouwu")){
					ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gouwu_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}else if(item.get("icon").equals("yule")){
					 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_yule_normal));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}else{
					ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_markb));
					mBaiduMap.addOverlay(ooA);
					optionsList.add(ooA);
				}
			}else if(i == 0){
				 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark1));
				mBaiduMap.addOverlay(ooA);
				optionsList.add(ooA);
			}else if(i == 1){
				 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark2));
				mBaiduMap.addOverlay(ooA);
				optionsList.add(ooA);
			}else if(i == 2){
				 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark3));
				mBaiduMap.addOverlay(ooA);
				optionsList.add(ooA);
			}else if(i == 3){
				 ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark4));
				mBaiduMap.addOverlay(ooA);
				optionsList.add(ooA);
			}else if(i == 4){
				ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark5));
				mBaiduMap.addOverlay(ooA);
				optionsList.add(ooA);
			}else{
				ooA= new MarkerOptions().anchor(0.f, 1.f).position(llNew).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark5));
				mBaiduMap.addOverlay(ooA);
				optionsList.add(ooA);
			}
			// This runs for every item, so after the last item the manager holds the full list and
			// onMapLoaded fits the camera to all the markers.
			overlayManager.setData(optionsList);
			overlayManager.addToMap();
			Html_MapActivity.this.onMapLoaded();
		}
	}

	/**
	 * 初始化Webview加载页面并开启js
	 *  */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webview = (WebView)findViewById(R.id.html_map_webview);
		WebSettings settings = webview.getSettings();
		// 能放大缩小的webview
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); 
        settings.setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
			}
			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				// Title settings only show if the page called initTitle before it finished
				// loading; otherwise the defaults stay.
				webview.loadUrl("javascript:show_map()");
				tv_title.setText(title);
				// An empty color leaves the bar unchanged, and Color.parseColor throws on a value
				// it cannot parse.
				if(!color.equals("")){
					titlebar.setBackgroundColor(Color.parseColor(color));
				}
				// Any icon value other than none, map or list leaves the button as it is.
				if(icon != null){
					if(icon.equals("none")){
						btn_operate_list.setVisibility(View.INVISIBLE);
					}else if(icon.equals("map")){
						btn_operate_list.setVisibility(View.VISIBLE);
						btn_operate_list.setImageResource(R.drawable.top_map);
					}else if(icon.equals("list")){
						btn_operate_list.setVisibility(View.VISIBLE);
						btn_operate_list.setImageResource(R.drawable.top_list);
					}
				}
			}
			
		});
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void showmap(final String jsonString) {
				// Bridge methods run on a WebView background thread, so map work is posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Html_MapActivity.this.jsonString = jsonString;
						try {
							showIcon();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			@JavascriptInterface
			public void initTitle(String jsonTitle) throws JSONException {
				JSONObject json = new JSONObject(jsonTitle);
				title = json.get("title").toString();
				color = json.get("color").toString();
				type = json.get("type").toString();
				icon = json.get("icon").toString();
			}
			/**
			 * 跳转到另一个html通用页面
			 * @param url 传递页面跳转url
			 */
			@JavascriptInterface
			public void to_justHtml(String url){
				// The page passes a path relative to the site, and it is appended to the fixed
				// site root before HtmlActivity opens it.
				Intent map = new Intent(Html_MapActivity.this, HtmlActivity.class);
				map.putExtra("url", "http://tourism.example"+url);
				startActivity(map);
			}
			@JavascriptInterface
			public void setScrollHeight(int height){
				System.out.println("height::"+height);
				// The page height is padded by 200 and scaled by the WebView zoom. Example: height
				// 300 at scale 1.5 gives 750. A height of 0 never schedules a scroll.
				height_scroll = (int)((height+200)*webview.getScale());
				System.out.println("heightt::"+height_scroll);
				if(height != 0){
					handler.postDelayed(runnable, 200);
				}
			}
		}, "show");
		webview.loadUrl(url);
	}
	/**
	 * 	顶部条初始化
	 */
	private void initTitle() {
		//titlebar控件
		titlebar = (RelativeLayout)findViewById(R.id.titlebar_back_operate);
		//scrollView控件
		scroll = (ScrollView) findViewById(R.id.html_map_scrollview);
		// Created on the main thread, so runnable runs there even when it is posted from the
		// bridge thread.
		handler = new Handler();
		//icon 控件
		btn_back = (ImageButton)findViewById(R.id.title_back);
		btn_back.setImageResource(R.drawable.top_back_off);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onKeyDown so that the button follows the same web history rules
				// as the hardware back key.
				Html_MapActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK,KeyEvent.ACTION_DOWN));
			}
		});
		btn_operate_list = (ImageButton)findViewById(R.id.title_operate);
		// Closes the activity whichever icon the page chose.
		btn_operate_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//文字控件
		tv_title = (TextView)findViewById(R.id.titlebar_back_operate_text);
	}

	private void initMap() {
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.html_map_mapview);
		mMapView.showZoomControls(false);// 隐藏+/-号
		mMapView.showScaleControl(false); // 隐藏比例尺
		mMapView.removeViewAt(1); // 去掉百度地图logo
		// 百度地图
		mBaiduMap = mMapView.getMap();
		// 设置缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(13);
		mBaiduMap.setMapStatus(msu);
        // From here on, onMapDrawFrame runs on every rendered frame.
        mBaiduMap.setOnMapDrawFrameCallback(this);
		// 设置地图加载监听
        mBaiduMap.setOnMapLoadedCallback(this);
		// 初始化覆盖物管理类
		overlayManager = new LiOverlayManager(mBaiduMap);
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled.
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
				if (oldMarker != null && oldIcon != null) {
					oldMarker.setIcon(oldIcon);
				}
			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				View popup = View.inflate(getApplicationContext(),
						R.layout.custom_text_view, null);
				final TextView title = (TextView) popup.findViewById(R.id.tv_title);
				final TextView content = (TextView) popup.findViewById(R.id.tv_content);
				LatLng ll = marker.getPosition();
				// The previous highlight is restored before the new marker and its unfocused icon
				// are recorded.
				if (oldMarker != null) {
					oldMarker.setIcon(oldIcon);
				}
				oldMarker = marker;
				oldIcon = marker.getIcon();
				try {
					JSONObject json = new JSONObject(jsonString);
					JSONArray jsonArray = json.getJSONArray("items");
					for (int i = 0; i < jsonArray.length(); i++) {
						final JSONObject item = (JSONObject) jsonArray.get(i);
						String lat = (String) item.get("lat");
						String lng = (String) item.get("lng");
						// Marker and item are matched by exact double equality; this works because
						// both come from parsing the same strings. If jsonString changed since the
						// markers were built, nothing matches and no window shows.
						if ((ll.latitude == Double.parseDouble(lat))
								&& (ll.longitude == (Double.parseDouble(lng)))) {
							title.setText(item.get("title").toString());
							content.setText(item.get("address").toString());
							// Icon before focus. Numbered markers (pointSize not 0) keep their
							// icon, because only the category case swaps it.
							final BitmapDescriptor lastIcon = marker.getIcon();
							if (pointSize == 0) {
								if (item.get("icon").equals("zhusu")) {
									marker.setIcon(BitmapDescriptorFactory
											.fromResource(R.drawable.icon_zhusu_focus));
								} else if (item.get("icon")
										.equals("jingdian")) {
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
							}
							// A tap on the window hides it, restores the icon and opens the item's
							// page with a fixed green bar color. If the item has no url, the
							// intent still starts without that extra.
							OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
								@Override
								public void onInfoWindowClick() {
									mBaiduMap.hideInfoWindow();
									marker.setIcon(lastIcon);
									Intent intent = new Intent(
											Html_MapActivity.this,
											HtmlActivity.class);
									try {
										intent.putExtra("url", item.get("url").toString());
										intent.putExtra("title", item.get("title").toString());
										intent.putExtra("color", "#51c255");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									startActivity(intent);
								}
							};
							// The window is offset 47 pixels upward, above the marker's anchor.
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(popup),
									ll, -47, listener);
							mBaiduMap.showInfoWindow(mInfoWindow);
							// Every path returns true, so the map treats all marker taps as
							// consumed.
							return true;
						}
					}
					return true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}
	/**
	 * 覆盖物管理类
	 *
	 */
	public class LiOverlayManager extends OverlayManager {
		/**
		 * setData stores the caller's list reference, so later changes to the activity's list are
		 * seen here.
		 */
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
	@Override
	public void onMapLoaded() {
		// Fits the camera to the manager's overlays. It is called both by the map's load callback
		// and after every item in showIcon.
		overlayManager.zoomToSpan();
	}
	@Override
	public synchronized void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus) {
		if (mBaiduMap.getProjection() != null) { 
			calPolylinePoint(drawingMapStatus); 
			drawPolyline(gl, Color.argb(255, 255, 155, 155), vertexBuffer, 10, pointSize, drawingMapStatus);
		}
	}
	public void calPolylinePoint(MapStatus mapStatus) {
		// Screen positions change with pan and zoom, so GL coordinates are recomputed for the map
		// status of each frame.
		PointF[] polyPoints = new PointF[latLngPolygon.size()];
		vertexs = new float[latLngPolygon.size() * 3];
        int i = 0 ;
		for (LatLng xy : latLngPolygon) { 
			polyPoints[i] = mBaiduMap.getProjection().toOpenGLLocation(xy, mapStatus);
			// Three floats per point, with z fixed at 0. Example: 2 points give 6 floats, x0 y0 0
			// x1 y1 0.
			vertexs[i*3] = polyPoints[i].x; 
			vertexs[i*3+1] = polyPoints[i].y; 
			vertexs[i*3+2] = 0; 
			i++;
		} 
		for (int j = 0; j < vertexs.length; j++) { 
			Log.d(TAG, "vertexs[" + j + "]: " + vertexs[j]); } 
		// vertx转FloatBuffer 
		vertexBuffer = makeFloatBuffer(vertexs);
	}
	private FloatBuffer makeFloatBuffer(float[] values) {
		// Four bytes per float in a direct buffer with native byte order, the form GL reads from
		// client memory.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4); 
		byteBuffer.order(ByteOrder.nativeOrder()); 
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer(); 
		floatBuffer.put(values); 
		// Rewinds to the start so that GL reads from the first vertex.
		floatBuffer.position(0); 
		return floatBuffer;
	}
	//绘制Polyline
    private void drawPolyline(GL10 gl,int color, FloatBuffer lineVertexBuffer,
                                      float lineWidth, int pointSize, MapStatus drawingMapStatus ){
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Channels are scaled to 0..1. Example: argb(255,255,155,155) gives r 1.0, g and b about
        // 0.608, and a 1.0.
        float a = Color.alpha(color)/255f;
        float r = Color.red(color)/255f;
        float g = Color.green(color)/255f;
        float b = Color.blue(color)/255f;
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, lineVertexBuffer);
		gl.glColor4f(r, g, b, a);
        gl.glLineWidth(lineWidth);
        // Draws pointSize vertices as one connected line; a pointSize of 0 draws nothing.
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, pointSize);
        // Blend and vertex-array state are switched off again so that the map's own drawing is not
        // affected.
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

	
	/**
	 * 按返回键网页后退或退出
	 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back steps through web history unless the page type is "list"; otherwise it finishes the
    	// activity.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack() && !type.equals("list")) {
    		webview.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}
    @Override
	protected void onPause() {
		// MapView must get the activity's lifecycle calls so it can pause, resume and free its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
	 	mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
