/*
 * Creates or edits a task stored at TASK_URI, held in a Note model. A non-negative "extra.id"
 * loads that row. Otherwise a new Note is built, authored by and assigned to the current user and
 * optionally pre-linked to a case, contact, deal or note whose ids arrive as intent extras. The
 * date, assignee and list choices open dialogs whose selections are handled by listener classes
 * given this activity. Saving requires non-empty content, marks the task pending and modified,
 * updates by id or inserts when no row matched, and then broadcasts tasks.updated so registered
 * receivers refresh.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.CaseColumns;
import info.pridezo.schema.CategoryColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.DealColumns;
import info.pridezo.model.Note;
import info.pridezo.utils.AppUtils;

public class TaskEditActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText nameEdit;
    private Button priorityButton;
    private CheckBox publicCheckBox;

    /**
     * -1 when no id extra was given. Every WHERE clause here uses it, and it matches no row for a
     * new task.
     */
    long taskId;

    /**
     * Set in onCreate for both paths; it is null only after loadTask found no row.
     */
    Note task;
    Button caseButton;
    Button dealButton;

    /**
     * finish() does not stop execution, so loadTask leaves task null and every caller must check
     * it before use, as onCreate does. The selection is built from a long id, not from typed text.
     */
    private void loadTask() {
        Cursor c = getContentResolver().query(Provider.TASK_URI,
                info.pridezo.schema.TaskColumns.COLUMNS,
                BaseColumns._ID + "=" + taskId, null, null);

        if (c.moveToFirst()) {
            task = new Note(c);
        } else {
            task = null;
        }
        c.close();
        if (task == null) {
            finish();
        }
    }

    /**
     * Needs a non-null task. Any privacy other than exactly "public" leaves the box unchecked. An
     * empty assignee name shows the current user's name, and an empty category name shows the
     * label_task_list string.
     */
    private void bindViews() {
        nameEdit.setText(task.getContent());
        publicCheckBox.setChecked("public".equals(task.getPrivacy()));
        priorityButton.setText(AppUtils.formatDueLabel(task.getDueAt()));
        caseButton.setText(TextUtils.isEmpty(task.getAssignedToName()) ? AppUtils
                .getCurrentUser().getName() : task.getAssignedToName());
        dealButton.setText(TextUtils.isEmpty(task.getCategoryName()) ? getString(R.string.label_task_list) : task.getCategoryName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // Trimming makes whitespace-only input equal "", so it fails the content check
                // below.
                task.setContent(nameEdit.getText().toString().trim());
                task.setPrivacy(publicCheckBox.isChecked() ? "public" : "private");

                boolean validated = true;
                // Only the content check sets a message, so an empty message means no dialog is
                // shown.
                String validateErrorMsg = "";

                if ("".equals(task.getContent())) {
                    validateErrorMsg = getString(R.string.toast_please_fill_content);
                    validated = false;
                }

                if (validated) {
                    try {
                        // State is forced to pending and the row is marked modified and not
                        // deleted on every save, whatever its earlier state.
                        task.setState("pending");
                        task.setModified(true);
                        task.setDeleted(false);
                        // Update-then-insert: for a new task taskId is -1, so the update matches
                        // no row, count is 0 and the values are inserted. An existing id gives
                        // count 1 and no insert.
                        int count = getContentResolver().update(
                                Provider.TASK_URI, task.toContentValues(),
                                BaseColumns._ID + "=" + taskId, null);
                        if (count == 0) {
                            getContentResolver().insert(Provider.TASK_URI,
                                    task.toContentValues());
                        }
                        // The broadcast goes out only after the write succeeded, so receivers
                        // never refresh before the data is there.
                        sendBroadcast(new Intent("info.pridezo.tasks.updated"));
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.data_error_please_sync_now),
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }
                } else {
                    if (!"".equals(validateErrorMsg)) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.validate_error)
                                .setMessage(validateErrorMsg)
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new TaskEditDismissListener(this))
                                .show();
                    }
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_priority:
                // The array is passed to the listener so it can map the tapped index to its label
                // and update the button v.
                final String[] listArray = getResources().getStringArray(
                        R.array.date_list);
                (new AlertDialog.Builder(this))
                        .setTitle(R.string.menu_select_date)
                        .setItems(listArray, new TaskDateClickListener(this, listArray, v))
                        .show();
                break;
            case R.id.btn_case:
                // "sid>=0" leaves out rows with a negative sid. The cursor must stay open while
                // the dialog reads it, so it is closed on dismiss, and the listener also gets it
                // to read the chosen row.
                Cursor people = getContentResolver().query(Provider.USERS_URI,
                        info.pridezo.schema.UserColumns.COLUMNS,
                        "sid>=0", null, null);
                (new AlertDialog.Builder(this))
                        .setTitle(R.string.menu_select_contact)
                        .setCursor(people,
                                new TaskContactPickListener(this, people), "name")
                        .setOnDismissListener(dialog -> people.close())
                        .show();
                break;
            case R.id.btn_deal:
                // Same pattern as the user picker, applied to categories; the dismiss lambda
                // closes this cursor.
                Cursor deals = getContentResolver().query(
                        Provider.CATEGORY_URI,
                        CategoryColumns.COLUMNS,
                        "sid>=0", null, null);
                (new AlertDialog.Builder(this))
                        .setTitle(R.string.menu_select_list)
                        .setCursor(deals, new TaskListPickListener(this, deals),
                                "name").setOnDismissListener(dialog -> deals.close()).show();
                break;
            case R.id.btn_delete:
                (new AlertDialog.Builder(this)).setTitle(R.string.confirmation)
                        .setMessage(R.string.message_delete)
                        .setPositiveButton(android.R.string.ok, new TaskSaveListener(this))
                        .setNegativeButton(android.R.string.cancel, new TaskEditCancelListener(this))
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.edit_task);

        Button btnDelete = (Button) findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);

        Button btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.et_name);

        priorityButton = (Button) findViewById(R.id.btn_priority);

        caseButton = (Button) findViewById(R.id.btn_case);

        dealButton = (Button) findViewById(R.id.btn_deal);

        publicCheckBox = (CheckBox) findViewById(R.id.cb_public);

        priorityButton.setOnClickListener(this);
        caseButton.setOnClickListener(this);
        dealButton.setOnClickListener(this);

        // Any negative id, including the -1 default for an absent extra, opens the screen in
        // new-task mode.
        taskId = getIntent().getLongExtra("extra.id", -1);
        if (taskId < 0) {
            setTitle(R.string.title_new_task);
            task = new Note();
            task.setAuthorSid(AppUtils.getCurrentUser().getSid());
            task.setAuthorName(AppUtils.getCurrentUser().getName());
            task.setAuthorAvatarUrl(AppUtils.getCurrentUser().getAvatarUrl());
            task.setAssignedToSid(AppUtils.getCurrentUser().getSid());
            task.setAssignedToName(AppUtils.getCurrentUser().getName());
            task.setAssignedToAvatarUrl(AppUtils.getCurrentUser().getAvatarUrl());
            // Every link starts as an empty name with sid -1. A link is filled in only when the
            // row named by its extra exists, so an unknown id leaves those defaults.
            task.setSid(-1);
            task.setPrivacy("private");
            task.setState("pending");

            task.setCategorySid(-1);
            task.setCategoryName("");
            task.setCategoryColor("");

            task.setContent("");

            task.setCaseName("");
            task.setCaseSid(-1);

            // Each lookup below takes the name and sid of the row found by _ID and closes its
            // cursor whether or not a row was found.
            long caseId = getIntent().getLongExtra("extra.case_id", -1);
            if (caseId != -1) {
                Cursor c = getContentResolver().query(Provider.CASES_URI,
                        CaseColumns.COLUMNS, BaseColumns._ID + "=" + caseId,
                        null, null);
                if (c.moveToFirst()) {
                    task.setCaseName(c.getString(c.getColumnIndex("name")));
                    task.setCaseSid(c.getLong(c.getColumnIndex("sid")));
                }
                c.close();
            }

            task.setContactName("");
            task.setContactSid(-1);
            task.setContactId(-1);

            long contactId = getIntent().getLongExtra("extra.contact_id", -1);
            if (contactId != -1) {
                // The contact is read from CONTACT_URI with CompanyColumns, and its local _ID is
                // kept as well as its sid.
                Cursor c = getContentResolver().query(Provider.CONTACT_URI,
                        CompanyColumns.COLUMNS, BaseColumns._ID + "=" + contactId,
                        null, null);
                if (c.moveToFirst()) {
                    task.setContactName(c.getString(c.getColumnIndex("name")));
                    task.setContactSid(c.getLong(c.getColumnIndex("sid")));
                    task.setContactId(c.getLong(c.getColumnIndex(BaseColumns._ID)));
                }
                c.close();
            }

            task.setDealName("");
            task.setDealSid(-1);

            long dealId = getIntent().getLongExtra("extra.deal_id", -1);
            if (dealId != -1) {
                Cursor c = getContentResolver().query(Provider.DEAL_URI,
                        DealColumns.COLUMNS, BaseColumns._ID + "=" + dealId,
                        null, null);
                if (c.moveToFirst()) {
                    task.setDealName(c.getString(c.getColumnIndex("name")));
                    task.setDealSid(c.getLong(c.getColumnIndex("sid")));
                }
                c.close();
            }


            task.setNoteContent("");
            task.setNoteSid(-1);
            task.setNoteId(-1);
            long noteId = getIntent().getLongExtra("extra.note_id", -1);
            if (noteId != -1) {
                // The linked note comes from ACTIVITY_URI and is stored by its content, sid and
                // local _ID.
                Cursor c = getContentResolver().query(Provider.ACTIVITY_URI,
                        ActivityColumns.COLUMNS, BaseColumns._ID + "=" + noteId,
                        null, null);
                if (c.moveToFirst()) {
                    task.setNoteContent(c.getString(c
                            .getColumnIndex("content")));
                    task.setNoteSid(c.getLong(c.getColumnIndex("sid")));
                    task.setNoteId(c.getLong(c
                            .getColumnIndex(BaseColumns._ID)));
                }
                c.close();
            }

            // The default due time is whatever AppUtils.getPeriodEndMillis(5) returns; the date
            // dialog can change it later.
            task.setDueAt(AppUtils.getPeriodEndMillis(5));

            // hide delete button
            ((Button) findViewById(R.id.btn_delete)).setVisibility(View.GONE);
        } else {
            setTitle(R.string.title_edit_task);
            // If loadTask found no row it has already called finish, so onCreate must return
            // before bindViews dereferences task.
            loadTask();
            // A missing row has finished the screen, and there is no task to show.
            if (task == null) {
                return;
            }
        }

        // Runs for both the new and the loaded task, so every field bindViews reads must be set on
        // both paths.
        bindViews();

    }
}
