/*
 * Shows one activity record loaded from the content provider by its local row id, and fills the
 * title, detail and content views in a way chosen by the record's type (note, comment, email, deal
 * or case note, or check-in). onCreate sets up the map and views, reads the id from the intent and
 * calls loadActivity. loadActivity stores the record in entity and also lists its attachments, up
 * to three child comments and an optional map marker. onClick later relies on entity to open the
 * linked contact, deal or case, the comment editor, the full comment list or another comment. The
 * map view and its manager follow the screen's resume and destroy calls.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.AttachmentColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.DealColumns;
import info.pridezo.schema.CaseColumns;
import info.pridezo.model.ActivityEntity;
import info.pridezo.utils.ActivityIconAdapter;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.RowListBuilder;

public class ActivityViewActivity extends BaseSupportActivity implements
View.OnClickListener {

	/**
	 * Local _id of the shown row, read from the "extra.id" intent extra; it is -1 when the extra
	 * is absent.
	 */
	private long activityId;
	private TextView titleView;
	private TextView detailView;
	private TextView contentView;
	private ImageView attachmentIcon;
	private EditText commentInput;
	private ImageButton editButton;
	private ViewGroup mapContainer;
	private BroadcastReceiver updateReceiver;
	private BMapManager mapManager = null;
	private MapView mapView = null;
	/**
	 * Null until loadActivity finds the row; onClick reads it to decide where url_view leads.
	 */
	private ActivityEntity entity = null;

	/**
	 * Picks the heading from the first link that is set, in the order case, deal, contact, then
	 * author; a negative sid or id counts as no link. For cases and contacts the entity's cached
	 * name is shown first and is then replaced by the provider's current "name" if a matching row
	 * exists, so a missing row still leaves a label.
	 */
	private void bindDisplayName(ActivityEntity activity, TextView displayView) {
		if (activity.getCaseSid() >= 0) {
			displayView.setText(activity.getCaseName());
			Cursor c = getContentResolver().query(Provider.CASES_URI,
					null,
					"sid=" + activity.getCaseSid(), null,
					null);
			if (c.moveToFirst()) {
				displayView
				.setText(c.getString(c.getColumnIndex("name")));
			}
			c.close();
		} else if (activity.getDealSid() >= 0) {
			displayView.setText(activity.getDealName());
		} else if ((activity.getContactSid() >= 0 || activity
				.getContactId() >= 0)) {
			displayView.setText(activity.getContactName());
			// A contact may be linked by server sid or, when that is negative, by local _id; the
			// selection and its argument are chosen from the same test so they always agree.
			Cursor c = getContentResolver().query(Provider.CONTACT_URI,
					null,
					activity.getContactSid() >= 0 ? "sid=?"
							: "_id=?",
							new String[] { ""
									+ (activity.getContactSid() >= 0 ? activity
											.getContactSid() : activity.getContactId()) },
											null);
			if (c.moveToFirst()) {
				displayView
				.setText(c.getString(c.getColumnIndex("name")));
			}
			c.close();
		} else {
			displayView.setText(activity.getAuthorName());
		}
	}

	final void loadActivity() {
		Cursor c = getContentResolver().query(Provider.ACTIVITY_URI,
				ActivityColumns.COLUMNS, "_id=" + activityId,
				null, null);
		// Only the first matching row is used; when none matches, entity keeps its current value.
		if (c.moveToFirst()) {
			entity = new ActivityEntity(c);
		}
		c.close();
		if (entity != null) {
			// Notes and comments are the rows ActivityEditActivity writes, so only they can be edited.
			editButton.setVisibility("Note".equals(entity.getType())
					|| "Comment".equals(entity.getType()) ? View.VISIBLE : View.GONE);

			// Each type fills the text views differently; a type not listed here leaves them as
			// laid out, but attachments, comments and the map below still load.
			if ("Note".equals(entity.getType())) {
				bindDisplayName(entity, titleView);
				contentView.setText(entity.getContent());
				detailView
						.setText(getString(R.string.activity_detail,
								entity.getAuthorName(),
								AppUtils.formatDateMinute(entity.getCreatedAt())));
				attachmentIcon.setVisibility(View.VISIBLE);
				commentInput.setVisibility(View.VISIBLE);
			} else if ("Comment".equals(entity.getType())) {
				setTitle(getString(R.string.view_comment));
				bindDisplayName(entity, titleView);
				contentView.setText(entity.getContent());
				detailView
						.setText(getString(R.string.activity_detail,
								entity.getAuthorName(),
								AppUtils.formatDateMinute(entity.getCreatedAt())));
				attachmentIcon.setVisibility(View.VISIBLE);
			} else if ("Email".equals(entity.getType())) {
				bindDisplayName(entity, titleView);
				// The email title falls back in order: subject, sender if a person, recipient if a
				// person, author if a person, linked contact, then author name; whichever applies
				// overwrites the bindDisplayName result.
				if (!TextUtils.isEmpty(entity.getSubject())) {
					titleView.setText(entity.getSubject());
				} else if ("Person".equals(entity.getEmailFromType())) {
					titleView.setText(entity.getEmailFromName());
				} else if ("Person".equals(entity.getEmailToType())) {
					titleView.setText(entity.getEmailToName());
				} else if ("Person".equals(entity.getAuthorType())) {
					titleView.setText(entity.getAuthorName());
				} else if (entity.getContactSid() >= 0
						|| entity.getContactId() >= 0) {
					titleView.setText(entity.getContactName());
				} else {
					titleView.setText(entity.getAuthorName());
				}

				// Sender and recipient lines are joined with a newline only when both exist: both
				// names give two lines, only a recipient gives one line, and neither hides the
				// detail view.
				String mutiline = "";
				if (!TextUtils.isEmpty(entity.getEmailFromName())) {
					mutiline += getString(R.string.activity_email_from,
							entity.getEmailFromName());
				}
				if (!TextUtils.isEmpty(entity.getEmailToName())) {
					mutiline += TextUtils.isEmpty(mutiline) ? "" : "\n";
					mutiline += getString(R.string.activity_email_to,
							entity.getEmailToName());
				}
				if (!TextUtils.isEmpty(mutiline)) {
					detailView.setText(mutiline);
				} else {
					detailView.setVisibility(View.GONE);
				}

				contentView.setText(entity.getContent());
				commentInput.setVisibility(View.VISIBLE);
			} else if ("ChanceNote".equals(entity.getType())) {
				// Deal and case notes put their text in the detail view and hide the content view.
				titleView.setText(entity.getDealName());
				contentView.setText("");
				detailView.setText(entity.getContent());
				contentView.setVisibility(View.GONE);
			} else if ("KaseNote".equals(entity.getType())) {
				titleView.setText(entity.getCaseName());
				contentView.setText("");
				detailView.setText(entity.getContent());
				contentView.setVisibility(View.GONE);
			} else if ("CheckIn".equals(entity.getType())) {
				bindDisplayName(entity, titleView);
				contentView.setText(entity.getContent());
				detailView
						.setText(getString(R.string.activity_detail,
								entity.getAuthorName(),
								AppUtils.formatDateMinute(entity.getCreatedAt())));
				attachmentIcon.setVisibility(View.VISIBLE);
				commentInput.setVisibility(View.VISIBLE);
			}

			// Rows are cleared first so a repeated loadActivity does not duplicate them.
			// Attachments are matched on the server sid, not the local row id, and deleted ones
			// are skipped; each row uses the file name for both arguments and opens its url when
			// clicked.
			ViewGroup attachmentContainer = (ViewGroup) findViewById(R.id.attachment_container);
			attachmentContainer.removeAllViews();
			RowListBuilder builder = new RowListBuilder(this);
			builder.setContainer(attachmentContainer);
			Cursor attachments = getContentResolver().query(
					Provider.ATTACHMENT_URI,
					AttachmentColumns.COLUMNS,
					"activity_sid=" + entity.getSid()
							+ " AND deleted=0", null, null);
			while (attachments.moveToNext()) {
				String name = attachments.getString(attachments
						.getColumnIndex("name"));
				String url = attachments.getString(attachments
						.getColumnIndex("url"));
				builder.addRow(name, name,
						new AttachmentClickListener(this, url));
			}
			attachments.close();

			// attachmentIcon is this same pointer_img view, so an activity with no linked contact,
			// deal or case ends with it invisible even for types that showed it above; linked ones
			// make url_view open the record in onClick.
			if (entity.getContactSid() < 0 && entity.getContactId() < 0
					&& entity.getCaseSid() < 0 && entity.getDealSid() < 0) {
				findViewById(R.id.pointer_img).setVisibility(View.INVISIBLE);
			} else {
				View urlButton = findViewById(R.id.url_view);
				urlButton.setClickable(true);
				urlButton.setOnClickListener(this);
			}

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup commentsContainer = (ViewGroup) findViewById(R.id.comments_container);
			// Child comments refer to their parent through parent_sid, so the query is skipped for
			// a sid of -1.
			if (entity.getSid() != -1) {
				Cursor comments = getContentResolver().query(
						Provider.ACTIVITY_URI,
						ActivityColumns.COLUMNS,
						"deleted=0 AND type='Comment' AND parent_sid="
								+ entity.getSid(),
								null,
								"occurred_at DESC");
				// The adapter reads the same cursor: getView and getItem at position count - 1
				// move it there, and moveToNext in the loop condition then steps to the next row.
				ActivityIconAdapter adapter = new ActivityIconAdapter(this,
						comments);
				commentsContainer.removeAllViews();

				if (comments.moveToFirst()) {
					commentsContainer.setVisibility(View.VISIBLE);

					// show at most three comments, followed by the "all comments" button
					int count = 1;
					do {
						ViewGroup container = (ViewGroup) adapter.getView(
								count - 1, null, commentsContainer);
						ActivityEntity commentEntity = new ActivityEntity(
								(Cursor) adapter.getItem(count - 1));
						container.setClickable(true);
						container.setOnClickListener(this);
						container.setTag(commentEntity);
						commentsContainer.addView(container);
						count++;
					} while (comments.moveToNext() && count <= 3);

					// The footer is the button that opens all comments through the comments_all
					// case in onClick.
					ViewGroup footer = (ViewGroup) layoutInflater.inflate(
							R.layout.all_actions_button, commentsContainer,
							false);
					footer.setClickable(true);
					footer.setOnClickListener(this);
					footer.setBackgroundResource(R.drawable.open_collection_drop_bottom);
					commentsContainer.addView(footer);
					// Backgrounds make the rows read as one grouped block: the first gets the top
					// shape, the last the bottom and the others the middle, e.g. two comments plus
					// the footer give top, middle, bottom.
					if (commentsContainer.getChildCount() == 1) {
						commentsContainer.getChildAt(0).setBackgroundResource(
								R.drawable.open_collection_drop_single);
					} else {
						for (int i = 0; i < commentsContainer.getChildCount(); i++) {
							View commentChild = commentsContainer.getChildAt(i);
							if (i == 0) {
								commentChild
										.setBackgroundResource(R.drawable.open_collection_drop_top);
							} else if (i == commentsContainer.getChildCount() - 1) {
								commentChild
										.setBackgroundResource(R.drawable.open_collection_drop_bottom);
							} else {
								commentChild
										.setBackgroundResource(R.drawable.open_collection_drop_middle);
							}
						}
					}

				}
				comments.close();
			}
			if (mapView != null) {
				// A zero latitude or longitude is treated as no location, so the map stays hidden.
				if (entity != null && entity.getLatitude() != 0
						&& entity.getLongitude() != 0) {
					MapController mapCtrl = mapView.getController();
					// GeoPoint takes microdegrees, so a latitude of 30.0 becomes about (30.0 +
					// 0.006) * 1e6 = 30006000; the marker below uses the same offsets so it sits
					// on the centre.
					GeoPoint gcjPt = new GeoPoint(
							(int) ((entity.getLatitude() + 0.006f) * 1e6),
							(int) ((entity.getLongitude() + 0.0065f) * 1e6));
					mapCtrl.setCenter(gcjPt);
					mapCtrl.setZoom(16);
					mapContainer.setVisibility(View.VISIBLE);
					MyLocationOverlay myLocationOverlay = new MyLocationOverlay(
							mapView);
					LocationData locData = new LocationData();
					locData.latitude = (entity.getLatitude() + 0.006f);
					locData.longitude = (entity.getLongitude() + 0.0065f);
					myLocationOverlay.setData(locData);
					// 更新图层数据执行刷新后生效
					mapView.getOverlays().clear();
					// Clearing the overlays first keeps a single marker when loadActivity runs
					// again.
					mapView.getOverlays().add(myLocationOverlay);
					// 强制刷新视图（用于当添加overlay时从无图层的地图切换过来）
					mapView.refresh();
				}
			}
		} else {
			// An id that matches no row closes the screen when nothing was loaded earlier.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Views are matched by id; the edit button, created by addActionButton, is checked by
		// reference after the switch instead.
		switch (v.getId()) {
		case R.id.comment_input:
			// Opens the editor in comment mode, passing this activity's local id as the parent.
			intent = new Intent(this,
					ActivityEditActivity.class);
			intent.putExtra("extra.comment_for_note_id", activityId);
			startActivity(intent);
			break;
		case R.id.comments_all:
			intent = new Intent(this,
					ActivitiesActivity.class);
			// Opens the activity list limited to this activity's comments, with a custom title.
			intent.putExtra("extra.activity_id", activityId);
			intent.putExtra("extra.only_list_comment", true);
			intent.putExtra("extra.custom_title",
					getString(R.string.comment_all));
			startActivity(intent);
			break;
		case R.id.remark_item:
			// The tag is the ActivityEntity attached when the comment row was added in
			// loadActivity.
			ActivityEntity commentEntity = (ActivityEntity) v.getTag();
			// Opens a new instance of this screen for the comment's own local row id.
			intent = new Intent(this,
					ActivityViewActivity.class);
			intent.putExtra("extra.id", commentEntity.getRowId());
			startActivity(intent);
			break;
		case R.id.url_view:
			// The target is picked in the order contact, deal, case, unlike bindDisplayName where
			// a case comes first. Each lookup turns a server sid, or a contact's local id, into
			// the local _id the view screens read from "extra.id", and nothing opens when no row
			// matches.
			if (entity != null
					&& (entity.getContactSid() >= 0 || entity.getContactId() >= 0)) {
				Cursor c = getContentResolver().query(
						Provider.CONTACT_URI,
						CompanyColumns.COLUMNS,
						entity.getContactSid() >= 0 ? "sid=?" : "_id=?",
								new String[] { ""
										+ (entity.getContactSid() >= 0 ? entity
												.getContactSid() : entity.getContactId()) },
												null);
				if (c.moveToFirst()) {
					intent = new Intent(this,
							ContactViewActivity.class);
					intent.putExtra("extra.id",
							c.getLong(c.getColumnIndex("_id")));
					startActivity(intent);
				}
				c.close();
			} else if (entity != null && entity.getDealSid() >= 0) {
				Cursor c = getContentResolver().query(Provider.DEAL_URI,
						DealColumns.COLUMNS,
						"sid=?",
						new String[] { "" + entity.getDealSid() }, null);
				if (c.moveToFirst()) {
					intent = new Intent(this,
							DealViewActivity.class);
					intent.putExtra("extra.id",
							c.getLong(c.getColumnIndex("_id")));
					startActivity(intent);
				}
				c.close();
			} else if (entity != null && entity.getCaseSid() >= 0) {
				Cursor c = getContentResolver().query(Provider.CASES_URI,
						CaseColumns.COLUMNS,
						"sid=?",
						new String[] { "" + entity.getCaseSid() }, null);
				if (c.moveToFirst()) {
					intent = new Intent(this,
							CaseViewActivity.class);
					intent.putExtra("extra.id",
							c.getLong(c.getColumnIndex("_id")));
					startActivity(intent);
				}
				c.close();
			}
			break;
		}
		if (v == editButton) {
			intent = new Intent(this, ActivityEditActivity.class);
			intent.putExtra("extra.id", activityId);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is set up before setContentView inflates the layout holding the MapView.
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.activity_view);
		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		MapController mapController = mapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		GeoPoint point = new GeoPoint(39915000,
				116404000);
		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		mapController.setCenter(point);// 设置地图中心点
		mapController.setZoom(6);// 设置地图zoom级别

		titleView = (TextView) findViewById(R.id.title_view);
		detailView = (TextView) findViewById(R.id.detail_view);
		contentView = (TextView) findViewById(R.id.content_view);
		attachmentIcon = (ImageView) findViewById(R.id.pointer_img);
		// The pointer icon and the map start hidden; loadActivity shows them only when the
		// record's type or location calls for it.
		attachmentIcon.setVisibility(View.INVISIBLE);
		mapContainer = (ViewGroup) findViewById(R.id.map_container);
		mapContainer.setVisibility(View.GONE);

		commentInput = (EditText) findViewById(R.id.comment_input);
		// The comment field starts hidden and works as a button, since clicks on it go to onClick,
		// which opens the editor.
		commentInput.setVisibility(View.GONE);
		commentInput.setClickable(true);
		commentInput.setOnClickListener(this);
		editButton = addActionButton(R.drawable.ic_action_edit);
		editButton.setOnClickListener(this);

		activityId = getIntent().getLongExtra("extra.id", -1);

		// Listens for task, contact and note update broadcasts from before the first load;
		// onDestroy unregisters it.
		updateReceiver = new ActivityViewReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("info.pridezo.tasks.updated");
		intentFilter.addAction("info.pridezo.contacts.updated");
		intentFilter.addAction("info.pridezo.notes.updated");
		registerReceiver(updateReceiver, intentFilter);

		// A missing or negative id closes the screen without loading anything.
		if (activityId < 0) {
			finish();
		} else {
			loadActivity();
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the map paused and destroyed before its manager is
		// stopped and super runs.
		unregisterReceiver(updateReceiver);
		mapView.onPause();
		mapView.destroy();
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Resumes the map view and restarts its manager each time the screen comes back to the
		// foreground.
		mapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}
		super.onResume();
	}
}
