/*
 * Lists all non-deleted cases sorted by name and opens CaseViewActivity for the tapped row.
 * loadCases runs at creation; it ends any pull-to-refresh state and then requeries. A pull starts
 * a cases sync through AppUtils. A receiver for the cases-updated broadcast is registered in
 * onCreate and unregistered in onDestroy. New cases are opened from the add button or the new_case
 * menu item.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import info.pridezo.schema.CaseColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.PersonAdapter;

public class CasesActivity extends IndexedListActivity 
		implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    
    private ImageButton addButton;
    
    private BroadcastReceiver updateReceiver;
    
    /**
     * Each call installs a new adapter over a fresh cursor. onRefreshComplete is called first so
     * the refresh indicator is reset whether or not a pull was in progress.
     */
    final void loadCases(){
    	if(getPullToRefreshList() != null){
    		getPullToRefreshList().onRefreshComplete();
    	}
    	final Cursor cursor = getContentResolver().query(
				Provider.CASES_URI, 
				CaseColumns.COLUMNS, 
				"deleted=0", null, "name");
		// The replaced adapter's cursor is closed, so refreshes do not pile up open cursors.
		if (getListAdapter() != null) {
			((PersonAdapter) getListAdapter()).getCursor().close();
		}
		setListAdapter(new PersonAdapter(this, cursor));
    }
    
    /**
     * No extra.id is passed here, unlike editCase in CaseViewActivity.
     */
    private void openNewCase(){
    	Intent intent = new Intent(this, CaseEditActivity.class);
    	startActivity(intent);
    }

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// This only starts the cases sync; the list is requeried only when loadCases runs.
		AppUtils.startSyncWithMethod(this, true, SyncService.METHOD_CASES);
	}

	@Override
	public void onClick(View v) {
		if(v == addButton){
			openNewCase();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Row taps come back to onItemClick.
		getListView().setOnItemClickListener(this);
    	
		updateReceiver = new CasesReceiver(this);
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("info.pridezo.cases.updated");
    	registerReceiver(updateReceiver, filter);
        
        // Optional title override from the launching intent.
        String customTitle = getIntent().getStringExtra("extra.custom_title");
        if(customTitle != null){
        	setTitle(customTitle);
        }
		
		if(getPullToRefreshList() != null) {
			getPullToRefreshList().setOnRefreshListener(this);
		}
        
        loadCases();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
    protected void onDestroy() {
		// Unregistered without a check because onCreate always registers it.
		unregisterReceiver(this.updateReceiver);
        super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The adapter's item is its cursor moved to the tapped position. The _id read from it is
		// the row id that CaseViewActivity reads from extra.id.
		final Cursor cursor = (Cursor) parent.getItemAtPosition(pos);
		long caseId = cursor.getLong(cursor.getColumnIndex("_id"));
		Intent intent = new Intent(this, CaseViewActivity.class);
		intent.putExtra("extra.id", caseId);
		startActivity(intent);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if(item.getItemId() == R.id.new_case){
			openNewCase();
			handled = true;
		} else {
			handled = false;
		}
		
		return handled;
	}

}
