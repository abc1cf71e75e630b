/*
 * Tab activity that lists presets from the database in a stored sort order and opens a
 * PresetEditor subview to create, edit or duplicate one. Two receivers keep it in sync. The update
 * receiver is registered from onCreate to onDestroy and requeries the list. The new-preset
 * receiver is registered only between onStart and onStop and opens an editor for a new preset. The
 * context menu offers set default, new reminder, edit, remove and duplicate as item ids 0 to 4.
 * Showing a subview hides the dockbar unless auto-hide is turned off, and finishing one shows it
 * again.
 */
package com.zentelio.android.reminder.presets;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.TabSubActivity;
import com.zentelio.android.reminder.reminders.TabReminders;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

public class TabPresets extends TabSubActivity implements AdapterView.OnItemClickListener, SubviewFinishListener {

    public static String ACTION_NEW_PRESET = "com.zentelio.android.reminder.reminders.ACTION_NEW_PRESET";

    private ListView listView;
    private PresetsAdapter adapter;

    /**
     * Created with the activity, but it only listens while the activity is started.
     */
    private BroadcastReceiver newPresetReceiver = new NewPresetReceiver(this);

    private BroadcastReceiver presetsUpdateReceiver = new PresetsUpdateReceiver(this);


    private void openPreset(long presetId) {
        showPresetSubView(new Preset(this, presetId));
    }

    void showPresetSubView(Preset preset) {
        showSubView(new PresetEditor(this, this, preset));
    }
    
    /**
     * Sort order mapping: 1 sorts by lower-cased title, 2 by most recent change first, and 0 or
     * any other value by _id ascending, so a stored 7 falls back to _id ASC.
     */
    private Cursor queryPresets() {
        int sortOrder = getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE).getInt("Preferences.ORDER_PRESETS_BY", 0);
        
        String orderBy = "_id ASC";
        switch (sortOrder) {
        case 1:
            orderBy = "LOWER(title) ASC";
            break;
        case 2:
            orderBy = "last_changed DESC";
            break;
            
        }


        return ReminderDb.query(getContext(), "presets", null, null, orderBy);

    }
    
    /**
     * Requeries the current cursor in place. It does nothing when the adapter or cursor is null or
     * the cursor is closed, for example after onDestroy has swapped in a null cursor.
     */
    final void refreshList() {
        if (adapter!=null && adapter.getCursor()!=null && adapter.getCursor().isClosed()==false) {
            adapter.getCursor().requery();
        }

    }
    
    /**
     * Unlike refreshList, this runs a new query, so a changed sort order takes effect, and
     * changeCursor replaces the old cursor.
     */
    public final void refreshCursor() {
        if (adapter!=null) {
            adapter.changeCursor(queryPresets());
        }
    }

    @Override
    public final boolean handleMenuItem(MenuItem item) {
        // Assume the item is handled; only the default case hands it back.
        boolean handled = true;

        switch (item.getItemId()) {

        case R.id.new_preset:
            showPresetSubView(new Preset(this));
            break;
        case R.id.sort_by:
            SharedPreferences prefs = getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
            int sortOrder = prefs.getInt("Preferences.ORDER_PRESETS_BY", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.menu_sort_by);
            // The current order preselects its row, and the chosen position is stored as is, so
            // the array order must match the cases in queryPresets.
            builder.setSingleChoiceItems(R.array.select_presets_order, sortOrder, new SortOrderClickListener(
                    this, prefs));
            builder.create().show();
            break;
        default:
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The adapter's item id for the long-pressed row is used as the preset id in every case
        // below.
        long id = info.id;
        boolean handled = true;

        switch (item.getItemId()) {
        case 0:
            Preset.setDefaultId(getContext(), id);
            // The list is requeried so the rows can reflect the new default.
            refreshList();
            break;
        case 1:
            // New reminder
            sendBroadcast(new Intent("com.zentelio.android.reminder.SWITCH_TAB"));
            sendBroadcast(new Intent(TabReminders.newReminderAction).putExtra("preset", id));
            break;
        case 2:
            openPreset(id);
            break;
        case 3:
            Preset.delete(this, id);
            // The list is requeried so the deleted row disappears.
            refreshList();
            break;
        case 4:
            // Duplicate
            Preset newPreset = new Preset(this, id);
            newPreset = new Preset(newPreset); 
            showPresetSubView(newPreset);
            // Start a new preset editor using the loaded config
            break;
        default:
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_presets);

        listView = (ListView) findViewById(R.id.list);
        // The adapter starts with a cursor in the saved sort order.
        adapter = new PresetsAdapter(this, queryPresets());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        registerForContextMenu(listView);
        
        
        // Registered here and unregistered in onDestroy, so update hints arrive even while the tab
        // is stopped.
        registerReceiver(presetsUpdateReceiver, new IntentFilter("com.zentelio.android.reminder.presets.UPDATE"));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Item ids 0 to 4 match the cases in onContextItemSelected, and each item gets its own
        // group.
        menu.add(0, 0, 0, R.string.Set_as_default);
        menu.add(1, 1, 0, R.string.New_reminder);
        menu.add(2, 2, 0, R.string.Edit);
        // Removing is only enabled while more than one preset exists
        menu.add(3, 3, 0, R.string.Remove);
        menu.add(4, 4, 0, R.string.Duplicate);
        boolean enabled = (ReminderDb.countRows(getContext(), "presets")>1);
        // Because each item has its own group, disabling group 3 affects only Remove.
        menu.setGroupEnabled(3, enabled);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(presetsUpdateReceiver);
        // After the receiver is gone, the adapter's cursor is replaced with null so the adapter no
        // longer holds it.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onFinished(Subview subview) {

        // A subview has closed, so the dockbar is shown again whatever the auto-hide preference
        // is.
        Main.toggleDockbar(getContext(), true);

    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openPreset(id);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back with no subview open leaves the tab through the switch-tab broadcast; otherwise
            // the key falls through to the superclass.
            if (hasSubviews() == false) {
                sendBroadcast(new Intent("com.zentelio.android.reminder.SWITCH_TAB"));
                handled = true;
            }
            break;
        }

        if (handled == false) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; new-preset requests are only acted on while the
        // tab is started.
        registerReceiver(newPresetReceiver,
                new IntentFilter(ACTION_NEW_PRESET)
                );
    }
    @Override
    protected void onStop() {
        unregisterReceiver(newPresetReceiver);
        super.onStop();
    }
    
    @Override
    public void showSubView(final Subview subview) {
        
        SharedPreferences prefs = getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
        // Auto-hide defaults to true, so the dockbar is hidden unless the preference is false,
        // which gives show = true.
        boolean hide = prefs.getBoolean("Preferences.DOCKBAR_AUTO_HIDE", true);
        boolean show = hide==false;
        Main.toggleDockbar(getContext(), show);

        super.showSubView(subview);
    }

}
