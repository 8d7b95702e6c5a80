/*
 * Runs LoginLogic.doLogin against a local HTTP server that plays the login center at /playerAuth.
 * Each test sets the JSON reply through login, and the handler keeps the parsed request body.
 * AppStart.awaitReply then reports whether the result reached Lua, a toast or a dialog.
 * startCenter points Configs.mCenterUrl at the server before launching AppActivity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private HttpServer center;
    private AppActivity activity;
    private String reply;
    /**
     * Written on the server's thread and read by the test thread after awaitReply returns.
     */
    private volatile JSONObject request;

    @Before
    public void startCenter() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        center = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        center.createContext("/playerAuth", exchange -> {
            try {
                request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // reply is read for each request, so login must set it before doLogin sends anything.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        center.start();
        // Must be set before any login, since the request goes to this URL; each test gets a new
        // port.
        Configs.mCenterUrl = "http://127.0.0.1:" + center.getAddress().getPort();
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @After
    public void stopCenter() {
        center.stop(0);
    }

    private String login(String reply) throws InterruptedException {
        this.reply = reply;
        LoginLogic.doLogin("u1", "s1", "x1");
        return AppStart.awaitReply();
    }

    private File serverList() {
        return new File(activity.getFilesDir(), "serverList.json");
    }

    @Test
    public void requestCarriesAccountDeviceAndStoredVersions() throws Exception {
        // commit writes synchronously, so the stored serverVersion is there when the request is
        // built. anncVersion was never stored and goes out as 0.
        activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("serverVersion", "7").commit();
        login("{\"code\":0,\"data\":{\"player\":{\"loginKey\":\"k\"},\"serverInfo\":null}}");
        assertEquals("u1", request.getString("accountId"));
        assertEquals("s1", request.getString("token"));
        assertEquals("x1", request.getString("exparam"));
        assertEquals("MYSC", request.getString("sku"));
        assertEquals("1298", request.getString("dist"));
        assertEquals("1", request.getString("versionCode"));
        assertEquals("1.0.0", request.getString("versionName"));
        assertEquals("7", request.getString("serverVersion"));
        assertEquals("0", request.getString("anncVersion"));
        assertEquals(YileUtil.getUUID(), request.getString("deviceId"));
    }

    @Test
    public void acceptedLoginWritesServerListAndTellsLua() throws Exception {
        // The nickname becomes the last Lua field and mDistPlayerId, while mAccount and mToken
        // keep the account and session id passed to doLogin.
        String outcome = login("{\"code\":0,\"data\":{\"player\":{\"loginKey\":\"k1\",\"token\":\"t1\",\"nickname\":\"阿明\"},"
                + "\"serverInfo\":{\"version\":\"3\",\"servers\":[{\"id\":1,\"name\":\"一区\"},{\"id\":2,\"name\":\"二区\"}]}}}");
        assertEquals("Lua: onPlatformFunc(onLogin|k1|t1|阿明)", outcome);
        // Servers are written as Lua table text, with ids turned into strings and each entry
        // followed by a comma.
        assertEquals("{{id=\"1\",name=\"一区\"},{id=\"2\",name=\"二区\"},}", Files.readString(serverList().toPath()));
        assertEquals("u1", UserInfos.mAccount);
        assertEquals("s1", UserInfos.mToken);
        assertEquals("阿明", UserInfos.mDistPlayerId);
        assertEquals("k1", UserInfos.mUniqueKey);
    }

    @Test
    public void withoutNicknameOrServerInfoLoginStillReachesLua() throws Exception {
        String outcome = login("{\"code\":0,\"data\":{\"player\":{\"loginKey\":\"k2\",\"token\":\"t2\"},\"serverInfo\":null}}");
        // Without a nickname the account id u1 takes its place, and a null serverInfo writes no
        // file.
        assertEquals("Lua: onPlatformFunc(onLogin|k2|t2|u1)", outcome);
        assertEquals("u1", UserInfos.mDistPlayerId);
        assertFalse(serverList().exists());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        // A nonzero code shows the server's message as a toast, and nothing reaches Lua.
        assertEquals("Toast: 会话已过期", login("{\"code\":3,\"message\":\"会话已过期\"}"));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").isEmpty());
    }

    @Test
    public void replyWithoutCodeShowsVerificationFailed() throws Exception {
        // A reply with no code gets a fixed verification-failed dialog instead of the server's
        // message.
        assertEquals("Dialog: 登录验证失败", login("{\"message\":\"?\"}"));
    }

    @Test
    public void unreachableCenterShowsLoginError() throws Exception {
        // Stopping the server first makes the request fail, which gives the error dialog; the
        // empty reply is never sent.
        center.stop(0);
        assertEquals("Dialog: 登录验证出现异常，请联系管理员。", login(""));
    }
}
