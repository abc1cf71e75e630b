/*
 * Tests PresetEditor as it runs inside the presets tab of the main screen. Each test saves one
 * preset named "Beta" with a given XML config through PresetsHost, opens the host and edits row 0,
 * keeping the editor for the view helpers. The TabHostShadows classes let the tab host and
 * activity group behave as on a device, so opened subviews and back navigation can be checked.
 * Tests cover the preview text, the play button, the basic/advanced switcher, the screen options
 * and the config editor round trip.
 */
package com.zentelio.android.reminder.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.TabHostShadows;
import com.zentelio.android.reminder.presets.modules.AlarmPresetEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** The preset editor, opened from a row of the presets tab inside Main. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
        TabHostShadows.TabChildren.class})
public class PresetEditorTest {
    // JUnit makes a new test instance per test, so each test gets its own host.
    private final PresetsHost host = new PresetsHost();
    private PresetEditor editor;

    private PresetEditor open(String config) {
        host.preset("Beta", config);
        host.open();
        // Row 0 is the only preset saved here.
        return editor = host.edit(0);
    }

    private View view(int id) {
        return editor.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int playIcon() {
        // The resource the play button's drawable was made from tells the active icon from the
        // inactive one.
        return shadowOf(((ImageButton) view(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewListsTheModulesIndentedByGroup() {
        // The expected preview indents each nested group by four spaces, shows repeat -1 as
        // endless, 90000 ms as 1 minute and 30 seconds, shortens a long sound name with "..",
        // shows a group with no mode as all at once, and shows %s as the subject.
        open("<alarm><pause period=\"5000\"/><sequence repeat=\"-1\" mode=\"sequential\">"
                + "<sound source=\"default_source_file\"/><sequence repeat=\"90000\" repeat_unit=\"ms\">"
                + "<vibrate pattern=\"1 2\"/></sequence></sequence><voice text=\"%s now\"/></alarm>");
        assertEquals("Pause for 5 seconds\n"
                + "Repeat endlessly, one after another:\n"
                + "    Play the default notifica..\n"
                + "    Repeat 1 minute and 30 seconds, all at once:\n"
                + "        Vibrate\n"
                + "Speak the subject (subject of the reminder now)", text(R.id.preset_notification));
        assertEquals(View.VISIBLE, view(R.id.playButton).getVisibility());
    }

    @Test
    public void emptyConfigSaysSoAndHidesPlay() {
        // A config holding only whitespace counts as empty.
        open("<alarm>\n\n</alarm>");
        assertEquals(host.app.getString(R.string.preset_config_empty), text(R.id.preset_notification));
        assertEquals(View.GONE, view(R.id.playButton).getVisibility());
    }

    @Test
    public void playButtonStartsStopsAndResetsWhenTheRunEnds() throws InterruptedException {
        // The pattern lasts 600 ms in all, so a run ends on its own.
        open("<alarm><vibrate pattern=\"300 300\"/></alarm>");
        view(R.id.playButton).performClick();
        assertEquals(R.drawable.playbutton1_active, playIcon());
        // A second click stops the run; settle lets the icon reset.
        view(R.id.playButton).performClick();
        host.settle();
        assertEquals(R.drawable.playbutton1_inactive, playIcon());

        view(R.id.playButton).performClick();
        assertEquals(R.drawable.playbutton1_active, playIcon());
        // Polls up to 5 s in real time for the run to end and clear testAlarm by itself.
        for (int i = 0; i < 100 && editor.testAlarm != null; i++) Thread.sleep(50);
        host.settle();
        assertEquals(R.drawable.playbutton1_inactive, playIcon());
    }

    /** A media store that finds every path: a song with its title and artist. */
    private static class MediaStoreWithASong extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every query with one row, whatever the uri or arguments;
         * SQLiteDatabase.create(null) makes an in-memory database to hold it.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return SQLiteDatabase.create(null).rawQuery("SELECT 1 AS _id, 'Song' AS title, 'Band' AS artist", null);
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aSoundFromTheMediaStoreIsNamedAndLeavesTheTabNoClosedCursor() {
        // Registered under the media store's authority, so the lookup of any sound path finds this
        // song.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWithASong());
        open("<alarm><sound source=\"/sdcard/song.mp3\"/></alarm>");
        assertEquals("Play \"Song\" (by Band)", text(R.id.preset_notification));
        // The activity requeries the cursors it manages when it restarts, and throws on a closed one.
        for (Cursor c : shadowOf(host.tab).getManagedCursors()) assertFalse(c.isClosed());
    }

    @Test
    public void switcherFlipsToAdvancedAndBackReturnsToBasic() {
        open("<alarm></alarm>");
        assertEquals("Basic", text(R.id.switcher));
        view(R.id.switcher).performClick();
        assertEquals(1, editor.flipper.getDisplayedChild());
        assertEquals("Advanced", text(R.id.switcher));
        // Back first returns the flipper to the basic page instead of leaving the editor.
        host.back();
        assertEquals(editor, host.tab.getCurrentSubview());
        assertEquals(0, editor.flipper.getDisplayedChild());
        assertEquals("Basic", text(R.id.switcher));
    }

    /** Clicks an option's button and picks a row of its dialog, whose title is returned. */
    private String option(int button, int row) {
        view(button).performClick();
        String title = shadowOf(host.dialog()).getTitle().toString();
        shadowOf(host.dialog()).clickOnItem(row);
        return title;
    }

    @Test
    public void screenOptionsAreChosenAndSaved() {
        open("<alarm></alarm>");
        // Row 1 of the screen-on list chooses a brief vibration only.
        assertEquals("When the screen is on", option(R.id.screen_on_when_notifying_edit, 1));
        assertEquals("While the screen is on, only vibrate briefly", text(R.id.screen_on_when_notifying_text));
        assertEquals("When the screen is turned on", option(R.id.when_turning_on_the_screen_edit, 2));
        assertEquals("Turning the screen on lets the alert play on", text(R.id.when_turning_on_the_screen_text));
        // Row 0 restores the full alert.
        option(R.id.screen_on_when_notifying_edit, 0);
        assertEquals("While the screen is on, give the full alert", text(R.id.screen_on_when_notifying_text));
        host.back();
        // Going back saved both choices: the first reads back as -1 from screenOnOption(true), the
        // second as 1.
        Preset saved = new Preset(host.app, 0);
        assertEquals(-1, saved.screenOnOption(true));
        assertEquals(1, saved.getStopOnScreenOption());
    }

    @Test
    public void tappingThePreviewOpensTheConfigEditorWhichSavesAndRefreshes() {
        open("<alarm><pause period=\"5000\"/></alarm>");
        view(R.id.preset_notification).performClick();
        // Lets the tab host switch to the config editor subview.
        host.settle();
        assertTrue(host.tab.getCurrentSubview() instanceof AlarmPresetEditor);
        host.back();
        assertEquals(editor, host.tab.getCurrentSubview());
        // Leaving the config editor stores the rewritten XML in the editor's preset and refreshes
        // the preview.
        assertEquals("<alarm>\n<pause period=\"5000\" />\n\n</alarm>", editor.preset.getConfig());
        assertEquals("Pause for 5 seconds", text(R.id.preset_notification));
        host.back();
        // Leaving the preset editor writes that config to the database.
        assertEquals("<alarm>\n<pause period=\"5000\" />\n\n</alarm>", new Preset(host.app, 0).getConfig());
    }
}
