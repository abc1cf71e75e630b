/*
 * A sound step in the preset editor that holds a sound source, a repeat count and its unit. It
 * shows them in a label, writes them as a sound element and opens SoundModuleEditor. Presses on
 * the drag icon go to SoundTouchListener and touches on the label to SoundTapListener. Every
 * setter refreshes the label, which gets a readable name for the source from resolveSourceName by
 * way of the media store and the ringtone manager.
 */
package com.zentelio.android.reminder.presets.modules;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.notification.TriggerMode;
import com.zentelio.android.views.advanced.AdvancedActivity;

import java.io.File;

public final class SoundModule extends ModuleItem {

	private View.OnTouchListener dragListener = new SoundTouchListener(this);
	/**
	 * Field initializers run after ModuleItem's constructor has set the inflated view, so
	 * getView() already works here.
	 */
	private final ImageView dragIcon = (ImageView) getView().findViewById(R.id.dragndrop_icon);
	private final TextView labelView;
	private String source;
	private long repeatCount;
	private TriggerMode repeatUnit;

	@Override
	public View createView() {
		return ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		                .inflate(R.layout.preset_module_sound, null);
	}

	public SoundModule(AlarmPresetEditor editor, String source, long repeatCount, TriggerMode repeatUnit) {
		super(editor);

		dragIcon.setOnTouchListener(dragListener);

		labelView = (TextView) getView().findViewById(R.id.label);
		labelView.setOnTouchListener(new SoundTapListener(this));


		this.source = source;
		this.repeatCount = repeatCount;
		this.repeatUnit = repeatUnit;

		refreshLabel();

	}

	private void refreshLabel() {
		String songName = resolveSourceName(getEditor().getActivity(), source);

		String rep = null;
		// With TIMES, a count below 1 means endless: 0 shows the endless string, and 3 shows "3 "
		// followed by the times string. MILLISECONDS is formatted as a duration. Any other unit
		// leaves rep null, and the label shows "error".
		switch(repeatUnit) {
		case TIMES: {
			
				if(this.repeatCount < 1) {
					rep = getContext().getString(R.string.endlessly);
				} else {
					rep = repeatCount + " " + getContext().getString(R.string.times);
				}
			
		}
		break;

		case MILLISECONDS: {
			rep = ReminderUtils.formatDuration(getContext(), repeatCount, false, true);
		}
		break;
		
		}
		
		// The %f and %r markers in the template string are replaced by the sound name and the
		// repeat text.
		final String text = getContext().getString(R.string.module_sound_text)
                .replace("%f", songName)
                .replace("%r", rep == null ? "error" : rep);
        
		labelView.setText(text);
	}

	/**
	 * Each setter rewrites the label at once, so the module list shows the new value.
	 */
	public void setRepeatCount(long repeatCount) {
		this.repeatCount = repeatCount;
		refreshLabel();
	}

	public void setRepeatUnit(TriggerMode repeatUnit) {
		this.repeatUnit = repeatUnit;
		refreshLabel();
	}

	public void setSource(String source) {
		this.source = source;
		refreshLabel();
	}

	public String getSource() {
		return source;
	}

	public long getRepeatCount() {
		return repeatCount;
	}

	public TriggerMode getRepeatUnit() {
		return repeatUnit;
	}

	@Override
	public String toString() {
		// Writes one self-closing element. The source is HTML-encoded, so a&b.ogg is written as
		// a&amp;b.ogg, and any unit other than MILLISECONDS is written as times.
		return "<sound source=\"" + TextUtils.htmlEncode(source) + "\" " +
				"repeat=\"" + repeatCount + "\" " +
				"repeat_unit=\"" + (repeatUnit == TriggerMode.MILLISECONDS ? "ms" : "times") + "\" " +
				"/>";
	}

	@Override
	public void openEditor() {
        final AdvancedActivity activity = getEditor().getActivity();
        activity.showSubView(new SoundModuleEditor(activity, this));
	}

	/**
	 * Tries for a name in order: the default sound string, then the media store title and artist
	 * for a file path, then the ringtone title without its audio extension, and last the quoted
	 * path itself.
	 */
	public static String resolveSourceName(final Activity activity, final String source) {
		String songName = null;
		if("default_source_file".equals(source)) {
			songName = activity.getString(R.string.the_default_notification_sound);
		} else {
			// Resolve Name from source path. This is where it gets ugly...

			final String[] cursor_cols = new String[]{
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST
			};

			try {
				// Finds the audio row whose file path equals source; managedQuery ties the cursor
				// to the activity.
				final Cursor cursor = activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						cursor_cols,
						MediaStore.Audio.Media.DATA + "=?",
						new String[]{source}, null);
				// An empty result already reports isAfterLast on a new cursor, so only a found row
				// is read.
				if(cursor != null && !cursor.isAfterLast())  {
					cursor.moveToFirst();

					if(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE) != -1 &&
							cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST) != -1) {

						songName = new String();

						try {
							// An unreadable title becomes the unknown-title string in angle
							// brackets, and the name is still built.
							songName += "\"" + cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)) + "\"";
						} catch(Exception err) {
							songName += "<" + activity.getString(R.string.unknown_title) + ">";
						}

						String artist = null;
						try {
							artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
							// Gives e.g. "Song" (by Artist) with the translated word; if reading
							// the artist throws, the whole name is reset to null and the fallbacks
							// below apply.
							songName += (" (" + activity.getString(R.string.by) + " " + artist + ")");
						} catch(Exception err) {
							songName = null;
						}

					} else {
						songName = null;
					}
					// Taken from the activity's care first, or it requeries the closed cursor on restart.
					activity.stopManagingCursor(cursor);
					cursor.close();

				} else {
					songName = null;
				}

			} catch(Exception err) {
				// Query errors are only logged; songName stays null unless it was set before the
				// error, and the fallbacks still run.
				Log.e("RemindDroid", err.getMessage(), err);
			}


			if(songName == null) {
				Ringtone ringtone = RingtoneManager.getRingtone(activity, Uri.fromFile(new File(source)));
				if(ringtone != null) {
					// Strips .mp3, .wav and .ogg from the ringtone title, so alarm.ogg becomes
					// alarm, then adds quotes.
					songName = "\"" + ringtone.getTitle(activity)
							.replace(".mp3", "")
							.replace(".wav", "")
							.replace(".ogg","") + "\"";
				}
			}

			if(songName == null) {
				// Last resort: the quoted source text itself, so the result is never null.
				songName = "\"" + source + "\"";
			}


		}
		
		return songName;
	}

}
