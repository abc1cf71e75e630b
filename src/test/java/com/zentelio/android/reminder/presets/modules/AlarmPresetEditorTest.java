/*
 * Tests the alarm config editor and its module editors, opened from the notification button of the
 * preset editor for a single saved preset. Gestures are built as MotionEvents at window
 * coordinates and dispatched to Main's decor view, so the editor's drag and drop handles them as
 * real touches, and the outcome depends on the laid-out positions. Each test closes the editor
 * with back and compares the stored XML string exactly, so attribute order, default values, line
 * breaks and blank lines all count. Dialogs opened by the module editors are answered through the
 * latest dialog Robolectric recorded.
 */
package com.zentelio.android.reminder.presets.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.TabHostShadows;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.presets.PresetsHost;
import com.zentelio.android.resourceids.WidgetIds;
import com.zentelio.android.views.NumberPicker;
import com.zentelio.android.views.TimePicker;
import com.zentelio.android.views.advanced.Subview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The config editor, opened from the preset editor's preview in the presets tab inside Main:
 * touches go to Main's window, the config is read back from the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
        TabHostShadows.TabChildren.class})
public class AlarmPresetEditorTest {
    private final PresetsHost host = new PresetsHost();
    private AlarmPresetEditor editor;

    private void open(String config) {
        // The preset has to be the only row so that edit(0) in openFromTheList reaches it.
        host.preset("Beta", config);
        host.open();
        openFromTheList();
    }

    private void openFromTheList() {
        // The preset editor's notification button opens the config editor as the tab's new top
        // subview.
        host.edit(0).getView().findViewById(R.id.preset_notification).performClick();
        host.settle();
        editor = (AlarmPresetEditor) host.tab.getCurrentSubview();
    }

    /** Closes the config editor with back and returns the stored config. */
    private String saved() {
        host.back();
        // The config is read through a newly built Preset, not from the editor's objects, so what
        // is compared is what back wrote.
        return new Preset(host.app, 0).getConfig();
    }

    private ViewGroup modules(View group) {
        return group.findViewById(R.id.layout);
    }

    private View module(int i) {
        // Child i of the root layout is the i-th top-level module; a group's own children sit in
        // its own layout and are reached with modules(group).
        return modules(editor.rootGroup.getView()).getChildAt(i);
    }

    private String label(int i) {
        return ((TextView) module(i).findViewById(R.id.label)).getText().toString();
    }

    private static int[] center(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at (0, 100) in the window that is 200 wide and 40 high gives (100,
        // 120).
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    private void touch(int action, long down, float x, float y) {
        // Every event of one gesture shares the same down time, so the views take down, move and
        // up as one gesture.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // The event is sent to the decor view, so hit testing runs over Main's whole window as it
        // would for a finger.
        host.main.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        // Settling after each event lets messages that the editor posts during the gesture run
        // before the next event.
        host.settle();
    }

    /** Presses on a view's centre, moves to y and releases there. */
    private void drag(View from, float y) {
        int[] c = center(from);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, down, c[0], y);
        touch(MotionEvent.ACTION_UP, down, c[0], y);
    }

    /** A quick drag: released at y before any move could show the drop slot. */
    private void fling(View from, float y) {
        int[] c = center(from);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, down, c[0], y);
    }

    private View grip(View module) {
        return module.findViewById(R.id.dragndrop_icon);
    }

    /** Taps the label of the i-th top-level module, which opens its editor. */
    private Subview edit(int i) {
        View label = module(i).findViewById(R.id.label);
        // A tap is a drag that never leaves the label's centre: down, a move to the same y, then
        // up.
        drag(label, center(label)[1]);
        return host.tab.getCurrentSubview();
    }

