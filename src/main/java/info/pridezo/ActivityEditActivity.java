/*
 * Edits an existing note or comment, or creates a new one. With extra.id, onCreate loads the row
 * through loadActivity. Without it, onCreate builds a new ActivityEntity from the current user and
 * any case, contact, deal or parent activity named in the extras. Save trims and validates the
 * text, updates by _id, inserts when nothing was updated, then broadcasts notes.updated and
 * closes. Both paths fill the shared activity field that save later writes.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.CaseColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.DealColumns;
import info.pridezo.model.ActivityEntity;
import info.pridezo.model.User;
import info.pridezo.utils.AppUtils;

public class ActivityEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set by onCreate for a new entry or by loadActivity; it stays null only when loadActivity
	 * finds no row, and then the screen finishes.
	 */
	ActivityEntity activity;

	/**
	 * A value of -1 marks a new entry; save then issues its update with _id=-1 before deciding
	 * whether to insert.
	 */
	long activityId;

	private EditText textEdit;

	/**
	 * Loads the row into activity and fills the editor. It closes the screen when no row has
	 * activityId.
	 */
	private void loadActivity() {
		Cursor c = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS, "_id=" + activityId, null, null);
		if (c.moveToFirst()) {
			activity = new ActivityEntity(c);
		}
		c.close();

		if (activity == null) {
			finish();
		} else {
			textEdit.setText(activity.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete:
				// Delete only asks for confirmation here; what happens on OK or cancel is up to
				// the two listener classes passed in.
				new AlertDialog.Builder(this)
					.setTitle(R.string.update_task_confirm_title)
					.setMessage(R.string.update_task_confirm_msg)
					.setPositiveButton(android.R.string.ok, new ActivityEditSaveListener(this))
					.setNegativeButton(android.R.string.cancel, new ActivityEditCancelListener(this))
					.show();
				break;
			case R.id.save:
				{
					boolean validated = true;
					String msg = "";
					// Trimming comes before the empty check, so text made only of whitespace fails
					// validation and is stored trimmed otherwise.
					activity.setContent(textEdit.getText().toString().trim());
					if ("".equals(activity.getContent())) {
						validated = false;
						msg = getString(R.string.note_empty_content);
					}

					if (validated) {
						try {
							// save to db
							activity.setModified(true);
							// Update by local id first. When zero rows change, as for a new entry,
							// the same values are inserted instead.
							int updated = getContentResolver().update(Provider.ACTIVITY_URI, activity.toContentValues(), "_id=" + activityId, null);
							if (updated == 0) {
								getContentResolver().insert(Provider.ACTIVITY_URI, activity.toContentValues());
							}
							// ActivitiesActivity registers this action, so open lists get notified
							// of the change.
							sendBroadcast(new Intent("info.pridezo.notes.updated"));

							finish();
						} catch (Exception e) {
							// Any failure while writing keeps the editor open with its text and
							// shows a long toast.
							Toast.makeText(this, getString(R.string.update_activity_failed), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					} else {
						// msg is set whenever validation fails, so this check only guards against
						// an empty message.
						if (!"".equals(msg)) {
							new AlertDialog.Builder(this)
								.setTitle(R.string.update_task)
								.setMessage(msg)
								.setCancelable(true)
								.setPositiveButton(android.R.string.ok, new ActivityEditDismissListener(this))
								.show();
						}
					}
				}
				break;
			case R.id.close:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		((Button) findViewById(R.id.delete)).setOnClickListener(this);
		((Button) findViewById(R.id.save)).setOnClickListener(this);
		((Button) findViewById(R.id.close)).setOnClickListener(this);

		textEdit = (EditText) findViewById(R.id.content);

		// An absent extra gives -1, which selects the new-entry branch.
		activityId = getIntent().getLongExtra("extra.id", -1);
		if (activityId < 0) {
			// new
			setTitle(R.string.title_note_add);

			activity = new ActivityEntity();
			// A new entry needs a current user; that user's avatar, name and sid become the author
			// fields.
			User profile = AppUtils.getCurrentUser();

			// Every field is set here, using -1 for unknown sids and ids and "" for text, so
			// nothing is left at an unset value.
			activity.setSid(-1);
			activity.setAccessPolicy("Everyone");
			activity.setAuthorAvatarUrl(profile.getAvatarUrl());
			activity.setAuthorName(profile.getName());
			activity.setAuthorSid(profile.getSid());
			activity.setAuthorType("User");
			activity.setCaseName("");
			activity.setCaseSid(-1);
			// Each optional link lookup copies fields from the matching row. When no row is found,
			// the -1 and empty defaults set just before it remain.
			long caseId = getIntent().getLongExtra("extra.case_id", -1);
			if (caseId != -1) {
				Cursor c = getContentResolver().query(Provider.CASES_URI, CaseColumns.COLUMNS, "_id=" + caseId, null, null);
				if (c.moveToFirst()) {
					activity.setCaseName(c.getString(c.getColumnIndex("name")));
					activity.setCaseSid(c.getLong(c.getColumnIndex("sid")));
				}
				c.close();
			}
			activity.setCategoryColor("");
			activity.setCategoryName("");
			activity.setCategorySid(-1);
			activity.setContactName("");
			activity.setContactSid(-1);
			activity.setContactId(-1);
			long contactId = getIntent().getLongExtra("extra.contact_id", -1);
			if (contactId != -1) {
				Cursor c = getContentResolver().query(Provider.CONTACT_URI, CompanyColumns.COLUMNS, "_id=" + contactId, null, null);
				if (c.moveToFirst()) {
					activity.setContactName(c.getString(c.getColumnIndex("name")));
					activity.setContactSid(c.getLong(c.getColumnIndex("sid")));
					activity.setContactId(c.getLong(c.getColumnIndex("_id")));
				}
				c.close();
			}
			activity.setContent("");
			activity.setCreatedAt(System.currentTimeMillis());
			activity.setDealName("");
			activity.setDealSid(-1);
			long dealId = getIntent().getLongExtra("extra.deal_id", -1);
			if (dealId != -1) {
				Cursor c = getContentResolver().query(Provider.DEAL_URI, DealColumns.COLUMNS, "_id=" + dealId, null, null);
				if (c.moveToFirst()) {
					activity.setDealName(c.getString(c.getColumnIndex("name")));
					activity.setDealSid(c.getLong(c.getColumnIndex("sid")));
				}
				c.close();
			}
			activity.setDeleted(false);
			activity.setEmailFromAvatarUrl("");
			activity.setEmailFromName("");
			activity.setEmailFromSid(-1);
			activity.setEmailFromType("");
			activity.setEmailToAvatarUrl("");
			activity.setEmailToName("");
			activity.setEmailToSid(-1);
			activity.setEmailToType("");
			activity.setExternal(false);
			activity.setHasAttachment(false);
			activity.setModified(false);
			// Occurred and updated times equal createdAt, which is the current wall clock in
			// milliseconds.
			activity.setOccurredAt(activity.getCreatedAt());
			activity.setParentSid(-1);
			activity.setParentId(-1);
			long parentId = getIntent().getLongExtra("extra.comment_for_note_id", -1);
			if (parentId != -1) {
				Cursor c = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS, "_id=" + parentId, null, null);
				if (c.moveToFirst()) {
					activity.setParentSid(c.getLong(c.getColumnIndex("sid")));
					activity.setParentId(c.getLong(c.getColumnIndex("_id")));
				}
				c.close();
			}
			activity.setState("");
			activity.setSubject("");
			// The type depends on the extra, not on the lookup: a parent id of 12 with no row
			// found still gives a Comment whose parent sid and id stay -1.
			activity.setType(parentId == -1 ? "Note" : "Comment");
			activity.setUpdatedAt(activity.getCreatedAt());

			// The new entry's content is "", so the editor starts empty, and the delete button is
			// hidden for new entries.
			textEdit.setText(activity.getContent());

			((Button) findViewById(R.id.delete)).setVisibility(View.GONE);

			// Replaces the note title set earlier when this new entry is a comment.
			if (parentId != -1) {
				setTitle(R.string.title_comment_add);
			}
		} else {
			setTitle(R.string.title_note_edit);
			loadActivity();
		}
	}
}
