/*
 * Shows the device call log in a list and gets permission to read it. onCreateView inflates the
 * layout, keeps the views and the host activity in static fields and starts a broad permission
 * request. On API 23 and later it runs loadLogs only if READ_CALL_LOG and READ_CONTACTS are
 * already granted, and otherwise asks for those two under code 725. Earlier versions load at once.
 * loadLogs is static and reads the stored context and list view, so onCreateView must have run
 * before any caller uses it.
 */
package com.app.photophonedialer.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.photophonedialer.Adapter.Call_Logs_Adapter;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.RequestPermissionHandler;
import com.app.photophonedialer.modal.LogObject;
import com.app.photophonedialer.modal.LogsManager;

import java.util.ArrayList;
import java.util.List;

public class Frag_Call_Logs extends Fragment {

    /**
     * Static so the static loadLogs and other classes can reach them; they point at the views of
     * the most recently created instance.
     */
    public static RecyclerView rcv_call_logs, rcv_log_search;
    View v;
    public static Context con;
    public static LogsManager logsManager;
    public static Call_Logs_Adapter adapter;
    /**
     * loadLogs clears this list object before replacing it, so anything still holding the old
     * reference sees it empty.
     */
    public static List<LogObject> callLogs = new ArrayList<>();
    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    public RequestPermissionHandler mRequestPermissionHandler;

    /**
     * Asked for all at once by handleButtonClicked under MY_PERMISSIONS_REQUEST_CODE (123).
     */
    public String permisions[] = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.RECEIVE_SMS
    };

    private Runnable logsRunnable;
    private static final int READ_LOGS = 725;
    /**
     * Order matters: checkPermissionToExecute reads only indexes 0 and 1.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.frag_call_logs, container, false);
        rcv_call_logs = v.findViewById(R.id.rcv_call_logs);
        rcv_log_search = v.findViewById(R.id.rcv_log_search);
        con = getActivity();

        mRequestPermissionHandler = new RequestPermissionHandler();
        handleButtonClicked();

        // Wrapping the load in a Runnable lets the same work run at once or be handed to the
        // permission check.
        logsRunnable = new Runnable() {
            @Override
            public void run() {

                loadLogs();

            }
        };

        // Runtime permissions exist only from API 23 (M); below that they are granted at install,
        // so the logs load directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkPermissionToExecute(requiredPermissions, READ_LOGS, logsRunnable);

        } else {

            logsRunnable.run();
        }


        return v;
    }

    /**
     * Both callbacks are empty, so the result of this request does nothing here.
     */
    public void handleButtonClicked() {
        mRequestPermissionHandler.requestPermission(getActivity(), permisions, MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    @TargetApi(23)
    private void checkPermissionToExecute(String[] permissions, int reqCode, Runnable response) {
        // Each flag is true when its permission is missing. For example, with READ_CALL_LOG
        // granted and READ_CONTACTS denied, stngPrm is true and the request branch runs.
        boolean cntkPrm = ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED;
        boolean stngPrm = ContextCompat.checkSelfPermission(getActivity(), permissions[1]) != PackageManager.PERMISSION_GRANTED;

        if (!cntkPrm && !stngPrm) {
            response.run();
        } else {
            // Does not run response. The host DialpadActivity loads the logs once an answer to
            // this request or to handleButtonClicked's brings both grants.
            requestPermissions(permissions, reqCode);
        }
    }

    /**
     * Each call builds a new LogsManager, fetches ALL_CALLS and binds a new adapter and layout
     * manager to rcv_call_logs.
     */
    public static void loadLogs() {

        callLogs.clear();
        logsManager = new LogsManager(con);
        callLogs = logsManager.getLogs(LogsManager.ALL_CALLS);
        adapter = new Call_Logs_Adapter(con, callLogs);
        rcv_call_logs.setAdapter(adapter);
        rcv_call_logs.setLayoutManager(new LinearLayoutManager(con));


    }
}
