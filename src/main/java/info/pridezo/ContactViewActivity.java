/*
 * Shows one contact, chosen by the "extra.id" row id in the launching intent, and lets the user
 * act on it. onCreate binds the views, registers a broadcast receiver for contact, note and task
 * update actions, then calls loadContact. loadContact reads the contact, its contact methods, up
 * to three linked activities and up to three tasks through the content resolver, and builds a row
 * for each inside fixed containers. Each built row carries its model object as its view tag, and
 * onClick and onLongClick read that tag back to dial, message, mail, browse, map, copy or open a
 * detail screen. The activity finishes itself when the id is missing, or when the contact cannot
 * be read or is marked deleted.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.TaskColumns;
import info.pridezo.schema.PropertyColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.model.ActivityEntity;
import info.pridezo.model.Contact;
import info.pridezo.model.ContactProperty;
import info.pridezo.model.Note;
import info.pridezo.utils.ActivityIconAdapter;
import info.pridezo.utils.DisplayUtils;
import com.androidquery.callback.BitmapAjaxCallback;
import info.pridezo.utils.TaskAdapterNoHeader;

import java.io.File;

/**
 * Acts as the click listener for the buttons and built rows, and as the long-click listener for
 * contact-method rows, so both handlers dispatch on the clicked view's id and read its tag.
 */
