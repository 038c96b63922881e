package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the JPush client: init registers this install with an id made once and kept in
 * the app's preferences, getRegistrationID returns it. The push service here is the MQTT broker of
 * the app's setting config_mqtt_broker: while pushes are wanted (init, resumePush; not after
 * stopPush) it listens on jpush/{registration id}, where the backend stand-in publishes
 * {"title":…,"alert":…,"extras":{…}}, and hands each push to the app as JPush does: the broadcast
 * cn.jpush.android.intent.NOTIFICATION_RECEIVED (category: the package) to the receivers the app's manifest
 * declares for it (delivered here as the system delivers to a declared receiver), with the extras
 * cn.jpush.android.NOTIFICATION_CONTENT_TITLE, cn.jpush.android.ALERT and cn.jpush.android.EXTRA
 * (the extras as JSON).
 */
public final class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static MqttAsyncClient client;

    private JPushInterface() {
    }

    public static void init(Context context) {
        getRegistrationID(context);
        if (!prefs(context).getBoolean("stopped", false)) {
            listen(context.getApplicationContext());
        }
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
        close();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
        listen(context.getApplicationContext());
    }

    private static synchronized void listen(final Context app) {
        close();
        final Handler main = new Handler(Looper.getMainLooper());
        String broker = app.getString(app.getResources().getIdentifier("config_mqtt_broker", "string", app.getPackageName()));
        String id = getRegistrationID(app);
        try {
            client = new MqttAsyncClient(broker, "jpush-" + id, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    JSONObject push = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
                    final Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                            .setPackage(app.getPackageName()).addCategory(app.getPackageName())
                            .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", push.optString("title"))
                            .putExtra("cn.jpush.android.ALERT", push.optString("alert"))
                            .putExtra("cn.jpush.android.EXTRA", push.optJSONObject("extras").toString());
                    main.post(() -> deliver(app, intent));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(new MqttConnectOptions()).waitForCompletion(5000);
            client.subscribe("jpush/" + id, 1).waitForCompletion(5000);
        } catch (Exception e) {
            System.err.println("JPush stand-in: no pushes (" + e + ")");
        }
    }

    /** As the system does for a receiver the manifest declares: each receiver whose filter matches gets onReceive on the main thread. */
    private static void deliver(Context app, Intent intent) {
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                System.err.println("JPush stand-in: " + e);
            }
        }
    }

    private static synchronized void close() {
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect().waitForCompletion(2000);
                }
                client.close();
            } catch (Exception e) {
                System.err.println("JPush stand-in: " + e);
            }
            client = null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
