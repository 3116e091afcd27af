/*
 * Shows the "more" tab, with buttons for about, manual sync, logout, feedback and update checks,
 * and two toggles that store the auto-sync preferences MainActivity reads. Dialog choices,
 * feedback submission, update results and sync-status broadcasts go to helper classes built with
 * this activity. Buttons that start a sync or conflict with one are disabled while
 * SyncService.syncing is set. A receiver for sync-status changes is registered in onCreate and
 * released in onDestroy. Started with a TYPE extra of 1, the activity only starts a sync and
 * closes.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtils;

public class MoreMenuActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set to a MoreMenuHandler in onCreate, so it is null until then.
     */
    Handler handler;
    Button syncNowButton;
    Button logoutButton;
    Button feedbackButton;
    Button aboutButton;
    Button syncButton;
    Button updateButton;
    Button helpButton;

    ToggleButton gprsToggle;
    ToggleButton wifiToggle;

    /**
     * Built when the activity is constructed, but it receives broadcasts only once onCreate
     * registers it.
     */
    private BroadcastReceiver statusReceiver = new MoreMenuSyncReceiver(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.btn_sync:
                AppUtils.startSync(this, true);
                break;
            case R.id.btn_logout:
                // Logout goes through a confirmation dialog, and the logout itself is left to
                // MoreMenuLogoutConfirmListener; the neutral button only hands off to the cancel
                // listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.logout)
                        .setMessage(getResources().getString(R.string.logout_confirm_msg));
                builder.setPositiveButton(getString(R.string.confirm),
                        new MoreMenuLogoutConfirmListener(this))
                        .setNeutralButton(getString(R.string.cancel), new MoreMenuDialogCancelListener(this))
                        .create();
                builder.show();
                break;
            case R.id.btn_feedback:
                // The listener is installed before the feedback screen opens, so a submission made
                // there already has its callback.
                UMFeedbackService.setFeedBackListener(new FeedbackSubmitter(this));
                UMFeedbackService.openUmengFeedbackSDK(this);
                break;
            case R.id.btn_update:
                // The toast uses getParent() because this activity runs inside the tab host's
                // window.
                Toast.makeText(getParent(),  getString(R.string.checking_for_update), Toast.LENGTH_SHORT).show();
                // The button is disabled to block repeated checks. Auto-popup is turned off so the
                // result reaches SyncResultListener instead of the SDK's own dialog.
                updateButton.setEnabled(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new SyncResultListener(this));
                UmengUpdateAgent.update(this);
                break;
            case R.id.tb_gprs:
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
                SharedPreferences.Editor editor = settings.edit();
                // commit writes the preference synchronously, so the new value is stored before
                // the click returns. The key must match the one MainActivity reads.
                editor.putBoolean("sync_auto_sync.gprs", gprsToggle.isChecked());
                editor.commit();
                break;
            case R.id.tb_wifi:
                // Reuses settings and editor declared in the tb_gprs case, because all cases share
                // one switch scope.
                settings = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
                editor = settings.edit();
                editor.putBoolean("sync_auto_sync.wifi", wifiToggle.isChecked());
                editor.commit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tab_more);
        handler = new MoreMenuHandler(this);

        syncNowButton = (Button) findViewById(R.id.btn_syncnow);
        syncButton = (Button) findViewById(R.id.btn_sync);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        helpButton = (Button) findViewById(R.id.btn_help);
        feedbackButton = (Button) findViewById(R.id.btn_feedback);
        aboutButton = (Button) findViewById(R.id.btn_about);
        updateButton = (Button) findViewById(R.id.btn_update);

        syncNowButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);


        gprsToggle = (ToggleButton)findViewById(R.id.tb_gprs);
        wifiToggle = (ToggleButton)findViewById(R.id.tb_wifi);

        gprsToggle.setOnClickListener(this);
        wifiToggle.setOnClickListener(this);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
        TextView titleText = (TextView) findViewById(R.id.title_text);
        // An absent user_name shows as an empty string in the title.
        titleText.setText(getString(R.string.title_text, settings.getString("user_name", "")));

        // These defaults (gprs off, wifi on) match the defaults MainActivity uses, so the toggles
        // show the rule actually applied.
        gprsToggle.setChecked(settings.getBoolean("sync_auto_sync.gprs", false));
        wifiToggle.setChecked(settings.getBoolean("sync_auto_sync.wifi", true));

        syncNowButton.setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);

        // The static flag is read once here, and later changes reach the screen only through
        // statusReceiver.
        boolean enabled = !SyncService.syncing;
        syncNowButton.setEnabled(enabled);
        syncButton.setEnabled(enabled);
        logoutButton.setEnabled(enabled);

        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("info.pridezo.sync.statuc_changed");
        registerReceiver(statusReceiver, syncFilter);

        // With TYPE 1 the screen never stays visible. The receiver registered above is still
        // released, because finish leads to onDestroy.
        if (getIntent().getIntExtra("info.pridezo.extra.TYPE", 0) == 1) {
            AppUtils.startSync(this, true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

}