public class ContactViewActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private ImageView photoView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView detailView;
    private LinearLayout phonesContainer;
    private LinearLayout notesSection;
    private LinearLayout notesContainer;
    private LinearLayout tasksSection;
    private LinearLayout tasksContainer;
    private ImageButton editButton;

    /**
     * Row id of the shown contact, or -1 when the intent has no "extra.id". It filters the contact
     * and contact-method queries and is passed on as "extra.id" or "extra.contact_id" to the
     * screens opened from here.
     */
    private long contactId;
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver updateReceiver;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_view);

        // The default -1 marks a missing extra, and any negative id is rejected just below.
        contactId = getIntent().getLongExtra("extra.id", -1L);

        // Returning before the receiver is registered leaves updateReceiver null, so onDestroy
        // then skips unregisterReceiver.
        if (contactId < 0) {
            finish();
            return;
        }

        photoView = (ImageView) findViewById(R.id.contact_photo);
        nameView = (TextView) findViewById(R.id.contact_name);
        detailView= (TextView) findViewById(R.id.contact_detail);
        subtitleView= (TextView) findViewById(R.id.contact_subtitle);
        phonesContainer = (LinearLayout) findViewById(R.id.contact_phone_container);
        notesSection = (LinearLayout) findViewById(R.id.contact_notes_section);
        notesContainer = (LinearLayout) findViewById(R.id.contact_notes_container);
        tasksSection = (LinearLayout) findViewById(R.id.contact_tasks_section);
        tasksContainer = (LinearLayout) findViewById(R.id.contact_tasks_container);
        editButton = addActionButton(R.drawable.ic_action_edit);
        editButton.setOnClickListener(this);
        
        // The name and the company line start empty or hidden, and loadContact fills them only
        // when the record is found.
        nameView.setText("");
        detailView.setVisibility(View.GONE);
        ((Button) findViewById(R.id.contact_divider_detail)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.contact_divider_detail)).setOnClickListener(this);

        ((Button) findViewById(R.id.contact_create_note)).setOnClickListener(this);
        ((Button) findViewById(R.id.contact_create_task)).setOnClickListener(this);
        ((Button) findViewById(R.id.contact_checkin)).setOnClickListener(this);
        
        // Both sections stay hidden unless loadContact finds at least one linked activity or task.
        notesSection.setVisibility(View.GONE);
        tasksSection.setVisibility(View.GONE);

        // Registered here and released in onDestroy; the two calls must stay paired, or the
        // registration outlives the activity.
        updateReceiver = new ContactViewReceiver(this);
        IntentFilter intentFilter = new IntentFilter("info.pridezo.contacts.updated");
        intentFilter.addAction("info.pridezo.notes.updated");
        intentFilter.addAction("info.pridezo.tasks.updated");
        registerReceiver(updateReceiver, intentFilter);
        
        // Fills the screen synchronously, running every provider query on the calling thread.
        loadContact();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the two handled menu ids set this to true; any other item is reported as unhandled.
        boolean result= false;
        
        if (item.getItemId() == R.id.ctx_menu_edit_contact) {
            result= true;
            editContact();
        }else if (item.getItemId() == R.id.ctx_menu_delete_contact) {
            result= true;
            // Deletion goes through a confirmation dialog, and the OK and Cancel behaviour lives
            // in the two listener classes, each given this activity.
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle(R.string.contact_delete_dialog_title);
            builder.setMessage(R.string.contact_delete_dialog_message);
            builder.setPositiveButton(android.R.string.ok, new ContactViewNoOpListener(this));
            builder.setNegativeButton(android.R.string.cancel, new ContactViewCancelListener(this));
            builder.show();
        }
        
        return result;
    }

    @Override
    protected void onDestroy() {
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the screen from the provider. Each section empties its container before adding
     * rows, so calling it again replaces the content instead of appending to it. It finishes the
     * activity when the contact row is absent, when this first query throws, or when the contact
     * is marked deleted.
     */
    final void loadContact() {
    	Contact contact= null;
		try {
			// The numeric id is placed directly into the selection, and only the first matching
			// row is read.
			Cursor c= getContentResolver().query(Provider.CONTACT_URI, CompanyColumns.COLUMNS,
					"_id="+contactId, null, null);
			if (c.moveToFirst()){
				contact= new Contact(c);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (contact != null){
            if (contact.isDeleted()){
                finish();
            }else{
            	LayoutInflater inflater=(LayoutInflater) ContactViewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                nameView.setText(contact.getName());
                // People and other contact types differ only in the placeholder drawable (noava
                // versus noavaco). Both choose one of three image sources based on the avatar URL.
                if("Person".equals(contact.getType())){
                    String avatarUrl= contact.getAvatarUrl();
                    // An empty URL shows the cached placeholder bitmap.
                    if(TextUtils.isEmpty(avatarUrl)){
                        Bitmap bitmap= aq.getCachedImage(R.drawable.noava);
                        aq.id(R.id.contact_photo).image(bitmap, 1f);                            
                    }else if(avatarUrl.startsWith("file://")){
                        aq.id(R.id.contact_photo).image(new File(avatarUrl.substring(7))
                                ,DisplayUtils.dipToPx(ContactViewActivity.this, 40f));
                    }else{
                        // For a remote URL, the preset placeholder shows while the download runs,
                        // and the fallback drawable replaces it if the load fails.
                        BitmapAjaxCallback request= new BitmapAjaxCallback();
                        request.url(avatarUrl);
                        request.fallback(R.drawable.noava);
                        request.preset(aq.getCachedImage(R.drawable.noava));
                        aq.id(R.id.contact_photo).image(request);
                    }
                }else{
                    String avatarUrl= contact.getAvatarUrl();
                    if(TextUtils.isEmpty(avatarUrl)){
                        Bitmap bitmap= aq.getCachedImage(R.drawable.noavaco);
                        aq.id(R.id.contact_photo).image(bitmap, 1f);
                    }else if(avatarUrl.startsWith("file://")){
                        aq.id(R.id.contact_photo).image(new File(avatarUrl.substring(7))
                                ,DisplayUtils.dipToPx(ContactViewActivity.this, 40f));
                    }else{
                        BitmapAjaxCallback request= new BitmapAjaxCallback();
                        request.url(avatarUrl);
                        request.fallback(R.drawable.noavaco);
                        request.preset(aq.getCachedImage(R.drawable.noavaco));
                        aq.id(R.id.contact_photo).image(request);
                    }
                }
                // A title stored as the literal text "null" is treated like an empty one and hides
                // the subtitle.
                if (!TextUtils.isEmpty(contact.getTitle()) && !"null".equals(contact.getTitle())) {
                        subtitleView.setText(contact.getTitle());
                        subtitleView.setVisibility(View.VISIBLE);
                }else{
                    subtitleView.setVisibility(View.GONE);
                }
                // Same rule as the title: an empty company name, or the text "null", hides the
                // detail line.
                if ( (!TextUtils.isEmpty(contact.getCompanyName()))&&!"null".equals(contact.getCompanyName()) ){
                    detailView.setText(contact.getCompanyName());
                    detailView.setVisibility(View.VISIBLE);
                }else{
                    detailView.setVisibility(View.GONE);
                }
                phonesContainer.removeAllViews();
                // Contact methods and the optional other-info row share the phones container, so
                // the background pass below covers both.
                LinearLayout infoContainer= phonesContainer;
                // One row per contact method of this contact, in the order the provider returns
                // them.
                Cursor cp = getContentResolver().query(Provider.CONTACT_METHOD_URI, PropertyColumns.COLUMNS, 
                		"contact_id=" + contactId, null, null);
                while (cp.moveToNext()) {
                    ContactProperty contactProperty= new ContactProperty(cp);
                    ViewGroup line = (ViewGroup) inflater.inflate(R.layout.content_phone_item, infoContainer, false);
                    TextView phoneTypeView= (TextView) line.findViewById(R.id.phone_type);
                    TextView phoneNumberView = (TextView) line.findViewById(R.id.phone_number);
                    ImageView typeIcon= (ImageView) line.findViewById(R.id.contact_photo);
                    line.setOnClickListener(this);
                    line.setOnLongClickListener(this);
                    // The value is trimmed, and a null or blank value shows as an empty string.
                    String number= "";
                    if (contactProperty.getValue() != null && !"".equals(contactProperty.getValue().trim())) {
                        number+= contactProperty.getValue().trim();
                    }
                    number= number.trim();
                    // The label is looked up in the resource arrays by type and key; see
                    // getTypeLabel.
                    phoneTypeView.setText(getTypeLabel(contactProperty.getType(), contactProperty.getKey()));
                    phoneNumberView.setText(number);
                    // The property is stored as the tag, and onClick and onLongClick read it back
                    // to choose the action.
                    line.setTag(contactProperty);
                    setTypeIcon(typeIcon,contactProperty);
                    if (line != null) {
                        infoContainer.addView(line);
                        // Backgrounds are recomputed after every add, so the previous last row
                        // loses its bottom style. With three rows, index 0 gets top, index 1
                        // middle and index 2 bottom, while a lone row gets topbottom.
                        if (infoContainer.getChildCount() == 1) {
                        	infoContainer.getChildAt(0).setBackgroundResource(
                                    R.drawable.selectable_background_box_topbottom);
                        } else {
                            for (int i = 0; i < infoContainer.getChildCount(); i++) {
                                View v = infoContainer.getChildAt(i);
                                if (i == 0) {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_top);
                                } else if (i == infoContainer.getChildCount() - 1) {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_bottom);
                                } else {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_middle);
                                }
                            }
                        }
                    }
                    
                }
                cp.close();
                // Free-text other info is shown as a synthetic property of type
                // "__ContactOtherInfo" with key "bkinfo". It is appended after the provider rows,
                // so it sits last in the container.
                if(!TextUtils.isEmpty(contact.getOthers())){
                    ContactProperty contactProperty= new ContactProperty();
                    contactProperty.setContactId(contact.getRowId());
                    contactProperty.setContactSid(contact.getSid());
                    contactProperty.setKey("bkinfo");
                    contactProperty.setType("__ContactOtherInfo");
                    contactProperty.setValue(contact.getOthers());
                    // Uses a different item layout from the contact-method rows but looks up the
                    // same child ids.
                    ViewGroup line = (ViewGroup) inflater.inflate(R.layout.content_infomaion_item, infoContainer, false);
                    TextView phoneTypeView= (TextView) line.findViewById(R.id.phone_type);
                    TextView phoneNumberView = (TextView) line.findViewById(R.id.phone_number);
                    ImageView typeIcon= (ImageView) line.findViewById(R.id.contact_photo);
                    line.setOnClickListener(this);
                    line.setOnLongClickListener(this);
                    String number= "";
                    if (contactProperty.getValue() != null && !"".equals(contactProperty.getValue().trim())) {
                        number+= contactProperty.getValue().trim();
                    }
                    number= number.trim();
                    phoneTypeView.setText(getTypeLabel(contactProperty.getType(), contactProperty.getKey()));
                    phoneNumberView.setText(number);
                    line.setTag(contactProperty);
                    setTypeIcon(typeIcon,contactProperty);
                    if (line != null) {
                        infoContainer.addView(line);
                        if (infoContainer.getChildCount() == 1) {
                        	infoContainer.getChildAt(0).setBackgroundResource(R.drawable.selectable_background_box_topbottom);
                        } else {
                            for (int i = 0; i < infoContainer.getChildCount(); i++) {
                                View v = infoContainer.getChildAt(i);
                                if (i == 0) {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_top);
                                } else if (i == infoContainer.getChildCount() - 1) {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_bottom);
                                } else {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_middle);
                                }
                            }
                        }
                    }
                }
                
                // Linked records are matched by server id when it is non-negative, otherwise by
                // local row id. For example, sid 42 gives "contact_sid=?" with the argument "42".
                if (contact.getSid() != -1 || contact.getRowId() != -1){
                    // Reads only undeleted Note, Email and CheckIn activities, sorted newest
                    // occurrence first.
                    String selection= "deleted=0 AND type IN ('Note','Email','CheckIn') AND "+ 
                				(contact.getSid() >= 0 ? "contact_sid=?" : "contact_id=?");
                    String[] selectionArgs= {""+ (contact.getSid() >= 0 ? contact.getSid() : contact.getRowId())};
                    Cursor c = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS,
                            selection, selectionArgs, "occurred_at DESC");
                    
                    // The adapter reads the same cursor c, so c is closed only after every row has
                    // been built from it.
                    ActivityIconAdapter adapter = new ActivityIconAdapter(ContactViewActivity.this, c);
                    notesContainer.removeAllViews();
                    if (c.moveToFirst()) {
                        int count= 0;
                        notesSection.setVisibility(View.VISIBLE);
                        // show at most three linked activities
                        do{
                            count++;
                            ViewGroup row = (ViewGroup)adapter.getView(count-1, null, notesContainer);
                            ActivityEntity entity=new ActivityEntity(	
                            		(Cursor)adapter.getItem(count-1));
                            row.setClickable(true);
                            row.setOnClickListener(ContactViewActivity.this);
                            // Tagged with its ActivityEntity so the remark_item click can open it
                            // by row id.
                            row.setTag(entity);
                            notesContainer.addView(row);
                        }while (c.moveToNext() && count<3);
                        // A footer row is added whenever at least one activity exists, and its
                        // click goes through onClick.
                        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_item_simple_bottom, notesContainer, false);
                        row.setClickable(true);
                        row.setOnClickListener(this);
                        row.setBackgroundResource(R.drawable.selectable_background_box_bottom);
                        notesContainer.addView(row);
                        // Same top, middle and bottom pass as the phone rows, and the footer ends
                        // up with the bottom style.
                        if (notesContainer.getChildCount() == 1) {
                            notesContainer.getChildAt(0).setBackgroundResource(R.drawable.selectable_background_box_topbottom);
                        } else {
                            for (int i = 0; i < notesContainer.getChildCount(); i++) {
                                View v = notesContainer.getChildAt(i);
                                if (i == 0) {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_top);
                                } else if (i == notesContainer.getChildCount() - 1) {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_bottom);
                                } else {
                                    v.setBackgroundResource(R.drawable.selectable_background_box_middle);
                                }
                            }
                        }
                    }
                    c.close();
                }
                // Uses the same choice between server id and row id as the activity query. Only
                // undeleted tasks are read, sorted by state descending and then by due date.
                if (contact.getSid() != -1 || contact.getRowId() != -1){
	                String selection= "deleted=0 AND "+
	            			(contact.getSid() >= 0 ? "contact_sid=?" : "contact_id=?");
	                String[] selectionArgs= {""+ (contact.getSid() >= 0 ? contact.getSid() : contact.getRowId())};
	                Cursor c = getContentResolver().query(Provider.TASK_URI, TaskColumns.COLUMNS,
	                		selection, selectionArgs, "state DESC, due_at");
	                TaskAdapterNoHeader adapter = new TaskAdapterNoHeader(ContactViewActivity.this, c);
	                tasksContainer.removeAllViews();
	                if (c.moveToFirst()) {
	                    int count= 0;
	                    tasksSection.setVisibility(View.VISIBLE);
	                    // show at most three tasks
	                    do{
	                        count++;
	                        ViewGroup row = (ViewGroup) adapter.getView(count-1, null, tasksContainer);
	                        // Task rows are tagged with a Note built from the adapter's item at
	                        // that position, and the task_item click casts the tag back to Note.
	                        Note entity=new Note((Cursor)adapter.getItem(count-1));
	                        row.setClickable(true);
	                        row.setOnClickListener(ContactViewActivity.this);
	                        row.setTag(entity);
	                        tasksContainer.addView(row);
	                    }while (c.moveToNext() && count<3);
	                    // Footer row for the task list, appended after the shown tasks.
	                    ViewGroup row = (ViewGroup)inflater.inflate(R.layout.list_item_simple_bottom_tasks, tasksContainer, false);
	                    row.setClickable(true);
	                    row.setOnClickListener(this);
	                    row.setBackgroundResource(R.drawable.selectable_background_box_bottom);
	                    tasksContainer.addView(row);
	                    if (tasksContainer.getChildCount() == 1) {
	                        tasksContainer.getChildAt(0).setBackgroundResource(R.drawable.selectable_background_box_topbottom);
	                    } else {
	                        for (int i = 0; i < tasksContainer.getChildCount(); i++) {
	                            View v = tasksContainer.getChildAt(i);
	                            if (i == 0) {
	                                v.setBackgroundResource(R.drawable.selectable_background_box_top);
	                            } else if (i == tasksContainer.getChildCount() - 1) {
	                                v.setBackgroundResource(R.drawable.selectable_background_box_bottom);
	                            } else {
	                                v.setBackgroundResource(R.drawable.selectable_background_box_middle);
	                            }
	                        }
	                    }
	                }
	                // Closed only after the rows are built, because the adapter reads from this
	                // cursor.
	                c.close();
                }
            }
        } else {
            finish();
        }
    }

    /*
     * Looks up the display label for a property key within the labels of its type;
     * falls back to the last label of that type.
     */
    private String getTypeLabel(String type, String key) {
    	// Both arrays are indexed by getTypeIndex, and each entry is a '|'-separated list whose
    	// labels and values line up by position. For example, a values entry "a|b|c" with key "b"
    	// selects labels[1]. A null key, or a key with no match, gets the last label. When several
    	// values match, the last match wins, because the loop does not stop early.
    	String[] labels= getResources().getStringArray(R.array.contact_phone_type_label)[getTypeIndex(type)]
    			.split("\\|");
    	String[] values= getResources().getStringArray(R.array.contact_phone_type_value)[getTypeIndex(type)]
    			.split("\\|");
        String label= labels[labels.length-1];
        if(key!=null){
        	for(int i=0;i<values.length;i++){
        		if(key.equals(values[i])){
        			label=labels[i];
        		}
        	}
        	return label;
        }
         return label;
    }

    
    /**
     * Opens the contact editor for the current id.
     */
    private void editContact() {
    	Intent intent= new Intent(ContactViewActivity.this,ContactEditActivity.class);
        intent.putExtra("extra.id", contactId);
        startActivity(intent);
    }

    /**
     * Copies the trimmed value of a contact-method row to the clipboard and confirms with a toast.
     * It returns true only when such a row with a tag was pressed, so other long clicks stay
     * unhandled.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean result= false;

        switch (v.getId()) {

            case R.id.contact_phone_item:
                ContactProperty contactProperty= (ContactProperty) v.getTag();
                if (contactProperty != null){
                    String info= "";
                    if (contactProperty.getValue() != null && !"".equals(contactProperty.getValue().trim())){
                        info+= contactProperty.getValue().trim();
                    }
                    info= info.trim();
                    // Uses the text ClipboardManager, which takes plain text through setText.
                    ClipboardManager clipboard= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(info);
                    Toast.makeText(ContactViewActivity.this, getString(R.string.contact_contact_detail_longclicked), Toast.LENGTH_SHORT).show();
                    result= true;
                }
                break;
        }

        return result;
    }
    
    /**
     * Maps a property type to its index in the two label arrays. The index order differs from the
     * order of the checks: ContactIm is 1 and ContactEmail is 2. Unknown or null types fall back
     * to 0, the same index as ContactPhone.
     */
    private int getTypeIndex(String type){
		if("ContactPhone".equals(type)){
			return 0;
		}
		if("ContactEmail".equals(type)){
			return 2;
		}
		if("ContactWebsite".equals(type)){
			return 3;
		}
		if("ContactIm".equals(type)){
			return 1;
		}
		if("ContactAddress".equals(type)){
			return 4;
		}
		if("ContactSn".equals(type)){
			return 5;
		}
		if("__ContactOtherInfo".equals(type)){
			return 6;
		}
		return 0;
	}
    
    /**
     * Picks the row icon by property type, and an unknown type leaves whatever image the row
     * layout already set.
     */
    private void setTypeIcon(ImageView view,ContactProperty contactProperty){
		 if("ContactPhone".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.ic_contact_call);
		 }else if("ContactEmail".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.email);
		 }else if("ContactWebsite".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.icon_url);
		 }else if("ContactIm".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.msg);
		 }else if("ContactAddress".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.address);
		 }else if("ContactSn".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.icon_sn);
		 }else if("__ContactOtherInfo".equals(contactProperty.getType())){
			 view.setImageResource(R.drawable.ic_other_info);
		 }
	}

    /**
     * Offers call and send-message for a phone number, and ContactActionListener, given the
     * number, handles the chosen item.
     */
    private void showPhoneDialog(final String phoneNumber) {
		CharSequence[] items = { getString(R.string.cmd_call),
				getString(R.string.cmd_send_message) };

		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_phone_title)
				.setItems(items, new ContactActionListener(this, phoneNumber))
				.show();
	}
    /**
     * Opens the dialer prefilled with "tel:" plus the number; ACTION_DIAL does not place the call
     * itself.
     */
    final void dial(String number){
    	Intent intent= new Intent();
    	intent.setAction(Intent.ACTION_DIAL);
    	intent.setData(Uri.parse("tel:" + number));
    	startActivity(intent);
    }
    
    /**
     * Opens a messaging app through ACTION_SENDTO, addressed by an "smsto:" URI.
     */
    final void sendSms(String number){
    	Uri smsUri= Uri.parse("smsto:" + number); 
    	Intent intent = new Intent(Intent.ACTION_SENDTO,smsUri);
    	startActivity(intent);
    }
    
    /**
     * Dispatches on the view id and, for built rows, on the tag set in loadContact. The edit
     * button is compared by reference after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_phone_item:
                // The property type chooses the action, and any other type, including the
                // other-info row, does nothing on click.
                final ContactProperty contactProperty= (ContactProperty) v.getTag();
                if (contactProperty != null){
                    if("ContactEmail".equals(contactProperty.getType())){
                        // The BCC address is built from a format string and the stored account
                        // domain, which defaults to "domain" when none is saved.
                        String domain= PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance()).getString("current_account_domain", "domain");
                    	Intent sendIt = new Intent(Intent.ACTION_SEND);  
                    	// The message/rfc822 type, shown through a chooser, asks for apps that
                    	// handle mail.
                    	sendIt.setType("message/rfc822");
                    	sendIt.putExtra(Intent.EXTRA_EMAIL, new String[]{contactProperty.getValue()});
                    	sendIt.putExtra(Intent.EXTRA_BCC, new String[]{getString(R.string.bcc_email_format,domain)});
                    	sendIt.putExtra(Intent.EXTRA_SUBJECT, "");
                    	sendIt.putExtra(Intent.EXTRA_TEXT, "");
                    	startActivity(Intent.createChooser(sendIt, getString(R.string.email_chooser_title)));
                    }else if("ContactPhone".equals(contactProperty.getType())){
                    	String phonenum= contactProperty.getValue();
                    	Log.d("pn=",phonenum);
                        showPhoneDialog(phonenum);
                    }else if("ContactWebsite".equals(contactProperty.getType())){
                    	String value= contactProperty.getValue().toUpperCase();
                    	String address="";
                    	if(value.startsWith("HTTP://")||value.startsWith("FTP://")||value.startsWith("HTTPS://")){
                    		address= contactProperty.getValue();
                    	}else{
                    		address= "http://"+contactProperty.getValue();
                    	}
                    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(address));
                    	// When no app can open the URL, startActivity throws, and the catch shows
                    	// a toast instead.
                    	try {
                    	    startActivity(intent);
                    	} catch (Exception e) {
                    	    Toast.makeText(ContactViewActivity.this, getString(R.string.error_no_website), Toast.LENGTH_LONG).show();
                    	}
                    }else if("ContactAddress".equals(contactProperty.getType())){
                    	// Builds a geo query from the trimmed address with spaces turned into '+',
                    	// so "1 Main St" gives "geo:0,0?q=1+Main+St". The escaped replacement
                    	// still yields a plain plus.
                    	String info= "geo:0,0?q=";
                    	if(contactProperty.getValue()!=null&&!""
                    			.equals(contactProperty.getValue().trim())){
                    		info+=contactProperty.getValue().trim();
                    	}
                    	info=info.replaceAll(" ", "\\+");
                    	try {
                    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info)));
						} catch (Exception e) {
							Toast.makeText(ContactViewActivity.this, getString(R.string.error_no_map), Toast.LENGTH_LONG).show();
						}
                    }
                }
                break;
            case R.id.remark_item:
                // Activity rows carry an ActivityEntity tag, and its row id goes to the detail
                // screen.
                ActivityEntity entity= (ActivityEntity) v.getTag();
                Intent intent = new Intent(ContactViewActivity.this, ActivityViewActivity.class);
                intent.putExtra("extra.id", entity.getRowId());
                startActivity(intent);
                break;
            case R.id.contact_show_notes:
                // Opens the activity list filtered to this contact, limited by the extra flag to
                // notes and emails, under a custom title.
                Intent showNotesIntent = new Intent(ContactViewActivity.this,   ActivitiesActivity.class);
                showNotesIntent.putExtra("extra.contact_id", contactId);
                showNotesIntent.putExtra("extra.only_list_note_and_email", true);
                showNotesIntent.putExtra("extra.custom_title", getString(R.string.linked_activities));
                startActivity(showNotesIntent);
                break;
            case R.id.task_item:
                Note task= (Note) v.getTag();
                Intent taskIntent= new Intent(ContactViewActivity.this, TaskViewActivity.class);
                taskIntent.putExtra("extra.id", task.getRowId());
                startActivity(taskIntent);
                break;
            case R.id.contact_show_tasks:
                // The custom title includes the contact name, read back from the name view that
                // loadContact filled.
                Intent showTasksIntent = new Intent(ContactViewActivity.this,
                        TasksActivity.class);
                showTasksIntent.putExtra("extra.contact_id", contactId);
                showTasksIntent.putExtra("extra.custom_title",
                        getString(R.string.tasks_of_contact, nameView.getText()));
                startActivity(showTasksIntent);
                break;
            // Each creation screen gets this contact's row id as "extra.contact_id".
            case R.id.contact_create_note:
                Intent createNoteIntent = new Intent(ContactViewActivity.this,
                        ActivityEditActivity.class);
                createNoteIntent.putExtra("extra.contact_id", contactId);
                startActivity(createNoteIntent);
                break;
            case R.id.contact_create_task:
                Intent createTaskIntent= new Intent(ContactViewActivity.this, TaskEditActivity.class);
                createTaskIntent.putExtra("extra.contact_id", contactId);
                startActivity(createTaskIntent);
                break;
            case R.id.contact_checkin:
                Intent createCheckinIntent= new Intent(ContactViewActivity.this, ContactCheckinActivity.class);
                createCheckinIntent.putExtra("extra.contact_id", contactId);
                startActivity(createCheckinIntent);
                break;
        }
        // The edit button has no case in the switch, so it is matched by reference and opens the
        // same editor as the menu item.
        if (v == editButton) {
            editContact();
        }
    }

}
