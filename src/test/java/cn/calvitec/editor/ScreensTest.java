/*
 * Covers the screens around the editor: the output manager's listing, share, play, delete, rename
 * and info dialog, the settings toggle, the help page, the editor's more menu and the about
 * screen. Output videos are made by writing files straight into cn.calvitec/cutout on external
 * storage, each containing its own name. ManageVoutActivity is then started, and the test waits
 * until its item list has loaded. Grid actions run through tap, which clicks an item to open its
 * popup and then clicks one entry. The media store side is a content provider that records
 * deletes, and the info dialog reads shadowed metadata.
 */
package cn.calvitec.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvitec.editor.activity.AboutActivity;
import cn.calvitec.editor.activity.EditorActivity;
import cn.calvitec.editor.activity.HelpActivity;
import cn.calvitec.editor.activity.ManageVoutActivity;
import cn.calvitec.editor.activity.SettingsActivity;
import cn.calvitec.editor.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The name is written as the file's body, so the size equals the name's length (a.mp4 is 5
     * bytes) and a moved file can be recognised by its content.
     */
    private static File output(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "cn.calvitec/cutout/" + name);
        // The output directory may not exist yet on fresh external storage.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), name);
        return file;
    }

    private static ManageVoutActivity startManageVout(int count) {
        ManageVoutActivity activity = Robolectric.buildActivity(ManageVoutActivity.class).setup().get();
        // The list is filled after setup returns, so the looper runs until the expected count is
        // present.
        EditorTestSupport.waitFor(() -> activity.voutItems.size() == count);
        return activity;
    }

    private static View item(ManageVoutActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.manage_vout_grid_view);
        // The item view comes from the adapter; performItemClick and the check box click both act
        // on it.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps the grid item's entry in its popup. */
    private static void tap(ManageVoutActivity activity, int position, int entry) {
        GridView grid = activity.findViewById(R.id.manage_vout_grid_view);
        grid.performItemClick(item(activity, position), position, position);
        EditorTestSupport.latestPopup().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void outputVideosAreListedAndOnlyTheCheckedOnesDeleted() throws Exception {
        File a = output("a.mp4");
        File b = output("b.mp4");
        // Registered under the media authority, so the activity's delete request reaches this
        // provider and its selection can be checked.
        MediaStoreRecord mediaStore = Robolectric.setupContentProvider(MediaStoreRecord.class, "media");
        ManageVoutActivity activity = startManageVout(2);
        // a.mp4 is expected at index 0 and b.mp4 at index 1.
        assertEquals("a.mp4", activity.voutItems.get(0).get("gridview_file_name"));
        assertEquals(a.getPath(), activity.voutItems.get(0).get("gridview_file_url"));

        tap(activity, 1, R.id.video_info_popup_share_text_view_id);
        // Sharing wraps the file in a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, 1, R.id.video_info_popup_play_text_view_id);
        assertEquals("file://" + b.getPath(), shadowOf(activity).getNextStartedActivity().getData().toString());

        // Ticking the first item's box sets its checkbox entry, and the delete below must remove
        // only that file.
        item(activity, 0).findViewById(R.id.manage_vout_grid_item_check_box).performClick();
        assertEquals(true, activity.voutItems.get(0).get("gridview_checkbox"));
        activity.findViewById(R.id.manage_vout_activity_delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_button_id).performClick();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, activity.voutItems.size());
        // The media store receives a DATA =? selection with the deleted path as its only argument.
        assertEquals(MediaStore.Video.Media.DATA + "=? " + a.getPath(), mediaStore.deleted);
    }

    /** The host's media store, as far as a delete goes: it keeps the last one. */
    public static class MediaStoreRecord extends ContentProvider {
        /**
         * Selection and arguments of the latest delete, joined by a space, or null until a delete
         * arrives.
         */
        public String deleted;

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Arguments are joined with commas, so a single argument gives the selection, a space,
            // then that path.
            deleted = selection + " " + String.join(",", args);
            // Reports one deleted row whatever was asked.
            return 1;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider loaded; nothing needs setting up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void renameMovesToAFreeName() throws Exception {
        // a.mp4 and b.mp4 both exist, so the name b is taken and c is free.
        File a = output("a.mp4");
        output("b.mp4");
        ManageVoutActivity activity = startManageVout(2);
        tap(activity, 0, R.id.video_info_popup_rename_text_view_id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.rename_dialog_filename_edit_text_id);
        // The dialog offers the current name without its extension.
        assertEquals("a", name.getText().toString());
        View confirm = dialog.findViewById(R.id.rename_dialog_confirm_button_id);

        // A name made only of blanks counts as empty.
        name.setText("  ");
        confirm.performClick();
        assertEquals(activity.getString(R.string.rename_no_file_name_toast_text), ShadowToast.getTextOfLatestToast());
        name.setText("b");
        confirm.performClick();
        assertEquals(activity.getString(R.string.rename_file_name_exist_toast_text), ShadowToast.getTextOfLatestToast());
        // A refused name keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        name.setText("c");
        confirm.performClick();
        assertFalse(a.exists());
        // c.mp4 still holds a.mp4's text, which shows the file was moved rather than written anew.
        assertEquals("a.mp4", Files.readString(new File(a.getParent(), "c.mp4").toPath()));
        // The list refreshes after the rename, and c.mp4 is expected at index 1, after b.mp4.
        EditorTestSupport.waitFor(() -> "c.mp4".equals(activity.voutItems.get(1).get("gridview_file_name")));
        assertEquals(2, activity.voutItems.size());
    }

    @Test
    public void infoDialogShowsSizeAndResolution() throws Exception {
        File a = output("a.mp4");
        output("b.mp4");
        // The host's media metadata for the file, keyed by the path behind a descriptor.
        DataSource.setFileDescriptorTransform((FileDescriptor fd, long offset) -> {
            try {
                // Reads the private descriptor number from FileDescriptor and resolves it through
                // /proc/self/fd to the opened path, which needs a Linux host.
                Field field = FileDescriptor.class.getDeclaredField("fd");
                field.setAccessible(true);
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The metadata below is keyed by a.mp4's path, so only the first item has any.
        DataSource source = DataSource.toDataSource(a.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, shown as 01:02:05.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");

        ManageVoutActivity activity = startManageVout(2);
        tap(activity, 0, R.id.video_info_popup_info_text_view_id);
        // Runs 100 ms of looper time before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Five bytes, the length of the name written into a.mp4.
        assertEquals("Size: 5 B", text(dialog, R.id.video_info_popup_file_size_text_view_id));
        assertEquals("Resolution: 320x240", text(dialog, R.id.video_info_popup_resolution_text_view_id));
        assertEquals("Duration: 01:02:05", text(dialog, R.id.video_info_popup_duration_text_view_id));

        // A file with no media metadata at all.
        tap(activity, 1, R.id.video_info_popup_info_text_view_id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog = ShadowDialog.getLatestDialog();
        // b.mp4 has no metadata, so resolution, duration and bit rate all read as zero.
        assertEquals("Resolution: 0x0", text(dialog, R.id.video_info_popup_resolution_text_view_id));
        assertEquals("Duration: 00:00:00", text(dialog, R.id.video_info_popup_duration_text_view_id));
        assertEquals("Bit rate: 0 bps", text(dialog, R.id.video_info_popup_bps_text_view_id));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowFlipsItsValueAndIcon() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.settingsList);
        // Row 1 is expected to be the keep-screen-on switch, and no item view is needed for the
        // click, so null is passed.
        list.performItemClick(null, 1, 1);
        // The read defaults to true, so false here means the click wrote the value.
        assertFalse(settings.getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE).getBoolean("isKeepScreenOn", true));
        assertEquals(R.drawable.off, settings.settingsItems.get(1).get("settings_list_icon"));
        // A second click flips the value back and sets the icon to on.
        list.performItemClick(null, 1, 1);
        assertEquals(R.drawable.on, settings.settingsItems.get(1).get("settings_list_icon"));
    }

    @Test
    public void helpRowOpensItsPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ((ListView) help.findViewById(R.id.helpList)).performItemClick(null, 3, 3);
        // Row 3 starts a page whose HELP_URI extra names a bundled asset.
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals("file:///android_asset/feedback_en.html", page.getStringExtra("HELP_URI"));
        // Starting WebViewActivity with that same intent must load the URL from the extra.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("file:///android_asset/feedback_en.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void moreMenuOpensItsScreens() {
        EditorActivity editor = EditorTestSupport.startEditor();
        // Menu entries and the screens they open, paired by index.
        int[] entries = {R.id.popup_window_vout_text_view_id, R.id.popup_window_settings_text_view_id,
                R.id.popup_window_help_text_view_id, R.id.popup_window_about_text_view_id};
        Class<?>[] screens = {ManageVoutActivity.class, SettingsActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The menu is opened again for each entry, and the entry is then looked up in the
            // latest popup.
            editor.findViewById(R.id.editor_activity_more_button).performClick();
            EditorTestSupport.latestPopup().getContentView().findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        }
        editor.findViewById(R.id.editor_activity_more_button).performClick();
        EditorTestSupport.latestPopup().getContentView().findViewById(R.id.popup_window_join_qq_text_view_id).performClick();
        // The join entry starts an intent with a custom URI scheme rather than one of this app's
        // screens.
        assertEquals("mqqopensdkapi", shadowOf(editor).getNextStartedActivity().getData().getScheme());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_activity_version_text_view)).getText().toString());
    }
}