    private static int resId(ImageView v) {
        // Robolectric records which resource a drawable was built from, so images are compared by
        // resource id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Clicks a button, then the given row of the choice dialog it opens. */
    private void choose(Subview sub, int button, int row) {
        sub.getView().findViewById(button).performClick();
        // The button has to show an AlertDialog with a list, and row indexes follow that list.
        shadowOf(host.dialog()).clickOnItem(row);
    }

    private AlertDialog picker() {
        // Takes the latest dialog of any kind, which is how the number and time pickers opened
        // after a repeat choice are reached.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog picker) {
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private void time(int minutes, int seconds) {
        TimePicker time = picker().findViewById(WidgetIds.timePicker);
        time.setMinute(minutes);
        time.setSecond(seconds);
        // For example, time(1, 30) is stored as 90000 ms: (1 × 60 + 30) × 1000.
        ok(picker());
    }

    private String text(Subview sub, int id) {
        return ((TextView) sub.getView().findViewById(id)).getText().toString();
    }

    // Holds every module kind, nested groups in both modes and both repeat units, laid out exactly
    // as the editor writes a config, with one element per line and a blank line before the closing
    // tag, so a round trip can be compared as a string.
    private static final String ALL = "<alarm>\n<pause period=\"1000\" />\n"
            + "<sound source=\"/sdcard/a.ogg\" repeat=\"90000\" repeat_unit=\"ms\" />\n"
            + "<sequence repeat=\"-1\" repeat_unit=\"times\" mode=\"parallel\">\n"
            + "<voice text=\"%s\" text_pre=\"%s in %t\" let_finish=\"yes\" />\n"
            + "<sequence repeat=\"30000\" repeat_unit=\"ms\" mode=\"sequential\">\n"
            + "<vibrate pattern=\"300 200\" />\n</sequence>\n</sequence>\n"
            + "<sound source=\"default_source_file\" repeat=\"0\" repeat_unit=\"times\" />\n\n</alarm>";

    @Test
    public void configOfEveryKindAndNestingIsWrittenAsItWasRead() {
        open(ALL);
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Main's window is full screen while the editor is open, and the flag is cleared once back
        // closes it.
        assertEquals(fullscreen, host.main.getWindow().getAttributes().flags & fullscreen);
        assertEquals(ALL, saved());
        assertEquals(0, host.main.getWindow().getAttributes().flags & fullscreen);
        host.back();
        // The second pass opens the editor again from the list, to check that the written config
        // reads back to the same text.
        openFromTheList();
        assertEquals(ALL, saved());
    }

    @Test
    public void eachPaletteSymbolDroppedInTheListAddsItsModuleAndAboveItNone() {
        open("<alarm></alarm>");
        for (int i = 0; i < 5; i++) {
            View list = modules(editor.rootGroup.getView());
            // The target is the list's last pixel row, centre + height / 2 - 1: a list from y 200
            // that is 400 high gives 599. Each symbol is therefore appended at the end, and the
            // saved order follows the palette: pause, voice, sound, vibrate, group.
            drag(editor.paletteRow.getChildAt(i), center(list)[1] + list.getHeight() / 2 - 1);
        }
        // A symbol dropped back on the palette row adds nothing, and the palette keeps all five
        // symbols.
        drag(editor.paletteRow.getChildAt(0), center(editor.paletteRow)[1]);
        assertEquals(5, editor.paletteRow.getChildCount());
        assertEquals("<alarm>\n<pause period=\"10000\" />\n"
                + "<voice text=\"%s\" text_pre=\"%s in %t\" let_finish=\"no\" />\n"
                + "<sound source=\"default_source_file\" repeat=\"1\" repeat_unit=\"times\" />\n"
                + "<vibrate pattern=\"300 200 300 200\" />\n"
                + "<sequence repeat=\"1\" repeat_unit=\"times\" mode=\"sequential\">\n</sequence>\n\n</alarm>", saved());
    }

    @Test
    public void moduleEditorsOpenAndCloseAfterADrag() {
        open("<alarm><pause period=\"1000\"/></alarm>");
        // Symbol 3 is vibrate; dropped 5 px below the centre of module 0, it goes in after that
        // module, at index 1.
        drag(editor.paletteRow.getChildAt(3), center(module(0))[1] + 5);
        assertTrue(edit(1) instanceof VibrateEditor);
        host.back();
        assertEquals("<alarm>\n<pause period=\"1000\" />\n<vibrate pattern=\"300 200 300 200\" />\n\n</alarm>", saved());
    }

    @Test
    public void aSymbolLandsUnderTheFingerWhenTheListIsScrolled() {
        open("<alarm>" + "<pause period=\"1000\"/>".repeat(12) + "</alarm>");
        // The 10 px scroll moves the modules up, yet the vibrate dropped 5 px under module 2's
        // centre still lands after the third pause.
        editor.scroll.scrollTo(0, 10);
        host.settle();
        drag(editor.paletteRow.getChildAt(3), center(module(2))[1] + 5);
        assertTrue(saved().startsWith("<alarm>\n" + "<pause period=\"1000\" />\n".repeat(3) + "<vibrate"));
    }

    @Test
    public void modulesMoveIntoAGroupOntoItsHeaderAndAboveTheList() {
        open("<alarm><pause period=\"1000\"/><sequence><vibrate pattern=\"1 2\"/></sequence><voice text=\"a\"/></alarm>");
        View group = module(1);
        // Voice is dropped just below the group's vibrate, so it joins the group after that
        // vibrate.
        drag(grip(module(2)), center(modules(group).getChildAt(0))[1] + 10);
        // A fling onto the group's header takes vibrate out of the group and puts it just before
        // the group, so top-level row 1 then shows vibrate's label.
        fling(grip(modules(group).getChildAt(0)), center(group.findViewById(R.id.label))[1]);
        assertEquals("1 (2)", label(1));
        // An existing module dropped above the list moves to the end: pause and then the group
        // move down, which gives vibrate, pause, group.
        drag(grip(module(0)), center(editor.paletteRow)[1]);
        drag(grip(group), center(editor.paletteRow)[1]);
        // A group read without attributes is written with repeat 1 times and mode parallel; the
        // voice gets an empty text_pre and let_finish no.
        assertEquals("<alarm>\n<vibrate pattern=\"1 2\" />\n<pause period=\"1000\" />\n"
                + "<sequence repeat=\"1\" repeat_unit=\"times\" mode=\"parallel\">\n"
                + "<voice text=\"a\" text_pre=\"\" let_finish=\"no\" />\n</sequence>\n\n</alarm>", saved());
    }

    @Test
    public void aModuleReleasedOverTheTrashIsDeleted() {
        open("<alarm><pause period=\"1000\"/><vibrate pattern=\"1 2\"/></alarm>");
        int[] c = center(grip(module(0)));
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, c[0], c[1]);
        // Pressing a grip shows the trash at once, with its normal background.
        assertEquals(View.VISIBLE, editor.trash.getVisibility());
        assertEquals(R.drawable.bg_frame_trash_normal, shadowOf(editor.trash.getBackground()).getCreatedFromResId());
        // Moving to y 465, over the trash in this layout, switches it to the hover background;
        // releasing there deletes the pause and hides the trash.
        touch(MotionEvent.ACTION_MOVE, down, c[0], 465);
        assertEquals(R.drawable.bg_frame_trash_hover, shadowOf(editor.trash.getBackground()).getCreatedFromResId());
        touch(MotionEvent.ACTION_UP, down, c[0], 465);
        assertEquals(View.GONE, editor.trash.getVisibility());
        assertEquals("<alarm>\n<vibrate pattern=\"1 2\" />\n\n</alarm>", saved());
    }

    @Test
    public void helpShowsFourPages() {
        open("<alarm></alarm>");
        editor.getView().findViewById(R.id.master).performClick();
        TextView text = host.dialog().findViewById(R.id.text);
        // Each page's text is followed by its number out of four, and three taps on next reach the
        // last page.
        assertEquals(host.app.getString(R.string.help_preseteditor_text) + "\n(1/4)", text.getText().toString());
        for (int i = 0; i < 3; i++) host.dialog().findViewById(R.id.next).performClick();
        assertEquals(host.app.getString(R.string.help_preseteditor_groups_text) + "\n(4/4)", text.getText().toString());
    }

    @Test
    public void tappingAPauseSetsItsPeriod() {
        open("<alarm><pause period=\"1000\"/></alarm>");
        edit(0);
        time(1, 30);
        // 1:30 shows in the label and is stored as a 90000 ms period.
        assertEquals("Pause 1 minute and 30 seconds", label(0));
        assertEquals("<alarm>\n<pause period=\"90000\" />\n\n</alarm>", saved());
    }

    @Test
    public void groupEditorSetsModeAndRepeat() {
        open("<alarm><sequence mode=\"sequential\"/></alarm>");
        Subview group = edit(0);
        // Row 0 of the mode choice is all at once, which is written as mode parallel.
        choose(group, R.id.mode, 0);
        assertEquals("Mode: all at once", text(group, R.id.mode));
        choose(group, R.id.repeat, 0);
        assertEquals("Repeat group: endlessly", text(group, R.id.repeat));
        // Row 1 asks for a count through a number picker; row 2 switches to a time, which first
        // shows 30 seconds.
        choose(group, R.id.repeat, 1);
        ((NumberPicker) picker().findViewById(WidgetIds.numberPicker)).setValue(3, false);
        ok(picker());
        assertEquals("Repeat group: 3 times", text(group, R.id.repeat));
        choose(group, R.id.repeat, 2);
        assertEquals("Repeat group: 30 seconds", text(group, R.id.repeat));
        time(1, 30);
        host.back();
        assertEquals("Group: 1 minute and 30 seconds, all at once", label(0));
        // Only the last repeat choice is kept: 1:30, stored as 90000 ms.
        assertEquals("<alarm>\n<sequence repeat=\"90000\" repeat_unit=\"ms\" mode=\"parallel\">\n</sequence>\n\n</alarm>", saved());
    }

    @Test
    public void soundEditorPicksRingtoneMusicOrDefaultPlaysAndRepeats() {
        // Registers a 5000 ms clip under this path, so that Robolectric's MediaPlayer can load and
        // play the music picked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/m.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        open("<alarm><sound source=\"default_source_file\"/></alarm>");
        SoundModuleEditor sound = (SoundModuleEditor) edit(0);
        sound.playButton.performClick(); // this host has no notification sound: the run ends at once
        assertEquals(R.drawable.playbutton1_inactive, resId(sound.playButton));
        sound.getView().findViewById(R.id.select_ringtone).performClick();
        // The ringtone button starts the ringtone picker for a result, and the returned file URI
        // is kept as a plain path.
        Intent request = shadowOf(host.tab).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.getAction());
        shadowOf(host.tab).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///sdcard/r.ogg")));
        assertEquals("/sdcard/r.ogg", sound.model.getSource());
        sound.getView().findViewById(R.id.select_music).performClick();
        request = shadowOf(host.tab).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(host.tab).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/m.mp3")));
        assertEquals("/sdcard/m.mp3", sound.model.getSource());

        sound.playButton.performClick();
        // With a playable source the button shows active, and a second tap stops playback and
        // shows it inactive again.
        assertEquals(R.drawable.playbutton1_active, resId(sound.playButton));
        sound.playButton.performClick();
        host.settle();
        assertEquals(R.drawable.playbutton1_inactive, resId(sound.playButton));

        sound.getView().findViewById(R.id.select_default).performClick();
        assertEquals("the default notification sound", text(sound, R.id.display));
        // Row 1 sets a repeat count of 4 and row 2 a time of 45 s; the saved config keeps only the
        // time, as 45000 ms.
        choose(sound, R.id.repeat, 1);
        ((NumberPicker) picker().findViewById(WidgetIds.numberPicker)).setValue(4, false);
        ok(picker());
        assertEquals("Repeat sound: 4 times", text(sound, R.id.repeat));
        choose(sound, R.id.repeat, 2);
        time(0, 45);
        host.back();
        assertEquals("<alarm>\n<sound source=\"default_source_file\" repeat=\"45000\" repeat_unit=\"ms\" />\n\n</alarm>", saved());
    }

