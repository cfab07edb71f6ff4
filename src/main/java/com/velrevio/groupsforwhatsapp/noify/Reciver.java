/*
 * Receives Firebase Cloud Messaging messages and copies three known keys from the data payload
 * into the app's private shared preferences. Messages without data are ignored, and a new token is
 * not handled.
 */
package com.velrevio.groupsforwhatsapp.noify;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velrevio.groupsforwhatsapp.R;

import java.util.Map;

public class Reciver extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with only a notification part and no data payload stops here.
        if (remoteMessage.getData().size() == 0)
            return;

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.saveprefer), MODE_PRIVATE);

        Map<String, String> data = remoteMessage.getData();

        // Each key is stored on its own, only when it is present with a non-null value, so a
        // message can update any subset of the three.
        if(data.containsKey("defaultfordownload") && data.get("defaultfordownload")!=null){
            sharedPreferences.edit().putString("defaultfordownload", data.get("defaultfordownload")).apply();

        }

        if(data.containsKey("version") && data.get("version")!=null){
            sharedPreferences.edit().putString("version", data.get("version")).apply();

        }

        if(data.containsKey("adver") && data.get("adver")!=null){
            sharedPreferences.edit().putString("adver", data.get("adver")).apply();

        }

    }
}
