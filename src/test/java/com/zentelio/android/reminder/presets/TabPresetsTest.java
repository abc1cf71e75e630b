/*
 * Tests the presets tab inside Main, the preset button of the reminder editor and the list of
 * PresetPicker, each driven through taps, menus and back on a PresetsHost. JUnit builds a new
 * instance for each test method, so each test gets a fresh host with emptied tables. Presets are
 * saved first, and open() then loads the tab. Checks read visible row text, the top subview, dock
 * visibility and rows in the reminders and prealarms tables.
 */
package com.zentelio.android.reminder.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.TabHostShadows;
import com.zentelio.android.reminder.alarmdroid.PresetPicker;
import com.zentelio.android.reminder.reminders.TabReminders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/**
 * The presets tab inside Main (list, menu, dock, long-press menu, back, refresh), the preset
 * widget of the reminder editor, and the pick-preset list of PresetPicker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
        TabHostShadows.TabChildren.class})
public class TabPresetsTest {
    // Key of the preset id extra, used both in the request to PresetPicker and in the result it
    // returns.
    private static final String PICKED_ID = "com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_ID";
    private final PresetsHost host = new PresetsHost();

    private ImageView icon(int row, int id) {
        return host.list().getChildAt(row).findViewById(id);
    }

    private void menu(int id) {
        // Main fills a fresh menu through onPrepareOptionsMenu; the assertion requires
        // onOptionsItemSelected to report the item as handled.
        Menu menu = new RoboMenu(host.main);
        host.main.onPrepareOptionsMenu(menu);
        assertTrue(host.main.onOptionsItemSelected(menu.findItem(id)));
        host.settle();
    }

    @Test
    public void listShowsTitlesTheDefaultMarkAndIcons() {
        // Beta, saved first, becomes the default and gets a leading star; its config has only a
        // sound, so only the sound icon has a drawable.
        host.preset("Beta", "<alarm><sound source=\"default_source_file\"/></alarm>");
        // An empty title is listed as "[no title]"; the voice and vibrate in this config set those
        // two icons.
        host.preset("", "<alarm><voice text=\"%s\"/><vibrate pattern=\"1 2\"/></alarm>");
        host.open();
        assertEquals("* Beta", host.row(0));
        assertEquals("[no title]", host.row(1));
        assertNotNull(icon(0, R.id.icon_sound).getDrawable());
        assertNull(icon(0, R.id.icon_vibrate).getDrawable());
        assertNull(icon(1, R.id.icon_sound).getDrawable());
        assertNotNull(icon(1, R.id.icon_voice).getDrawable());
        assertNotNull(icon(1, R.id.icon_vibrate).getDrawable());
    }

    @Test
    public void sortByTitleFromTheMenu() {
        host.preset("beta");
        host.preset("Alpha");
        host.open();
        menu(R.id.sort_by);
        // Row 1 of the sort dialog orders by title: Alpha, saved second, moves to the top while
        // the star stays with beta.
        shadowOf(host.dialog()).clickOnItem(1);
        host.settle();
        assertEquals("Alpha", host.row(0));
        assertEquals("* beta", host.row(1));
    }

    @Test
    public void newPresetFromTheMenuAndTheDockBecomesTheDefault() {
        host.open();
        menu(R.id.new_preset);
        assertTrue(host.tab.getCurrentSubview() instanceof PresetEditor);
        // The dock bar is hidden while the editor is open, and back shows it again.
        assertEquals(View.GONE, host.main.findViewById(R.id.dockbar).getVisibility());
        host.back();
        // There was no preset before, so the new untitled one becomes the default.
        assertEquals("* [no title]", host.row(0));
        assertEquals(View.VISIBLE, host.main.findViewById(R.id.dockbar).getVisibility());

        host.main.findViewById(R.id.dock_new_preset).performClick();
        host.settle();
        assertTrue(host.tab.getCurrentSubview() instanceof PresetEditor);
        // Two rows while the second editor is still open: the dock button's preset is listed
        // before back is pressed.
        assertEquals(2, host.rows());
    }

    @Test
    public void tapEditsTheTitleAndAPresetSavedElsewhereShows() {
        Preset p = host.preset("Beta");
        host.open();
        ((TextView) host.edit(0).getView().findViewById(R.id.preset_title)).setText("  Gamma ");
        // The spaces around Gamma are trimmed on save, as both the row and the reloaded preset
        // show.
        host.back();
        assertNull(host.tab.getCurrentSubview());
        assertEquals("* Gamma", host.row(0));
        p.reload();
        assertEquals("Gamma", p.getTitle());

        // This preset is saved outside the tab, and after settle the list shows it with no tap.
        host.preset("Delta");
        host.settle();
        assertEquals("Delta", host.row(1));
    }

    @Test
    public void setAsDefaultMovesTheMark() {
        host.preset("Beta");
        Preset alpha = host.preset("Alpha");
        host.open();
        // Item 0 on Alpha's row moves the star from Beta to Alpha and stores Alpha's id as the
        // default.
        host.contextItem(1, 0);
        assertEquals("Beta", host.row(0));
        assertEquals("* Alpha", host.row(1));
        assertEquals(alpha.getId(), Preset.getDefaultId(host.app));
    }

    @Test
    public void newReminderWithThisPresetFromTheMenuAndTheRowIcon() {
        host.preset("Beta");
        Preset alpha = host.preset("Alpha");
        host.open();
        // Item 1 switches Main to the reminders tab and saves a reminder pointing at Alpha.
        host.contextItem(1, 1);
        assertTrue(host.main.getCurrentActivity() instanceof TabReminders);
        assertEquals(alpha.getId(), host.presetOf("reminders", null));

        host.main.findViewById(R.id.dock_tab_presets).performClick();
        host.settle();
        // The row's own new-reminder icon does the same for row 1, which makes the second reminder
        // row.
        icon(1, R.id.new_reminder).performClick();
        host.settle();
        assertTrue(host.main.getCurrentActivity() instanceof TabReminders);
        assertEquals(2, ReminderDb.countRows(host.app, "reminders"));
    }

    @Test
    public void removingTheDefaultMovesItsUsersAndTheLastPresetIsKept() {
        Preset beta = host.preset("Beta");
        Preset alpha = host.preset("Alpha");
        ContentValues v = new ContentValues();
        v.put("preset", beta.getId());
        ReminderDb.insert(host.app, "prealarms", v);
        // The same values object is reused, so the reminder row points at Beta as well as carrying
        // its subject.
        v.put("subject", "Call");
        ReminderDb.insert(host.app, "reminders", v);
        host.open();
        // Item 3 removes Beta, the default: Alpha takes the star, the reminder moves to Alpha, and
        // the prealarm's preset becomes -1.
        host.contextItem(0, 3);
        assertEquals(1, host.rows());
        assertEquals("* Alpha", host.row(0));
        assertEquals(alpha.getId(), host.presetOf("reminders", null));
        assertEquals(-1, host.presetOf("prealarms", null));

        // Removing the only preset left keeps it, both from the menu and through Preset.delete.
        host.contextItem(0, 3);
        assertEquals(1, host.rows());
        Preset.delete(host.app, alpha.getId());
        assertTrue(Preset.exists(host.app, alpha.getId()));
    }

    @Test
    public void duplicateOpensTheListedCopy() {
        host.preset("Beta", "<alarm><pause period=\"5000\"/></alarm>");
        host.open();
        // Item 4 opens the editor on a copy with a prefixed title and the same config; after back
        // the copy is the second row.
        host.contextItem(0, 4);
        assertEquals("Copy of Beta", host.editedTitle());
        assertEquals("<alarm><pause period=\"5000\"/></alarm>", ((PresetEditor) host.tab.getCurrentSubview()).preset.getConfig());
        host.back();
        assertEquals(2, host.rows());
        assertEquals("Copy of Beta", host.row(1));
    }

    @Test
    public void backLeavesForTheRemindersTab() {
        host.open();
        // Back on the presets tab is expected to switch to the reminders tab.
        host.back();
        assertTrue(host.main.getCurrentActivity() instanceof TabReminders);
    }

    @Test
    public void widgetInTheReminderEditorPicksEditsAndDuplicatesItsPreset() {
        host.preset("beta");
        Preset alpha = host.preset("Alpha");
        host.open();
        // Item 1 on beta, the default, opens a reminder editor whose preset button starts on beta.
        host.contextItem(0, 1);
        PresetWidget widget = ((TabReminders) host.main.getCurrentActivity()).getCurrentSubview().getView().findViewById(R.id.select_preset);
        Button preset = widget.findViewById(R.id.reminder_preset);
        assertEquals("beta", preset.getText().toString());

        preset.performClick();
        // The choice list starts with "Default" and then the presets by title, so beta is checked
        // at position 2 and row 1 picks Alpha.
        ListView choices = host.dialog().getListView();
        assertEquals("Default", choices.getAdapter().getItem(0));
        assertEquals(2, choices.getCheckedItemPosition());
        shadowOf(host.dialog()).clickOnItem(1);
        assertEquals("Alpha", preset.getText().toString());
        // The pick is written to the reminder row at once, while the editor is still open.
        assertEquals(alpha.getId(), host.presetOf("reminders", null));

        // More flips the widget to its three buttons; edit flips back and opens Alpha in the
        // preset editor over the reminders tab.
        widget.findViewById(R.id.more).performClick();
        host.settle();
        assertEquals(R.id.three_buttons, widget.flipper.getCurrentView().getId());
        widget.findViewById(R.id.reminder_preset_edit).performClick();
        host.settle();
        assertEquals(R.id.more, widget.flipper.getCurrentView().getId());
        assertEquals("Alpha", host.editedTitle());

        host.back();
        widget.findViewById(R.id.more).performClick();
        // Duplicate opens the copy in the editor and points the reminder at the copy.
        widget.findViewById(R.id.reminder_preset_new_duplicate).performClick();
        host.settle();
        assertEquals("Copy of Alpha", host.editedTitle());
        assertEquals("Copy of Alpha", Preset.getTitleById(host.app, host.presetOf("reminders", null)));
    }

    @Test
    public void pickPresetListReturnsTheTappedPreset() {
        Preset beta = host.preset("beta");
        Preset alpha = host.preset("Alpha");
        // The picker gets beta's id as the current choice; its list is ordered by title, so Alpha
        // is row 0 and beta's radio in row 1 is checked.
        PresetPicker picker = Robolectric.buildActivity(PresetPicker.class,
                new Intent().putExtra(PICKED_ID, beta.getId())).setup().get();
        host.settle();
        ListView list = picker.findViewById(R.id.list);
        assertEquals("Alpha", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radio)).isChecked());

        // Tapping a row finishes the picker with RESULT_OK and returns the tapped preset's id and
        // title.
        list.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(alpha.getId(), shadow.getResultIntent().getLongExtra(PICKED_ID, 0));
        assertEquals("Alpha", shadow.getResultIntent().getStringExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_TITLE"));
    }
}
