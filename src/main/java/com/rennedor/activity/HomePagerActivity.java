/*
 * Drives the home screen: it shows whether a device is connected, which model it reports and its
 * battery, and sends taps to other activities. Messages from Apps.cmdSocket reach the handler. The
 * handler asks once per connection for board info, stores the model name through SwitchConfig and
 * redraws through setDeviceImage. Static fields such as isConnect, index1, mBattery and mMin carry
 * that state across instances and lifecycle calls. To find a device, startScan checks permissions,
 * Bluetooth, Wi-Fi and GPS; scanCallback then turns a matching advertisement into a Wi-Fi request
 * for ConnectWifiUtils, whose callbacks re-arm scanning or open MainActivity. While the activity
 * is started, a receiver rebinds the process to Wi-Fi through bindNetworkToWiFi.
 */
package com.rennedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jes.jeshome.R;
import com.rennedor.config.AlbumNotifyHelper;
import com.rennedor.config.Apps;
import com.rennedor.config.ConnectWifiUtils;
import com.rennedor.config.PermissionUtils;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.WifiBean;
import com.rennedor.images.AgreementDialog;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.MyAlertDialog;
import com.rennedor.images.NotConnectDialog;
import com.rennedor.images.QMUITouchableSpan;
import com.rennedor.images.UserlevelDialog;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerActivity extends AppCompatActivity {
    private static final String TAG ="HomePagerActivity" ;
    /**
     * Time in milliseconds of the last scan result that passed the two-second throttle in
     * scanCallback; it starts at 0, so the first named result always passes.
     */
    private long current;
    /**
     * Language code of the default locale, set in onCreate and refreshed by the help tap; the
     * duration-of-use tap reads it, so it must be set before any click arrives.
     */
    String mlanguage;
    private ImageView  iv_help,iv_device,iv_isConnect,iv_jeshome,iv_add_device,iv_Healthreport,iv_durationofuse,iv_Home_photo,iv_personalcenter;
    private TextView text_tips,tv_tips,tv_start,tv_title,tv_batter,tv_Healthreport,tv_durationofuse,tv_home_photo,tv_personalcenter,text,tv_help,text1,tv_help1,tv_version;
    private Button btn_confirm;
    private RelativeLayout layout_tips1;
    private RelativeLayout layout_function,layout_batter,layout_tips,lauout_Healthreport,lauout_durationofuse,lauout_photo,lauout_personalcenter;
    /**
     * Request code of checkPermissions; onRequestPermissionsResult clears isNeedCheck when any
     * permission in that request is refused.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private static Timer timer;
    private ConnectWifiUtils connectWifi;
    private ProgressBar progress;
    private SeekBar seekbar_batter;
    private static final int SHOW_DIALOG = 0x110001;    // 自定义的 一个消息类型
    /**
     * Location permissions the start tap checks before it lets the user go on to connect.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Cleared the first time any permission-settings dialog is shown and never set again in this
     * class. That dialog therefore appears at most once per activity instance, from whichever of
     * startScan or onRequestPermissionsResult reaches it first.
     */
    private Boolean isPermission=true;
    /**
     * Static connection flag: the handler sets it on message 39 and clears it only once the
     * disconnect counter reaches ten on message 40; the start tap and onResume read it.
     */
    public static boolean isConnect = false;
    private boolean isNeedCheck=true;
    private boolean isNeedCheck1=true;
    /**
     * While true, scanCallback may start a connection; the matching result clears it, and every
     * ConnectWifiUtils callback sets it again.
     */
    private boolean isConnectWifi=true;
    /**
     * Gates scanCallback. It is cleared when a device matches or a connection succeeds, and set
     * again on failure, on agreement, in startScan and in onWindowFocusChanged.
     */
    private boolean isScan=true;
    /**
     * Bundled help video, opened for locales whose language is not Chinese.
     */
    public String PATH_HEAD="file:///android_asset/help_video.mp4";
    private ConnectHUD connectHUD;
    /**
     * True until the first connected message of a connection bumps the stored usage count; only
     * the reset in message 40 sets it back.
     */
    private boolean mCount=true;
    /**
     * Forces one setDeviceImage call on the next connected message; onResume and onStop set it, so
     * coming back to this screen redraws the device view.
     */
    private boolean setImage=true;
    /**
     * Limits the open-location-settings dialog to one showing per activity instance.
     */
    private boolean isOpenGPS=true;
    public static boolean isReception=true;
    /**
     * Static, so the Bluetooth enable request in startScan is made at most once per process.
     */
    public static boolean isOpenBle=true;
    /**
     * The Wi-Fi request of bindNetworkToWiFi that no network has answered yet, or null.
     */
    private static ConnectivityManager.NetworkCallback wifiRequest;
    private WifiManager wifiManager;
    public static int ver=0;
    /**
     * While true, onWindowFocusChanged starts a scan. It is cleared once a matching device is
     * handed to ConnectWifiUtils, and set again by its callbacks and by onStop.
     */
    private boolean isScan1=true;
    /**
     * Model name currently shown. It is set from the stored Wi-Fi name in setDeviceImage and from
     * board info in the handler, and it picks the battery-minute formula.
     */
    private String mDevice;
    private GuideView1 guideView;
    /**
     * Keeps the privacy agreement dialog to one showing per activity instance, even though
     * onWindowFocusChanged runs on every focus change.
     */
    private  boolean isFlag1=true;
    /**
     * Static. index1 limits the board-info query in message 39: 0 means not asked yet, and 6 means
     * a model was stored. mBattery and mMin hold the last level and minute estimate so that
     * setDeviceImage can redraw them.
     */
    public static int index1=0,mBattery,mMin;
    private BluetoothAdapter bluetoothadapter;
    private MyAlertDialog myAlertDialog;
    private NotConnectDialog notConnectDialog;
    private  UserlevelDialog userlevelDialog;
    /**
     * Static foreground flag: onResume sets it, and onStop clears it when no process of this
     * package is in the foreground.
     */
    public static boolean isActive = false;
    BluetoothLeScanner scanner;
    private CmdSocket.CmdParams mCmdParams;
    private BluetoothManager bluetoothmanger;
    BluetoothAdapter bluetoothAdapter;
    ConnectivityManager connectivityManager;

    /**
     * Receives every advertisement of the unfiltered BLE scan started in startScan1 and turns at
     * most one matching advertisement into a Wi-Fi connection attempt.
     */
    ScanCallback scanCallback=new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if(isScan){
                String ns=result.getDevice().getName();
                // Advertisements without a device name are ignored.
                if (ns!=null ){
                    long current1=System.currentTimeMillis();
                    // Results from every device share this one timestamp, so for two seconds after
                    // a passing result all others are dropped, not just repeats from the same
                    // device.
                    if((current1 - current) > 2000){ // 判断时间间隔（扫描时同一个设备回掉回调函数多次）
                        current = System.currentTimeMillis(); // 重置扫描时间
                        if (isConnectWifi && isScan){
                            Log.e(TAG, "getScanRecord: "+formatHexString(result.getScanRecord().getBytes(),false)+" "+result.getDevice().getName());
                            // The raw advertisement is rendered as lowercase hex without spaces
                            // and split at each occurrence of the marker "09ff"; da[1] is the text
                            // between the first and second occurrence, or to the end.
                            String[] da = formatHexString(result.getScanRecord().getBytes(), false).split("09ff");
                            // Characters 9 through 12 of the same hex string: the low digit of
                            // byte 4, both digits of byte 5 and the high digit of byte 6.
                            String substring = formatHexString(result.getScanRecord().getBytes(), false).substring(9, 13);
                            if (da!=null){
                                if(da.length>1){
                                    // At least 16 hex characters after the marker: four for the
                                    // tag compared next and twelve for the six-byte address.
                                    if(da[1].length()>=16){
                                        String substring1 = da[1].substring(0, 4);
                                        Log.e(TAG, "getScanRecord: "+substring1+" "+substring);
                                        // Both strings are four characters long, so endsWith here
                                        // works as an equality test against the fixed value.
                                        if ("6699".endsWith(substring1)){
                                            // The same equality test, on the four characters taken
                                            // from offset 9.
                                            if ("201a".endsWith(substring)){
                                                Log.e(TAG, "getScanRecord: "+isConnectWifi+" "+isScan);
                                                // Both flags are cleared before connecting, so
                                                // further results are ignored until a
                                                // ConnectWifiUtils callback re-arms scanning.
                                                isConnectWifi=false;
                                                isScan=false;
                                                Log.e(TAG, "getScanRecord: "+da[1].substring(4,16)+" name: "+result.getDevice().getName());
                                                Log.e(TAG, "getScanRecord:"+insertCharEveryTwoChars(da[1].substring(4,16), ':'));
                                                // Hex characters 4 to 15 after the marker, grouped
                                                // in pairs; for example, "a1b2c3d4e5f6" becomes
                                                // "a1:b2:c3:d4:e5:f6".
                                                String bleAddress=insertCharEveryTwoChars(da[1].substring(4,16), ':');
                                                // Describes the target network with the advertised
                                                // device name as SSID, the address above as BSSID, a
                                                // capabilities string with no security entry and a
                                                // fixed signal level. The connect call passes an
                                                // empty password.
                                                WifiBean wifiBean = new WifiBean();
                                                wifiBean.setBssid(bleAddress);
                                                wifiBean.setCapabilities("[ESS]");
                                                wifiBean.setLevel(-46);
                                                wifiBean.setState("未连接");
                                                wifiBean.setWifiName(result.getDevice().getName());
                                                connectWifi.connectWifi(wifiBean,"");
                                                isScan1=false;
                                                // The progress bar stays visible until a callback
                                                // sends 1048850 or 1048851, and either message hides
                                                // it.
                                                progress.setVisibility(View.VISIBLE);
                                                Log.e(TAG, "getScanRecord:");
                                            }

                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    };

    String Language;

    //key的点击事件
    private View.OnClickListener onClickListener =new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // One listener serves every tappable view; views that lead to the same screen share a
            // case.
            switch (v.getId()){
                case R.id.tv_help:
                case R.id.tv_help1:
                    Locale locale =Locale.getDefault();
                    mlanguage =locale.getLanguage();
                    // Chinese locales stream a remote video through SimpleDiyActivity; others play
                    // the bundled asset in HpleVideoActivity.
                    if(mlanguage.contains("zh")){
                        Intent intent_2 = new Intent(HomePagerActivity.this, SimpleDiyActivity.class);
                        intent_2.putExtra("url","https://www.video-host.example/Upload/5301/WeChat_20250610164237.mp4");
                        startActivity(intent_2);
                    }else{
                        Intent intent=new Intent(HomePagerActivity.this, HpleVideoActivity.class);
                        intent.putExtra("videoPath",PATH_HEAD);
                        startActivity(intent);
                    }

                    break;
                case R.id.layout_tips:
                case R.id.iv_add_device:
                case R.id.tv_start:
                    // The permission request runs only when location is missing and the request
                    // has never been made before. Once the stored flag is set, later taps go
                    // straight to the connection branch even if permission is still missing.
                    if (lacksPermissions(HomePagerActivity.this, needPermissions) && !SwitchConfig.readGetPermissions(HomePagerActivity.this)) {
                        if (isNeedCheck1) {
                            isNeedCheck1 = false;
                            SwitchConfig.writeGetPermissions(HomePagerActivity.this,true);
                            //申请地理位置权限
                            checkPermissions(needPermissions);
                            startLocation();
                        }
                    } else {
                        if(isConnect){
                            // Already connected: opens the main screen with the shared "activity"
                            // extra.
                            startIntent(HomePagerActivity.this,MainActivity.class);
                        }else{
                            // 未连接时首次进入引导页，否则打开WiFi设置
                            boolean isFirst = SwitchConfig.readHomeFirst1(HomePagerActivity.this);
                            if(isFirst){
                                SwitchConfig.writeHomeFirst1(HomePagerActivity.this,false);
                                startIntent(HomePagerActivity.this,NotConnectedActivity.class);
                            }else{
                                startActivity(new Intent( Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                    }
                    break;
                case R.id.iv_durationofuse:
                case R.id.tv_durationofuse:
                case R.id.lauout_durationofuse:
                    // Reads mlanguage as set in onCreate, so the destination matches the label
                    // chosen there: the help screen for Chinese, a level dialog otherwise.
                    if(mlanguage.contains("zh")){
                        startIntent(HomePagerActivity.this, HelpSelectActivity.class);
                    }else{
                        userlevelDialog = new UserlevelDialog(HomePagerActivity.this);
                        userlevelDialog.show();
                        userlevelDialog.setCancelable(true);
                    }
                    break;
                case R.id.lauout_Healthreport:
                case R.id.iv_Healthreport:
                case R.id.tv_Healthreport:
                    startIntent(HomePagerActivity.this, PDFActivity.class);
                    break;
                case R.id.lauout_photo:
                case R.id.iv_Home_photo:
                case R.id.tv_home_photo:
                    startIntent(HomePagerActivity.this, PlaybackActivity.class);
                    break;
                case R.id.lauout_personalcenter:
                case R.id.iv_personalcenter:
                case R.id.tv_personalcenter:
                    startIntent(HomePagerActivity.this, PersonalCenterActivity.class);
                    break;
                case R.id.iv_help:
                    startIntent(HomePagerActivity.this, PlaybackActivity.class);
                    break;
                case R.id.btn_confirm:
                    layout_tips1.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Redraws the connected state from the stored Wi-Fi name and the static battery fields. The
     * contains() tests run in order and the first hit wins, so "P5Pro" is tested before "P5" and
     * "H5Pro" before "H5"; reordering them would show the shorter model's image. A name that
     * matches none gets the generic title and the second help-label pair.
     */
    private void  setDeviceImage(){
        Locale locale =Locale.getDefault();
        String country =locale.getCountry().toLowerCase();
        // mDevice is replaced here, so the stored name, not a value the handler assigned earlier,
        // decides what is drawn.
        mDevice = SwitchConfig.readWifiName(HomePagerActivity.this);
        Log.e(TAG,"Wifi name: "+mDevice);
        if(mDevice.contains("P1")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p1);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);

        }else if(mDevice.contains("P2")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p2);

        }else if(mDevice.contains("P3")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p3);

        }else if(mDevice.contains("P5Pro")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_p5pro);
        }else if(mDevice.contains("P5")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p5);
        }else if(mDevice.contains("P4")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p4);
        }else if(mDevice.contains("H6")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h6);
        }else if (mDevice.contains("FindX")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_findx);
        }else if(mDevice.contains("P6")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_p6);
        }else if(mDevice.contains("H9")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h9);
        }else if(mDevice.contains("H5Pro")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h5pro);
        }else if(mDevice.contains("H5")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_device_h5);
        }else if(mDevice.contains("N1")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_n1);
        }else if(mDevice.contains("H1")){
            tv_title.setText(R.string.str_home_title);
            iv_device.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.VISIBLE);
            text1.setVisibility(View.INVISIBLE);
            tv_help1.setVisibility(View.INVISIBLE);
            iv_device.setImageResource(R.drawable.iv_logo_h1);
        }else{
            tv_title.setText(R.string.str_home_title1);
            iv_device.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            tv_help.setVisibility(View.INVISIBLE);
            text1.setVisibility(View.VISIBLE);
            tv_help1.setVisibility(View.VISIBLE);
        }

        // The rest paints the connected look for every model; only the disconnect branch of the
        // handler undoes it.
        tv_tips.setText(getResources().getString(R.string.str_home_Connection_succeeded));
        tv_tips.setTextColor(getResources().getColor(R.color.green1));
        iv_isConnect.setImageResource(R.drawable.iv_connect_wifi);
        Drawable drawable1 = getResources().getDrawable(R.drawable.layout_connect);
        layout_tips.setBackground(drawable1);
        Drawable drawable2 = getResources().getDrawable(R.drawable.home_start_back1);
        tv_start.setBackground(drawable2);
        tv_start.setText(R.string.str_home_start);
        iv_add_device.setVisibility(View.GONE);
        // When Apps.mCharging is set, the bar shows mBattery and the text shows mMin from the last
        // message. Otherwise the bar is full and shows the charging text.
        if(Apps.mCharging){
            // Below 20 the bar uses the second progress drawable; otherwise it uses the first.
            if(mBattery<20){
                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro2);
                seekbar_batter.setProgressDrawable(drawable);
            }else {
                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro1);
                seekbar_batter.setProgressDrawable(drawable);
            }
            seekbar_batter.setProgress(mBattery);
            // After lowercasing, the countries cn, jp, kr and zh get the remaining-minutes text,
            // and all others get the percentage.
            if( "zh".equals(country)||"ZH".equals(country)||"cn".equals(country)||"CN".equals(country)||"jp".equals(country)||"JP".equals(country)||"kr".equals(country)||"KR".equals(country)){
                tv_batter.setText(getResources().getString(R.string.str_Still_usable)+mMin+getResources().getString(R.string.str_home_Minute));
            }else{
                tv_batter.setText(seekbar_batter.getProgress()+"% power left");
            }
        }else{
            seekbar_batter.setProgress(100);
            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro1);
            seekbar_batter.setProgressDrawable(drawable);
            tv_batter.setText(R.string.str_home_Charging);
        }
        layout_batter.setVisibility(View.VISIBLE);

    }

    /**
     * Receives messages from Apps.cmdSocket, which is given this handler in onCreate and onResume.
     * Built without an explicit Looper, it uses the looper of the constructing thread, where its
     * view updates then run. Message 39 carries the battery value in obj and, for new equipment,
     * status bits in arg1; 40 counts toward a disconnect. 1048850 and 1048851 come from the
     * ConnectWifiUtils callbacks.
     */
    private Handler handler =new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 39: // 已连接
                    isConnect=true;
                    isReception=false;
                    isConnectWifi=false;

                    // Board info is fetched once per connection. index1 becomes 6 after a model is
                    // stored and 1 after a JSON error, so neither case retries; an empty reply
                    // leaves it at 0, so the next 39 message asks again. Message 40's reset and
                    // onStop set it back to 0.
                    if(index1<1){
                        String text =NativeLibs.nativeCmdGetBoardInfo(Apps.gIpAddr);
                        Log.e(TAG, "text: "+text);
                        if (text!= null && text.length()>0) {
                            index1++;
                            try {
                                JSONObject jsonObject = new JSONObject(text);
                                // getString throws JSONException when "model" is absent, which
                                // lands in the catch below.
                                String model =jsonObject.getString("model");
                                Log.e(TAG, "text: "+jsonObject);
                                // Uses the same first-hit order as setDeviceImage: "P5Pro" before
                                // "P5" and "H5Pro" before "H5".
                                if(model.contains("P1")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P1");
                                    mDevice ="JesHome-P1";
                                    index1=6;
                                }else if(model.contains("P2")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P2");
                                    mDevice ="JesHome-P2";
                                    index1=6;
                                }else if(model.contains("P3")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P3");
                                    mDevice ="JesHome-P3";
                                    index1=6;
                                }else if(model.contains("P5Pro")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P5Pro");
                                    mDevice ="JesHome-P5Pro";
                                    index1=6;
                                }else if(model.contains("P5")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P5");
                                    mDevice ="JesHome-P5";
                                    index1=6;
                                }else if(model.contains("P4")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P4");
                                    mDevice ="JesHome-P4";
                                    index1=6;
                                }else if(model.contains("H6")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-H6");
                                    mDevice ="JesHome-H6";
                                    index1=6;
                                }else if(model.contains("H9")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-H9");
                                    mDevice ="JesHome-H9";
                                    index1=6;
                                }else if(model.contains("H5Pro")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-H5Pro");
                                    mDevice ="JesHome-H5Pro";
                                    index1=6;
                                }else if(model.contains("H5")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-H5");
                                    mDevice ="JesHome-H5";
                                    index1=6;
                                }else if(model.contains("P6")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P6");
                                    mDevice ="JesHome-P6";
                                    index1=6;
                                }else if(model.contains("N1")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-N1");
                                    mDevice ="JesHome-N1";
                                    index1=6;
                                }else if(model.contains("H1")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHomeH1");
                                    mDevice ="JesHome-H1";
                                    index1=6;
                                } else if (model.contains("FindX")){
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"FindX");
                                    mDevice ="FindX";
                                    index1=6;
                                }else{
                                    SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P1");
                                    mDevice ="JesHome-P1";
                                    index1=6;
                                }

                            } catch (JSONException e) {
                                SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P1");
                                e.printStackTrace();
                            }
                        }else{
                            SwitchConfig.writeWifiName(HomePagerActivity.this,"JesHome-P1");
                        }
                        // Redraws right after the query, whatever its outcome.
                        setDeviceImage();
                    }
                    // onResume and onStop re-arm setImage, so coming back to this screen redraws
                    // once even when no query ran.
                    if(setImage){
                        setImage=false;
                        setDeviceImage();
                    }
                    Locale locale =Locale.getDefault();
                    String country =locale.getCountry().toLowerCase();
                    tv_tips.setText(getResources().getString(R.string.str_home_Connection_succeeded));
                    // Counts one use per connection, because only the disconnect branch resets
                    // mCount.
                    if(mCount){
                        mCount=false;
                        SwitchConfig.writeUsageCount(HomePagerActivity.this,SwitchConfig.readUsageCount(HomePagerActivity.this)+1);
                        text_tips.setText("使用次数"+SwitchConfig.readUsageCount(HomePagerActivity.this)+"次");
                    }
                    tv_tips.setTextColor(getResources().getColor(R.color.green1));
                    iv_isConnect.setImageResource(R.drawable.iv_connect_wifi);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.layout_connect);
                    layout_tips.setBackground(drawable1);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.home_start_back1);
                    tv_start.setBackground(drawable2);
                    tv_start.setText(R.string.str_home_start);
                    iv_add_device.setVisibility(View.GONE);
                    // msg.obj must be an Integer here; a null or another type throws on the cast
                    // or the unboxing.
                    int batter =(Integer) msg.obj;

                    // New equipment reports status bits in arg1 that can replace the level display
                    // with a full or charging bar; older equipment always shows the level.
                    if(CmdSocket.newEquipment){
                        // decimalToBinary gives the base-2 digits, left-padded with zeros to at
                        // least 8. For example, arg1 = 11 gives "1011", then "00001011".
                        String bits =decimalToBinary(msg.arg1);
                        if (bits.length()<8){
                            int padding=8-bits.length();
                            String str="";
                            for (int i=0;i<padding;i++){
                                str+="0";
                            }
                            bits=str+bits;
                        }
                        // Counting bit 0 as the last character, this takes bit 3, stateBit is bit
                        // 0, and the test below reads bit 1. Continuing with "00001011", bits 3, 1
                        // and 0 are all 1, so the bar shows full.
                        String lowPowerBit= bits.substring(bits.length()-4,bits.length()-3);
                        String stateBit= bits.substring(bits.length()-1);
                        // A 0 in bit 3 sets Apps.mLowPower10; this branch never clears it.
                        if(!"1".equals(lowPowerBit)){
                            Apps.mLowPower10=true;
                        }
                        // Bit 0 set: Apps.mCharging is cleared and the bar is pinned at 100, with
                        // the full text when bit 1 is set and the charging text otherwise.
                        // mBattery and mMin keep their old values.
                        if("1".equals(stateBit)){
                            Apps.mCharging=false;
                            if("1".equals(bits.substring(bits.length()-2,bits.length()-1))){
                                seekbar_batter.setProgress(100);
                                tv_batter.setText(R.string.str_home_Already_full);
                            }else{
                                seekbar_batter.setProgress(100);
                                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro1);
                                seekbar_batter.setProgressDrawable(drawable);
                                tv_batter.setText(R.string.str_home_Charging);
                            }
                        }else{
                            Apps.mCharging=true;
                            if(batter<20){
                                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro2);
                                seekbar_batter.setProgressDrawable(drawable);
                            }else {
                                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro1);
                                seekbar_batter.setProgressDrawable(drawable);
                            }
                            int min;
                            // The minute estimate is piecewise linear with a knee per model group.
                            // For this group, below 20 the minutes equal the level, and batter =
                            // 60 gives 20 + 40 × 0.875 = 55.
                            if(null!= mDevice && mDevice.contains("P5")||mDevice.contains("P5Pro")||mDevice.contains("FindX")||mDevice.contains("H6")||mDevice.contains("H9")||mDevice.contains("H5Pro")||mDevice.contains("H5")){
                                if(batter<20){
                                    min=batter*20/20;
                                }else{
                                    min=(int)(20+((batter-20) * 0.875));
                                }
                            }else if(null!= mDevice &&mDevice.contains("P4")) {
                                if(batter>=5){
                                    // P4: 5 + (batter − 5) × 0.264, so batter = 55 gives 5 + 13.2,
                                    // truncated to 18.
                                    min=(int)(5+((batter-5)*0.264 ));
                                }else{
                                    min=(batter*5)/5;
                                }
                            }else if(null!= mDevice &&mDevice.contains("P6")||mDevice.contains("H1")){
                                // P6 and H1: three quarters of the level below 20, by integer
                                // division, so batter = 10 gives 150 / 20 = 7; from 20 up, 15 +
                                // (batter − 20) × 0.313.
                                if(batter<20){
                                    min=(batter*15)/20;
                                }else{
                                    min=(int)(15+((batter-20)*0.313));
                                }
                            }else if(null!= mDevice &&mDevice.contains("N1")) {
                                // N1: the level itself below 20, then 20 + (batter − 20) × 0.313.
                                if(batter>=20){
                                    min=(int)(20+((batter-20)*0.313));
                                }else{
                                    min=(batter*20)/20;
                                }
                            }else{
                                // Any other name: batter = 60 gives 15 + 40 × 0.63 = 40.2,
                                // truncated to 40, and batter = 100 gives 65.
                                if(batter<20){
                                    min=(batter*15)/20;
                                }else{
                                    min=(int)(15+((batter-20)*0.63));
                                }
                            }
                            // Stored statically so setDeviceImage can show the same figures after
                            // a resume, before any new message.
                            mMin=min;
                            mBattery =batter;
                            seekbar_batter.setProgress(batter);
                            if( "zh".equals(country)||"ZH".equals(country)||"cn".equals(country)||"CN".equals(country)||"jp".equals(country)||"JP".equals(country)||"kr".equals(country)||"KR".equals(country)){
                                tv_batter.setText(getResources().getString(R.string.str_Still_usable)+min+getResources().getString(R.string.str_home_Minute));
                            }else{
                                tv_batter.setText(seekbar_batter.getProgress()+"% power left");
                            }
                        }

                    }else{
                        Apps.mCharging=true;
                        if(batter<20){
                            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro2);
                            seekbar_batter.setProgressDrawable(drawable);
                        }else {
                            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_pro1);
                            seekbar_batter.setProgressDrawable(drawable);
                        }
                        int min;
                        if(null!= mDevice && mDevice.contains("P5")||mDevice.contains("P5Pro")||mDevice.contains("FindX")||mDevice.contains("H6")||mDevice.contains("H9")||mDevice.contains("H5Pro")||mDevice.contains("H5")){
                            if(batter<20){
                                min=batter*20/20;
                            }else{
                                min=(int)(20+((batter-20) * 0.875));
                            }
                        }else if(null!= mDevice &&mDevice.contains("P4")) {
                            if(batter>=5){
                                // P4 here uses 0.127 per point: batter = 55 gives 5 + 6.35,
                                // truncated to 11.
                                min=(int)(5+((batter-5)*0.127 ));
                            }else{
                                min=(batter*5)/5;
                            }
                        }else if(null!= mDevice &&mDevice.contains("P6")||mDevice.contains("H1")){
                            // P6 and H1 switch at 15 here rather than 20. Below it the minutes
                            // equal the level; above it, 15 + (batter − 15) × 0.295, so batter =
                            // 55 gives 26.
                            if(batter<15){
                                min=(batter*15)/15;
                            }else{
                                min=(int)(15+((batter-15)*0.295));
                            }
                        }else if(null!= mDevice &&mDevice.contains("N1")) {
                            if(batter>=20){
                                min=(int)(20+((batter-20)*0.313));
                            }else{
                                min=(batter*20)/20;
                            }
                        }else{
                            if(batter<20){
                                min=(batter*15)/20;
                            }else{
                                min=(int)(15+((batter-20)*0.63));
                            }
                        }
                        mMin=min;
                        mBattery =batter;
                        seekbar_batter.setProgress(batter);
                        if( "zh".equals(country)||"ZH".equals(country)||"cn".equals(country)||"CN".equals(country)||"jp".equals(country)||"JP".equals(country)||"kr".equals(country)||"KR".equals(country)){
                            tv_batter.setText(getResources().getString(R.string.str_Still_usable)+min+getResources().getString(R.string.str_home_Minute));
                        }else{
                            tv_batter.setText(seekbar_batter.getProgress()+"% power left");
                        }
                        Log.e(TAG, "min: "+min );
                    }
                    layout_batter.setVisibility(View.VISIBLE);
                    break;
                case 40: //断开连接
                    // Apps.mReturnHome counts these messages, and only the tenth resets the screen
                    // and the shared state, so a few stray messages leave the connected view in
                    // place. In this class only this branch resets the counter, so the ten need
                    // not be consecutive.
                    Apps.mReturnHome++;
                    if(Apps.mReturnHome>=10){
                        // Clears the once-per-connection guards for the board query and usage
                        // count, plus StreamSelf's counters, so the next connection starts fresh.
                        index1=0;
                        ver=0;
                        isConnectWifi = true;
                        isConnect =false;
                        mCount=true;
                        tv_tips.setText(R.string.str_home_not_connected);
                        tv_tips.setTextColor(getResources().getColor(R.color.gules));
                        iv_isConnect.setImageResource(R.drawable.iv_not_connected);
                        Drawable drawable = getResources().getDrawable(R.drawable.layout_back);
                        layout_tips.setBackground(drawable);
                        Drawable startBack = getResources().getDrawable(R.drawable.home_start_back);
                        tv_start.setBackground(startBack);
                        tv_start.setText(R.string.str_btn_not_connected);
                        iv_add_device.setVisibility(View.VISIBLE);
                        layout_batter.setVisibility(View.GONE);
                        StreamSelf.version=0;
                        StreamSelf.index =0;
                        Apps.mReturnHome=0;
                        Apps.mLowPower10 =true;
                        tv_title.setText(R.string.str_home_title1);
                        iv_device.setVisibility(View.INVISIBLE);
                        text.setVisibility(View.INVISIBLE);
                        tv_help.setVisibility(View.INVISIBLE);
                        text1.setVisibility(View.VISIBLE);
                        tv_help1.setVisibility(View.VISIBLE);
                    }
                    break;
                // The success callbacks of ConnectWifiUtils send this code and the failure
                // callbacks send 1048851; each one only hides the progress bar.
                case 1048850:
                    progress.setVisibility(View.GONE);
                    break;
                case 1048851:
                    progress.setVisibility(View.GONE);
                    break;
            }
            // Returning true marks every message as handled, including codes with no case.
            return true;
        }
    });

    /**
     * Wires views, listeners and callbacks; nothing here starts a scan, which waits for
     * onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout is inflated with the locale chosen from
        // preferences.
        setLanguage();
        setContentView(R.layout.activity_homepage);
        // Requests dark status-bar icons, replacing any other system UI flags on the decor view.
        int uiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
        DisplayMetrics dm =this.getResources().getDisplayMetrics();
        int width =dm.widthPixels;
        int height =dm.heightPixels;
        iv_help =findViewById(R.id.iv_help);
        iv_device =findViewById(R.id.iv_device);
        text =findViewById(R.id.text);
        text1 =findViewById(R.id.text1);
        tv_help1 =findViewById(R.id.tv_help1);
        layout_tips =findViewById(R.id.layout_tips);
        layout_tips1 =findViewById(R.id.layout_tips1);
        iv_isConnect =findViewById(R.id.iv_isConnect);
        tv_tips =findViewById(R.id.tv_tips);
        tv_start =findViewById(R.id.tv_start);
        iv_jeshome =findViewById(R.id.iv_jeshome);
        tv_title =findViewById(R.id.tv_title);
        iv_add_device =findViewById(R.id.iv_add_device);
        btn_confirm =findViewById(R.id.btn_confirm);
        text_tips =findViewById(R.id.text_tips);
        tv_help =findViewById(R.id.tv_help);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        layout_function =findViewById(R.id.layout_function);
        layout_batter =findViewById(R.id.layout_batter);
        seekbar_batter =findViewById(R.id.seekbar_batter);
        tv_batter =findViewById(R.id.tv_batter);
        tv_Healthreport =findViewById(R.id.tv_Healthreport);
        tv_durationofuse =findViewById(R.id.tv_durationofuse);
        tv_home_photo =findViewById(R.id.tv_home_photo);
        tv_personalcenter =findViewById(R.id.tv_personalcenter);
        iv_Healthreport =findViewById(R.id.iv_Healthreport);
        iv_durationofuse =findViewById(R.id.iv_durationofuse);
        iv_Home_photo =findViewById(R.id.iv_Home_photo);
        iv_personalcenter =findViewById(R.id.iv_personalcenter);
        lauout_Healthreport =findViewById(R.id.lauout_Healthreport);
        lauout_photo =findViewById(R.id.lauout_photo);
        lauout_durationofuse =findViewById(R.id.lauout_durationofuse);
        lauout_personalcenter =findViewById(R.id.lauout_personalcenter);
        progress =findViewById(R.id.progress);
        connectivityManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        lauout_Healthreport.setOnClickListener(onClickListener);
        lauout_durationofuse.setOnClickListener(onClickListener);
        tv_help.setOnClickListener(onClickListener);
        tv_help1.setOnClickListener(onClickListener);
        lauout_photo.setOnClickListener(onClickListener);
        lauout_personalcenter.setOnClickListener(onClickListener);
        iv_help.setOnClickListener(onClickListener);
        layout_tips.setOnClickListener(onClickListener);
        tv_start.setOnClickListener(onClickListener);
        iv_add_device.setOnClickListener(onClickListener);
        btn_confirm.setOnClickListener(onClickListener);
        tv_Healthreport.setOnClickListener(onClickListener);
        tv_durationofuse.setOnClickListener(onClickListener);
        tv_home_photo.setOnClickListener(onClickListener);
        tv_personalcenter.setOnClickListener(onClickListener);
        iv_Healthreport.setOnClickListener(onClickListener);
        iv_durationofuse.setOnClickListener(onClickListener);
        iv_Home_photo.setOnClickListener(onClickListener);
        iv_personalcenter.setOnClickListener(onClickListener);
        myAlertDialog = new MyAlertDialog(this).builder();
        // Routes socket messages to this activity's handler.
        Apps.cmdSocket.setHandler(handler);
        // The battery bar is display-only; these calls keep the user from dragging it.
        seekbar_batter.setClickable( false );
        seekbar_batter.setEnabled( false );
        seekbar_batter.setSelected( false );
        seekbar_batter.setFocusable( false );
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         text_tips.setText("使用次数"+SwitchConfig.readUsageCount(HomePagerActivity.this)+"次");
        tv_version =findViewById(R.id.tv_version);
        // getVersionName returns null when the lookup fails, which string concatenation prints as
        // "null".
        String vName =getVersionName(HomePagerActivity.this);
        tv_version.setText("软件版本V:" +vName);
        // The sizes below are fractions of the screen in pixels. On a 1080 × 2400 screen the
        // device image is 162 wide and 820 tall, because 2400 / 7 is computed as the integer 342
        // before the multiply by 2.4.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = (int) (height * 0.01);
        tv_title.setLayoutParams(params1);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (height*0.05));
        params3.addRule(RelativeLayout.BELOW, R.id.tv_title);
        params3.topMargin = (int) (height * 0.02);
        layout_tips.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (width*0.15),(int) ((height/7)*2.4));
        params4.addRule(RelativeLayout.BELOW, R.id.layout_tips);
        params4.topMargin = (int) (height * 0.01);
        params4.leftMargin = (int) (width * 0.15);
        iv_device.setLayoutParams(params4);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int) (width*0.3),(int) (width*0.1));
        params5.addRule(RelativeLayout.BELOW, R.id.iv_device);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params5.topMargin = (int) (height * 0.01);
        iv_jeshome.setLayoutParams(params5);
        Locale locale =Locale.getDefault();
        mlanguage =locale.getLanguage();
        String country =locale.getCountry();
        Log.e("country","country"+country.toLowerCase()+mlanguage);
        // Uses the same language test as the tap handler for this entry, so its label and
        // destination agree.
        if(mlanguage.contains("zh")){
            tv_durationofuse.setText(R.string.str_Help_Center);
            iv_durationofuse.setImageResource(R.drawable.iv_help2);
        }else{
            tv_durationofuse.setText(R.string.str_home_level);
            iv_durationofuse.setImageResource(R.drawable.iv_durationofuse);
        }
        // ConnectWifiUtils reports through two callback interfaces with matching roles. Each
        // success hides progress and opens MainActivity, each failure re-arms scanning, and every
        // callback sets isConnectWifi and isScan1 again.
        connectWifi = ConnectWifiUtils.initialize(HomePagerActivity.this);
        connectWifi.setWifiConnectCallback(new ConnectWifiUtils.WifiConnectCallback() {
            @Override
            public void onSuccess(Network network) {
                Log.e(TAG,"onSuccess");
                isConnectWifi=true;
                isScan=false;
                isScan1=true;
                // The progress bar is hidden through the handler rather than touched here.
                handler.sendEmptyMessage(1048850);
                startIntent(HomePagerActivity.this,MainActivity.class);
            }
            @Override
            public void onFailure() {
                Log.e(TAG,"onFailure");
                isConnectWifi=true;
                isScan=true;
                isScan1=true;
                handler.sendEmptyMessage(1048851);
            }

            @Override
            public void onBroadCastSuccess() {
                Log.e(TAG,"onBroadCastSuccess");
                isConnectWifi=true;
                isScan=false;
                isScan1=true;
            }
        });
        connectWifi.setWifiStateCallbackListener( new ConnectWifiUtils.WifiConnectStateCallBack() {
            @Override
            public void successCallBack() {
                Log.e(TAG,"successCallBack");
                isConnectWifi=true;
                isScan=false;
                isScan1=true;
                handler.sendEmptyMessage(1048850);
                startIntent(HomePagerActivity.this,MainActivity.class);
            }

            @Override
            public void failCallBack() {
                Log.e(TAG,"failCallBack");
                isConnectWifi=true;
                isScan=true;
                isScan1=true;
                handler.sendEmptyMessage(1048851);
            }
        } );

    }
    /**
     * Runs on every focus gain and loss, and hasFocus is not read. Until the agreement is stored,
     * it shows the privacy dialog once per instance; after that, every focus change with isScan1
     * set starts a scan.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        Log.e(TAG,"onWindowFocusChanged"+isConnectWifi+" "+isScan);
        if(readFirst(HomePagerActivity.this)&&isFlag1){
            isFlag1=false;
            new AgreementDialog(this, generateSp(getResources().getString(R.string.str_home_Prompt_privacy)), null, getResources().getString(R.string.str_home_reminder)).setBtName(getResources().getString(R.string.str_home_agree), getResources().getString(R.string.str_home_disagree)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_dialog_no:
                            // Refusing closes the home screen; the stored flag stays true, so the
                            // dialog returns on the next launch.
                            finish();
                            break;
                        case R.id.tv_dialog_ok:
                            // Stores acceptance so that later focus changes take the scan branch.
                            writeFirst(HomePagerActivity.this,false);
                            boolean isFirst = SwitchConfig.readHomeFirst(HomePagerActivity.this);
                            // The guide overlay over the start button appears only the first time,
                            // tracked by a separate stored flag.
                            if(isFirst){
                                SwitchConfig.writeHomeFirst(HomePagerActivity.this,false);
                                setGuideView();
                            }
                            isScan=true;
                            if (!myAlertDialog.isShowing()) {
                                myAlertDialog.setGone()
                                        .setTitle(getResources().getString(R.string.str_set_tips))
                                        .setMsg(getResources().getString(R.string.str_home_Tips2))
                                        .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Requests Bluetooth and location permissions and
                                                // starts the scan in the same tap, without waiting
                                                // for the answers; startScan checks the grants
                                                // itself.
                                                searchBluetoothDevice();
                                                startScan();
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myAlertDialog.dismiss();
                                    }
                                }).show();
                            }
                            break;

                    }
                }
            }).show();
        }else if(!readFirst(HomePagerActivity.this)&&isScan1){
            isScan=true;
            startScan();
        }
    }


   /**
    * Network types other than Ethernet, Wi-Fi and mobile do nothing. No active network, or any
    * action other than CONNECTIVITY_ACTION, also rebinds. Each rebind first drops the process
    * binding, then requests Wi-Fi again.
    */
   BroadcastReceiver netReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String  action =intent.getAction();
            Log.e(AlbumNotifyHelper.TAG,"AppsName:"+action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    int type = activeNetwork.getType();
                    String name = activeNetwork.getTypeName();
                    Log.e(AlbumNotifyHelper.TAG,"AppsName:"+name);

                    switch (type) {
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(AlbumNotifyHelper.TAG,"Apps有网络:"+name);
                            unbindNetwork();
                            bindNetworkToWiFi(getApplicationContext());
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            Log.e(AlbumNotifyHelper.TAG,"Appswifi:"+name);
                            unbindNetwork();
                            bindNetworkToWiFi(getApplicationContext());
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            Log.e(AlbumNotifyHelper.TAG,"Apps有网络:"+name);
                            unbindNetwork();
                            bindNetworkToWiFi(getApplicationContext());
                            break;
                    }
                } else {
                    Log.e(AlbumNotifyHelper.TAG,"Apps无网络");
                    unbindNetwork();
                    bindNetworkToWiFi(getApplicationContext());
                }
            }else{
                unbindNetwork();
                bindNetworkToWiFi(getApplicationContext());
            }
        }
    };

    /**
     * Returns the DHCP server address of the current Wi-Fi link as dotted text, or null below API
     * 23 or with Wi-Fi off.
     */
    public  String
    getWifiIp() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return null ;
        }
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        return getCorrectIPAddress(wifiManager.getDhcpInfo().serverAddress);
    }

    private String getCorrectIPAddress(int address) {
        //这里是我对ip地址的拼接
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "."
                + ((address >> 16) & 0xFF) + "." + (address >> 24 & 0xFF);
    }
    /**
     * Overlays a circular highlight on the start button with a custom image at its top right, and
     * tapping the overlay hides it. The guideView field is assigned before any tap can arrive, so
     * the callback can reach it.
     */
    private void setGuideView(){
        ImageView ivCustom = new ImageView(HomePagerActivity.this);
        ivCustom.setImageResource(R.drawable.iv_a);
        ivCustom.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
         guideView = GuideView1.Builder
                .newInstance(HomePagerActivity.this)
                .setTargetView(tv_start)//设置目标
                .setCustomGuideView(ivCustom)
                .setDirction(GuideView1.Direction.RIGHT_TOP)
                .setShape(GuideView1.MyShape.CIRCULAR)   // 圆形高亮区域
                .setBgColor(getResources().getColor(R.color.transparent2))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        //点击后隐藏引导
                        guideView.hide();
                    }
                })
                .build();
         guideView.show();
    }
    /**
     * True only for PERMISSION_DENIED.
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns true at the first missing permission, and false when all are granted or the array is
     * empty.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                Log.e("TAG", "-------没有开启权限");
                return true;
            }
        }
        Log.e("TAG", "-------权限已开启");
        return false;
    }


    /**
     * Version name of this package from PackageManager, or null if the lookup fails.
     */
    public  String getVersionName(Context context){
        String version =null ;
        //获取包的管理者
        PackageManager packageManager =context.getPackageManager();
        try {
            //根据包名获取包的信息
            PackageInfo packageInfo =packageManager.getPackageInfo(context.getPackageName(),0);
            version =packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Applies the locale saved under the "DefaultLanguage" preference. Values are matched exactly
     * as stored; the default string "null" and any unmatched value leave the resources unchanged.
     */
    private void setLanguage(){
        Language =getDefaultLanguage();
        if(Language !=null ){
            if(Language .equals("chinese")){
                setLanguage(Locale.CHINESE);
                Log.e("Language","Language"+Language);
            }else if(Language .equals("english")){
                setLanguage(Locale.ENGLISH);
                Log.e("Language","Language"+Language);
            }else if(Language.equals("korea")){
                setLanguage(Locale.KOREA);
                Log.e("Language","Language"+Language);
            }else if(Language.equals("japan")){
                setLanguage(Locale.JAPAN);
                Log.e("Language","Language"+Language);
            }else if(Language.equals("germany")){
                setLanguage(Locale.GERMANY);
                Log.e("Language","Language"+Language);
            }else if(Language.equals("italan")){
                setLanguage(Locale.ITALIAN);
                Log.e("Language","Language"+Language);
            }else if(Language.equals("french")){
                setLanguage(Locale.FRENCH);
                Log.e("Language","Language"+Language);
            }else if(Language.equals("spanish")){
                setLanguage(new Locale("es","ES"));
                Log.e("Language","Language"+Language);
            }
        }
    }

    /**
     * From API 31 it requests location plus three Bluetooth permissions together under code 1001
     * when any is missing. From API 23 to 30 it defers to checkLocationPermissions, and below 23
     * it does nothing. A refusal under 1001 leads to the settings dialog in
     * onRequestPermissionsResult.
     */
    public void searchBluetoothDevice() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean isAccessFineLocPermission = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            boolean isAccessCoarseLocPermission = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean isBluetoothPermission = PermissionUtils.hasPermission(this, Manifest.permission.BLUETOOTH_SCAN);
            boolean isBluetoothAdvertisePermission = PermissionUtils.hasPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE);
            boolean isBluetoothConnectPermission = PermissionUtils.hasPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
            Log.e(TAG,"Build.VERSION_CODES.S " );
            if (!isAccessFineLocPermission ||
                    !isAccessCoarseLocPermission ||
                    !isBluetoothPermission ||
                    !isBluetoothAdvertisePermission ||
                    !isBluetoothConnectPermission) {
                PermissionUtils.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                }, 1001);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e(TAG,"Build.VERSION_CODES.M " );
                checkLocationPermissions();
            }
        }
    }

    /**
     * Requests the BLUETOOTH permission under 1003 when it is missing, and both location
     * permissions under 1001 when either is missing. Code 1003 has no case in
     * onRequestPermissionsResult, so nothing follows from its answer.
     */
    public void checkLocationPermissions() {
        boolean isAccessFineLocPermission = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isAccessCoarseLocPermission = PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有蓝牙权限，请求蓝牙权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1003);
        }
        if (!isAccessFineLocPermission||!isAccessCoarseLocPermission) {
            PermissionUtils.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
    }

    /**
     * Opens this app's page in the system settings, where the user can grant refused permissions.
     */
    public static void gotoAppDetailIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Decides what stands between the user and a BLE scan. With Bluetooth and Wi-Fi on, it needs
     * BLUETOOTH_SCAN from API 31 or coarse location below it, then the GPS provider. If one is
     * missing it shows the settings or location dialog; otherwise it calls startScan1.
     * isPermission and isOpenGPS keep repeated focus changes from stacking dialogs.
     */
    private void startScan() {
        boolean blueEnabled = blueisenable();
        if (blueEnabled && wifiManager.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                boolean permission1 =ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)==PackageManager.PERMISSION_DENIED;
                if(permission1) {
                    if(!myAlertDialog.isShowing()&&isPermission){
                        isPermission=false;
                        myAlertDialog.setGone()
                                .setTitle(getResources().getString(R.string.str_set_tips))
                                .setMsg(getResources().getString(R.string.str_home_Tips1))
                                .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoAppDetailIntent(HomePagerActivity.this);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAlertDialog.dismiss();
                            }
                        }).show();
                    }
                }else{
                    // Only the GPS provider counts as location being on; no other provider is
                    // checked.
                    if(isOPen(this)) {
                        // Re-arms scanCallback before scanning, since an earlier match may have
                        // cleared it.
                        isScan=true;
                        startScan1();
                    }else{
                        if(isOpenGPS){
                            isOpenGPS=false;
                            oPenGPS();
                        }
                    }
                }
            }else {
                // Below API 31, coarse location is the permission checked before scanning.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if(!myAlertDialog.isShowing()&&isPermission){
                        isPermission=false;
                        myAlertDialog.setGone()
                                .setTitle(getResources().getString(R.string.str_set_tips))
                                .setMsg(getResources().getString(R.string.str_home_Tips1))
                                .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoAppDetailIntent(HomePagerActivity.this);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAlertDialog.dismiss();
                            }
                        }).show();
                    }
                }else{
                    if(isOPen(this)) {
                        isScan=true;
                        startScan1();
                    }else{
                        if(isOpenGPS){
                            isOpenGPS=false;
                            oPenGPS();
                        }
                    }
                }
            }
        } else {
            // Bluetooth or Wi-Fi is off. On API 31 and up, first prompt for a missing scan
            // permission. Then either ask to turn Bluetooth on (once per process, since isOpenBle
            // is static) or check Wi-Fi.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                boolean permission1 =ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)==PackageManager.PERMISSION_DENIED;
                if(permission1){
                    if(!myAlertDialog.isShowing()&&isPermission){
                        isPermission=false;
                        myAlertDialog.setGone()
                                .setTitle(getResources().getString(R.string.str_set_tips))
                                .setMsg(getResources().getString(R.string.str_home_Tips1))
                                .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoAppDetailIntent(HomePagerActivity.this);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAlertDialog.dismiss();
                            }
                        }).show();
                    }
                    Log.e("blueisenable","-------blueisenable5");
                }
            }
            // From API 31 this part needs BLUETOOTH_CONNECT; without it nothing further happens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_CONNECT) ==PackageManager.PERMISSION_GRANTED){
                // The enable request uses request code 1.
                if(!blueisenable()&&isOpenBle){
                    isOpenBle=false;
                    Log.e("blueisenable","-------blueisenable3");
                    Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(bluetoothIntent, 1);
                }else{
                    Log.e("blueisenable","-------blueisenable4");
                    checkWifiStatus();
                }
            }
        }
    }

    /**
     * Offers the system Wi-Fi settings when Wi-Fi is off, and does nothing when it is on.
     */
    private void checkWifiStatus() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.str_set_tips);
            builder.setMessage(R.string.str_open_wifi);
            builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent( Settings.ACTION_WIFI_SETTINGS));
                }
            });
            builder.setNegativeButton(R.string.str_playback_cancel, null);
            builder.create().show();
        }
    }

    /**
     * True only when the GPS provider is enabled.
     */
    private boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * Reads the adapter through BluetoothManager and keeps both in fields.
     */
    public boolean blueisenable() {
        bluetoothmanger = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothadapter = bluetoothmanger.getAdapter();

        if (bluetoothadapter.isEnabled()) {

            return true;
        }
        return false;
    }

    /**
     * Dialog whose confirm opens the location settings screen with request code 0; cancel just
     * closes it.
     */
    private void oPenGPS(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_set_tips);
        builder.setMessage(R.string.str_open_gps);
        builder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent locationIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, 0);
            }
        } );
        builder.setNegativeButton(R.string.str_playback_cancel, null );
        builder.create().show();
    }

    /**
     * Starts an unfiltered BLE scan that delivers to scanCallback. A disabled adapter triggers an
     * enable request, but the method carries on without waiting for the answer.
     */
    private void startScan1(){
        bluetoothAdapter =BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter ==null ){
            return;
        }
        if (!bluetoothAdapter.isEnabled( )){
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),2);
        }

        // Without fine location it requests it under code 1 and returns.
        // onRequestPermissionsResult has no case 1, so the scan starts only on a later call, such
        // as the next focus change.
        if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions( this,  new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            return;
        }
        scanner =bluetoothAdapter.getBluetoothLeScanner();
        scanner.startScan(scanCallback);
        Log.e(TAG,"scanCallback");
    }
    /**
     * Two lowercase hex digits per byte, optionally separated by single spaces with the trailing
     * one trimmed: {0x0A, (byte) 0xFF} gives "0aff", or "0a ff" with spaces. Null or empty input
     * returns null.
     */
    public static String formatHexString(byte[] bytes, boolean isSpace) {
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff", not "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            str.append(hex);
            if (isSpace) {
                str.append(" ");
            }
        }
        return str.toString().trim();
    }

    /**
     * Puts c after every second character except at the end: "a1b2c3" gives "a1:b2:c3", and
     * odd-length "abc" gives "ab:c". Null and empty strings are returned unchanged.
     */
    public String insertCharEveryTwoChars(String s, char c) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            sb.append(s.charAt(i));
            if (i + 1 < s.length() && (i + 1) % 2 == 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Changes the locale of this activity's Resources in place; views inflated afterwards use it.
     */
    private void setLanguage(Locale locale){
        Resources resources =getResources();
        Configuration config =resources.getConfiguration();
        DisplayMetrics dm =resources.getDisplayMetrics();
        config.locale =locale;
        resources.updateConfiguration(config,dm);
    }

    /**
     * SSID of the current Wi-Fi connection as WifiInfo reports it.
     */
    private String getConnectWifiSsid(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    /**
     * Base-2 digits of a with no padding: 11 gives "1011", and 0 gives the empty string, which the
     * handler pads to eight zeros.
     */
    public static String decimalToBinary(int a) {
        String result ="";
        while (a != 0) {
            result = (a % 2) + result;
            a /= 2;
        }

        return result;

    }
    /**
     * Uses the same low-byte-first order as getCorrectIPAddress.
     */
    private String intToIp(int address) {
        return (address  & 0xFF) + "." +
                ((address  >> 8) & 0xFF) + "." +
                ((address  >> 16) & 0xFF) + "." +
                (address  >> 24 & 0xFF);
    }
    /**
     * Requests the Wi-Fi binding and registers netReceiver from API 24. onStop unregisters under
     * the same test, and the two conditions must stay identical, since unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG,"onStart");
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            bindNetworkToWiFi(getApplicationContext());
            initReceiver();
        }
    }

    /**
     * The static isActive is set again on the first resume after onStop judged the app
     * backgrounded. Resuming re-arms setImage for the next connected message, starts the socket's
     * key thread and redraws a known connection at once from the static fields.
     */
    @Override
    protected void onResume() {
        if(! isActive){ // 当程序从后台进入前台时
            isActive= true;
            // 第一次运行程序时也会进入到此次判断中
            Log.e("ACTIVITY", "程序从后台唤醒");
        }
        super.onResume();
        setImage=true;
        Apps.cmdSocket.startRunKeyThread();
        Log.e(TAG,"onResume");
        if(isConnect){
            setDeviceImage();
        }
        // The handler is set on every resume, not only in onCreate, so socket messages come here
        // whenever this activity is in front.
        Apps.cmdSocket.setHandler(handler);
        ver=0;

    }

    /**
     * True if a process named after this package reports IMPORTANCE_FOREGROUND; a null process
     * list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        return false;
    }

    /**
     * When the app as a whole has left the foreground, this clears isActive and index1, so board
     * info is fetched again on the next connection.
     */
    @Override
    protected void onStop() {
        if(!isAppOnForeground()){
            isActive=false;
            index1=0;
            Log.e("ACTIVITY","程序进入后台");
        }
        setImage=true;
        // onStart registers it again.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            unregisterReceiver(netReceiver);
        }
        // super.onStop runs before the early return below, so skipping stopScan when
        // BLUETOOTH_SCAN is missing still completes the lifecycle call.
        super.onStop();
        ver=0;
        // Lets the next focus change start a scan again.
        isScan1=true;
        if (scanner!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            scanner.stopScan(scanCallback);
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
    }


   /**
    * Every screen opened this way receives the extra "activity" set to 1.
    */
   private void startIntent(Activity activity, Class<?> cls){
        Intent intent = new Intent(activity, cls);
        intent.putExtra("activity",1);
        startActivity(intent);
    }



    /**
     * super.onBackPressed already finishes this activity, and finish is then called again.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    /**
     * Consumes the back key and finishes and removes every task of this app, instead of running
     * the default back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            ActivityManager mAm = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            //遍历把所有的task和activity全部关闭
            for (ActivityManager.AppTask task : mAm.getAppTasks()) {
                task.finishAndRemoveTask();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

   /**
    * Saved language name, or the string "null" when none is stored, so callers never receive a
    * null reference.
    */
   private String getDefaultLanguage(){
        SharedPreferences sp =getSharedPreferences("DefaultLanguage",MODE_PRIVATE);
        return sp.getString("DefaultLanguage","null");
    }

    /**
     * Requests only the entries that findDeniedPermissions returns, under PERMISSON_REQUESTCODE;
     * nothing is requested when the list is empty.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);//拒绝后被否认的权限
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
        }
    }
    /**
     * Requests coarse location under code 1 when it is missing; otherwise it posts an empty
     * message with what = 1 to the handler.
     */
    public void startLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {//权限没有获取到
            //请求权限 第一个参数是上下文环境，第二个参数是数组，即一次请求的权限可以是多个，第三个参数是请求码int类型的，这个参数在回调里面会用到
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else { //已经获取到权限
            handler.sendEmptyMessage(1);//发送消息 到handler
        }
    }

    /**
     * Collects permissions that are not granted, or for which a rationale should be shown.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array, as delivered when a request is interrupted, counts as all
        // granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only codes 0 and 1001 are handled; the other codes this class uses, 1 and 1003, reach no
        // case.
        switch (requestCode) {
            case PERMISSON_REQUESTCODE:
                if (!verifyPermissions(grantResults)) {
                    isNeedCheck = false;
                }
                break;
            case 1001: { // for ActivityCompat#requestPermissions
                // Any refusal under 1001 offers the app settings page, at most once per instance;
                // a full grant just closes that dialog if it is still up.
                if (!verifyPermissions(grantResults)) {
                    if(!myAlertDialog.isShowing()&&isPermission ){
                        isPermission=false;
                        myAlertDialog.setGone()
                                .setTitle(getResources().getString(R.string.str_set_tips))
                                .setMsg(getResources().getString(R.string.str_home_Tips1))
                                .setPositiveButton(getResources().getString(R.string.str_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoAppDetailIntent(HomePagerActivity.this);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.str_playback_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAlertDialog.dismiss();
                            }
                        }).show();
                    }
                }else{
                    if(myAlertDialog.isShowing()){
                        myAlertDialog.dismiss();
                    }
                }
                break;
            }
        }
    }
    /**
     * Registered from onStart and unregistered in onStop. The receiver rebinds the process to
     * Wi-Fi on any connectivity or Wi-Fi state change.
     */
    private void initReceiver() {
        //1:定义intentFilter
         IntentFilter intentFilter = new IntentFilter();
        //2:添加监听事件
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED"); //以太网
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE"); //以太网
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");  //wifi
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");  //wifi
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");  //wifi
        //3:注册监听广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {           // 8.0
            // From API 26 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it, while system broadcasts still do.
            registerReceiver(netReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netReceiver, intentFilter);
        }
    }

    /**
     * Asks for any network with Wi-Fi transport and binds the whole process to the first one
     * offered, so later sockets use Wi-Fi even when another network is the system default. Each
     * call releases the request of the call before while no network has answered it, then files a
     * new one; the callback unregisters itself after the first network.
     */
    public static synchronized void bindNetworkToWiFi(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
             Log.e("Apps", "Find the network....111111");
            //请求指定传输类型的网络。
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            if (wifiRequest != null) {
                connectivityManager.unregisterNetworkCallback(wifiRequest);
            }
            wifiRequest = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    //发现了满足网络请求的网络
                    Log.e("Apps", "Find the network....");
                    // The binding lasts after this callback is unregistered; only unbindNetwork
                    // clears it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // M以上使用bindProcessToNetwork
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        // 5.0以上使用setProcessDefaultNetwork
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // Locks the same class monitor as the static synchronized method, so a call
                    // that replaces wifiRequest cannot interleave with this check and clear; a
                    // superseded callback leaves the newer request alone.
                    synchronized (HomePagerActivity.class) {
                        if (wifiRequest == this) {
                            connectivityManager.unregisterNetworkCallback(this);//拿到network之后适时的解除
                            wifiRequest = null;
                        }
                    }
                }
            };
            connectivityManager.requestNetwork(builder.build(), wifiRequest);
        }
    }
    /**
     * Clears the process-wide network binding by passing null. It relies on the
     * connectivityManager field set in onCreate and does nothing while that is null.
     */
    private void unbindNetwork(){
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // M以上使用bindProcessToNetwork
                connectivityManager.bindProcessToNetwork(null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上使用setProcessDefaultNetwork
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }
    }
    /**
     * Makes each occurrence of the two privacy-link strings inside the prompt tappable, searching
     * from the end of the previous match so matches never overlap. Both links open PolicyActivity
     * and finish this activity; only the first passes the "activity" extra.
     */
    private SpannableString generateSp(String string) {
        String text1=getResources().getString(R.string.str_Privacy1);
        String text=getResources().getString(R.string.str_Privacy);
        SpannableString msp = new SpannableString(string);
        //下面是设置点击事件
        int startIndex1 = 0;
        int endIndex1 = 0;
        while ((startIndex1 = string.indexOf(text1, endIndex1)) > -1) {
            endIndex1 = startIndex1 + text1.length();
            msp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue), getResources().getColor(R.color.blue), getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                        @Override
                        public void onSpanClick(View widget) {
                            Log.e(TAG, "11111111");
                            Intent intent = new Intent();
                            intent.setClass(HomePagerActivity.this, PolicyActivity.class);
                            intent.putExtra("activity",1);
                            startActivity(intent);
                            finish();
                        }
                    }
                    , startIndex1, endIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //下面是设置点击事件
        int startIndex = 0;
        int endIndex = 0;
        while ((startIndex = string.indexOf(text, endIndex)) > -1) {
            endIndex = startIndex + text.length();
            msp.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue), getResources().getColor(R.color.blue), getResources().getColor(R.color.white), getResources().getColor(R.color.white)) {
                        @Override
                        public void onSpanClick(View widget) {
                            Log.e(TAG, "11111111----");
                            Intent intent = new Intent();
                            intent.setClass(HomePagerActivity.this, PolicyActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    , startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    /**
     * Stores the agreement flag with a synchronous commit; onWindowFocusChanged stores false once
     * the user agrees.
     */
    public static  void writeFirst(Context context,boolean isfirst){
        SharedPreferences sharedPreferences=context.getSharedPreferences("First",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sharedPreferences.edit();
        editor.putBoolean("First",isfirst);
        editor.commit();
    }
    /**
     * Defaults to true, so a fresh install shows the agreement dialog.
     */
    public  static boolean readFirst(Context context){
        SharedPreferences sharedPreferences =context.getSharedPreferences("First",Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean("First",true);
    }

}
