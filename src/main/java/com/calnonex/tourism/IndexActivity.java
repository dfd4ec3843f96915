/*
 * Runs the app's home screen, which shows a WebView welcome page, eight category buttons, a search
 * bar and a system-message banner. Every navigation starts HtmlActivity and passes the page to
 * load plus a title and a hex color as extras. The two top layouts act as a toggle: the search
 * button swaps in the edit bar, and submitting swaps it back. The banner is kept current by a
 * Handler loop that polls the message endpoint every 30 seconds. The loop starts in onCreate and
 * ends only when onDestroy clears the Handler's queue.
 */
package com.calnonex.tourism;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnonex.tourism.tool.Constants;
import com.calnonex.tourism.tool.DensityUtil;
import com.calnonex.tourism.tool.HttpUtil;
import com.calnonex.tourism.tool.NetStatus;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页Activity
 * */
public class IndexActivity extends Activity {

    /**
     * Bound in initWebView, which onCreate calls after init and setListener.
     */
    private WebView webview = null;
    /**
     * Loaded once into the WebView at the end of initWebView.
     */
    private String url = "http://tourism.example/welcome/init";

    /**
     * Each category button starts HtmlActivity with its own fixed address, title and color.
     */
    private ImageButton index_jingdian_btn = null;
    private ImageButton index_xianlu_btn = null;
    private ImageButton index_gonglue_btn = null;
    private ImageButton index_meishi_btn = null;
    private ImageButton index_gouwu_btn = null;
    private ImageButton index_zhusu_btn = null;
    private ImageButton index_yule_btn = null;
    private ImageButton index_zixun_btn = null;

    /**
     * These labels only get the shared asset typeface in init and are not touched again.
     */
    private TextView index_jingdian_tv = null;
    private TextView index_xianlu_tv = null;
    private TextView index_gonglue_tv = null;
    private TextView index_meishi_tv = null;
    private TextView index_gouwu_tv = null;
    private TextView index_zhusu_tv = null;
    private TextView index_yule_tv = null;
    private TextView index_zixun_tv = null;

    /**
     * The icon and banner text are shown or hidden together by the polling callback in
     * syncTransaction.
     */
    private ImageView index_msg_icon = null;
    private TextView system_msg = null;

    private ImageButton index_search_btn = null;

    /**
     * Stays null until a poll returns a JSON object with both "title" and "url", so the banner
     * click handler must check for null.
     */
    private String system_msg_url = null;

    /**
     * Only one of these two layouts is meant to be visible at a time; the search button and the
     * search submit paths swap them.
     */
    private LinearLayout index_top_layout = null;
    private LinearLayout index_top_layout_edit = null;

    private EditText index_edit = null;
    private ImageButton index_search_btn_edit = null;

    /**
     * Order matters: init must bind every view before setListener dereferences those fields, and
     * the Handler is created last so that the first poll finds the banner views already bound.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        init();
        setListener();
        initWebView();
        // Created on the main thread here, so it is bound to the main looper and syncTransaction
        // always runs on the UI thread.
        mSyncHandler = new SyncHandler();

        // The first poll runs 50 ms after creation, and each run then schedules the next one.
        mSyncHandler.sendEmptyMessageDelayed(0, 50);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, which breaks the
        // self-rescheduling 30-second loop; otherwise polls would keep updating views of a
        // finished activity.
        mSyncHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sets up the WebView clients, caching and storage settings, and then loads the welcome url.
     */
    private void initWebView() {
        webview = (WebView) findViewById(R.id.index_init_webview);
        // 创建WebChromeClient对象
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        // 创建WebViewClient对象
        WebViewClient wvc = new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        // 设置WebChromeClient对象
        webview.setWebChromeClient(wvcc);
        // 设置WebViewClient对象
        webview.setWebViewClient(wvc);

        webview.getSettings().setDomStorageEnabled(true);//dom storage
        // 1024 * 1024 * 8 gives a cap of 8,388,608 bytes for the application cache, which is
        // stored in the app's cache directory set below.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);//cache max size
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);//cache path
        webview.getSettings().setAllowFileAccess(true);//allow file access
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDatabasePath("/data/data/" + webview.getContext().getPackageName() + "/databases/");//database path

