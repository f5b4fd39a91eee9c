/*
 * Lists the regular files of cn.calvitec/cutout under external storage in a grid, each with a
 * check box, and offers deletion of the checked ones through a confirm dialog. RefreshTask reads
 * the folder off the UI thread and fills voutItems, the shared list that VoutAdapter draws and the
 * item click handler reads. Check boxes write their state back into each item's map, which is
 * where the delete listener, handed this activity, can find the selection. Tapping an item opens a
 * popup of info, play, share and rename actions for its path. A broadcast on
 * cn.calvitec.editor.finish.activity closes the screen.
 */
package cn.calvitec.editor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import cn.calvitec.editor.R;

import app.editor.dialog.ConfirmDialog;
import app.editor.menu.CancelDialogClickListener;
import app.editor.menu.ConfirmDeleteVoutClickListener;
import app.editor.menu.PlayVideoListener;
import app.editor.menu.RenameClickListener;
import app.editor.menu.ShareVideoListener;
import app.editor.menu.VideoInfoListener;
import app.editor.menu.VideoInfoPopup;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exported videos in cn.calvitec/cutout under external storage: check some to delete them,
 * or tap one for its info, play, share and rename entries.
 */
public class ManageVoutActivity extends Activity {

    /**
     * Each entry maps gridview_file_url to the absolute path, gridview_file_name to the file name
     * and gridview_checkbox to a Boolean check state.
     */
    public List<Map<String, Object>> voutItems = new ArrayList<>();
    public VoutAdapter voutAdapter;
    public GridView gridView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
     * the activity.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver, new IntentFilter("cn.calvitec.editor.finish.activity"));

        // requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
        // custom title bar is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_manage_vout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.manage_vout_activity_title_bar);

        findViewById(R.id.manage_vout_activity_back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.manage_vout_activity_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(ManageVoutActivity.this);
                // The views are looked up after show(), by which point the dialog's onCreate has
                // run and any content view it sets there exists.
                dialog.show();
                TextView title = dialog.findViewById(R.id.confirm_dialog_title_text_view_id);
                Button cancel = dialog.findViewById(R.id.confirm_dialog_cancel_button_id);
                Button confirm = dialog.findViewById(R.id.confirm_dialog_confirm_button_id);
                title.setText(R.string.manage_vout_activity_delete_confirm_text);
                cancel.setText(R.string.activity_dialog_cancel);
                confirm.setText(R.string.activity_dialog_confirm);
                cancel.setOnClickListener(new CancelDialogClickListener(ManageVoutActivity.this, dialog));
                confirm.setOnClickListener(new ConfirmDeleteVoutClickListener(ManageVoutActivity.this, dialog));
            }
        });

        gridView = findViewById(R.id.manage_vout_grid_view);
        voutAdapter = new VoutAdapter();
        gridView.setAdapter(voutAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes voutItems directly, which matches what the adapter draws
                // because both read the same list.
                showVideoInfoPopup(view, (String) voutItems.get(position).get("gridview_file_url"));
            }
        });

        // Until onPostExecute runs, the list is empty and the grid shows nothing.
        new RefreshTask().execute();
    }

    public void showVideoInfoPopup(View item, String path) {
        View view = LayoutInflater.from(this).inflate(R.layout.video_info_popup_layout, null);
        VideoInfoPopup popup = new VideoInfoPopup(this, item, path);
        // The popup window is built from the inflated view before the four actions are wired to
        // it, and it is anchored below the tapped grid cell.
        popup.popupWindow = EditorActivity.newPopupWindow(view);
        view.findViewById(R.id.video_info_popup_info_text_view_id).setOnClickListener(new VideoInfoListener(popup));
        view.findViewById(R.id.video_info_popup_play_text_view_id).setOnClickListener(new PlayVideoListener(popup));
        view.findViewById(R.id.video_info_popup_share_text_view_id).setOnClickListener(new ShareVideoListener(popup));
        view.findViewById(R.id.video_info_popup_rename_text_view_id).setOnClickListener(new RenameClickListener(popup));
        popup.popupWindow.showAsDropDown(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Lists the output folder's files by name off the UI thread, then shows them unchecked.
     */
    public class RefreshTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {
        @Override
        public List<Map<String, Object>> doInBackground(Void... params) {
            List<Map<String, Object>> items = new ArrayList<>();
            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // list empty.
            File[] files = new File(Environment.getExternalStorageDirectory(), "cn.calvitec/cutout").listFiles();
            if (files != null) {
                // Files are sorted by their path names, so the grid order is alphabetical, for
                // example a.mp4 before b.mp4.
                Arrays.sort(files);
                for (File file : files) {
                    // Subfolders are skipped.
                    if (file.isFile()) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("gridview_file_url", file.getAbsolutePath());
                        item.put("gridview_file_name", file.getName());
                        // A refresh always starts every item unchecked.
                        item.put("gridview_checkbox", false);
                        items.add(item);
                    }
                }
            }
            return items;
        }

        @Override
        public void onPostExecute(List<Map<String, Object>> items) {
            // The list object is cleared and refilled rather than replaced, because the adapter
            // and click listener keep reading this same field; this runs on the UI thread.
            voutItems.clear();
            voutItems.addAll(items);
            voutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows an item's name and a check box that sets its gridview_checkbox.
     */
    public class VoutAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return voutItems.size();
        }

        @Override
        public Object getItem(int position) {
            return voutItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and only new ones are inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ManageVoutActivity.this).inflate(R.layout.manage_vout_grid_item, parent, false);
            final Map<String, Object> item = voutItems.get(position);
            TextView name = view.findViewById(R.id.manage_vout_grid_item_name_text_view);
            name.setText((String) item.get("gridview_file_name"));
            CheckBox checkBox = view.findViewById(R.id.manage_vout_grid_item_check_box);
            // A recycled check box still carries the listener of the item it showed before;
            // without clearing it, setChecked would write this item's state into that earlier
            // item's map.
            checkBox.setOnCheckedChangeListener(null);
            // The unboxing is sound here because RefreshTask puts a Boolean under this key for
            // every item.
            checkBox.setChecked((Boolean) item.get("gridview_checkbox"));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The final item captured here ties the listener to this position's map.
                    item.put("gridview_checkbox", isChecked);
                }
            });
            return view;
        }
    }
}
