/*
 * Fills list rows from a date cursor with each date's summary texts. Each row view is inflated
 * once with a DateRowHolder in its tag, and bindView refills that holder for whichever date the
 * recycled view now shows. A summary is built once per date id and stays cached until clearCache
 * empties the cache.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.dates.DateSummary;

import java.util.HashMap;

public final class DateListAdapter extends CursorAdapter
{
	/**
	 * Maps a boxed date id to its DateSummary. Entries are only added in bindView, so a summary
	 * stays until clearCache.
	 */
	HashMap cache = new HashMap();
	private final LayoutInflater inflater;
	final DateSelectedCallback listener;
	final Context context;

	public DateListAdapter(Context context, Cursor c, DateSelectedCallback listener)
	{
		// The true flag makes CursorAdapter requery automatically when the cursor's content
		// changes.
		super(context, c, true);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
	}

	public final void clearCache() {
		cache.clear();
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		final DateRowHolder holder = (DateRowHolder) view.getTag();
		// The id is written to the holder on every bind because views are recycled across rows,
		// and both click listeners share this holder.
		holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
		
		final Long id = holder.id;
		if(!cache.containsKey(id)) {
			cache.put(id, new DateSummary(this.context, id));
		}
		DateSummary current = (DateSummary) cache.get(id);
		// The object returned by load is what gets shown; the entry in the cache is not replaced.
		current = current.load(this.context);
		holder.idView.setText(String.valueOf(holder.id));
		// Each text line is shown only when its text is non-null and is otherwise set to GONE, so
		// no blank line is left.
		if(current.startText != null) {
			holder.dateView.setText(current.startText);
			holder.dateView.setVisibility(View.VISIBLE);
		}
		else {
			holder.dateView.setVisibility(View.GONE);
		}
		
		if(current.repeatText != null) {
			holder.repeatView.setText(current.repeatText);
			holder.repeatView.setVisibility(View.VISIBLE);
		}
		else {
			holder.repeatView.setVisibility(View.GONE);
		}
		
		if(current.endText != null) {
			holder.leftView.setText(current.endText);
			holder.leftView.setVisibility(View.VISIBLE);
		}
		else {
			holder.leftView.setVisibility(View.GONE);
		}
		
		// The repeat icon shows for repeating dates, and the expired label shows whenever the date
		// is not active.
		holder.repeatIcon.setVisibility(current.repeating ? View.VISIBLE : View.GONE);
		holder.expiredView.setVisibility(current.active ? View.GONE : View.VISIBLE);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		final View created = inflater.inflate(R.layout.dates_list_row, parent, false);
		final DateRowHolder holder = new DateRowHolder(this);
		holder.idView =(TextView) created.findViewById(R.id.rowid);
		holder.dateView =(TextView) created.findViewById(R.id.date);
		holder.leftView =(TextView) created.findViewById(R.id.left);
		holder.repeatView =(TextView) created.findViewById(R.id.repeat);
		holder.expiredView =(TextView) created.findViewById(R.id.expired);
		holder.repeatIcon =(ImageView) created.findViewById(R.id.icon_repeat);
		holder.deleteButton =(ImageButton) created.findViewById(R.id.delete);
		created.setTag(holder);
		
		holder.deleteButton.setOnClickListener(new DeleteDateClickListener(this, holder));
		created.setOnClickListener(new DateEditClickListener(this, holder));
		
		return created;
	}
}
