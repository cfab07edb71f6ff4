package com.velrevio.groupsforwhatsapp.noify;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velrevio.groupsforwhatsapp.R;

import java.util.Map;

/**
 * Copies selected data keys from FCM messages into the app's preferences.
 */
public class Reciver extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no data payload change nothing.
        if (remoteMessage.getData().size() == 0)
            return;

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.saveprefer), MODE_PRIVATE);

        Map<String, String> s = remoteMessage.getData();

        // Each key is stored only when present and non-null. Keys that are absent keep their old
        // value.
        if(s.containsKey("defaultfordownload") && s.get("defaultfordownload")!=null){
            sharedPreferences.edit().putString("defaultfordownload", s.get("defaultfordownload")).apply();

        }

        if(s.containsKey("version") && s.get("version")!=null){
            sharedPreferences.edit().putString("version", s.get("version")).apply();

        }

        if(s.containsKey("adver") && s.get("adver")!=null){
            sharedPreferences.edit().putString("adver", s.get("adver")).apply();

        }

    }
}
