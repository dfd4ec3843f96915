/*
 * Shows one web page under a coloured title bar and lets the page drive the native screen through
 * a JavaScript bridge registered as "show". onCreate reads the intent extras, paints the bar from
 * them and then loads the url. Each time a page finishes, the activity calls the page's show_map()
 * and re-applies the title, colour and operate icon the page pushed through initTitle. The page
 * hands map data over through showmap, and the operate button passes that data on to MapActivity
 * together with the title fields. Back steps through the page history before it closes the screen.
 */
package com.calnonex.tourism;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 通用网页Activity
 * */
public class HtmlActivity extends Activity {
	/**
	 * Stays null until the page calls showmap; while it is null the operate button does nothing.
	 */
	private String jsonString = null; // 页面交给地图的数据
	private WebView webview;
	private String url = null;
	private String title = "标题";
	private String color = "#42c0cf";
	/**
	 * Sent on to MapActivity; the page can replace it through initTitle.
	 */
	private String type = "detail";
	/**
	 * Set only by the page's initTitle; while it is null the operate button keeps the look the
	 * layout gives it.
	 */
	private String icon = null;
	private String didian = null;
	private String menu_url = null;
	private ImageButton btn_back = null;
	private ImageButton btn_operate_list = null;
	private TextView tv_title = null;
	private RelativeLayout titlebar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework needs window features requested before setContentView, so this call must
		// stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
		setContentView(R.layout.activity_html);
		// The order matters because the title bar and the first load read the fields that
		// getDataFromIntent fills.
		getDataFromIntent();
		initTitle();
		initWebView();
	}

	/**
	 * 获取页面传参; title and color keep their defaults where the caller gives none
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		if (intent.getStringExtra("title") != null) {
			title = intent.getStringExtra("title");
		}
		if (intent.getStringExtra("color") != null) {
			color = intent.getStringExtra("color");
		}
		didian = intent.getStringExtra("didian");
		menu_url = intent.getStringExtra("menu_url");
	}

	/**
	 * 顶部条初始化
	 */
	private void initTitle() {
		titlebar = (RelativeLayout) findViewById(R.id.titlebar_back_operate);
		// A colour such as "#e83510" paints the opaque colour 0xffe83510.
		titlebar.setBackgroundColor(Color.parseColor(color));
		tv_title = (TextView) findViewById(R.id.titlebar_back_operate_text);
		tv_title.setText(title);
		btn_back = (ImageButton) findViewById(R.id.title_back);
		btn_back.setImageResource(R.drawable.top_back_off);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen arrow goes through the same back handling as the hardware key, so
				// it also steps back in the page history first.
				HtmlActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
		btn_operate_list = (ImageButton) findViewById(R.id.title_operate);
		btn_operate_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jsonString != null) {
					Intent map = new Intent(HtmlActivity.this, MapActivity.class);
					map.putExtra("jsonString", jsonString);
					map.putExtra("title", title);
					map.putExtra("color", color);
					// Title, colour and type are the latest values the page set through initTitle,
					// or the intent's values if the page never called it.
					map.putExtra("type", type);
					map.putExtra("menu_url", menu_url);
					map.putExtra("didian", didian);
					startActivity(map);
				}
			}
		});
	}

	/**
	 * 初始化Webview加载页面并开启js
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Asks the loaded page to run its show_map() so it can answer through the bridge;
				// every finished load repeats this and the title refresh below.
				webview.loadUrl("javascript:show_map()");
				tv_title.setText(title);
				// An empty colour from the page leaves the current bar colour in place.
				if (!color.equals("")) {
					titlebar.setBackgroundColor(Color.parseColor(color));
				}
				// Any icon value other than none, map or list leaves the button unchanged.
				if (icon != null) {
					if (icon.equals("none")) {
						btn_operate_list.setVisibility(View.INVISIBLE);
					} else if (icon.equals("map")) {
						btn_operate_list.setVisibility(View.VISIBLE);
						btn_operate_list.setImageResource(R.drawable.top_map);
					} else if (icon.equals("list")) {
						btn_operate_list.setVisibility(View.VISIBLE);
						btn_operate_list.setImageResource(R.drawable.top_list);
					}
				}
			}
		});
		// WebView calls these methods on its JavaBridge thread, not the main thread. showmap and
		// initTitle only store values, which onPageFinished and the operate button read later.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void showmap(String jsonString) {
				HtmlActivity.this.jsonString = jsonString;
			}

			@JavascriptInterface
			public void initTitle(String jsonTitle) throws JSONException {
				// JSONObject.get throws for a missing key, so the page must send title, color,
				// type and icon. The new values show only at the next onPageFinished.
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
			public void to_justHtml(String url) {
				Intent html = new Intent(HtmlActivity.this, HtmlActivity.class);
				// The page passes only a path, which is appended to the fixed host; "/article/1"
				// opens that path in a new HtmlActivity with the default title and colour.
				html.putExtra("url", "http://tourism.example" + url);
				startActivity(html);
			}

			/**
			 * 跳转到带地图的html页面
			 * @param url 传递页面跳转url
			 */
			@JavascriptInterface
			public void to_htmlMap(String url) {
				// Same joining as to_justHtml, but the path opens in the page-over-map screen.
				Intent htmlMap = new Intent(HtmlActivity.this, Html_MapActivity.class);
				htmlMap.putExtra("url", "http://tourism.example" + url);
				startActivity(htmlMap);
			}
		}, "show");
		// Loaded last, after the client and the bridge are in place, so the first page already
		// finishes with them.
		webview.loadUrl(url);
	}

	/**
	 * 按返回键网页后退或退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with page history goes back one page and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			// Back with no history left closes the screen; any other key falls through to
			// Activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
