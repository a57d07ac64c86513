/*
 * Shows the device call log in a RecyclerView once READ_CALL_LOG and READ_CONTACTS are held.
 * onCreate binds the views, sends a broad permission request, then runs logsRunnable at once
 * (below API 23, or when both are already held) or asks for the two it needs.
 * onRequestPermissionsResult runs it again once both are held. loadLogs works only through static
 * fields, so it depends on onCreate having set con and rcv_call_logs first.
 */
package com.app.photophonedialer.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Adapter.Call_Logs_Adapter;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.Function;
import com.app.photophonedialer.handler.RequestPermissionHandler;
import com.app.photophonedialer.modal.LogObject;
import com.app.photophonedialer.modal.LogsManager;

import java.util.ArrayList;
import java.util.List;

public class CallhistoryActivity extends AppCompatActivity {

    /**
     * Static so the static loadLogs can reach them; they point at the views of the most recently
     * created instance.
     */
    public static RecyclerView rcv_call_logs,rcv_log_search;
    public RequestPermissionHandler mRequestPermissionHandler;
    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    ImageView img_back;
    private static final int READ_LOGS = 725;

    View v;

    public static Context con;
    public static LogsManager logsManager;
    public static List<LogObject> callLogs = new ArrayList<>();
    public static Call_Logs_Adapter adapter;
    /**
     * Wider set asked for at startup; it also contains both entries of requiredPermissions.
     */
    public String[] permisions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS};

    /**
     * Must keep at least two entries: checkPermissionToExecute reads indexes 0 and 1 and nothing
     * more.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
    private Runnable logsRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callhistory);

        rcv_call_logs = (RecyclerView) findViewById(R.id.rcv_call_logs);
        rcv_log_search = (RecyclerView) findViewById(R.id.rcv_log_search);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must be set before logsRunnable runs, since loadLogs builds the LogsManager and the
        // adapter from it.
        con = CallhistoryActivity.this;
        mRequestPermissionHandler = new RequestPermissionHandler();
        // Asks for the broad permission set at startup; both callbacks are empty, and a grant is
        // seen in onRequestPermissionsResult.
        handleButtonClicked();

        logsRunnable = new Runnable() {
            @Override
            public void run() {
                loadLogs();
            }
        };
        // Runtime permissions begin at API 23, so older devices load the logs straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermissionToExecute(requiredPermissions, READ_LOGS, logsRunnable);
        } else {
            logsRunnable.run();
        }

        Addbind();
    }

    private void Addbind() {
        RelativeLayout bannerLayout=findViewById(R.id.BannerContainer);
        BannerCommon bcom = new BannerCommon(this, bannerLayout);
    }


    public void handleButtonClicked() {
        mRequestPermissionHandler.requestPermission(this, permisions, MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionToExecute(String[] permissions, int requestCode, Runnable runnable) {
        // Each flag is true when that permission is missing; either one being true triggers the
        // request.
        boolean permission1 = ContextCompat.checkSelfPermission(CallhistoryActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED;
        boolean permission2 = ContextCompat.checkSelfPermission(CallhistoryActivity.this, permissions[1]) != PackageManager.PERMISSION_GRANTED;
        if (permission1 || permission2) {
            // If a permission is missing, only the request is sent; onRequestPermissionsResult
            // runs the runnable after the grant.
            requestPermissions(permissions, requestCode);
        } else {
            runnable.run();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either request may bring the grant, since a request made while the other one is open
        // comes back empty.
        if (Function.hasPermissions(this, requiredPermissions)) {
            // If both requests come back with the grants held, loadLogs runs once per result; each
            // run rebuilds the list and adapter, so a repeat only redraws.
            logsRunnable.run();
        }
    }

    public static void loadLogs() {
        // Empties the list the current adapter holds; the reference is then replaced by the new
        // result from getLogs.
        callLogs.clear();
        logsManager = new LogsManager(con);
        callLogs = logsManager.getLogs(LogsManager.ALL_CALLS);
        // A new adapter is made on each load rather than notifying the old one.
        adapter = new Call_Logs_Adapter(con, callLogs);
        rcv_call_logs.setAdapter(adapter);
        rcv_call_logs.setLayoutManager(new LinearLayoutManager(con));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
