/*
 * Records a check-in for a contact by showing the device's position on a Baidu map and saving a
 * CheckIn activity with the typed message and the resolved address. onCreate initialises the map
 * manager, centres the map on a fixed point and configures a location client. onResume starts the
 * map manager and the client, and each fix reaches onReceiveLocation, which stores it and moves
 * the map. The check-in button needs a stored fix and a non-blank message; it then inserts the
 * activity, sends the notes-updated broadcast and finishes. onDestroy stops the map and location
 * services.
 */
package info.pridezo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import info.pridezo.schema.CompanyColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.model.ActivityEntity;
import info.pridezo.model.User;
import info.pridezo.utils.AppUtils;

public class ContactCheckinActivity extends BaseSupportActivity implements View.OnClickListener, BDLocationListener {
	
	/**
	 * Read from extra.contact_id; a negative value makes onCreate finish before the buttons and
	 * location client are set up.
	 */
	private long contactId;
	
	private BMapManager mapManager = null;
	private LocationClient locationClient = null;
    
    /**
     * Latest fix from onReceiveLocation; it stays null until the first fix arrives, and while null
     * the check-in is refused.
     */
    private BDLocation lastLocation = null;
    
    private EditText messageInput;
    
    private MapView mapView;
    private ViewGroup mapContainer;
    
