/*
 * Checks the agreement flow under Robolectric. AppActivity's dialog and the BRProtocolActivity
 * subclass Screen both read and write one stored agreement flag, which agreed reads back. Views
 * are found by resource name through AppStart.view, and links are the ClickableSpans in the
 * message text. Robolectric gives each test a fresh application, so every test starts with nothing
 * agreed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.daldara.game.sdk.protocol.BRProtocol;
import com.daldara.game.sdk.protocol.BRProtocolActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /** A caller's agreement screen, as the README shows one. */
    public static class Screen extends BRProtocolActivity {
        /**
         * Callback names in the order they ran, so a test can check both which callbacks fired and
         * in what sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("协议");
            setContent("请阅读《用户协议》");
            setPositive("同意");
            setNegative("拒绝");
        }

        @Override
        protected void onCancel() {
            calls.add("cancel");
        }

        @Override
        protected void onLinkClicked(View view) {
            calls.add("link");
        }

        @Override
        protected void onSuccess() {
            calls.add("success");
        }
    }

    /**
     * False until something stores the agreement; this file and key are where BRProtocol keeps it.
     */
    private static boolean agreed() {
        SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("BRProtocol", 0);
        return shared.getBoolean("br_sdk_game_config", false);
    }

    /**
     * Every ClickableSpan over the whole message text.
     */
    private static ClickableSpan[] links(TextView message) {
        Spanned text = (Spanned) message.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /**
     * The button labels are the ones AppActivity passes. The title, message and link come from
     * BRProtocol's defaults, because AppActivity sets none of them.
     */
    @Test
    public void dialogShowsTextsAndOpensTheLink() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户隐私协议", AppStart.view(dialog.getWindow(), "brProtocolTitle").getText().toString());
        assertEquals("同意", AppStart.view(dialog.getWindow(), "brProtocolPositive").getText().toString());
        assertEquals("不同意", AppStart.view(dialog.getWindow(), "brProtocolNegative").getText().toString());
        TextView message = AppStart.view(dialog.getWindow(), "brProtocolMessage");
        assertEquals(1, links(message).length);
        assertEquals("《隐私政策与用户协议》", AppStart.linked(message));
        // Calling the span's onClick acts as the tap; Robolectric records the started intent
        // instead of launching anything.
        links(message)[0].onClick(message);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://protocol.example/privacy.html", intent.getDataString());
    }

    @Test
    public void declineStoresNothingAndAgreeSkipsLaterStarts() {
        // A decline finishes the activity and stores nothing, so the next launch below shows a
        // fresh dialog.
        AppActivity declined = Robolectric.setupActivity(AppActivity.class);
        AppStart.view(ShadowDialog.getLatestDialog().getWindow(), "brProtocolNegative").performClick();
        assertTrue(declined.isFinishing());
        assertFalse(agreed());

        Robolectric.setupActivity(AppActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accepting dismisses the dialog and stores the flag.
        AppStart.view(dialog.getWindow(), "brProtocolPositive").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(agreed());

        AppActivity later = Robolectric.setupActivity(AppActivity.class);
        // The latest dialog is still the same one, which means the third launch showed none, and
        // that activity keeps running.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(later.isFinishing());
    }

    @Test
    public void messageWithoutClosingMarkGetsNoLink() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // A 《 with no closing 》 gives no link. Screen's 请阅读《用户协议》 shows that a link covers both
        // marks.
        new BRProtocol.Builder(activity).setMessage("请阅读《用户协议").setPositive("同意", v -> { }).onShow();
        assertNull(AppStart.linked(AppStart.view(ShadowDialog.getLatestDialog().getWindow(), "brProtocolMessage")));
    }

    @Test
    public void screenReportsEachTapAndStoresAgreement() {
        // setupActivity runs create, start and resume, so Screen's onCreate has set the texts
        // before the lookups below.
        Screen screen = Robolectric.setupActivity(Screen.class);
        TextView message = AppStart.view(screen.getWindow(), "brProtocolMessage");
        assertEquals("《用户协议》", AppStart.linked(message));
        links(message)[0].onClick(message);
        // On this screen, declining calls onCancel and stores nothing; only accepting stores the
        // flag and calls onSuccess.
        AppStart.view(screen.getWindow(), "brProtocolNegative").performClick();
        assertFalse(agreed());
        AppStart.view(screen.getWindow(), "brProtocolPositive").performClick();
        assertTrue(agreed());
        assertEquals(List.of("link", "cancel", "success"), screen.calls);
    }

    @Test
    public void screenSucceedsDuringCreateOnceTheDialogWasAgreed() {
        Robolectric.setupActivity(AppActivity.class);
        AppStart.view(ShadowDialog.getLatestDialog().getWindow(), "brProtocolPositive").performClick();
        // Only create runs here and nothing is tapped, yet onSuccess fires: the flag stored by the
        // dialog's accept also covers Screen.
        assertEquals(List.of("success"), Robolectric.buildActivity(Screen.class).create().get().calls);
    }
}
