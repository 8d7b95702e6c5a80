/*
 * An abstract activity that shows the same privacy agreement in a full-screen layout, leaving the
 * texts and reactions to a subclass. onCreate loads the layout by name, opens the "BRProtocol"
 * preferences and wires the views. The positive button stores the shared accepted flag and calls
 * onSuccess, and the negative button calls onCancel. If the flag is already set, onSuccess runs
 * inside onInitView, before any subclass code that follows super.onCreate.
 */
package com.daldara.game.sdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public abstract class BRProtocolActivity extends Activity {
    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;

    /**
     * The same key and preference file as the BRProtocol dialog, so acceptance is shared between
     * the two.
     */
    private String key = "br_sdk_game_config";
    private SharedPreferences shared;

    private int getRes(String source, String type) {
        return getResources().getIdentifier(source, type, getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRes("br_activity_protocol", "layout"));

        shared = getSharedPreferences("BRProtocol", Context.MODE_PRIVATE);

        onInitView();
    }

    /**
     * Called from onCreate after setContentView. An override must call super, or the view fields
     * stay null and the buttons stay unwired.
     */
    protected void onInitView() {
        title = findViewById(getRes("brProtocolTitle", "id"));

        message = findViewById(getRes("brProtocolMessage", "id"));

        positive = findViewById(getRes("brProtocolPositive", "id"));

        negative = findViewById(getRes("brProtocolNegative", "id"));

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before onSuccess, so later launches take the early path
                // below.
                shared.edit().putBoolean(key, true).apply();
                onSuccess();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        // This check runs after the listeners are set. The activity itself stays open, and
        // finishing it is left to onSuccess.
        if (shared.getBoolean(key, false)) onSuccess();
    }

    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    // 设置标题内容
    protected void setTitle(String title) {
        // Needs onInitView to have run, as do the other setters, because they use the views found
        // there.
        this.title.setText(title);
    }

    // 设置正文内容，支持链接，只需要在相应的文字两边使用书名号（《》）标注
    protected void setContent(String content) {
        SpannableString spannable = new SpannableString(content);
        // Same rule as the dialog: from the first 《 through the first 》 inclusive. Without 》, end
        // is 0 and no span is added.
        final int start = content.indexOf("《");
        int end = content.indexOf("》") + 1;
        // Only highlight when the content contains a well-formed 《...》 pair
        boolean hasLink = start >= 0 && end > start;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap on the bracketed text is passed to the subclass, which decides what to
                // open.
                onLinkClicked(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ff8800"));
                ds.setUnderlineText(false);
            }
        };
        if (hasLink)
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Required for the ClickableSpan to receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        if (hasLink) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.message.setText(spannable);
    }

    // 设置取消按钮内容
    protected void setNegative(String text) {
        negative.setText(text);
    }

    // 设置确定按钮内容
    protected void setPositive(String text) {
        positive.setText(text);
    }

    /**
     * Called on decline. Nothing is stored, so the agreement shows again on the next launch.
     */
    protected abstract void onCancel();

    protected abstract void onLinkClicked(View view);

    protected abstract void onSuccess();
}
