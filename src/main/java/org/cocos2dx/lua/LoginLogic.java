/*
 * Verifies a channel login with the game server and hands the result to the Lua side. doLogin
 * stores the uid and session in UserInfos. It posts device details, tokens, cached versions and
 * config values as JSON to mCenterUrl + "/playerAuth" through an asynchronous HTTP client, and
 * returns at once. On a code 0 reply, it may write the server list to a private file and store the
 * player's loginKey; if that key is non-empty, it pushes "onLogin|key|token|id" through
 * LuaJavaBridge. Failures end in a toast, a log line, or a dialog whose confirm button exits the
 * process.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic {
	private static String TAG = "TAG_LOGINLOGIC";

/**
 * uid fills both the account and the initial player id. sessionId is sent as token and remoteToken
 * as exparam. AppActivity.instance must already be set, because it is the context for preferences,
 * the request, the file and the dialogs.
 */
public static void doLogin(final String uid, final String sessionId, String remoteToken){

	final Activity sActivity = AppActivity.instance;
	UserInfos.mAccount = uid;
	UserInfos.mToken = sessionId;
	UserInfos.mDistPlayerId = uid;
	try {
		final String url = Configs.mCenterUrl+"/playerAuth";
		JSONObject jsonparams = new JSONObject();
		jsonparams.put("deviceOs", Build.VERSION.RELEASE);
		jsonparams.put("deviceVender", Build.MANUFACTURER);
		jsonparams.put("deviceId", YileUtil.getUUID());
		jsonparams.put("deviceType", Build.MODEL);
		jsonparams.put("token", sessionId);//渠道验证过后的token
		jsonparams.put("exparam", remoteToken);
		jsonparams.put("accountId", uid);//渠道用户id
		jsonparams.put("sku", Configs.mSku);
		// serverVersion and anncVersion are read through YileUtil with "0" as the fallback
		// argument.
		jsonparams.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
		jsonparams.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
		jsonparams.put("dist", Configs.mPlatformID);
		jsonparams.put("versionCode", Configs.mVersionCode);
		jsonparams.put("versionName", Configs.mVersionName);
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e(TAG,"=========doLogin=======>>" + url);
		client.addHeader("Content-Type", "application/json");

		// The body is sent as a StringEntity with content type application/json. The handler
		// methods below run after the response arrives, not within doLogin.
		client.post(sActivity,url,new StringEntity(jsonparams.toString()),"application/json",new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A non-zero code only shows the server's message as a toast, and no state
					// changes.
					if(response.getInt("code") == 0){
						// A missing "data", "player" or "servers" throws JSONException too.
						JSONObject res_data = response.getJSONObject("data");
						// The server list is written only when serverInfo is present and not JSON
						// null.
						if(!res_data.isNull("serverInfo")){
							JSONObject serverInfo = res_data.optJSONObject("serverInfo");
							serverInfo.optString("version");
							JSONArray jsonArray = serverInfo.getJSONArray("servers");

							// Each server object becomes a brace block of key="value" pairs, with
							// its last comma trimmed. For example, [{"id":1}] gives {{id="1"},}.
							// Key order follows JSONObject.keys.
							String result = "{";
							for (int i = 0;i < jsonArray.length();i++){
								JSONObject jo = jsonArray.getJSONObject(i);
								result += "{";
								Iterator<String> iterator = jo.keys();
								while(iterator.hasNext()){
									String json_key = iterator.next();
									Object json_value = jo.get(json_key);
									result += json_key + "=" + '"'+json_value.toString()+'"'+",";
								}
								result = result.substring(0, result.length()-1);
								result += "},";
							}
							result += "}";
							// MODE_PRIVATE replaces any earlier serverList.json in the app's files
							// directory.
							FileOutputStream fout = sActivity.openFileOutput("serverList.json",Activity.MODE_PRIVATE);
							fout.write(result.getBytes());
							fout.close();
						}
						JSONObject player = res_data.getJSONObject("player");
						String loginKey = player.optString("loginKey");
						String loginToken = player.optString("token");
						// optString returns "" for a missing loginKey, so mUniqueKey is still
						// assigned, just empty.
						UserInfos.mUniqueKey = loginKey;
						//nickname
						if(player.has("nickname")){
							// A nickname, when present, replaces the uid as the player id sent to
							// Lua.
							UserInfos.mDistPlayerId = player.optString("nickname");
						}
						// Lua is notified only for a non-empty loginKey, after which the
						// activity's onResume is called directly.
						if(loginKey.length() > 0){
							LuaJavaBridge.pushPlatformFunc("onLogin|"+loginKey+"|"+loginToken+"|"+UserInfos.mDistPlayerId);
							AppActivity.instance.onResume();
						}
					}else{
						Toast.makeText(sActivity, response.getString("message"), Toast.LENGTH_LONG).show();
					}

				}catch (JSONException e){
					// A malformed or incomplete reply opens a cancelable dialog. Confirm exits
					// with System.exit(0), and cancel only closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("提示");
					builder.setMessage("登录验证失败");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.setCancelable(true);
					builder.show();
					e.printStackTrace();

				}catch (FileNotFoundException e){
					Log.e(TAG, "文件未找到");
					e.printStackTrace();
				}catch (IOException e) {
					Log.e(TAG, "文件写入出错");
					e.printStackTrace();
				}catch (NullPointerException e){
					Log.e(TAG, "出现了空对象");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
				builder.setTitle("提示");
				builder.setMessage("登录验证出现异常，请联系管理员。");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				builder.setCancelable(true);
				builder.show();
				Log.d(TAG, "failure"+statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A body that is not JSON fails the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});

	} catch (JSONException e) {
		// Errors while building the body are only printed, and no request is sent. StringEntity
		// throws UnsupportedEncodingException.
		e.printStackTrace();
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}

}
}
