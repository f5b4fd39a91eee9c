/*
 * Builds a two-row settings list from boolean values kept in the private "CalviTecPreference"
 * preferences and lets the user toggle each one in place. onCreate reads each value once to choose
 * an on or off icon, stores one map per row in settingsItems and binds them through
 * settingsAdapter. The item click listener then reads the stored value again, writes its inverse,
 * changes the icon in that row's map and asks the adapter to redraw. The stored booleans and the
 * row maps are matched by list position, so both must keep the same order. A broadcast receiver
 * registered in onCreate and released in onDestroy lets a shared broadcast close this screen.
 */
package cn.calvitec.editor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import java.util.Map;

/**
 * Settings screen listing boolean switches stored in the "CalviTecPreference" file. Tapping a row
 * flips the stored value and swaps its on/off icon.
 */
public class SettingsActivity extends Activity {
    // 显示panel内容的ListView
    public ListView settingsList = null;

    // 代表该ListView的数据adapter
    public SimpleAdapter settingsAdapter = null;

    /**
     * Row data behind settingsAdapter: each map holds an icon resource id under
     * "settings_list_icon" and a title under "settings_list_title", and a map's index is the
     * position the click listener switches on. The adapter keeps this same list, so the listener
     * edits these maps and then notifies the adapter instead of rebuilding it.
     */
    public List<Map<String, Object>> settingsItems = new ArrayList<Map<String, Object>>();

    /**
     * Closes this screen when the "cn.calvitec.editor.finish.activity" broadcast arrives, so one
     * broadcast can close every screen that registered for it.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("SettingsActivity", "onReceive: " + intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so the receiver is live for the whole life of the screen; each
        // registration here needs the matching unregisterReceiver in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter("cn.calvitec.editor.finish.activity"));

        // The custom title feature must be requested before setContentView, and the title layout
        // can only be set after it, which fixes the order of these three calls.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_settings);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.settings_activity_title_bar);

        // 后退按钮，图片形式
        ImageView backImageView = (ImageView)findViewById(R.id.settings_activity_back_image_view);
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Log.v("SettingsActivity", "mBackImageView onClick");
                finish();
            }
        });
        
        settingsList = (ListView)this.findViewById(R.id.settingsList);

        settingsList.setVerticalScrollBarEnabled(false);
        settingsList.setFastScrollEnabled(false);

        // Clearing makes the list hold exactly the rows built below, whatever it held before.
        settingsItems.clear();
        HashMap<String, Object> item = new HashMap<String, Object>();

        SharedPreferences sharedPreferences =
                getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE);

        // 震动开关项
        {
            // A missing key counts as true, so on a fresh install vibration shows as on; the click
            // listener reads with the same default, so the icon and the toggle agree.
            if (sharedPreferences.getBoolean("isVibrator", true)) {
                item.put("settings_list_icon", Integer.valueOf(R.drawable.on));
            } else {
                item.put("settings_list_icon", Integer.valueOf(R.drawable.off));
            }
            item.put("settings_list_title",
                    (String) getText(R.string.settings_activity_close_vibrator_title));

            settingsItems.add(item);
        }

        // 屏幕常亮项
        {
            // A new map is needed for each row, because the list stores the map itself; putting
            // into the previous map would overwrite the first row's icon and title.
            item = new HashMap<String, Object>();
            if (sharedPreferences.getBoolean("isKeepScreenOn", true)) {
                item.put("settings_list_icon", Integer.valueOf(R.drawable.on));
            } else {
                item.put("settings_list_icon", Integer.valueOf(R.drawable.off));
            }
            item.put("settings_list_title",
                    (String) getText(R.string.settings_activity_keep_screen_on_title));
            settingsItems.add(item);
        }
        
        // 是否显示“测试旋转”按钮，默认关闭；该项未加入列表
        {
            item = new HashMap<String, Object>();
            // Unlike the other two switches, a missing key here counts as false.
            if (sharedPreferences.getBoolean("isShowTestRotateButton", false)) {
                item.put("settings_list_icon", Integer.valueOf(R.drawable.on));
            } else {
                item.put("settings_list_icon", Integer.valueOf(R.drawable.off));
            }
            item.put("settings_list_title",
                    (String) getText(R.string.settings_activity_show_test_button_on_title));
        }       

        // 生成数据adapter对象
        settingsAdapter = new SimpleAdapter(SettingsActivity.this,
                                               settingsItems,
                                               R.layout.activity_settings_list_item,
                                               new String[]{"settings_list_icon",
                                                            "settings_list_title"},
                                               new int[]{R.id.settingsListItemPic,
                                                         R.id.settingsListItemTitle});
        // SimpleAdapter pairs the two keys with the two view ids by array position: the Integer
        // icon value is shown as a drawable resource in the ImageView and the String title goes to
        // the TextView.
        settingsList.setAdapter(settingsAdapter);

        // 设置参数列表的item点击监听器
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The value is read from the preference file on every tap rather than from the row
                // map, so the stored boolean decides the new state and the icon just follows it.
                SharedPreferences sharedPreferences =
                        getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                String fieldName = null;
                // Each matching branch overwrites fieldValue before writing it; if no branch
                // matches, nothing is written and only the redraw below runs.
                boolean fieldValue = true;

                // 震动开关项
                if (0 == position) {
                    fieldName = "isVibrator";
                    // Example: the stored value is true or absent, so false is written and the row
                    // gets the off icon; the next tap reads false, writes true and restores the on
                    // icon.
                    if (sharedPreferences.getBoolean("isVibrator", true)) {
                        fieldValue = false;
                        settingsItems.get(position).put("settings_list_icon",
                                Integer.valueOf(R.drawable.off));
                    } else {
                        fieldValue = true;
                        settingsItems.get(position).put("settings_list_icon",
                                Integer.valueOf(R.drawable.on));
                    }
                    editor.putBoolean(fieldName, fieldValue);
                    // commit saves to storage before returning and updates the in-memory value, so
                    // the next tap reads what was just written.
                    editor.commit();
                }

                // 屏幕常亮项
                else if (1 == position) {
                    fieldName = "isKeepScreenOn";
                    // Same toggle as position 0, with the same true default for a missing key.
                    if (sharedPreferences.getBoolean("isKeepScreenOn", true)) {
                        fieldValue = false;
                        settingsItems.get(position).put("settings_list_icon",
                                Integer.valueOf(R.drawable.off));
                    } else {
                        fieldValue = true;
                        settingsItems.get(position).put("settings_list_icon",
                                Integer.valueOf(R.drawable.on));
                    }
                    editor.putBoolean(fieldName, fieldValue);
                    editor.commit();
                }
                // 是否显示“测试旋转”按钮
                else if (2 == position) {
                    fieldName = "isShowTestRotateButton";
                    // Reads with the false default used when this switch's icon was chosen in
                    // onCreate.
                    if (sharedPreferences.getBoolean("isShowTestRotateButton", false)) {
                        fieldValue = false;
                        settingsItems.get(position).put("settings_list_icon",
                                Integer.valueOf(R.drawable.off));
                    } else {
                        fieldValue = true;
                        settingsItems.get(position).put("settings_list_icon",
                                Integer.valueOf(R.drawable.on));
                    }
                    editor.putBoolean(fieldName, fieldValue);
                    editor.commit();
                }

                // The row maps were changed in place, so this call is what makes the ListView
                // redraw the new icon; without it the old icon stays until the rows are rebound.
                settingsAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the Umeng analytics agent sees each visit to this
        // screen begin and end.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
