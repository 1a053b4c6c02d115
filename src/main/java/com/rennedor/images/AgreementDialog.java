/*
 * Built in two steps: the constructor takes the texts, then setBtName and setOnClickListener set
 * the buttons. Both setters must be called before the dialog is first shown, because onCreate
 * reads okName, noName and the listener only once, when it runs. Later calls to the setters do not
 * change buttons already shown.
 */
package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jes.jeshome.R;

/**
 * The agreement dialog: a title, a text whose links can be tapped, and an agree and a disagree
 * button that both go to the caller's listener. It closes only through the caller.
 */
public class AgreementDialog extends Dialog {
    private final SpannableString content;
    private final String content2;
    private final String title;
    private String okName;
    private String noName;
    /**
     * Both buttons share this one listener, so it must tell them apart by the view it receives.
     */
    private View.OnClickListener onClickListener;

    public AgreementDialog(Context context, SpannableString content, String content2, String title) {
        super(context);
        this.content = content;
        this.content2 = content2;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        // With cancelling turned off, the back key and taps outside the dialog do not close it.
        setCancelable(false);
        TextView tv_title = findViewById(R.id.tv_dialog_title);
        TextView tv_content = findViewById(R.id.tv_dialog_content);
        TextView tv_ok = findViewById(R.id.tv_dialog_ok);
        TextView tv_no = findViewById(R.id.tv_dialog_no);
        tv_title.setText(title);
        tv_content.setText(content);
        // content2 is appended as plain text after the spanned content; when it is null, nothing
        // is added.
        if (content2 != null) {
            tv_content.append(content2);
        }
        // Without LinkMovementMethod, the clickable spans in content would not respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_ok.setText(okName);
        tv_no.setText(noName);
        tv_ok.setOnClickListener(onClickListener);
        tv_no.setOnClickListener(onClickListener);
    }

    public AgreementDialog setBtName(String ok, String no) {
        this.okName = ok;
        this.noName = no;
        return this;
    }

    public AgreementDialog setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }
}
