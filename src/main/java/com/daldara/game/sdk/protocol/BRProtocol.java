/*
 * Shows a privacy agreement dialog, which the nested Builder configures. Builder.onShow constructs
 * the dialog, which looks up its style, layout and view ids by name at runtime. The dialog's own
 * onShow then reads a flag from the "BRProtocol" shared preferences. If the flag is unset, it
 * shows the dialog at 250dp wide. Otherwise it runs the positive callback at once with a null
 * view. Pressing the positive button, when a callback is set, writes that flag. The dialog ignores
 * back presses and outside touches, so it closes only through its two buttons.
 */
package com.daldara.game.sdk.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class BRProtocol extends Dialog {

    private final Builder builder;
    /**
     * Preference key for the accepted flag. BRProtocolActivity uses the same key and file name, so
     * acceptance given in either one is seen by both.
     */
    private final String key = "br_sdk_game_config";
    private final SharedPreferences shared;

    public BRProtocol(Builder builder) {
        // getRes resolves resources by name in the activity's package, and it gives 0 when a name
        // is not found.
        super(builder.activity, builder.getRes("br_protocol", "style"));
        this.builder = builder;

        shared = builder.activity.getSharedPreferences("BRProtocol", Context.MODE_PRIVATE);

        setContentView(builder.getRes("br_dialog_protocol", "layout"));

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        onInitView();
    }

    private void onInitView() {
        TextView title = findViewById(builder.getRes("brProtocolTitle", "id"));
        title.setText(builder.title);

        TextView message = findViewById(builder.getRes("brProtocolMessage", "id"));
        SpannableString spannable = new SpannableString(builder.message);
        // Only the first 《 and the first 》 are used, and end adds one so the closing bracket is
        // included. For example, in "读《A》" start is 1 and end is 3+1=4, covering 《A》. Without 》,
        // end is 0.
        final int start = builder.message.indexOf("《");
        int end = builder.message.indexOf("》") + 1;
        // Only highlight when the message contains a well-formed 《...》 pair
        boolean hasLink = start >= 0 && end > start;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(builder.link));//Url 就是你要打开的网址
                widget.getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the clickable range in orange with no underline, replacing the default
                // link style.
                ds.setColor(Color.parseColor("#ff8800"));
                ds.setUnderlineText(false);
            }
        };
        if (hasLink)
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps reach a ClickableSpan only through LinkMovementMethod. It is set even when the
        // message has no link.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        if (hasLink) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        message.setText(spannable);

        TextView positive = findViewById(builder.getRes("brProtocolPositive", "id"));
        positive.setText(builder.positive);

        TextView negative = findViewById(builder.getRes("brProtocolNegative", "id"));
        negative.setText(builder.negative);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback. The flag is saved only when a
                // positive callback exists, so a button without one never records acceptance.
                dismiss();
                if (null != builder.onPositive) {
                    shared.edit().putBoolean(key, true).apply();
                    builder.onPositive.onClick(v);
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining stores nothing, so the next onShow shows the dialog again.
                if (null != builder.onNegative)
                    builder.onNegative.onClick(v);
            }
        });
    }

    /**
     * Converts dp to pixels with the activity's display density. For example, 250dp at density 2.0
     * gives 500px.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, builder.activity.getResources().getDisplayMetrics());
    }

    private BRProtocol onShow() {
        // If the flag is already set, no window is shown and the positive callback runs directly
        // with a null View. Otherwise the width is set to 250dp after show, and the height keeps
        // its existing value.
        if (!shared.getBoolean(key, false)) {
            super.create();
            super.show();

            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = dp2px(250);
            window.setAttributes(attributes);
        } else builder.onPositive.onClick(null);

        // Returns the dialog whether or not it was shown.
        return this;
    }

    /**
     * Collects dialog settings. Title, link and message have defaults, while the button texts and
     * callbacks stay null until they are set.
     */
    public static class Builder {
        private String title = "用户隐私协议";
        private String link = "https://protocol.example/privacy.html";
        /**
         * The default text holds one 《...》 pair, which becomes the tappable link.
         */
        private String message = "在此特别提醒您在注册成为用户之前，请认真阅读本《隐私政策与用户协议》，确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。";
        private String positive;
        private View.OnClickListener onPositive;
        private String negative;
        private View.OnClickListener onNegative;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener click) {
            this.positive = text;
            this.onPositive = click;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener click) {
            this.negative = text;
            this.onNegative = click;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings.
         */
        public BRProtocol onShow() {
            return new BRProtocol(this).onShow();
        }

        private int getRes(String source, String type) {
            return activity.getResources().getIdentifier(source, type, activity.getPackageName());
        }
    }
}
