/*
 * Shows one deal, read from the provider by local _id, together with its latest note-like
 * activities, which are matched by the deal's sid. loadDeal rebuilds everything; it runs once from
 * onCreate and again from DealViewReceiver on each deals-updated or notes-updated broadcast, so
 * edits made in other screens show up without a restart. Clicks on note rows, the more row and the
 * two add buttons all reach onClick, which tells them apart by view id and starts the matching
 * screen with the deal's local id.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.pridezo.contentprovider.Provider;
import info.pridezo.model.ActivityEntity;
import info.pridezo.model.Deal;
import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.DealColumns;
import info.pridezo.utils.ActivityIconAdapter;

import java.text.NumberFormat;

/**
 * Detail screen for one deal (extra.id): its fields and up to three recent notes followed by a
 * "more" row, with buttons to add a note or a task linked to the deal. It reloads when deal or
 * note updates arrive.
 */
public class DealViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Local _id from extra.id, passed on to every screen opened from here.
	 */
	private long dealId;
	private TextView titleView;
	private LinearLayout notesSection;
	private LinearLayout notesLayout;

	private BroadcastReceiver updateReceiver;

	/**
	 * Rebuilds the screen from the provider. The screen finishes when the row is missing or marked
	 * deleted.
	 */
	final void loadDeal() {
		Deal deal = null;
		Cursor cursor = getContentResolver().query(Provider.DEAL_URI, DealColumns.COLUMNS, "_id=?",
				new String[] { String.valueOf(dealId) }, null);
		if (cursor.moveToFirst()) {
			deal = new Deal(cursor);
		}
		cursor.close();
		// A deal marked deleted also closes the screen, so when an update broadcast reports a
		// deletion the screen goes away.
		if (deal == null || deal.isDeleted()) {
			finish();
			return;
		}

		// NumberFormat.getInstance uses the default locale, so 1234.5 shows as 1,234.5 under an
		// English locale.
		NumberFormat format = NumberFormat.getInstance();
		titleView.setText(deal.getName());
		showField(R.id.deal_view_state_row, R.id.deal_view_state, deal.getState());
		showField(R.id.deal_view_price_row, R.id.deal_view_price, format.format(deal.getPrice())
				+ (isBlank(deal.getPriceType()) ? "" : " (" + deal.getPriceType() + ")"));
		showField(R.id.deal_view_duration_row, R.id.deal_view_duration,
				deal.getDuration() > 0 ? String.valueOf(deal.getDuration()) : null);
		// Price and amount always format to a non-blank number, so their rows are never hidden; an
		// amount of 0 shows as 0.
		showField(R.id.deal_view_amount_row, R.id.deal_view_amount, format.format(deal.getExpectedContactAmount()));
		showField(R.id.deal_view_category_row, R.id.deal_view_category, deal.getCategoryName());
		showField(R.id.deal_view_description_row, R.id.deal_view_description, deal.getDescription());

		// Notes are matched on deal_sid, newest first; only Note, Email and CheckIn entries are
		// shown, as in the list the "more" row opens.
		cursor = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS,
				"deleted=0 AND type IN ('Note','Email','CheckIn') AND deal_sid=?",
				new String[] { String.valueOf(deal.getSid()) }, "occurred_at DESC");
		ActivityIconAdapter adapter = new ActivityIconAdapter(this, cursor);
		// Old rows are removed first, because loadDeal runs again on every update broadcast.
		notesLayout.removeAllViews();
		if (cursor.moveToFirst()) {
			notesSection.setVisibility(View.VISIBLE);
			// At most three rows, then the "more" row.
			int i = 0;
			do {
				// Each row is built by the adapter for position i and tagged with an
				// ActivityEntity read from the adapter's item at that position; onClick uses the
				// tag to open the note.
				View view = adapter.getView(i, null, notesLayout);
				view.setClickable(true);
				view.setOnClickListener(this);
				view.setTag(new ActivityEntity((Cursor) adapter.getItem(i)));
				notesLayout.addView(view);
				i++;
			} while (cursor.moveToNext() && i < 3);

			// The more row is added whenever at least one note exists, even when fewer than three
			// notes are shown.
			View more = LayoutInflater.from(this).inflate(R.layout.case_activity_more_item, notesLayout, false);
			more.setClickable(true);
			more.setOnClickListener(this);
			notesLayout.addView(more);

			// The more row is always the last child and so gets the bottom background; with one
			// note, the two rows are top and bottom.
			for (int j = 0; j < notesLayout.getChildCount(); j++) {
				View child = notesLayout.getChildAt(j);
				if (j == 0) {
					child.setBackgroundResource(R.drawable.bg_menu_top);
				} else if (j == notesLayout.getChildCount() - 1) {
					child.setBackgroundResource(R.drawable.bg_menu_bottom);
				} else {
					child.setBackgroundResource(R.drawable.bg_menu_middle);
				}
			}
		} else {
			// With no notes the whole section is hidden, more row included.
			notesSection.setVisibility(View.GONE);
		}
		cursor.close();
	}

	/**
	 * Null, the empty string, the literal text "null" and text that is only whitespace all count
	 * as blank.
	 */
	private static boolean isBlank(String text) {
		return TextUtils.isEmpty(text) || "null".equals(text) || "".equals(text.trim());
	}

	/**
	 * A blank value (or the stored literal "null") hides the row.
	 */
	private void showField(int rowId, int textId, String value) {
		if (isBlank(value)) {
			findViewById(rowId).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(textId)).setText(value.trim());
			findViewById(rowId).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Note rows carry their ActivityEntity tag, and its local row id opens that single note.
		case R.id.remark_item:
			Intent intent = new Intent(this, ActivityViewActivity.class);
			intent.putExtra("extra.id", ((ActivityEntity) v.getTag()).getRowId());
			startActivity(intent);
			break;
		case R.id.remark_item_more:
			Intent moreIntent = new Intent(this, ActivitiesActivity.class);
			moreIntent.putExtra("extra.deal_id", dealId);
			// The more screen gets the deal id, the note-only filter flag and a title built from
			// the deal name shown here.
			moreIntent.putExtra("extra.only_list_note_and_email", true);
			moreIntent.putExtra("extra.custom_title", getString(R.string.deal_view_notes_title, titleView.getText()));
			startActivity(moreIntent);
			break;
		case R.id.deal_view_add_note:
			Intent noteIntent = new Intent(this, ActivityEditActivity.class);
			// New notes and tasks are linked through the deal's local id, not its sid.
			noteIntent.putExtra("extra.deal_id", dealId);
			startActivity(noteIntent);
			break;
		case R.id.deal_view_add_task:
			Intent taskIntent = new Intent(this, TaskEditActivity.class);
			taskIntent.putExtra("extra.deal_id", dealId);
			startActivity(taskIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_view);

		// A negative id, the default when extra.id is absent, closes the screen.
		dealId = getIntent().getLongExtra("extra.id", -1);
		if (dealId < 0) {
			finish();
			return;
		}

		titleView = (TextView) findViewById(R.id.deal_view_name);
		notesSection = (LinearLayout) findViewById(R.id.deal_view_notes_section);
		notesLayout = (LinearLayout) findViewById(R.id.deal_view_notes_container);
		((Button) findViewById(R.id.deal_view_add_note)).setOnClickListener(this);
		((Button) findViewById(R.id.deal_view_add_task)).setOnClickListener(this);

		// Both deal and note updates reload this screen, since it shows notes as well.
		updateReceiver = new DealViewReceiver(this);
		IntentFilter filter = new IntentFilter("info.pridezo.deals.updated");
		filter.addAction("info.pridezo.notes.updated");
		registerReceiver(updateReceiver, filter);

		loadDeal();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the early finish in onCreate, which returns before the receiver is
		// registered.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}
}
