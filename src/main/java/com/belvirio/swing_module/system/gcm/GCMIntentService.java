/*
 * Handles push messages from GCM: onMessage reads the extras and the meta JSON, reports receipt to
 * the server, and, when the push preference is on, posts either a big-picture notification once
 * the image has downloaded or a plain one. The service must be started through runIntentInService.
 * That method sets the static curContext that onMessage and the notification code rely on, and it
 * acquires the shared wake lock that onDestroy later releases. onRegistered stores the device
 * token in SwingSingleton and sends it to the server. Parsed message values live in instance
 * fields, so each message overwrites the values from the one before.
 */
package com.belvirio.swing_module.system.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.google.android.gcm.GCMBaseIntentService;
import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

    private String TAG = "CGM_SERVICE";

    /**
     * The class object serves as the monitor so the static wake lock is created only once, even
     * when runIntentInService is called from several threads.
     */
    private static final Object LOCK = GCMIntentService.class;
    /**
     * A message's category must parse to this value for any notification to be shown; every other
     * value only logs.
     */
    private static final int COMMENT_OF_IMAGE = 0;
    //SENDER_ID = Project number with the Google API console
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Set only by runIntentInService; if the service starts some other way it stays null and
     * onMessage fails into its catch block.
     */
    private static Context curContext;

    //Receive message from GCM server
    private String message ,category ,target ,notifyType ,linkUrl ,pictureUrl ,displayType;
    /**
     * Receipt id from the meta JSON, sent back to the server and carried into the notification
     * intent.
     */
    private String receiveId;

    //보통의 상황
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Missing or malformed meta, a missing receiveId or a non-numeric category all end here
        // with a log line and no notification.
        try{
            Log.d("onFailure", "onMessage");
            message = intent.getStringExtra("message");
            String meta= intent.getStringExtra("meta");
            // The meta extra must be a JSON object string holding receiveId and a messageMeta
            // string, which is itself parsed as JSON.
            JSONObject metaObject = new JSONObject(meta);
            category = intent.getStringExtra("data");
            target = intent.getStringExtra("target");
            notifyType="MSG";
            displayType = "MSG";

            // A picture extra switches the display to image; otherwise the plain message path is
            // used.
            if(intent.getStringExtra("picture") != null){
                pictureUrl = intent.getStringExtra("picture");
                displayType="IMG";
            }
            receiveId= metaObject.getString("receiveId");
            // Receipt is reported before the preference check, so the server hears of the message
            // even when notifications are turned off.
            NotificationClient.updateNotifyReceiveSuccessOperation(receiveId ,curContext ,new CommonClientResponseHandler());
            JSONObject metaObj = new JSONObject(metaObject.getString("messageMeta"));
            // The linkUrl key is tested in messageMeta, while the URL itself is read from the
            // intent's linkUrl extra, and the type becomes LINK.
            if(metaObj.has("linkUrl")){
                linkUrl = intent.getStringExtra("linkUrl");
                notifyType = "LINK";
            }

            message = intent.getStringExtra("message");
            Log.e("getmessage","getmessage:"+category);
            SharedPreferences preferences = getSharedPreferences(curContext.getPackageName(), MODE_PRIVATE);
            // Defaults to true, so notifications show until the push preference is stored as
            // false.
            boolean alertOnOff =preferences.getBoolean("push", true);
            if (alertOnOff) {
                if(displayType.equals("IMG")) {
                    // These values are copied into finals because the loader callback runs later,
                    // after a following message may have overwritten the fields.
                    final String pushCategory = category, pushType = notifyType, pushMessage = message, pushLinkUrl = linkUrl, pushId = receiveId;
                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                            this.getApplicationContext()).build();
                    // The image loader is initialised again on every image message before loading.
                    ImageLoader.getInstance().init(config);
                    // The notification is built only in onLoadingComplete; if the download fails,
                    // no notification appears.
                    ImageLoader.getInstance().loadImage(pictureUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            generateBigPictureNotification(curContext, pushCategory, pushType, pushMessage, loadedImage, pushLinkUrl, pushId);
                        }
                    });
                }else if(displayType.equals("MSG")){
                    // Note the argument order: generateNotification takes the type before the
                    // category, while generateBigPictureNotification takes the category first.
                    generateNotification(curContext,notifyType,category,message,linkUrl,receiveId);
                }
            }
        }catch(Exception ex){
            Log.e(TAG, "onMessage failed", ex);
        }

    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(TAG, errorId);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        // The token is stored locally first; the server update's callback is empty, so its result
        // is ignored.
        SwingSingleton.getInstance().setDeviceToken(regId);
        NotificationClient.updateDeviceTokenOperation(regId, this, new CommonClientResponseHandler() {
            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    protected void onUnregistered(Context context, String regId) {

    }

    /*
    * WakeLock_기기 깨움/WAKE_LOCK Default_PARTIAL_WAKE_LOCK_CPU만 깨움
    * WakeLock_기기 깨움/WAKE_LOCK FULL_WAKE_LOCK_CPU/스크린/키보드 모두 깨움
    */
    public static void runIntentInService(Context context, Intent intent) {
        // Every call replaces the shared context with the caller's.
        curContext = context;
        synchronized (LOCK) {
            if (sWakeLock == null) {
                PowerManager pmManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                sWakeLock = pmManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
            }
        }
        // Acquired once per intent, outside the lock; platform wake locks count acquisitions by
        // default, so each one needs a matching release.
        sWakeLock.acquire();
        intent.setClassName(context, GCMIntentService.class.getName());
        context.startService(intent);
    }

    private static PowerManager.WakeLock sWakeLock;

    //Release the wake lock runIntentInService took for each intent, once all of them are handled
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Looping on isHeld matters because the lock is reference-counted: three intents mean
        // three acquisitions, and a single release would leave the lock held.
        while (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }


    //Display notification message
    private void generateNotification(Context context, String notiType, String category, String message, String linkUrl,String notifyId) {

        // A null or non-numeric category throws NumberFormatException, which reaches the catch in
        // onMessage.
        int option = Integer.parseInt(category);
        Log.d("Push_Test","generateNotification branch");
        if (option == COMMENT_OF_IMAGE) {
            Log.d("Push_Test","generateNotification branch if start");
            Intent notificationIntent;
            // Without a web server URL in the singleton, the tap opens SplashActivity so the
            // startup sequence runs first; otherwise it opens the main activity for the build's
            // webview type.
            if( SwingSingleton.getInstance().getWebServerUrl() != null) {
                if (SwingVariable.IS_CKWEBVIEW) {
                    notificationIntent = new Intent(context, MainCkActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                } else {
                    notificationIntent = new Intent(context, MainActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                }
            }

            else{
                notificationIntent = new Intent(context, SplashActivity.class);
            }

            // The extras carry the notification type, text, link and receipt id to whichever
            // activity opens.
            notificationIntent.putExtra("notify_type", notiType);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("link_url", linkUrl);
            notificationIntent.putExtra("notify_id",notifyId);

            int icon = R.drawable.swing_icon_48_48;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            notification.defaults |= Notification.DEFAULT_ALL;
            String title = context.getString(R.string.app_name);

            // set intent so it does not start a new activity
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one
            // PendingIntent, and its extras are replaced by those of the newest message.
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, message, intent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The fixed id 0 makes each new notification replace the previous one, so only the
            // latest is shown.
            notificationManager.notify(0, notification);
            Log.d("Push_Test", "generateNotification branch if finish");
        } else {
            Log.d("Push_Test","generateNotification branch else");
        }
    }

    //Check App is running , not running
    protected boolean isActivityRunning(Class<?> activityClass)
    {
        // Returns true when any task's base activity matches the given class by case-insensitive
        // name; all running tasks are requested by passing Integer.MAX_VALUE as the limit.
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }


    //Display notification image message
    private void generateBigPictureNotification(Context context, String category, String notiType, String message, Bitmap picture, String linkUrl,String notifyId) {
        int option = Integer.parseInt(category);
        Log.d("Push_Test","generateBigPictureNotification branch");
        if (option == COMMENT_OF_IMAGE) {
            Log.d("Push_Test","generateNotification branch if start");
            Intent notificationIntent ;

            // Unlike generateNotification, this path also requires the main activity to be the
            // base of a running task; otherwise the tap goes through SplashActivity.
            if( SwingSingleton.getInstance().getWebServerUrl() != null && isActivityRunning(SwingVariable.IS_CKWEBVIEW ? MainCkActivity.class : MainActivity.class)) {
                if (SwingVariable.IS_CKWEBVIEW) {
                    notificationIntent = new Intent(context, MainCkActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                } else {
                    notificationIntent = new Intent(context, MainActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                }
            }

            else{
                notificationIntent = new Intent(context, SplashActivity.class);
            }

            notificationIntent.putExtra("notify_type", notiType);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("link_url", linkUrl);
            notificationIntent.putExtra("notify_id",notifyId);

            // Shares request code 0 and notification id 0 with the plain path, so an image
            // notification replaces a text one and the other way round.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);



            int icon = R.drawable.swing_icon_48_48;
            NotificationCompat.Builder noBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(icon)
                            .setTicker(message)
                            .setContentTitle(message)
                            .setContentText(message)
                            .setAutoCancel(true);


            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            // The message text fills the ticker, title, content, expanded title and summary; the
            // app name is not used here.
            bigPicStyle.setBigContentTitle(message);
            bigPicStyle.setSummaryText(message);
            bigPicStyle.bigPicture(picture);

            noBuilder.setPriority(Notification.PRIORITY_MAX);
            noBuilder.setStyle(bigPicStyle);
            noBuilder.setContentIntent(pendingIntent);
            // Vibrate
            noBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            // 기본 벨 소리 설정
            noBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, noBuilder.build());

            Log.d("Push_Test", "generateBigPictureNotification branch if finish");
        } else {
            Log.d("Push_Test","generateBigPictureNotification branch else");
        }
    }
}
