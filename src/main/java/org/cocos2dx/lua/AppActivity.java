/*
 * Shows BRProtocol's agreement dialog when the activity is created and finishes the activity if
 * the player declines. Accepting leaves it running, and BRProtocol itself keeps the choice, so
 * AgreementTest sees no dialog on later launches.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.daldara.game.sdk.protocol.BRProtocol;

/**
 * The game's launcher. It asks for the privacy agreement first; declining closes the game.
 */
public class AppActivity extends Activity {
    /**
     * Set in every onCreate, so it refers to the latest created activity, or is null before the
     * first one.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        new BRProtocol.Builder(this)
                .setPositive("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreement is stored by BRProtocol; the game goes on.
                    }
                })
                .setNegative("不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing has been stored at this point, so the dialog shows again on the
                        // next launch.
                        finish();
                    }
                })
                .onShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
