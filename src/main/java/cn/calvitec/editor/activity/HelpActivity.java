/*
 * Shows a help menu of four fixed entries. Tapping an entry opens a local asset page in
 * WebViewActivity, passed as the "HELP_URI" extra. onCreate builds each row as a map of icon and
 * title, binds the rows through a SimpleAdapter, and picks the page from the tapped position and
 * from isChineseLocale. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, so another component can close this screen by sending the matching action. onResume
 * and onPause report the screen's visible span to the MobclickAgent analytics calls.
 */
package cn.calvitec.editor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.calvitec.editor.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HelpActivity extends Activity {

    public ListView listView;
    public SimpleAdapter adapter;
    /**
     * Backs the adapter, with one map per row whose keys match the from-array given to
     * SimpleAdapter.
     */
    public List<Map<String, Object>> helpItems = new ArrayList<Map<String, Object>>();

    /**
     * Closes the activity on any broadcast that matches the filter registered in onCreate.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("HelpActivity", "onReceive: " + intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so a finish broadcast is heard for the whole life of the screen. It
        // stays paired with the unregister in onDestroy, which keeps the receiver from leaking.
        registerReceiver(finishReceiver, new IntentFilter("cn.calvitec.editor.finish.activity"));

        // Android requires the custom title feature to be requested before setContentView.
        // setFeatureInt below only works once the content view is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_help);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.help_activity_title_bar);
        ImageView mBackImageView = (ImageView) findViewById(R.id.help_activity_back_image_view);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("HelpActivity", "mBackImageView onClick");
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.helpList);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

        // Empties the list so it holds exactly the four rows added below.
        helpItems.clear();

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("help_list_icon", R.drawable.forward);
        item.put("help_list_title", (String) getText(R.string.help_activity_quick_manual_title));
        helpItems.add(item);

        item = new HashMap<String, Object>();
        item.put("help_list_icon", R.drawable.forward);
        item.put("help_list_title", (String) getText(R.string.help_activity_fragment_manual_title));
        helpItems.add(item);

        item = new HashMap<String, Object>();
        item.put("help_list_icon", R.drawable.forward);
        item.put("help_list_title", (String) getText(R.string.help_activity_fast_out_diff_title));
        helpItems.add(item);

        item = new HashMap<String, Object>();
        item.put("help_list_icon", R.drawable.forward);
        item.put("help_list_title", (String) getText(R.string.help_activity_feedback_name_title));
        helpItems.add(item);

        // SimpleAdapter pairs the two arrays by index, putting each map's "help_list_icon"
        // resource id into helpListItemPic and its "help_list_title" text into helpListItemTitle.
        adapter = new SimpleAdapter(this, helpItems, R.layout.activity_help_list_item, new String[] {
                "help_list_icon", "help_list_title" }, new int[] { R.id.helpListItemPic,
                R.id.helpListItemTitle });
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row order set above fixes the mapping: 0 is the quick manual, 1 the fragment
                // manual, 2 the fast-out diff and 3 the feedback page. For example, tapping row 3
                // under default locale zh_CN gives feedback_cn.html, while under en_US it gives
                // feedback_en.html.
                String uri = null;
                if (0 == position) {
                    if (isChineseLocale(HelpActivity.this)) {
                        uri = "file:///android_asset/quick_manual_cn.html";
                    } else {
                        uri = "file:///android_asset/quick_manual_cn.html";
                    }
                } else if (1 == position) {
                    if (isChineseLocale(HelpActivity.this)) {
                        uri = "file:///android_asset/fragment_manual_cn.html";
                    } else {
                        uri = "file:///android_asset/fragment_manual_cn.html";
                    }
                } else if (2 == position) {
                    if (isChineseLocale(HelpActivity.this)) {
                        uri = "file:///android_asset/fastout_diff_cn.html";
                    } else {
                        uri = "file:///android_asset/fastout_diff_cn.html";
                    }
                } else if (3 == position) {
                    if (isChineseLocale(HelpActivity.this)) {
                        uri = "file:///android_asset/feedback_cn.html";
                    } else {
                        uri = "file:///android_asset/feedback_en.html";
                    }
                } else {
                    // Any position past the four rows leaves uri unset and opens nothing.
                    return;
                }

                openHelpPage(HelpActivity.this, uri);
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    /**
     * Sets ACTION_MAIN and passes the page only as the HELP_URI string extra, so the started
     * activity must read it from that key.
     */
    public static void openHelpPage(HelpActivity context, String helpUri) {
        Intent myIntent = new Intent(context, WebViewActivity.class);
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.putExtra("HELP_URI", helpUri);
        context.startActivity(myIntent);
    }

    /**
     * Builds a tag such as zh-CN from the default locale before comparing. For example, language
     * zh with country TW is lowercased to tw, giving zh-TW and true. zh with country HK matches
     * neither branch, so lang stays "zh" and the result is false.
     */
    public static boolean isChineseLocale(HelpActivity context) {
        boolean chineseLocale = false;

        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        if ("zh".equals(lang)) {
            if ("cn".equals(country)) {
                lang = "zh-CN";
            } else if ("tw".equals(country)) {
                lang = "zh-TW";
            }
        } else if ("pt".equals(lang)) {
            if ("br".equals(country)) {
                lang = "pt-BR";
            } else if ("pt".equals(country)) {
                lang = "pt-PT";
            }
        }

        if (lang != null && (lang.trim().equals("zh-CN") || lang.trim().equals("zh-TW"))) {
            chineseLocale = true;
        }

        return chineseLocale;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics session covers only the time this screen
        // is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
