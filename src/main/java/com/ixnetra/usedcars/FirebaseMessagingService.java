/*
 * Receives push messages from Firebase Cloud Messaging and turns their notification part into a
 * system notification. onMessageReceived logs the data payload and reads one field from it. It
 * then passes the notification title, body and click action to sendNotification. sendNotification
 * picks the activity to open from the click action, builds the notification on a channel and posts
 * it under a fixed ID.
 */
package com.ixnetra.usedcars;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService
{

    /**
     * The log tag is kept to 23 characters, the tag length limit on older Android releases.
     */
    private static final String TAG = "FirebaseMessagingServic";
    /**
     * The builder and the channel created on Android 8.0 and later share this ID, and both must
     * match or the notification is dropped.
     */
    private static final String CHANNEL_ID = "default";


    Bitmap bitmap;
    /**
     * Overwritten by each data message that carries "main_picture"; it keeps its old value when a
     * message lacks that key.
     */
    String extra_information;

    @Override
    public void onDeletedMessages()
    {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        //Check if the message contains data
        if (remoteMessage.getData().size() > 0)
        {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());


            try{
                // The data map becomes a JSONObject so getString can be used. getString throws
                // JSONException when "main_picture" is absent; that is caught below, so such a
                // message still reaches the notification step.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());

                //get the extra information
                extra_information = jsonObject.getString("main_picture");

                Log.d(TAG, "onMessageReceived: \n" +
                        "Extra Information: " + extra_information);


            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Check if the message contains a notification
        if (remoteMessage.getNotification() != null)
        {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // May be null when the message sets no click action; sendNotification maps null to the
            // default branch.
            String click_action = remoteMessage.getNotification().getClickAction();

            Log.d(TAG, "Message Notification Title: " + title);
            Log.d(TAG, "Message Notification Body: " + body);
            Log.d(TAG, "Message Notification click_action: " + click_action);


            //To show notification
            sendNotification( title,  body,  click_action);
        }
    }


    private void sendNotification(final String title, final String body, final String click_action)
    {
        //Chooses the activity to open depending on the click action of the notification
        Intent intent = null;
        switch (click_action != null ? click_action : "")
        {
            // "LULU" is the only click action routed to MainActivity. Any other value, or none,
            // opens Splash_Screen.
            case "LULU":    intent = new Intent(this, MainActivity.class);
                            // With CLEAR_TOP, if the activity is already in the task, the
                            // activities above it are closed and it comes to the front instead of
                            // a new copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;

            default:        intent = new Intent(this, Splash_Screen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        //Create the pending intent for the chosen activity
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,  PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) //If new API set Notification Icon with a White Drawable
        {
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }
        else{//If old API set Notification Icon with app icon
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later drop a notification whose channel doesn't exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every notification uses ID 0, so a new message replaces the one still shown instead of
        // adding another. The pending intent above uses request code 0 and FLAG_ONE_SHOT, so it
        // can be sent only once.
        notificationManager.notify(0, notificationBuilder.build());

    }

}
