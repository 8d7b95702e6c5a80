/*
 * Gives a manual run of the app, plus the view, link and reply helpers that AgreementTest and
 * LoginTest share. start prints the dialog and stops there unless the center property is set.
 * Otherwise it accepts, points Configs.mCenterUrl at the center before calling LoginLogic.doLogin,
 * then prints the outcome, the UserInfos fields and any server list file.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine's Android host (Robolectric); no test. It launches AppActivity and
 * prints the agreement dialog. Given -Dcenter=URL it then taps "同意", logs in as the Lua side would
 * with -Daccount, -DsessionId and -Dtoken, and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        Window dialog = ShadowDialog.getLatestDialog().getWindow();
        for (String id : new String[] {"brProtocolTitle", "brProtocolMessage", "brProtocolNegative", "brProtocolPositive"}) {
            System.out.println(id + ": " + view(dialog, id).getText());
        }
        System.out.println("link: " + linked(view(dialog, "brProtocolMessage")));
        String center = System.getProperty("center");
        // Without the property the run ends after printing; nothing is asserted, so it still
        // passes.
        if (center == null) return;
        view(dialog, "brProtocolPositive").performClick();
        Configs.mCenterUrl = center;
        // Missing properties become empty strings rather than null.
        LoginLogic.doLogin(System.getProperty("account", ""), System.getProperty("sessionId", ""), System.getProperty("token", ""));
        System.out.println(awaitReply());
        System.out.println("UserInfos: mAccount=" + UserInfos.mAccount + " mToken=" + UserInfos.mToken
                + " mDistPlayerId=" + UserInfos.mDistPlayerId + " mUniqueKey=" + UserInfos.mUniqueKey);
        // Login writes this file only when the reply carries serverInfo, as LoginTest checks.
        File list = new File(activity.getFilesDir(), "serverList.json");
        if (list.exists()) System.out.println("serverList.json: " + Files.readString(list.toPath()));
    }

    static TextView view(Window window, String id) {
        // Looks the id up by name in the app's package. findViewById's generic result is cast to
        // TextView, so the id must name a TextView or a subclass such as Button.
        return window.findViewById(window.getContext().getResources().getIdentifier(id, "id", window.getContext().getPackageName()));
    }

    /** The text of the message's first link, or null where it has none. */
    static String linked(TextView message) {
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // For 请阅读《用户协议》 the span runs from index 3 to 9, giving 《用户协议》.
        return links.length == 0 ? null : text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString();
    }

    /** Runs the main looper, where the reply is handled, until login shows what came of it. */
    static String awaitReply() throws InterruptedException {
        // At most 1000 rounds with 20 ms sleeps, roughly 20 seconds, giving the HTTP reply time to
        // arrive and reach the main looper.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // These are checked in this order each round, so a Lua call wins over a toast and a
            // toast wins over an alert dialog.
            List<ShadowLog.LogItem> lua = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
            if (!lua.isEmpty()) return "Lua: " + lua.get(0).msg;
            if (ShadowToast.getLatestToast() != null) return "Toast: " + ShadowToast.getTextOfLatestToast();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null) return "Dialog: " + shadowOf(alert).getMessage();
            Thread.sleep(20);
        }
        // Returned instead of failing, so the caller's assertEquals shows the timeout.
        return "no reply";
    }
}