    @Override
	public void onClick(View v) {
    	if(v.getId() == R.id.button_checkin){
    		// The check-in is refused with a toast while no location has been received or while
    		// the message is blank after trimming.
    		if(lastLocation == null) {
	    		Toast.makeText(this, getString(R.string.checkin_msg_error_no_location), Toast.LENGTH_LONG).show();
    		} else if(TextUtils.isEmpty(messageInput.getText().toString().trim())) {
	    		Toast.makeText(this, getString(R.string.checkin_msg_error_no_message), Toast.LENGTH_LONG).show();
    		} else {
    			ActivityEntity activity = new ActivityEntity();
    			User user = AppUtils.getCurrentUser();
    			
    			// The saved coordinates are the raw values from the location client, without the
    			// offset that onReceiveLocation adds for display.
    			activity.setLatitude(lastLocation.getLatitude());
    			activity.setLongitude(lastLocation.getLongitude());
    			// The content is the trimmed message, a blank line, then the address formatted
    			// with checkin_address_format.
    			activity.setContent(messageInput.getText().toString().trim()
    					+ (lastLocation != null ? "\n\n" + getString(R.string.checkin_address_format, lastLocation.getAddrStr()) : ""));
    			// Fields not tied to this check-in get -1 for ids and empty strings for text.
    			activity.setSid(-1L);
    			activity.setAccessPolicy("Everyone");
    			activity.setAuthorAvatarUrl(user.getAvatarUrl());
    			activity.setAuthorName(user.getName());
    			activity.setAuthorSid(user.getSid());
    			activity.setAuthorType("User");
    			activity.setCaseName("");
    			activity.setCaseSid(-1L);
    			activity.setCategoryColor("");
    			activity.setCategoryName("");
    			activity.setCategorySid(-1L);
    			activity.setContactName("");
    			activity.setContactSid(-1L);
    			activity.setContactId(-1L);
    			
    			// The contact is looked up again from the intent. If no row matches, the contact
    			// fields keep their empty and -1 defaults.
    			long contactId = getIntent().getLongExtra("extra.contact_id", -1);
    			if(contactId != -1){
    			    Cursor cursor = getContentResolver().query(Provider.CONTACT_URI,
        					CompanyColumns.COLUMNS,
        					"_id=" + contactId, null, null);
        			if(cursor.moveToFirst()){
        				activity.setContactName(cursor.getString(cursor.getColumnIndex("name")));
        				activity.setContactSid(cursor.getLong(cursor.getColumnIndex("sid")));
        				activity.setContactId(cursor.getLong(cursor.getColumnIndex("_id")));
        			}
        			cursor.close();
    			}
    			activity.setCreatedAt(System.currentTimeMillis());
    			activity.setDealName("");
    			activity.setDealSid(-1L);
    			activity.setDeleted(false);
    			activity.setEmailFromAvatarUrl("");
    			activity.setEmailFromName("");
    			activity.setEmailFromSid(-1L);
    			activity.setEmailFromType("");
    			activity.setEmailToAvatarUrl("");
    			activity.setEmailToName("");
    			activity.setEmailToSid(-1L);
    			activity.setEmailToType("");
    			activity.setExternal(false);
    			activity.setHasAttachment(false);
    			// The occurred and updated times are set to the same createdAt value below, and
    			// the record is marked modified.
    			activity.setModified(true);
    			activity.setOccurredAt(activity.getCreatedAt());
    			activity.setParentSid(-1L);
    			activity.setParentId(-1L);
    			activity.setState("");
    			activity.setSubject("");
    			activity.setType("CheckIn");
    			activity.setUpdatedAt(activity.getCreatedAt());
    			
    			getContentResolver().insert(Provider.ACTIVITY_URI, activity.toContentValues());
    			
    			// CaseViewActivity listens for this action.
    			sendBroadcast(new Intent("info.pridezo.notes.updated"));
    			
    			finish();
    		}
        } else if(v.getId() == R.id.button_checkin_cancel){
            finish();
        }
		
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The map manager is created and initialised before setContentView inflates the MapView.
    	mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
    	
    	setContentView(R.layout.contact_checkin);
    	
    	mapView = (MapView) findViewById(R.id.bmapsView);
    	mapView.setBuiltInZoomControls(true);
    	//设置启用内置的缩放控件
    	MapController mMapController = mapView.getController();
    	// 得到mapView的控制权,可以用它控制和驱动平移和缩放
    	GeoPoint point = new GeoPoint((int)(39.915 * 1E6), (int)(116.404 * 1E6));
    	//用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
    	mMapController.setCenter(point);//设置地图中心点
    	mMapController.setZoom(6);//设置地图zoom级别
    	
    	contactId = getIntent().getLongExtra("extra.contact_id", -1);
    	if(contactId < 0){
    		finish();
    	} else {
    		messageInput = (EditText) findViewById(R.id.checkin_message_input);
    		mapContainer = (ViewGroup) findViewById(R.id.location_container);
    		
    		Button checkinButton = (Button) findViewById(R.id.button_checkin);
    		Button cancelbutton = (Button) findViewById(R.id.button_checkin_cancel);
    		checkinButton.setOnClickListener(this);
    		cancelbutton.setOnClickListener(this);
    		
    		// 定位初始化
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(this); //注册监听函数
			
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);//打开gps
			option.setAddrType("all");//返回的定位结果包含地址信息
			option.setCoorType("gps");//返回的定位结果是GPS经纬度
			option.setScanSpan(50000);//设置发起定位请求的间隔时间为50000ms
			option.disableCache(true);//禁止启用缓存定位
			locationClient.setLocOption(option);
			
			// start() is only called in onResume, which runs after onCreate, so a new client is
			// normally not started here and the log line is written. Fixes then arrive through
			// onReceiveLocation once onResume starts the client.
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.requestLocation();
			} else 
				Log.d("LocSDK3", "locClient is null or not started");
    	}
    }
    
	@Override
	protected void onDestroy() {
		// mapView is bound in onCreate before the contactId check, so it is set even when the
		// screen finishes early.
		mapView.onPause();
		mapView.destroy();
		if(mapManager != null) {
			mapManager.stop();
		}
		if(locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The fix is stored raw for the check-in; only the map display uses shifted coordinates.
		this.lastLocation = location;
		((TextView)findViewById(R.id.checkin_current_address)).setText(location.getAddrStr());
		if(mapView != null){
			// Example: a latitude of 30.0 plus 0.006 is about 30.006 degrees, and times 1E6 gives
			// about 30,006,000 microdegrees after the int cast truncates. Longitude gets 0.0065
			// added the same way.
			MapController mMapController = mapView.getController();
			//在地图上显示前，给GPS坐标加上固定偏移
	    	GeoPoint point = new GeoPoint((int)((location.getLatitude() + 0.006f) * 1E6), (int)((location.getLongitude() + 0.0065f) * 1E6));
			//用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
	    	mMapController.setCenter(point);//设置地图中心点
	    	mMapController.setZoom(16);//设置地图zoom级别
	    	// A new overlay is built for each fix, and the overlay list is cleared before it is
	    	// added, so only the latest position marker shows.
	    	MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
			//创建定位数据
			LocationData locData = new LocationData();
			//设置定位数据
			locData.latitude = location.getLatitude() + 0.006f;
			locData.longitude = location.getLongitude() + 0.0065f;
			//更新定位数据
			myLocationOverlay.setData(locData);
			//清除其他图层
			mapView.getOverlays().clear();
			//添加定位图层
			mapView.getOverlays().add(myLocationOverlay);
			mapView.refresh();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	protected void onResume() {
		// The map manager and location client are started here and stopped in onDestroy; the null
		// checks cover the early-finish path, where the location client is never created.
		mapView.onResume();
		if(mapManager != null) {
			mapManager.start();
		}
		if(locationClient != null) {
			locationClient.start();
		}
		super.onResume();
	}

}
