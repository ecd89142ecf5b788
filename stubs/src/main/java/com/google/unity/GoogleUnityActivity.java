/*
 * Stand-in for the Unity engine, which can't run here: no scene plays. It lets the app's
 * Unity activity run and shows, and keeps, what the app sends to Unity. A run plays Unity's
 * part by calling kuhe.com.kuhevr.utils.UnityHelper.Callback_Handler itself.
 */
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class GoogleUnityActivity extends Activity {
    private UnityPlayer unityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
    }

    public UnityPlayer getUnityPlayer() {
        return unityPlayer;
    }

    /** Leaves the player and goes back to the activity that opened it. */
    public void finishActivityAndReturn(boolean backToUnity) {
        finish();
    }
}
