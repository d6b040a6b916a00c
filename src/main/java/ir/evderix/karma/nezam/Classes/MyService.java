/*
 * Runs a started background service that polls the server once a minute for messages newer than
 * the newest one stored locally. Each start rebuilds a Retrofit client for the address held in
 * NetConfig. It then schedules a Timer task that reads the user's token from USER and the last
 * message id from MobileMessage, and posts both as key-value pairs. Each returned message is
 * inserted into MobileMessage, and one notification summarises them. The timer is the only state
 * kept across starts, and onDestroy cancels it.
 */
package ir.evderix.karma.nezam.Classes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import ir.evderix.karma.nezam.MessageActivity;
import ir.evderix.khaliliazar.nezam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class MyService extends Service {
    /**
     * Retrofit proxy built in onStartCommand and used later by the timer task, so it must exist
     * before the first tick runs.
     */
    ApiService service;
    String Address;
    MyDataBaseHelper db;
    /**
     * Holds the polling timer of the latest start; onDestroy cancels it.
     */
    Timer timer;
    public MyService() {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The database helper is recreated on every start, and the timer task captures the field
        // at run time.
        db=new MyDataBaseHelper(getApplicationContext());
        // The endpoint is read from static NetConfig, so the address must be set before the
        // service is started.
        Address=NetConfig.getAddress();
        // Every request made through this adapter carries these same two headers.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-encoding", "gzip");
                request.addHeader("Accept", "application/json");
            }
        };
        // Dates are parsed with a fixed pattern ending in a literal Z, for example
        // 2020-01-02T03:04:05.678Z.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // With 300-second timeouts and a 60-second period, one request can still be in flight when
        // later ticks send more.
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(String.valueOf(Address))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .build();
        service=restAdapter.create(ApiService.class);
        // A new start replaces the timer of the last one, so only one keeps polling.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Zero delay and a 60000 ms period: the first poll runs at once, then once a minute on the
        // timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The first USER row is taken as the current user, and column 3 is sent as the
                    // token.
                    Cursor c=db.selectAll("USER");
                    c.moveToNext();
                    List<KeyValue> lkv=new ArrayList<KeyValue>();
                    KeyValue kv=new KeyValue();
                    kv.key="token";
                    kv.value=c.getString(3);
                    lkv.add(kv);
                    c.close();
                    // Column 1 of the first row from selectmaxid is sent as lastid.
                    c=db.selectmaxid("MobileMessage");
                    c.moveToNext();
                    KeyValue kv1=new KeyValue();
                    kv1.key="lastid";
                    try {
                        kv1.value=c.getString(1);
                    }catch (Exception e){
                        // If reading that column throws, for example on an empty result, the
                        // request still goes out with lastid "0".
                        kv1.value="0";
                    }
                    c.close();
                    lkv.add(kv1);
                    // The call is asynchronous, so the tick returns at once and storing and
                    // notifying happen later in the callback.
                    service.GetUnReadMessage(lkv,new Callback<List<MobileMessage>>() {
                        @Override
                        public void success(List<MobileMessage> mobileMessages, Response response) {
                            // A null body stores and notifies nothing.
                            if (mobileMessages!=null){
                                for(int i=0;i<mobileMessages.size();i++){
                                    ContentValues cv=new ContentValues();
                                    cv.put("MobileMessageId",mobileMessages.get(i).MobileMessageId);
                                    cv.put("Title",mobileMessages.get(i).Title);
                                    cv.put("Text",mobileMessages.get(i).Text);
                                    cv.put("Date",mobileMessages.get(i).Date);
                                    cv.put("Time",mobileMessages.get(i).Time);
                                    // Each new message is stored with IsActive set to "false".
                                    cv.put("IsActive", "false");
                                    cv.put("RecipientID",mobileMessages.get(i).RecipientID);
                                    cv.put("SenderID",mobileMessages.get(i).SenderID);
                                    cv.put("TributarySecretariatId",mobileMessages.get(i).TributarySecretariatId);
                                    db.insertData("MobileMessage",cv);
                                }
                                // Builds one line per message as Date:Title followed by " \n\r ",
                                // so two messages give "d1:t1 \n\r d2:t2 \n\r ".
                                String text="";
                                for(int i=0;i<mobileMessages.size();i++){
                                    text+=mobileMessages.get(i).Date+":"+mobileMessages.get(i).Title +" \n\r ";
                                }
                                // More than one message passes flag 0. Exactly one passes its
                                // MobileMessageId. An empty list reaches the else branch, where
                                // get(0) throws and the empty catch drops the notification.
                                if (mobileMessages.size()>1){
                                    sendNotification(mobileMessages.size()+" پیام جدید دارید.",text,0);
                                }else {
                                    try {
                                        sendNotification(mobileMessages.size()+" پیام جدید دارید.",text,mobileMessages.get(0).MobileMessageId);
                                    }catch (Exception e){}
                                }

                            }
                        }

                        // Failures are ignored; the next tick simply sends the same kind of
                        // request again.
                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }catch (Exception e){}
            }
        }, 0, 1 * 60000);
        // START_STICKY asks the system to restart the service after it is killed, which calls
        // onStartCommand and builds a new timer.
        return START_STICKY;
    }
    /**
     * Builds a notification with the default notification sound that opens MessageActivity, after
     * cancelling this app's existing notifications. Both flag branches do the same, so flag does
     * not change the result.
     */
    public void sendNotification(String Title, String Message,int flag) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
       NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(Title)
                        .setContentText(Message).setSound(alarmSound);

        if (flag==0){
            Intent notifIntent = new Intent(getBaseContext(), MessageActivity.class);
            // Request code 0 and flags 0 make every notification share the same PendingIntent for
            // MessageActivity.
            PendingIntent notifPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notifIntent, 0);
            NotificationManager notificationManager =(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null){
                notificationManager.cancelAll();
            }
            mBuilder.setContentIntent(notifPendingIntent);
        }else {

        Intent notifIntent = new Intent(getBaseContext(), MessageActivity.class);
        PendingIntent notifPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notifIntent, 0);
        NotificationManager notificationManager =(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            notificationManager.cancelAll();
        }
        mBuilder.setContentIntent(notifPendingIntent);
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the previous one rather than
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }
    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }
}