        // Both variables refer to the settings of the same view, so these calls add to the
        // settings made above.
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);//javascript enable

        webview.addJavascriptInterface(new Object() {

        }, "show");
        // 加载页面
        webview.loadUrl(url);
    }

    /**
     * Wires every clickable view bound by init, so it must run after init.
     */
    private void setListener() {
        index_search_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // GONE frees the bar's space so the edit bar can take its place.
                index_top_layout.setVisibility(View.GONE);
                index_top_layout_edit.setVisibility(View.VISIBLE);

            }
        });

        // Only some categories also pass "didian" and "menu_url"; the others pass just url, title
        // and color.
        index_jingdian_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent jingdianIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                jingdianIntent.putExtra("url", "http://tourism.example/dibiao/list?main_type=景点");
                jingdianIntent.putExtra("title", "景点");
                jingdianIntent.putExtra("color", "#e83510");
                jingdianIntent.putExtra("didian", "jingdian");
                jingdianIntent.putExtra("menu_url", "http://tourism.example/dibiao/list?main_type=景点&only_menu=1");
                startActivity(jingdianIntent);
            }
        });

        // Passes only url, title and color, with no "didian" or "menu_url".
        index_xianlu_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent xianluIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                xianluIntent.putExtra("url", "http://tourism.example/dibiao/list?main_type=线路");
                xianluIntent.putExtra("title", "线路");
                xianluIntent.putExtra("color", "#005dab");
                startActivity(xianluIntent);
            }
        });

        index_gonglue_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gonglueIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                gonglueIntent.putExtra("url", "http://tourism.example/article/gonglue");
                gonglueIntent.putExtra("title", "攻略");
                gonglueIntent.putExtra("color", "#8fc31f");
                startActivity(gonglueIntent);
            }
        });

        index_meishi_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent meishiIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                meishiIntent.putExtra("url", "http://tourism.example/dibiao/list?main_type=美食");
                meishiIntent.putExtra("title", "美食");
                meishiIntent.putExtra("color", "#e73e9c");
                meishiIntent.putExtra("didian", "meishi");
                meishiIntent.putExtra("menu_url", "http://tourism.example/dibiao/list?main_type=美食&only_menu=1");
                startActivity(meishiIntent);
            }
        });

        index_gouwu_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gouwuIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                gouwuIntent.putExtra("url", "http://tourism.example/dibiao/list?main_type=购物");
                gouwuIntent.putExtra("title", "购物");
                gouwuIntent.putExtra("color", "#e94a44");
                gouwuIntent.putExtra("didian", "gouwu");
                gouwuIntent.putExtra("menu_url", "http://tourism.example/dibiao/list?main_type=购物&only_menu=1");
                startActivity(gouwuIntent);
            }
        });

        index_zhusu_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent zhusuIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                zhusuIntent.putExtra("url", "http://tourism.example/dibiao/list?main_type=住宿");
                zhusuIntent.putExtra("title", "住宿");
                zhusuIntent.putExtra("color", "#8a5cc2");
                zhusuIntent.putExtra("didian", "zhusu");
                zhusuIntent.putExtra("menu_url", "http://tourism.example/dibiao/list?main_type=住宿&only_menu=1");
                startActivity(zhusuIntent);
            }
        });

        index_yule_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent yuleIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                yuleIntent.putExtra("url", "http://tourism.example/dibiao/list?main_type=娱乐");
                yuleIntent.putExtra("title", "娱乐");
                yuleIntent.putExtra("color", "#1482d0");
                yuleIntent.putExtra("didian", "yule");
                yuleIntent.putExtra("menu_url", "http://tourism.example/dibiao/list?main_type=娱乐&only_menu=1");
                startActivity(yuleIntent);
            }
        });

        index_zixun_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent zixunIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                zixunIntent.putExtra("url", "http://tourism.example/article/zixun/list");
                zixunIntent.putExtra("title", "资讯");
                zixunIntent.putExtra("color", "#00a29a");
                startActivity(zixunIntent);
            }
        });

        // Opens the address stored by the last successful poll in a reader page that uses the
        // zixun title and color.
        system_msg.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                System.out.println("system_msg_url::" + system_msg_url);
                // The null check must come first because isWebUrl calls trim on its argument; any
                // link whose scheme is not http or https, or that has no scheme, is ignored.
                if (system_msg_url != null && isWebUrl(system_msg_url)) {
                    Intent msgIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                    msgIntent.putExtra("url", system_msg_url);
                    msgIntent.putExtra("title", "资讯");
                    msgIntent.putExtra("color", "#00a29a");
                    startActivity(msgIntent);
                }
            }
        });
        index_search_btn_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // The edit bar becomes INVISIBLE and keeps its space, unlike the GONE used when
                // the search bar is opened.
                index_top_layout_edit.setVisibility(View.INVISIBLE);
                index_top_layout.setVisibility(View.VISIBLE);

                // An empty query only swaps the layouts back and starts nothing.
                String search_text = index_edit.getText().toString();
                if (!search_text.equals("")) {
                    Intent searchIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                    // Uri.encode escapes the query so the server gets it as a single key value;
                    // for example, "a b" is sent as "a%20b".
                    searchIntent.putExtra("url", "http://tourism.example/dibiao/list/?key=" + Uri.encode(search_text));
                    searchIntent.putExtra("title", "搜索");
                    searchIntent.putExtra("color", "#00a29a");
                    startActivity(searchIntent);
                }
            }
        });
        // The same search path as the edit-bar button, triggered by the Enter key.
        index_edit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    index_top_layout_edit.setVisibility(View.INVISIBLE);
                    index_top_layout.setVisibility(View.VISIBLE);

                    String search_text = index_edit.getText().toString();
                    if (!search_text.equals("")) {
                        Intent searchIntent = new Intent(IndexActivity.this, HtmlActivity.class);
                        searchIntent.putExtra("url", "http://tourism.example/dibiao/list/?key=" + Uri.encode(search_text));
                        searchIntent.putExtra("title", "搜索");
                        searchIntent.putExtra("color", "#51c255");
                        startActivity(searchIntent);
                    }
                }
                // Returning false does not consume the key, so the EditText still gets its normal
                // key handling.
                return false;
            }
        });
    }

    private static boolean isWebUrl(String link) {
        String scheme = Uri.parse(link.trim()).getScheme();
        return scheme != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    /**
     * Binds every view field from the layout set in onCreate and applies one typeface, loaded
     * once, to all eight category labels.
     */
    private void init() {
        system_msg = (TextView) findViewById(R.id.index_msg_textview);
        index_search_btn = (ImageButton) findViewById(R.id.index_search_button);

        index_msg_icon = (ImageView) findViewById(R.id.index_msg_icon);

        index_top_layout = (LinearLayout) findViewById(R.id.index_top_layout);
        index_top_layout_edit = (LinearLayout) findViewById(R.id.index_top_layout_edit);
        index_edit = (EditText) findViewById(R.id.index_search_edit);
        index_search_btn_edit = (ImageButton) findViewById(R.id.index_search_button_edit);

        index_jingdian_btn = (ImageButton) findViewById(R.id.index_jingdian_btn);
        index_xianlu_btn = (ImageButton) findViewById(R.id.index_xianlu_btn);
        index_gonglue_btn = (ImageButton) findViewById(R.id.index_gonglue_btn);
        index_meishi_btn = (ImageButton) findViewById(R.id.index_meishi_btn);
        index_gouwu_btn = (ImageButton) findViewById(R.id.index_gouwu_btn);
        index_zhusu_btn = (ImageButton) findViewById(R.id.index_zhusu_btn);
        index_yule_btn = (ImageButton) findViewById(R.id.index_yule_btn);
        index_zixun_btn = (ImageButton) findViewById(R.id.index_zixun_btn);

        // Loaded from the app's assets folder; the same Typeface instance is shared by all the
        // labels below.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/msyh.ttf");

        index_jingdian_tv = (TextView) findViewById(R.id.index_jingdian);
        index_jingdian_tv.setTypeface(face);
        index_xianlu_tv = (TextView) findViewById(R.id.index_xianlu);
        index_xianlu_tv.setTypeface(face);
        index_gonglue_tv = (TextView) findViewById(R.id.index_gonglue);
        index_gonglue_tv.setTypeface(face);
        index_meishi_tv = (TextView) findViewById(R.id.index_meishi);
        index_meishi_tv.setTypeface(face);
        index_gouwu_tv = (TextView) findViewById(R.id.index_gouwu);
        index_gouwu_tv.setTypeface(face);
        index_zhusu_tv = (TextView) findViewById(R.id.index_zhusu);
        index_zhusu_tv.setTypeface(face);
        index_yule_tv = (TextView) findViewById(R.id.index_yule);
        index_yule_tv.setTypeface(face);
        index_zixun_tv = (TextView) findViewById(R.id.index_zixun);
        index_zixun_tv.setTypeface(face);
    }

    /**
     * Shows a focusable popup of 150 by 185 dp above the anchor, with four rows that each open a
     * fixed article page.
     */
    private void showPopupWindow(View anchor) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop, null);
        PopupWindow mPopupWindow = new PopupWindow(popupView, DensityUtil.dip2px(IndexActivity.this, 150),
                DensityUtil.dip2px(IndexActivity.this, 185), true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background, even an empty one, lets outside touches dismiss the popup on
        // older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int xoff = -30;
        // showAsDropDown places the popup under the anchor's bottom edge, so this offset lifts it
        // above the anchor instead. For example, an anchor 100 px high and a popup 370 px high
        // give -485, which puts the popup's bottom 15 px above the anchor's top.
        int yoff = -anchor.getHeight() - mPopupWindow.getHeight() - 15;
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);

        /*
         * 最佳体验
		 * */
        LinearLayout llayout01 = (LinearLayout) popupView.findViewById(R.id.llayout01);
        // Each row click starts HtmlActivity and leaves the popup open.
        llayout01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, HtmlActivity.class);
                intent.putExtra("title", "最佳体验");
                intent.putExtra("url", "http://tourism.example/article/gonglue/tiyan");
                intent.putExtra("color", "#42c0cf");
                startActivity(intent);
            }
        });

		/*
         * 初访必读
		 * */
        LinearLayout llayout02 = (LinearLayout) popupView.findViewById(R.id.llayout02);
        llayout02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, HtmlActivity.class);
                intent.putExtra("url", "http://tourism.example/article/gonglue/bidu");
                intent.putExtra("title", "初访必读");
                intent.putExtra("color", "#42c0cf");
                startActivity(intent);
            }
        });
		/*
		 * 交通
		 * */
        LinearLayout llayout03 = (LinearLayout) popupView.findViewById(R.id.llayout03);
        llayout03.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, HtmlActivity.class);
                intent.putExtra("url", "http://tourism.example/article/gonglue/jiaotong");
                intent.putExtra("title", "交通");
                intent.putExtra("color", "#42c0cf");
                startActivity(intent);
            }
        });
		/*
		 * 图说
		 * */
        LinearLayout llayout04 = (LinearLayout) popupView.findViewById(R.id.llayout04);
        llayout04.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, HtmlActivity.class);
                intent.putExtra("title", "图说");
                intent.putExtra("url", "http://tourism.example/article/gonglue/tushuo");
                intent.putExtra("color", "#42c0cf");
                startActivity(intent);
            }
        });

    }

    /*
     * 异步数据加载
     * */
    private SyncHandler mSyncHandler;

    /**
     * Runs one poll cycle. It requests the message only when NetStatus reports a connection, but
     * it reschedules itself either way, so the loop keeps running while offline.
     */
    private void syncTransaction() {
        NetStatus mNs = new NetStatus(getBaseContext());
        if (mNs.GetNetStatus() == true) {
            HttpUtil.queryStringForGet(Constants.URL.SYSTEM_MSG_URL, new HttpUtil.ResultCallback() {

                @Override
                public void resultLoaded(String result) {

                    // The replies "false" and "0" leave the banner exactly as it was.
                    if (!result.equals("false") && !result.equals("0")) {

                        // An empty JSON array means there is no message, so both the banner and
                        // its icon are hidden.
                        if (result.equals("[]")) {
                            system_msg.setVisibility(View.INVISIBLE);
                            index_msg_icon.setVisibility(View.INVISIBLE);
                        } else {
                            system_msg.setVisibility(View.VISIBLE);
                            index_msg_icon.setVisibility(View.VISIBLE);
                            index_msg_icon.setImageResource(R.drawable.index_title_broadcast);
                            try {
                                // Expects a JSON object. If "url" is missing, get throws after the
                                // title is read, so the stored url and the banner text stay
                                // unchanged while the banner stays visible.
                                JSONObject json = new JSONObject(result);
                                String title = json.get("title").toString();
                                system_msg_url = json.get("url").toString();
                                system_msg.setText(title);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        // 30 * 1000 = 30,000 ms between polls. This repost is what keeps the loop alive until
        // onDestroy clears the queue.
        mSyncHandler.sendEmptyMessageDelayed(0, 30 * 1000);//poll again in 30 seconds
    }

    /**
     * Every message, whatever its what value, triggers one syncTransaction, so each queued message
     * means exactly one poll.
     */
    private class SyncHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            syncTransaction();
            super.handleMessage(msg);
        }
    }
}
