/*
 * Stand-in for the Unity engine, which can't run here: no scene plays. It lets the app's
 * Unity activity run and shows, and keeps, what the app sends to Unity. A run plays Unity's
 * part by calling kuhe.com.kuhevr.utils.UnityHelper.Callback_Handler itself.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The player's view lists the messages sent to Unity. */
public class UnityPlayer extends FrameLayout {
    /** Every message sent to Unity, as {owner, method, data}, oldest first. */
    public static final List<String[]> MESSAGES = new ArrayList<String[]>();
    private static UnityPlayer current;
    private final TextView log;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        log = new TextView(context);
        log.setTextColor(Color.WHITE);
        log.setText("Unity");
        addView(log);
        current = this;
    }

    public static void UnitySendMessage(String owner, String method, String data) {
        Log.i("UnityPlayer", owner + "." + method + "(" + data + ")");
        MESSAGES.add(new String[]{owner, method, data});
        if (current != null) {
            current.log.append("\n" + method + ": " + data);
        }
    }
}
