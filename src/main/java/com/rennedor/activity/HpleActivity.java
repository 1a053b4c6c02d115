/*
 * Shows a standalone help list: before inflating its layout it applies the language saved in
 * shared preferences to the app resources, then fills a RecyclerView with title and content pairs
 * from string arrays. When the device default language is Chinese, the header text, image and
 * return button are hidden; otherwise they are shown. Back navigation finishes this screen and
 * opens PersonalCenterActivity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jes.jeshome.R;
import com.rennedor.adapter.RecyclerAdapter;
import com.rennedor.config.DataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HpleActivity extends Activity {


    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;

    /**
     * Shared with mAdapter; setData appends entries to it and then notifies the adapter.
     */
    private List<DataBean> list = new ArrayList<>();

    private DataBean dataBean;
    private TextView text;
    private ImageView iv_Return;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout and its strings are loaded with the chosen
        // locale.
        setLanguage();
        setContentView(R.layout.activity_instructions);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mRecyclerView =  findViewById(R.id.recyclerview);
          text =  findViewById(R.id.text);
         image =  findViewById(R.id.image);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        // Lets the adapter ask the activity to scroll the list to a position it names.
        mAdapter.setOnScrollListener(new RecyclerAdapter.OnScrollListener() {
            @Override
            public void scrollTo(int id) {
                mRecyclerView.scrollToPosition(id);
            }
        });
        iv_Return = findViewById(R.id.iv_Return);
        iv_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The visibility check uses Locale.getDefault(); country is read only for the log line,
        // and any language whose code contains zh hides the three views.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry().toLowerCase();
        String language = locale.getLanguage();
        Log.e("country", "country" + country + language);
        if (language.contains("zh")) {
            text.setVisibility(View.GONE);
            iv_Return.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            iv_Return.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
        }


        // Called after mAdapter is set, since setData ends by notifying it.
        setData();
    }

    private void setData() {
        Resources res = getResources();
        // help_content must have at least as many entries as help_titlee, because content[i] is
        // read for every title.
        String[] titles = res.getStringArray(R.array.help_titlee);
        String[] content = res.getStringArray(R.array.help_content);

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            dataBean = new DataBean();
            dataBean.setID(i + "");
            dataBean.setType(0);
            dataBean.setParentLeftTxt("");
            dataBean.setParentRightTxt(title);
            dataBean.setChildLeftTxt(content[i]);
            dataBean.setChildBean(dataBean);
            list.add(dataBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 读取保存的语言设置，并切换到对应的语言
     */
    private void setLanguage() {
        // Writes the static MainActivity.Language, which any other reader of that field then sees.
        // The stored default is the text "null", not a null reference, so an unset or unknown
        // value passes the null check, matches no branch and leaves the resources unchanged.
        MainActivity.Language = getDefaultLanguage();
        if (MainActivity.Language != null) {
            if (MainActivity.Language.equals("chinese")) {
                setLanguage(Locale.CHINESE);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("english")) {
                setLanguage(Locale.ENGLISH);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("korea")) {
                setLanguage(Locale.KOREA);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("japan")) {
                setLanguage(Locale.JAPAN);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("germany")) {
                setLanguage(Locale.GERMANY);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("italan")) {
                setLanguage(Locale.ITALIAN);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("french")) {
                setLanguage(Locale.FRENCH);
                Log.e("Language", "Language" + MainActivity.Language);
            } else if (MainActivity.Language.equals("spanish")) {
                // Java has no Locale constant for Spanish, so an es_ES locale is built directly.
                setLanguage(new Locale("es", "ES"));
                Log.e("Language", "Language" + MainActivity.Language);
            }
        }

    }

    /**
     * 将应用资源的语言切换为指定的语言
     */
    private void setLanguage(Locale locale) {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Changes the configuration object and pushes it back with updateConfiguration, so later
        // lookups through these resources use the new locale.
        config.locale = locale;
        res.updateConfiguration(config, dm);
    }

    /**
     * Reads the key DefaultLanguage from the private preferences file of the same name.
     */
    private String getDefaultLanguage() {
        //第二个参数为默认值，如果没有读取到，则以该值为结果
        return getSharedPreferences("DefaultLanguage", MODE_PRIVATE).getString("DefaultLanguage", "null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; PersonalCenterActivity is then started, so
        // back presses and the return button lead there.
        super.onBackPressed();
        finish();
         Intent it = new Intent(HpleActivity.this, PersonalCenterActivity.class);
            startActivity(it);
    }
}
