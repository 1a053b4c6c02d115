/*
 * Shows a two-page help screen: a ViewPager whose first page holds a set of video entries and
 * whose second page is a scrolling list of help titles and contents read from string arrays.
 * onCreate sizes a tab cursor image to a third of the screen width, wires the two tab headers to
 * switch pages, and builds both pages; each page change slides the cursor and recolours the
 * headers. When any network is connected, a background OkHttp request fills mVideoUrl, and each
 * video entry then opens SimpleDiyActivity with its matching address as the "url" extra. Back
 * navigation finishes this screen and opens HomePagerActivity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jes.jeshome.R;
import com.rennedor.adapter.RecyclerAdapter;
import com.rennedor.config.DataBean;
import com.rennedor.config.VideoUrl;
import com.rennedor.images.VideoItemLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HelpSelectActivity extends Activity {

    /**
     * Holds the two inflated page views, index 0 the video entries and index 1 the help list;
     * MyPagerAdapter receives this same list object, so its order is the page order.
     */
    private List<View> listViews;

    private ImageView cursor;// 动画图片
    private TextView t1, t2; // 页卡头标

    private ImageView iv_return;
    /**
     * Starting x of the cursor slide; InitImageView sets it to 0 and MyOnPageChangeListener reads
     * it when it is built.
     */
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    /**
     * Filled in onCreate before InitView, because MyOnPageChangeListener derives its slide
     * distance from it at construction.
     */
    private int screenWidth;
    private int screenHeight;
    private ViewPager mPager;//页卡内容

    private VideoItemLayout iv_Videos_Item;
    private VideoItemLayout iv_Videos_Item1;
    private VideoItemLayout iv_Videos_Item2;
    private VideoItemLayout iv_Videos_Item3;
    private VideoItemLayout iv_Videos_Item4;
    private VideoItemLayout iv_Videos_Item5;
    private VideoItemLayout iv_Videos_Item6;
    private VideoItemLayout iv_Videos_Item15;
    private VideoItemLayout iv_Videos_Item16;

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; setData appends to it and then notifies the adapter.
     */
    private List<DataBean> list = new ArrayList<>();
    private DataBean dataBean;
    /**
     * Stays null until a response from getVideoUrl parses; it is written on OkHttp's callback
     * thread and read by the click listener on the UI thread.
     */
    private VideoUrl mVideoUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoselect);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;  // 屏幕高度（像素）
        // InitImageView and InitTextView look up views in the activity layout, so they follow
        // setContentView; InitView comes last because it builds the page listener that reads
        // offset and screenWidth.
        InitImageView();
        InitTextView();
        InitView();
    }

    private void InitImageView() {
        cursor = findViewById(R.id.cursor);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The cursor bitmap is scaled to one third of the screen width and one third of its own
        // height; on a 1080-pixel-wide screen with a 30-pixel-high image it becomes 360 by 10.
        Bitmap bmpTem = BitmapFactory.decodeResource(getResources(),
                R.drawable.aaa1);
        int h = bmpTem.getHeight();
        float ww = screenW / 3.0f;
        float hh = h / 3.0f;
        offset = 0;
        bmpTem = zoomImg(bmpTem, (int) ww, (int) hh);
        cursor.setImageBitmap(bmpTem);
        // Translating by offset, which is 0 here, leaves the cursor at the left edge under the
        // first tab.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);

    }

    private void InitView() {
        mPager = findViewById(R.id.vPager1);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // Pages are inflated without a parent; the pager attaches them later through
        // MyPagerAdapter.instantiateItem.
        listViews.add(mInflater.inflate(R.layout.activity_video_list, null));
        listViews.add(mInflater.inflate(R.layout.activity_instructions, null));
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Child views are looked up on the detached first page view because it is not part of the
        // activity layout, whereas iv_return below comes from the activity layout itself.
        iv_Videos_Item = listViews.get(0).findViewById(R.id.iv_Videos_Item);
        iv_Videos_Item1 = listViews.get(0).findViewById(R.id.iv_Videos_Item1);
        iv_Videos_Item2 = listViews.get(0).findViewById(R.id.iv_Videos_Item2);
        iv_Videos_Item3 = listViews.get(0).findViewById(R.id.iv_Videos_Item3);
        iv_Videos_Item4 = listViews.get(0).findViewById(R.id.iv_Videos_Item4);
        iv_Videos_Item5 = listViews.get(0).findViewById(R.id.iv_Videos_Item5);
        iv_Videos_Item6 = listViews.get(0).findViewById(R.id.iv_Videos_Item6);
        iv_Videos_Item15 = listViews.get(0).findViewById(R.id.iv_Videos_Item15);
        iv_Videos_Item16 = listViews.get(0).findViewById(R.id.iv_Videos_Item16);
        iv_return = findViewById(R.id.iv_return);


        // Without a connected network no request is made, so mVideoUrl stays null and the video
        // entries open SimpleDiyActivity with no url extra.
        if (isNetworkAvailable(this)) {
            getVideoUrl();
        }

        iv_Videos_Item.setProductIcon(getDrawable(R.drawable.iv_video));
        iv_Videos_Item.setProductTitle(R.string.str_Common_problems_and_solutions);

        iv_Videos_Item1.setProductIcon(getDrawable(R.drawable.iv_video1));
        iv_Videos_Item1.setProductTitle(R.string.str_Using_Tutorials);

        iv_Videos_Item2.setProductIcon(getDrawable(R.drawable.iv_video2));
        iv_Videos_Item2.setProductTitle(R.string.str_Lens_blurring);

        iv_Videos_Item3.setProductIcon(getDrawable(R.drawable.iv_video3));
        iv_Videos_Item3.setProductTitle(R.string.str_Black_screen);

        iv_Videos_Item4.setProductIcon(getDrawable(R.drawable.iv_video4));
        iv_Videos_Item4.setProductTitle(R.string.str_device_connection);

        iv_Videos_Item5.setProductIcon(getDrawable(R.drawable.iv_video5));
        iv_Videos_Item5.setProductTitle(R.string.str_ios_connection);

        iv_Videos_Item6.setProductIcon(getDrawable(R.drawable.iv_video6));
        iv_Videos_Item6.setProductTitle(R.string.str_App_Download);

        iv_Videos_Item15.setProductIcon(getDrawable(R.drawable.iv_video8));
        iv_Videos_Item15.setProductTitle(R.string.str_App_Download2);

        iv_Videos_Item16.setProductIcon(getDrawable(R.drawable.iv_video7));
        iv_Videos_Item16.setProductTitle(R.string.str_App_Download3);

        // One shared listener handles all the entries and the return button, dispatching on the
        // view id.
        iv_Videos_Item.setOnClickListener(clickListener);
        iv_Videos_Item1.setOnClickListener(clickListener);
        iv_Videos_Item2.setOnClickListener(clickListener);
        iv_Videos_Item3.setOnClickListener(clickListener);
        iv_Videos_Item4.setOnClickListener(clickListener);
        iv_Videos_Item5.setOnClickListener(clickListener);
        iv_Videos_Item6.setOnClickListener(clickListener);
        iv_return.setOnClickListener(clickListener);
        iv_Videos_Item15.setOnClickListener(clickListener);
        iv_Videos_Item16.setOnClickListener(clickListener);

        // The help list lives on the second page, so it is found through listViews.get(1).
        mRecyclerView = listViews.get(1).findViewById(R.id.recyclerview);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        // Lets the adapter ask the activity to jump the list to a given position.
        mAdapter.setOnScrollListener(new RecyclerAdapter.OnScrollListener() {
            @Override
            public void scrollTo(int id) {
                mRecyclerView.scrollToPosition(id);
            }
        });
        // Runs after mAdapter is created, because setData ends with mAdapter.notifyDataSetChanged.
        setData();
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state; a null service, a null array or no connected entry all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setData() {
        Resources res = getResources();
        // The two arrays are paired by index: help_content needs at least as many entries as
        // help_titlee, or content[i] throws ArrayIndexOutOfBoundsException.
        String[] titles = res.getStringArray(R.array.help_titlee);
        String[] content = res.getStringArray(R.array.help_content);

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            // Each entry gets its index as a string ID, type 0, an empty left header, the title as
            // right header and its content as child text, and the bean is set as its own child.
            dataBean = new DataBean();
            dataBean.setID(i + "");
            dataBean.setType(0);
            dataBean.setParentLeftTxt("");
            dataBean.setParentRightTxt(title);
            dataBean.setChildLeftTxt(content[i]);
            dataBean.setChildBean(dataBean);
            list.add(dataBean);
        }
        // One notify after the loop refreshes the list with every entry at once.
        mAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Every video case builds the same intent to SimpleDiyActivity and, apart from the log
            // lines for items 15 and 16, differs only in which VideoUrl getter supplies the url
            // extra; the extra is skipped while mVideoUrl is null, so a click before the download
            // finishes still opens the screen.
            switch (v.getId()) {
                case R.id.iv_Videos_Item:
                    Intent webview = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview.putExtra("url", mVideoUrl.getVideo_issues_zhs());
                    }
                    startActivity(webview);
                    break;
                case R.id.iv_Videos_Item1:
                    Intent webview1 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview1.putExtra("url", mVideoUrl.getVideo_tutorials_zhs());
                    }
                    startActivity(webview1);
                    break;
                case R.id.iv_Videos_Item15:
                    Log.e("response", "iv_Videos_Item9: " );
                    Intent webview51 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview51.putExtra("url", mVideoUrl.getVideo_nose_download());
                    }
                    startActivity(webview51);
                    break;
                case R.id.iv_Videos_Item16:
                    Log.e("response", "iv_Videos_Item10: " );
                    Intent webview52 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview52.putExtra("url", mVideoUrl.getVideo_nose_tutorial());
                    }
                    startActivity(webview52);
                    break;
                case R.id.iv_Videos_Item2:
                    Intent webview2 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview2.putExtra("url", mVideoUrl.getVideo_cam_dim_zhs());
                    }
                    startActivity(webview2);
                    break;
                case R.id.iv_Videos_Item3:
                    Intent webview3 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview3.putExtra("url", mVideoUrl.getVideo_novideo_zhs());
                    }
                    startActivity(webview3);
                    break;

                case R.id.iv_Videos_Item4:
                    Intent webview4 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview4.putExtra("url", mVideoUrl.getVideo_android_zhs());
                    }
                    startActivity(webview4);
                    break;

                case R.id.iv_Videos_Item5:
                    Intent webview5 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview5.putExtra("url", mVideoUrl.getVideo_ios_zhs());
                    }
                    startActivity(webview5);
                    break;

                case R.id.iv_Videos_Item6:
                    Intent webview6 = new Intent(HelpSelectActivity.this, SimpleDiyActivity.class);
                    if (mVideoUrl != null) {
                        webview6.putExtra("url", mVideoUrl.getVideo_app_install_zhs());
                    }
                    startActivity(webview6);
                    break;

                // Both back ids route to onBackPressed, which also opens HomePagerActivity.
                case R.id.back:
                    onBackPressed();
                    break;
                case R.id.iv_return:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Sends an asynchronous GET. OkHttp calls the callback on its own background thread, not the
     * UI thread. A failure, an error status or a body that is not a JSON object is only logged,
     * which leaves mVideoUrl null.
     */
    private void getVideoUrl() {
        OkHttpClient client = new OkHttpClient();
        // The address is read from the system property video.urls, falling back to the built-in
        // default when that property is unset.
        final Request request = new Request.Builder().url(System.getProperty("video.urls", "https://videos.example/files/video_urls.txt")).get().build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("response", "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and logged before the status check, so error responses are
                // logged too; string() consumes the body, so it can be read only once.
                String data = response.body().string();
                Log.e("response", "response: "+data);
                if (!response.isSuccessful()) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    // Replaced only when the body parses; on a syntax error the field keeps
                    // whatever value it had.
                    mVideoUrl = gson.fromJson(data, VideoUrl.class);
                } catch (JsonSyntaxException e) {
                    Log.e("response", "not a JSON object");
                }
                Log.e("response", "response: "+mVideoUrl);
            }
        });
    }

    private void InitTextView() {
        t1 = findViewById(R.id.text1);
        t2 = findViewById(R.id.text2);
        // Tapping a tab header moves the pager to that page, which in turn fires onPageSelected.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Slide distance of one tab, computed once when the listener is built: with offset 0 and a
         * 1080-pixel screen it is 0 * 3 + 360 = 360.
         */
        int one = offset * 3 + screenWidth / 3;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    // Slides the cursor from the second tab back to the first and marks the first
                    // header as selected with color2.
                    animation = new TranslateAnimation(one, 0, 0, 0);//平移动画

                    Drawable drawable1 = getResources().getDrawable(R.color.color2);
                    Drawable wh = getResources().getDrawable(R.color.white);
                    t1.setBackground(drawable1);//选中状态
                    t2.setBackground(wh);

                    break;
                case 1:
                    // Slides from offset to one tab width and highlights the second header
                    // instead.
                    animation = new TranslateAnimation(offset, one, 0, 0);
                    Drawable drawable2 = getResources().getDrawable(R.color.color2);
                    Drawable wh1 = getResources().getDrawable(R.color.white);
                    t2.setBackground(drawable2);
                    t1.setBackground(wh1);
                    break;
                case 2:
                    animation = new TranslateAnimation(offset * 2, one * 2, 0, 0);
                    Drawable wh2 = getResources().getDrawable(R.color.white);
                    t2.setBackground(wh2);
                    t1.setBackground(wh2);
                    break;
            }
            currIndex = position;
            // Keeps the cursor at its end position after the 100 ms animation; without it the
            // cursor would snap back to where it started.
            animation.setFillAfter(true);//true:图片停在动画结束位置
            animation.setDuration(100);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page this header selects, fixed at construction.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyPagerAdapter extends PagerAdapter {
        /**
         * The same list object as listViews, so pages are reused rather than recreated.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Detaches the page but keeps it in mListViews, so the fields bound in InitView still
         * refer to these views when the page is added again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the stored view and returns the view itself as the page key, which is why
         * isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no pager state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }


    /**
     * super.onBackPressed finishes this activity, then startIntent opens HomePagerActivity, so
     * back presses and the return button land there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startIntent(this, HomePagerActivity.class);
    }

    /**
     * finish only schedules the teardown, so the startActivity call after it still runs and opens
     * the target screen.
     */
    private void startIntent(Activity activity, Class<?> cls) {
        finish();
        startActivity(new Intent(activity, cls));

    }

    /**
     * 缩放Bitmap图片
     */
    private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Scale factors are target over source per axis: a 120 by 30 bitmap aimed at 360 by 10
        // gets 3.0 and about 0.333, and createBitmap with filtering on smooths the result.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
