package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account call goes out as a Volley form POST to the device-cloud URL of config.xml and its reply logs
 * the user in. A bare HTTP server on that address answers in place of the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerHttpTest {

    @Test
    public void loginPostsFormToCloudUrlAndKeepsUid() throws Exception {
        DtCloudManager.init(RuntimeEnvironment.getApplication(), new DTIOperateCallback() {
            public void onSuccess(Object result, int code) {
            }

            public void onFail(Object reason, int errorCode, String errorMessage) {
            }
        });
        URL url = new URL(DtCloudManager.getUrlTest());
        final List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int c; (c = in.read()) >= 0; ) {
                body.write(c);
            }
            requests.add(exchange.getRequestURI() + " " + body);
            byte[] reply = "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"uid\":\"7\",\"token\":\"t7\"}}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        final List<String> results = new CopyOnWriteArrayList<>();
        try {
            UserManager.loginUser("13800000000", "secret", new DTIOperateCallback<LoginResult>() {
                public void onSuccess(LoginResult result, int code) {
                    results.add("uid " + result.getData().getUid());
                }

                public void onFail(Object reason, int errorCode, String errorMessage) {
                    results.add("fail " + errorCode + " " + errorMessage);
                }
            });
            long end = System.currentTimeMillis() + 10_000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            server.stop(0);
        }
        assertEquals("[uid 7]", results.toString());
        assertEquals(url.getPath() + "user/login", requests.get(0).split(" ")[0]);
        assertEquals("7 t7", UserManager.getUid() + " " + UserManager.getToken());
        UserManager.logoutUser();
    }
}
