/*
 * Runs the personal-center screen: onCreate calls initView to bind the views, attaches one shared
 * click listener, and chooses the rows shown by the device language. The listener either opens
 * another activity through startIntent, which also closes this one, or fills text_tips and shows
 * the layout_tips1 panel, which btn_confirm hides again. The version row queries the device on a
 * worker thread and shows the answer on the UI thread. A second group of methods wipes the
 * external root folder and the private data directory through the recursive delete helpers, then
 * relaunches the app and kills its own process.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jes.jeshome.R;
import com.rennedor.config.Apps;
import com.rennedor.config.DataCleanManager;
import com.rennedor.config.PathConfig;
import com.rennedor.images.MyAlertDialog;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.ProductItemLayout;
import com.rennedor.images.UserlevelDialog;
import com.rennedor.nativelibs.NativeLibs;

import java.io.File;
import java.util.Locale;

public class PersonalCenterActivity extends Activity {
    /**
     * Log tag used by the version-check logging.
     */
    public static final String TAG="LoadingActivity";
    private MyImageTextView iv_home;
    private MyImageTextView iv_person_photo;
    private MyImageTextView iv_bottom_person;
    private ImageView iv_return;
    private RelativeLayout layout_contact;
    private RelativeLayout layout_after;
    private ProductItemLayout layout_privacy;
    private RelativeLayout layout_tips1;
    private ProductItemLayout iv_Clear_Cache;
    private ProductItemLayout iv_Common_Problem;
    private ProductItemLayout iv_Versions;
    private ProductItemLayout iv_durationofuse;

    private Button btn_confirm;
    private TextView text_tips;
    /**
     * Built in initView, but no branch of this class shows it.
     */
    private MyAlertDialog myAlertDialog;

    /**
     * Replaced by a new dialog on each tap of the duration-of-use row.
     */
    private UserlevelDialog userlevelDialog;
    /**
     * Two-letter language code of the default locale, set in onCreate before the row visibility is
     * chosen.
     */
    String mlanguage;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        // Must run before the listener calls below, because the view fields stay null until
        // initView assigns them.
        initView();

        iv_home.setOnClickListener(clickListener);
        iv_person_photo.setOnClickListener(clickListener);
        iv_return.setOnClickListener(clickListener);
        layout_contact.setOnClickListener(clickListener);
        layout_after.setOnClickListener(clickListener);
        layout_privacy.setOnClickListener(clickListener);
        btn_confirm.setOnClickListener(clickListener);
        iv_Versions.setOnClickListener(clickListener);
        iv_Common_Problem.setOnClickListener(clickListener);
        iv_Clear_Cache.setOnClickListener(clickListener);
        layout_tips1.setOnClickListener(clickListener);
        iv_durationofuse.setOnClickListener(clickListener);

        Locale locale = Locale.getDefault();
        mlanguage =locale.getLanguage();
        Log.e("country","country"+locale.getCountry().toLowerCase()+mlanguage);
        // Exactly one of the two rows is visible: a "zh" language (Chinese) shows the
        // duration-of-use row, and any other language such as "en" shows the FAQ row.
        if ((mlanguage.contains("zh"))){
            iv_Common_Problem.setVisibility(View.GONE);
            iv_durationofuse.setVisibility(View.VISIBLE);
        }
        else {
            iv_Common_Problem.setVisibility(View.VISIBLE);
            iv_durationofuse.setVisibility(View.GONE);
        }
        
        iv_Versions.setProductIcon(getDrawable(R.drawable.iv_versions));
        iv_Versions.setProductTitle(R.string.str_version);

        iv_Common_Problem.setProductIcon(getDrawable(R.drawable.iv_common_problem));
        iv_Common_Problem.setProductTitle(R.string.str_FAQ);

        iv_Clear_Cache.setProductIcon(getDrawable(R.drawable.iv_consultation));
        iv_Clear_Cache.setProductTitle(R.string.str_Online_consultation);

        iv_durationofuse.setProductIcon(getDrawable(R.drawable.iv_durationofuse1));
        iv_durationofuse.setProductTitle(R.string.str_home_level);

        // The returned size is discarded, and any exception is printed so that screen setup still
        // completes.
        try {
            DataCleanManager.getTotalCacheSize(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void initView() {

        // builder() returns the dialog to keep, so the constructor alone is not assigned.
        myAlertDialog=new MyAlertDialog(PersonalCenterActivity.this).builder();
        iv_home= findViewById(R.id.iv_home);
        iv_person_photo= findViewById(R.id.iv_person_photo);
        iv_bottom_person= findViewById(R.id.iv_bottom_person);
        iv_return= findViewById(R.id.iv_return);
        layout_contact= findViewById(R.id.layout_contact);
        layout_after= findViewById(R.id.layout_after);
        layout_privacy= findViewById(R.id.layout_privacy);
        layout_tips1= findViewById(R.id.layout_tips1);
        text_tips= findViewById(R.id.text_tips);

        btn_confirm= findViewById(R.id.btn_confirm);

        iv_Versions= findViewById(R.id.iv_Versions);

        iv_Common_Problem= findViewById(R.id.iv_Common_Problem);

        iv_Clear_Cache= findViewById(R.id.iv_Clear_Cache);

        iv_durationofuse = findViewById(R.id.iv_durationofuse);

    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id picks the action. The contact, after-sales and version rows share the
            // single text_tips and layout_tips1 panel, so the most recent tap decides its text.
            switch (v.getId()){
                case R.id.iv_home:
                    startIntent(PersonalCenterActivity.this,HomePagerActivity.class);
                    break;
                case R.id.iv_person_photo:
                    startIntent(PersonalCenterActivity.this,PlaybackActivity.class);
                    break;
                case R.id.iv_return:
                    startIntent(PersonalCenterActivity.this,HomePagerActivity.class);
                    break;
                case R.id.layout_contact:
                    text_tips.setText(R.string.str_contact_tips);
                    layout_tips1.setVisibility(View.VISIBLE);
                    break;
                case R.id.layout_after:
                    text_tips.setText("感谢您使用JesHome！请详细描述您遇到的问题发送到我们的售后邮箱：service@vendor.example");
                    layout_tips1.setVisibility(View.VISIBLE);
                    break;
                case R.id.layout_privacy:
                    startIntent(PersonalCenterActivity.this,PolicyActivity.class);
                    break;
                case R.id.btn_confirm:
                    layout_tips1.setVisibility(View.GONE);
                    break;
                case R.id.iv_Versions:
//检查更新
                    // The device is asked off the main thread; the answer is shown on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final long version = NativeLibs.nativeCmdGetRemoteVersion(Apps.gIpAddr);
                            Log.e(TAG , "version: "+version);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A positive result is reduced to its low 32 bits and printed
                                    // after the app's versionName, so a returned 0x100000007 shows
                                    // as 7. A zero or negative result shows only the app version.
                                    if(version > 0){
                                        text_tips.setText(getResources().getString(R.string.str_version1)+ "V" + getVersionName(PersonalCenterActivity.this)+"\n"
                                                +getResources().getString(R.string.str_version2)+(int)(version&0xFFFFFFFFL));
                                        layout_tips1.setVisibility(View.VISIBLE);
                                    }else{
                                        text_tips.setText(getResources().getString(R.string.str_version1)+ "V" + getVersionName(PersonalCenterActivity.this));
                                        layout_tips1.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }).start();
                    break;
                case R.id.iv_Common_Problem:
                    startIntent(PersonalCenterActivity.this,HpleActivity.class);
                    break;
                case R.id.iv_durationofuse:
                    userlevelDialog = new UserlevelDialog (PersonalCenterActivity.this);
                    userlevelDialog.show();
                    // Cancelable is set after show, so a tap outside or the back key dismisses the
                    // dialog.
                    userlevelDialog.setCancelable(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 获取当前版本名称
     * @param context
     * @return  String
     */
    public String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // 当前版本的versionName
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails; the caller then appends the null to its text
        // as-is.
        return null;
    }
    /**
     * Starts the target screen and finishes the caller, so pressing back in the target does not
     * return to this screen.
     */
    private void startIntent(Activity Activity, Class<?> mClass) {
        Intent intent = new Intent(Activity, mClass);
        Activity.startActivity(intent);
        Activity.finish();
    }



    /**
     * The order matters: both clear steps must finish before restartApp, because restartApp ends
     * the process.
     */
    public void use(){
        clearPublic1();
        clearPrivate();
        restartApp();
    }


    public void restartApp() {
        PackageManager packageManager = getPackageManager();
        // The launch intent can be null when the package has no launcher activity; then nothing is
        // started, but the process is still killed.
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Clears the contents of a folder named after the package under external storage root, keeping
     * the folder itself.
     */
    public void clearPublic() {
        PackageInfo packageInfo = getPackageInfo();
        String sdFolder = Environment.getExternalStorageDirectory().getPath() + '/' + packageInfo.packageName;
        File file = new File(sdFolder);
        // listFiles returns null when the path is missing or not a directory, and the loop is then
        // skipped.
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                deleteFolder(file1.getAbsolutePath());
            }
        }
    }
    public void clearPublic1() {
        // Clears everything inside the app's configured root path, keeping the root folder itself.
        String rootPath = PathConfig.getRootPath();
        File file = new File(rootPath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                deleteFolder(file1.getAbsolutePath());
            }

        }
    }

    public void clearPrivate() {

        // The parent of getFilesDir is the app's private data directory, so its files, databases
        // and preferences folders are all candidates for deletion.
        File file = new File(getFilesDir().getParent());
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                // Any entry whose name contains "lib", such as the native library folder, is kept,
                // and everything else is deleted.
                if (!file1.getName().contains("lib")) {
                    deleteFolder(file1.getAbsolutePath());
                }
            }
        }
    }


    /**
     * Deletes a directory depth-first. Files go through deleteSingleFile and subdirectories
     * recurse, and the directory itself is removed only after all its children, since File.delete
     * fails on a non-empty directory.
     */
    private static boolean deleteDirectory(String path) {
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        File dirFile = new File(path);

        // Missing paths and regular files return false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;

        File[] files = dirFile.listFiles();
        if (files != null) {
            // The loop stops at the first child that fails to delete, so later children are left
            // in place and false is returned.
            for (File file : files) {

                // 删除子文件
                if (file.isFile()) {
                    flag = deleteSingleFile(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }

                // 删除子目录
                else {
                    flag = deleteDirectory(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        // An empty directory skips the loop with flag still true and is deleted here.
        return dirFile.delete();
    }

    /**
     * Returns false for anything that is not an existing regular file, so directories never pass
     * through here.
     */
    private static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Dispatches on the kind of path: a file goes to deleteSingleFile and a directory goes to
     * deleteDirectory, while a missing path returns false.
     */
    private static boolean deleteFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteSingleFile(path);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(path);
            }
        }
    }

    /**
     * Returns null when the lookup throws, and clearPublic reads packageName from this result.
     */
    private PackageInfo getPackageInfo() {

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info;
    }
}