    @Test
    public void voiceEditorWritesTextPreAlarmTextAndLetFinish() {
        open("<alarm><voice text=\"%s\"/></alarm>");
        VoiceEditor voice = (VoiceEditor) edit(0);
        // The pre-alarm text field stays hidden until alternative text is chosen, then appears
        // holding the main text.
        assertEquals(View.GONE, voice.prefixInput.getVisibility());
        voice.textInput.setText("Hey %s");
        voice.getView().findViewById(R.id.alternative_text).performClick();
        assertEquals(View.VISIBLE, voice.prefixInput.getVisibility());
        assertEquals("Hey %s", voice.prefixInput.getText().toString());
        voice.prefixInput.setText("%s in %t");
        // Checking let finish writes yes, and the label shows %s as <subject>.
        voice.getView().findViewById(R.id.let_finish_checkbox).performClick();
        host.back();
        assertEquals("Hey <subject>", label(0));
        assertEquals("<alarm>\n<voice text=\"Hey %s\" text_pre=\"%s in %t\" let_finish=\"yes\" />\n\n</alarm>", saved());
    }

    @Test
    public void quotesAndAmpersandsInAVoiceTextOrSoundPathAreKeptThroughASave() {
        open("<alarm><sound source=\"/sdcard/a &amp; b.ogg\"/><voice text=\"%s\"/></alarm>");
        ((VoiceEditor) edit(1)).textInput.setText("Say \"hi\" & <go>");
        host.back();
        // The quote, ampersand and angle brackets are written as XML entities, and the sound
        // path's escaped ampersand stays escaped only once.
        assertEquals("<alarm>\n<sound source=\"/sdcard/a &amp; b.ogg\" repeat=\"1\" repeat_unit=\"times\" />\n"
                + "<voice text=\"Say &quot;hi&quot; &amp; &lt;go&gt;\" text_pre=\"\" let_finish=\"no\" />\n\n</alarm>", saved());
        host.back();
        openFromTheList();
        // When the config is read back from the list, the label shows the text unescaped.
        assertEquals("Say \"hi\" & <go>", label(1));
    }

    @Test
    public void vibrateEditorTakesDigitsAndSpacesAndShowsTheSegment() {
        open("<alarm><vibrate pattern=\"300 200\"/></alarm>");
        VibrateEditor vibrate = (VibrateEditor) edit(0);
        // An append that holds a character other than digits and spaces is dropped whole, as the
        // expected text shows, while " 50" goes in.
        vibrate.patternEdit.append(" 5x");
        vibrate.patternEdit.append(" 50");
        assertEquals("300 200 50", vibrate.patternEdit.getText().toString());
        // Position 5 lies inside 200, the second segment, which counts as a rest, so the indicator
        // shows the rest image and the label brackets that segment.
        vibrate.patternEdit.setSelection(5);
        vibrate.patternEdit.requestFocus();
        assertEquals(View.VISIBLE, vibrate.indicatorView.getVisibility());
        assertEquals(R.drawable.indicator_rest, resId(vibrate.indicatorView));
        host.back();
        assertEquals("300 (200) 50", label(0));
        assertEquals("<alarm>\n<vibrate pattern=\"300 200 50\" />\n\n</alarm>", saved());
    }
}
