/*
 * Launch screen that makes sure the runtime permissions are granted before it opens ArteActivity.
 * On API 22 and later, checkPermissions requests whatever is missing. onRequestPermissionsResult
 * then opens the main screen when every permission was granted, or shows a rejection dialog whose
 * button closes this activity. Start_Main replaces this screen with no transition animation.
 */
package com.elvobex.arte.classic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Loading_Activity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * processRejectDialog waits while this dialog is showing.
     */
    AccessInfoDialog dialog = null;
    /**
     * Created while the activity is constructed on the main thread, so the Runnables it posts run
     * on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates without an action bar.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        setContentView(R.layout.activity_loading);

        init();
        Click_Event();

        // checkPermissions() runs only on API 22 and later. Below that, the permissions were
        // granted at install, so the main screen opens at once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkPermissions();
        } else {
            Start_Main();
        }
    }

    void init(){

    }
    void Click_Event(){

    }

    /**
     * The activity is finished so that Back does not return to the loading screen. Calling
     * overridePendingTransition(0,0) after startActivity and finish turns off the transition
     * animation.
     */
    void Start_Main(){
        startActivity(new Intent(Loading_Activity.this, ArteActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * Finishes every activity that shares this task's affinity and then ends the process.
     */
    void App_Exit(){
        ActivityCompat.finishAffinity(Loading_Activity.this);
        System.runFinalizersOnExit(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The dialog's button only finishes this activity. Nothing else reacts to the denial.
     */
    private void showRejectDialog() {
        CustomAlertDialog cad = new CustomAlertDialog(
                Loading_Activity.this,
                getString(R.string.app_name),
                getString(R.string.main_access_reject),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        cad.show();
    }

    /**
     * A background thread checks every 100 ms until dialog is null or no longer showing. It then
     * posts showRejectDialog to the main thread through handler, because dialogs must be shown on
     * the UI thread.
     */
    private void processRejectDialog() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (dialog != null && dialog.isShowing()) {
                    SystemClock.sleep(100);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRejectDialog();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Request code 0, which onRequestPermissionsResult matches.
     */
    static final int MY_PERMISSIONS_REQUEST = 0x0000;
    /**
     * Returns false when a request was sent, and the answer then arrives in
     * onRequestPermissionsResult. Returns true after opening the main screen when all six
     * permissions are already granted.
     */
    private boolean checkPermissions() {
        int permissionInternet = ContextCompat.checkSelfPermission(this,
                Manifest.permission.INTERNET);
        int permissionPhoneState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int permissionExternalMemory = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionExternalMemoryReq = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionNetworkState =  ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE);
        int permissionWakeLock = ContextCompat.checkSelfPermission(this,
               Manifest.permission.WAKE_LOCK);

        // Missing permissions are collected in check order and requested in a single call. For
        // example, if only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are missing, the list is
        // exactly those two, in that order.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionInternet != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }
        if (permissionPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionExternalMemoryReq != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionNetworkState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (permissionWakeLock != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            Log.e(TAG,"[bruno] listPermissionsNeeded.toString() =" + listPermissionsNeeded.toString());
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    MY_PERMISSIONS_REQUEST);
            return false;
        } else {
            Start_Main();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // granted starts true, so any other requestCode proceeds to main. An empty grantResults
        // array means the request was cancelled, which counts as a denial.
        boolean granted = true;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                Log.e(TAG, "[bruno] onRequestPermissionsResult() grantResults.length =" + grantResults.length);
                granted = grantResults.length > 0;
                // The loop stops at the first denial. For example, results of [GRANTED, DENIED,
                // GRANTED] set granted to false at index 1.
                for (int i=0; i<grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                break;
            }
        }

        // On denial, the same rejection dialog as showRejectDialog is built here directly, and its
        // button finishes the activity.
        if (!granted) {
            CustomAlertDialog cad = new CustomAlertDialog(
                    Loading_Activity.this,
                    getString(R.string.app_name),
                    getString(R.string.main_access_reject),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            cad.show();
        } else {
            Start_Main();
        }
    }
}
