/*
 * Shows one case, read by the row id passed as extra.id: its name, avatar, description, and up to
 * three recent Note, Email and CheckIn activities and up to three tasks linked through the case's
 * sid. onCreate binds the views, registers a receiver for case, note and task update broadcasts,
 * then calls loadCase. loadCase rebuilds every section from the content provider and finishes the
 * screen if the case is missing or deleted. Activity and task rows carry their entity in the view
 * tag, and onClick uses it to open the matching screen; "more" rows and add buttons open other
 * screens with the case id. The options menu offers edit and a delete confirmation dialog.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;

import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.TaskColumns;
import info.pridezo.schema.CaseColumns;
import info.pridezo.model.ActivityEntity;
import info.pridezo.model.CaseEntity;
import info.pridezo.model.Note;
import info.pridezo.utils.ActivityIconAdapter;
import info.pridezo.utils.DisplayUtils;
import info.pridezo.utils.TaskAdapterNoHeader;

import java.io.File;

public class CaseViewActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Local row id of the case, from extra.id; -1 when the extra is missing, which makes onCreate
	 * finish. It is passed on to every screen opened from here.
	 */
	private long caseId;
	private TextView titleView;
	private ImageButton editButton;
	
	private LinearLayout notesLayout;
	private LinearLayout activitiesSection;
	private LinearLayout activitiesLayout;
	private LinearLayout tasksSection;
	private LinearLayout tasksLayout;
	private ImageView photoView;
	
	/**
	 * Opens the editor for this case by its row id; the edit options item also comes here.
	 */
	private void editCase(){
		Intent intent = new Intent(this, CaseEditActivity.class);
		intent.putExtra("extra.id", this.caseId);
		startActivity(intent);
	}
	
	/**
	 * Each section's container is cleared before it is refilled, so a repeated call replaces rows
	 * rather than appending them.
	 */
	final void loadCase(){
		Cursor cursor = null;
		CaseEntity caseEntity = null;
		try {
			cursor = this.getContentResolver().query(Provider.CASES_URI, 
					CaseColumns.COLUMNS, "_id=" + caseId, null, null);
			// With no row for this id, caseEntity stays null and the screen finishes below.
			if(cursor.moveToFirst()){
				caseEntity = new CaseEntity(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(caseEntity == null){
			finish();
		} else if(caseEntity.isDeleted()) {
			finish();
		} else {
			
			final LayoutInflater layoutInflater = (LayoutInflater) 
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			ViewGroup view;
			
			titleView.setText(caseEntity.getName());
			
			final String avatarUrl = caseEntity.getAvatarUrl();
			if(TextUtils.isEmpty(avatarUrl)){
				Bitmap bitmap = aq.getCachedImage(R.drawable.user_picture_bg);
				aq.id(R.id.photoView).image(bitmap, 1.0f);
			} else if(avatarUrl.startsWith("file://")) {
				File file = new File(avatarUrl.substring("file://".length()));
				final int dp40 = DisplayUtils.dipToPx(this, 40.0f);
                aq.id(R.id.photoView).image(file, dp40);
			} else {
				BitmapAjaxCallback req = new BitmapAjaxCallback();
                req.url(avatarUrl);
                req.fallback(R.drawable.user_picture_bg);
                req.preset(aq.getCachedImage(R.drawable.user_picture_bg));
                aq.id(R.id.photoView).image(req);
			}
			
			notesLayout.removeAllViews();
			
			// A null description and the literal string "null" both count as empty; if nothing is
			// left after trimming, no note row is added.
			String desc;
			if(caseEntity.getDescription() == null 
					|| "null".equals(caseEntity.getDescription())){
				desc="";
			} else {
				desc = caseEntity.getDescription();
			}
			desc = desc.trim();
			if(!"".equals(desc)){
				view = (ViewGroup) layoutInflater.inflate(R.layout.note_item, notesLayout, false);
				final TextView noteTitleView = (TextView) view.findViewById(R.id.itemTitleView);
				final TextView noteDescriptionView = (TextView) view.findViewById(R.id.descriptionView);
				final ImageView noteIndicatorView = (ImageView) view.findViewById(R.id.photoView);
				view.setOnClickListener(this);
				// The note row shows only the description text; its title and indicator image are
				// hidden.
				noteTitleView.setVisibility(View.GONE);
				noteDescriptionView.setText(desc);
				noteIndicatorView.setVisibility(View.GONE);
				if(view != null){
					notesLayout.addView(view);
					
					// notesLayout was cleared above and gets only this one row, so the count is 1
					// here and the row takes the single-item header background. The top, middle
					// and bottom branch styles longer stacks.
					if(notesLayout.getChildCount() == 1){
						View child = notesLayout.getChildAt( 0);
						child.setBackgroundResource(R.drawable.bg_menu_header);
					} else {
						for(int i = 0; i < notesLayout.getChildCount(); i++){
							View child = notesLayout.getChildAt( i);
							if(i == 0){
								child.setBackgroundResource(R.drawable.bg_menu_top);
							} else if(i == notesLayout.getChildCount() - 1) {
								child.setBackgroundResource(R.drawable.bg_menu_bottom);
							} else {
								child.setBackgroundResource(R.drawable.bg_menu_middle);
							}
						}
					}
				}
			}
			
			// This runs when either the server sid or the local row id is set, but the query
			// matches case_sid against the sid only.
			if(caseEntity.getSid() != -1 || caseEntity.getRowId() != -1){
				// Only activities that are not deleted and are of type Note, Email or CheckIn,
				// newest first by occurred_at.
				cursor = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS, "deleted=0 AND type IN ('Note','Email','CheckIn') AND case_sid=?", new String[]{caseEntity.getSid() + ""}, "occurred_at DESC");
				ActivityIconAdapter adapter = new ActivityIconAdapter(this, cursor);
				activitiesLayout.removeAllViews();
				if(cursor.moveToFirst()){
					activitiesSection.setVisibility(View.VISIBLE);
					// i counts the rows added. The loop condition advances the cursor before
					// testing i++ < 3. Trace: i=1 adds row 0, 1<3 adds row 1, 2<3 adds row 2, then
					// 3<3 fails. At most three rows are shown.
					int i = 1;
					do {
						view = (ViewGroup) adapter.getView(i - 1, null, activitiesLayout);
						// The tag carries the entity so onClick can open ActivityViewActivity with
						// its row id.
						final ActivityEntity activity = new ActivityEntity((Cursor) adapter.getItem(i - 1));
						
						view.setClickable(true);
						view.setOnClickListener(this);
						view.setTag(activity);
						
						activitiesLayout.addView(view);
					} while (cursor.moveToNext() && i++ < 3);
					
					View child;
					// A "more" row is appended after the shown rows, so the container has at least
					// two children and the loop below gives the last one the bottom background.
					view = (ViewGroup) layoutInflater.inflate(R.layout.case_activity_more_item, activitiesLayout, false);
					
					view.setClickable(true);
					view.setOnClickListener(this);
					view.setBackgroundResource(R.drawable.bg_menu_bottom);
					
					activitiesLayout.addView(view);
					
					if(activitiesLayout.getChildCount() == 1){
						child = activitiesLayout.getChildAt( 0);
						child.setBackgroundResource(R.drawable.bg_menu_header);
					} else if(activitiesLayout.getChildCount() > 1) {
						for(int i1 = 0; i1 < activitiesLayout.getChildCount(); i1++){
							child = activitiesLayout.getChildAt( i1);
							if(i1 == 0){
								child.setBackgroundResource(R.drawable.bg_menu_top);
							} else if(i1 == activitiesLayout.getChildCount() - 1) {
								child.setBackgroundResource(R.drawable.bg_menu_bottom);
							} else {
								child.setBackgroundResource(R.drawable.bg_menu_middle);
							}
						}
					}
				}
				cursor.close();
			}
			
			if(caseEntity.getSid() != -1 || caseEntity.getRowId() != -1){
				// Tasks of the case that are not deleted, ordered by state descending and then by
				// due_at.
				cursor = getContentResolver().query(Provider.TASK_URI, TaskColumns.COLUMNS, "deleted=0 AND case_sid=?", new String[]{caseEntity.getSid() + ""}, "state DESC, due_at");
				TaskAdapterNoHeader adapter = new TaskAdapterNoHeader(this, cursor);
				tasksLayout.removeAllViews();
				if(cursor.moveToFirst()){
					tasksSection.setVisibility(View.VISIBLE);
					// Same three-row limit as the activities loop above.
					int i = 1;
					do {
						view = (ViewGroup) adapter.getView(i - 1, null, tasksLayout);
						// Tasks are wrapped in Note objects; onClick reads the tag back as a Note
						// to open TaskViewActivity.
						final Note task = new Note((Cursor) adapter.getItem(i - 1));
						
						view.setClickable(true);
						view.setOnClickListener(this);
						view.setTag(task);
						
						tasksLayout.addView(view);
					} while (cursor.moveToNext() && i++ < 3);
					
					View child;
					
					view = (ViewGroup) layoutInflater.inflate(R.layout.case_task_more_item, tasksLayout, false);
					
					view.setClickable(true);
					view.setOnClickListener(this);
					view.setBackgroundResource(R.drawable.bg_menu_bottom);
					
					tasksLayout.addView(view);
					
					if(tasksLayout.getChildCount() == 1){
						child = tasksLayout.getChildAt( 0);
						child.setBackgroundResource(R.drawable.bg_menu_header);
					} else {
						for(int i1 = 0; i1 < tasksLayout.getChildCount(); i1++){
							child = tasksLayout.getChildAt( i1);
							if(i1 == 0){
								child.setBackgroundResource(R.drawable.bg_menu_top);
							} else if(i1 == tasksLayout.getChildCount() - 1) {
								child.setBackgroundResource(R.drawable.bg_menu_bottom);
							} else {
								child.setBackgroundResource(R.drawable.bg_menu_middle);
							}
						}
					}
				}
				cursor.close();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Rows are told apart by the view id from their layouts, not by which container holds
		// them.
		switch (v.getId()) {
		case R.id.remark_item_more:
			Intent intent = new Intent(this, ActivitiesActivity.class);
			intent.putExtra("extra.case_id", caseId);
			// The activities list is asked to show only notes and email, under the remarks title.
			intent.putExtra("extra.only_list_note_and_email", true);
			intent.putExtra("extra.custom_title", getString(R.string.case_detail_remarks));
			startActivity(intent);
			break;
		case R.id.remark_item:
			final ActivityEntity activity = (ActivityEntity) v.getTag();
			Intent intent2 = new Intent(this, ActivityViewActivity.class);
			intent2.putExtra("extra.id", activity.getRowId());
			startActivity(intent2);
			break;
		case R.id.task_item:
			final Note task = (Note) v.getTag();
			Intent intent3 = new Intent(this, TaskViewActivity.class);
			intent3.putExtra("extra.id", task.getRowId());
			startActivity(intent3);
			break;

		case R.id.remark_item_more1:
			Intent intent4 = new Intent(this, TasksActivity.class);
			intent4.putExtra("extra.case_id", caseId);
			// The task list title is formatted with the case name currently shown in titleView.
			intent4.putExtra("extra.custom_title", getString(R.string.case_detail_tasks, titleView.getText()));
			startActivity(intent4);
			break;
		case R.id.buttonAddNote:
			Intent contactNoteIntent = new Intent(this, ActivityEditActivity.class);
			contactNoteIntent.putExtra("extra.case_id", caseId);
			startActivity(contactNoteIntent);
			break;
		case R.id.buttonAddTask:
			Intent taskIntent = new Intent(this, TaskEditActivity.class);
			taskIntent.putExtra("extra.case_id", caseId);
			startActivity(taskIntent);
			break;
		default:
			break;
		}
		if(v == editButton){
			editCase();
		}
		
	}
	
	/**
	 * Created only when caseId is valid, so onDestroy checks for null.
	 */
	private BroadcastReceiver updateReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_detail);
		
		// A missing or negative id finishes the screen before any view lookup or receiver
		// registration.
		this.caseId = getIntent().getLongExtra("extra.id", -1);
		if(caseId < 0){
			finish();
		} else {
			photoView = (ImageView) findViewById(R.id.photoView);
			
			titleView = (TextView) findViewById(R.id.titleView);
			notesLayout = (LinearLayout) findViewById(R.id.remarks);
			activitiesSection = (LinearLayout) findViewById(R.id.remarks_section);
			activitiesLayout = (LinearLayout) findViewById(R.id.remarks_container);
			tasksSection = (LinearLayout) findViewById(R.id.tasks_section);
			tasksLayout = (LinearLayout) findViewById(R.id.tasks_container);
			
			// Left blank until loadCase fills in the case name.
			titleView.setText("");
			
			((Button) findViewById(R.id.buttonEdit)).setVisibility(View.GONE);
			((Button) findViewById(R.id.buttonEdit)).setOnClickListener(this);
			
			((Button) findViewById(R.id.buttonAddNote)).setOnClickListener(this);
			
			((Button) findViewById(R.id.buttonAddTask)).setOnClickListener(this);
			
			((Button) findViewById(R.id.buttonCheckin)).setVisibility(View.GONE);
			((Button) findViewById(R.id.buttonCheckin)).setOnClickListener(this);
			
			// Both sections start hidden; loadCase makes a section visible only when its query
			// returns rows.
			activitiesSection.setVisibility(View.GONE);
			tasksSection.setVisibility(View.GONE);
			
			// ContactCheckinActivity sends the notes update action after saving a check-in.
			updateReceiver = new CaseViewReceiver(this);
			IntentFilter filter = new IntentFilter("info.pridezo.cases.updated");
			filter.addAction("info.pridezo.notes.updated");
			filter.addAction("info.pridezo.tasks.updated");
			
			registerReceiver(updateReceiver, filter);
			
            // Called last, after all the view fields are bound, because loadCase writes into them.
            loadCase();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.case_detail, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Skipped when onCreate finished early without registering; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		if(this.updateReceiver != null){
			this.unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if(item.getItemId() == R.id.option_edit){
			editCase();
		} else if(item.getItemId() == R.id.option_delete){
			// Delete first asks for confirmation; the cancel button only dismisses the dialog.
			new AlertDialog.Builder(this)
				.setTitle(R.string.sfa_remind_title)
				.setMessage(R.string.sfa_dialog_delete_case_message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
				.setNegativeButton(android.R.string.cancel, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
				.show();
		} else {
			// Unhandled items return false so the framework keeps dispatching them.
			handled = false;
		}
		
		return handled;
	}

}
