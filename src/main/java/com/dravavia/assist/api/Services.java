/*
 * Wraps the server's REST API with the Fast Android Networking library, reading the base URL and
 * session token from Prefs. Each public method builds one request and reports the result through a
 * SimpleResponseCallback, showing an error dialog only when the context is an Activity. A 401
 * leads to refreshUserToken, which falls back to executeAutoLogin with the stored credentials when
 * the refresh fails. Failed auto logins reschedule themselves every 30 seconds while the user
 * stays logged in, counted in the shared autoLoginCount. The ApiConnectionStatus ping timer is
 * stopped during recovery and restarted once a login succeeds.
 */
package com.dravavia.assist.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.Activities.LoginActivity;
import com.dravavia.assist.ApiConnectionStatus;
import com.dravavia.assist.NotificationUtils;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.api.dto.AlarmSendDto;
import com.dravavia.assist.api.dto.AvailableGroupResponse;
import com.dravavia.assist.api.dto.GetGroupMembersResponse;
import com.dravavia.assist.api.dto.LoginResponse;
import com.dravavia.assist.ctClientSwanMobileService;
import com.dravavia.assist.ui.CustomDialog;
import com.dravavia.assist.utils.Constants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class Services {
    /**
     * Delay in milliseconds (30 s) before retryAutoLogin makes the next executeAutoLogin attempt.
     */
    private static final int RETRY_API_INTERVAL = 30000;
    /**
     * Consecutive failed auto logins since the last success. It is static, so every request path
     * that falls into executeAutoLogin shares one count. It is reset to 0 on success and in the
     * forced-logout branch.
     */
    private static int autoLoginCount = 0;

    private static String getApiUrl(String path) {
        return Prefs.getString("PREFS_SERVER_URL", "") + path;
    }

    /**
     * Reduces a failed request to one message, used as both dialog title and body. From a
     * non-Activity context nothing is shown, so any reporting is left to the caller's callback.
     */
    private static void handleApiError(Context context, ANError error) {
        // connection errors come without a response
        final String message = error.getResponse() != null ? error.getResponse().message() : error.getErrorDetail();
        final String title = message;
        final String body = message;

        // a dialog needs an activity's window; a service (AlarmHandler) has none
        if (context instanceof android.app.Activity)
            CustomDialog.showApiErrorDialog(context, title, body);
    }

    /**
     * Variant for a response that arrived with an unsuccessful status. The status message is used
     * for both title and body.
     */
    private static void handleApiError(Context context, Response error) {
        final String title = error.message();
        final String body = error.message();

        if (context instanceof android.app.Activity)
            CustomDialog.showApiErrorDialog(context, title, body);
    }

    //GET
    public static void executeLogin(Context context, OkHttpClient okHttpClient, final String username, String password, final String phoneNumber, final SimpleResponseCallback<Object> callback) {
        // Login is a GET with the API key header and the credentials as query parameters. The
        // caller supplies the OkHttpClient, so auto login can use a 3 s connect timeout. The
        // "Login" tag lets executeAutoLogin cancel other login requests by tag.
        AndroidNetworking.get(getApiUrl("user/login"))
                .setOkHttpClient(okHttpClient)
                .addHeaders("api_Key", context.getString(R.string.composio_api_key))
                .addQueryParameter("userName", username)
                .addQueryParameter("password", password)
                .addQueryParameter("phoneNo", phoneNumber)
                .setTag("Login")
                .build()
                .getAsObject(LoginResponse.class, new ParsedRequestListener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {

                        // Ids, names and tokens come from the response, while the password and
                        // phone number come from the arguments. executeAutoLogin later reads
                        // PREFS_USERNAME, PREFS_USER_PASSWORD and PREF_OWN_PHONE back to log in
                        // again without user input.
                        Prefs.putBoolean("PREFS_LOGGED_IN", true);
                        Prefs.putInt("PREFS_USER_ID", response.getId());
                        Prefs.putString("PREFS_USERS_NAME", response.getName());
                        Prefs.putString("PREFS_USER_PASSWORD", password);
                        Prefs.putString("PREFS_USERNAME", response.getUserName());
                        Prefs.putString("PREFS_TOKEN", response.getToken());
                        Prefs.putString("PREFS_REFRESH_TOKEN", response.getRefreshToken());
                        Prefs.putString("system_request_system_phone", phoneNumber);
                        Prefs.putString("PREF_OWN_PHONE", phoneNumber);
                        // The callback gets null, so callers read the session from Prefs, not from
                        // the argument.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // There is no dialog and no 401 handling here. Every failure goes straight
                        // to the caller, and executeAutoLogin uses it to decide on a retry.
                        callback.onError(anError.getErrorBody());
                    }
                });
    }


    //POST
    public static void logout(Context context, final SimpleResponseCallback<Response> callback) {
        // Posts with the current token. On a 401 only refreshUserToken runs, with a null callback,
        // so this callback hears nothing and the logout is not sent again.
        AndroidNetworking.post(getApiUrl("user/logout"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(null);
                        } else {
                            handleApiError(context, response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The refresh is started without a callback, so resending the logout would
                        // have to be done elsewhere.
                        if (anError.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, anError);
                            callback.onError(anError.getErrorBody());
                        }
                    }
                });
    }


    //GET
    public static void refreshUserToken(Context context, final SimpleResponseCallback callback) {
        // Sends both the current token and the refresh token, with a 3 s connect timeout. On
        // success the new pair replaces the stored one. On any error the same callback is handed
        // to executeAutoLogin, so a caller may get onTokenRefreshSuccess from either path, or
        // onApiFailedStatus after a later retry.
        Log.i("refreshUserToken", "executed");

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        AndroidNetworking.get(getApiUrl("user/refresh"))
                .setOkHttpClient(okHttpClient)
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .addHeaders("refreshToken", Prefs.getString("PREFS_REFRESH_TOKEN", ""))
                .build()
                .getAsObject(LoginResponse.class, new ParsedRequestListener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        Prefs.putString("PREFS_TOKEN", response.getToken());
                        Prefs.putString("PREFS_REFRESH_TOKEN", response.getRefreshToken());
                        // Most 401 handlers pass null because they do not repeat their request.
                        if (callback != null) {
                            callback.onTokenRefreshSuccess();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed refresh is not reported here. Recovery continues as a full
                        // login with the saved credentials.
                        executeAutoLogin(context, callback);
                    }
                });
    }


    //POST
    public static void userAvailability(Context context, boolean goOffline, final SimpleResponseCallback<Response> callback) {
        String urlAvailability = "user/available";
        String urlUnavailability = "user/unavailable";

        // goOffline true posts to user/unavailable and false posts to user/available. Both send
        // only the token header, with no body.
        AndroidNetworking.post(goOffline ? getApiUrl(urlUnavailability) : getApiUrl(urlAvailability))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            // The raw Response is handed to the caller, for example to read its
                            // status.
                            callback.onSuccess(response);
                            Log.i(Services.class.getName(), "acceptDeclineAlarm success");
                        } else {
                            handleApiError(context, response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On 401 the callback is not invoked, so the caller gets neither success
                        // nor error for this attempt.
                        if (error.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, error);
                            callback.onError(error.getErrorBody());
                        }
                    }
                });
    }



    //POST
    public static void acceptDeclineAlarm(Context context, int alarmNumber, boolean bDecline) {
        // Has no callback. For example, alarmNumber 42 with bDecline true posts to
        // alarm/42/decline, and with false to alarm/42/accept.
        String urlAccept = "alarm/" + alarmNumber + "/accept";
        String urlDecline = "alarm/" + alarmNumber + "/decline";

        AndroidNetworking.post(bDecline ? getApiUrl(urlDecline) : getApiUrl(urlAccept))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            Log.i(Services.class.getName(), "acceptDeclineAlarm success");
                        } else {
                            handleApiError(context, response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, error);
                        }
                        // Logged after both the 401 and the dialog branch.
                        Log.e(Services.class.getName(), "acceptDeclineAlarm onError");
                    }
                });
    }



    //GET
    public static void getExtendedAlarmInfo(Context context, int alarmNumber, final SimpleResponseCallback<AlarmSendDto> callback) {

        // The library fills the braced placeholder from addPathParameter. The key there must match
        // the text inside the braces exactly, including the trailing space.
        AndroidNetworking.get(getApiUrl("alarm/{alarmNumber }/GetExtended"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .addPathParameter("alarmNumber ", String.valueOf(alarmNumber))
                .build()
                .getAsObject(AlarmSendDto.class, new ParsedRequestListener<AlarmSendDto>() {
                    @Override
                    public void onResponse(AlarmSendDto response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() == 401) {
                            // Unlike most methods, this passes the caller's callback to the
                            // refresh. The caller then gets onTokenRefreshSuccess and can request
                            // the alarm again itself.
                            refreshUserToken(context, callback);
                        } else {
                            handleApiError(context, error);
                            callback.onError(error.getErrorBody());
                        }
                    }
                });
    }



    //POST
    public static void sendAlarm(Context context, AlarmSendDto alarmSendDto, final SimpleResponseCallback<Response> callback) {

        // Remember the last known alarm location
        if (!TextUtils.isEmpty(alarmSendDto.getLocation())) {
            // Stored in a static field before the request, so it changes even if the send fails. A
            // null or empty location keeps the previous value.
            SwanMobile.previousAlarmLocation = alarmSendDto.getLocation();
        }

        AndroidNetworking.post(getApiUrl("alarm/send"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .addApplicationJsonBody(alarmSendDto)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else if (response.code() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, error);
                            callback.onError(error.getErrorBody());
                        }
                    }
                });
    }


    //GET
    public static void getAvailableGroups(Context context, final SimpleResponseCallback<List<AvailableGroupResponse>> callback) {
        AndroidNetworking.get(getApiUrl("group/getavailablegroups"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .build()
                .getAsObjectList(AvailableGroupResponse.class, new ParsedRequestListener<List<AvailableGroupResponse>>() {
                    @Override
                    public void onResponse(List<AvailableGroupResponse> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() == 401) {
                            // The caller's callback is passed along, so after a 401 the caller
                            // gets onError now and may get onTokenRefreshSuccess later.
                            refreshUserToken(context, callback);

                        } else {
                            handleApiError(context, error);
                        }
                        // Runs after both branches, so every failure, 401 included, reaches the
                        // caller as onError.
                        callback.onError(error.getErrorBody());
                    }
                });
    }


    //GET
    public static void getGroupMembers(Context context, final String groupName, final SimpleResponseCallback<List<GetGroupMembersResponse>> callback) {
        // The group name fills the {groupName} segment, and the response is parsed as a JSON list
        // of members.
        AndroidNetworking.get(getApiUrl("group/{groupName}/getmembers"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .addPathParameter("groupName", groupName)
                .build()
                .getAsObjectList(GetGroupMembersResponse.class, new ParsedRequestListener<List<GetGroupMembersResponse>>() {
                    @Override
                    public void onResponse(List<GetGroupMembersResponse> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, error);
                            callback.onError(error.getErrorBody());
                        }
                    }
                });
    }


    //POST
    public static void joinGroup(Context context, String groupName, final SimpleResponseCallback<Object> callback) {
        // An unsuccessful status shows a dialog and passes its status message on. A non-401
        // ANError is passed to the caller without a dialog.
        AndroidNetworking.post(getApiUrl("group/{groupName}/join"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .addPathParameter("groupName", groupName)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(null);
                        } else {
                            handleApiError(context, response);
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            callback.onError(anError.getErrorBody());
                        }
                    }
                });
    }


    //POST
    public static void leaveGroup(Context context, String groupName, final SimpleResponseCallback<Object> callback) {
        // This is the reverse of joinGroup: an unsuccessful status only reaches the callback,
        // while a non-401 ANError also shows a dialog.
        AndroidNetworking.post(getApiUrl("group/{groupName}/leave"))
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .addPathParameter("groupName", groupName)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() == 401) {
                            refreshUserToken(context, null);
                        } else {
                            handleApiError(context, anError);
                            callback.onError(anError.getErrorBody());
                        }
                    }
                });
    }


    /**
     * One callback type serves every request. onTokenRefreshSuccess tells a caller that a new
     * token was obtained after a 401. onApiFailedStatus is used when a later auto-login retry, not
     * the first attempt, restores the session.
     */
    public interface SimpleResponseCallback<T> {
        void onSuccess(T object);

        void onError(String message);

        void onTokenRefreshSuccess();

        /**
         * Empty default, so callers that ignore recovery after retries need not implement it.
         */
        default void onApiFailedStatus() {
        }
    }


    //GET
    public static void getApiVersion(final String ip, final SimpleResponseCallback<Response> callback) {
        // Probes a host on fixed port 5000 over plain HTTP with a 3 s connect timeout. It uses no
        // token and does not go through getApiUrl, because no base URL may be stored yet.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        AndroidNetworking.get("http://" + ip + ":5000/v1/getversion")
                .setOkHttpClient(okHttpClient)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            // Only a successful version response stores the base URL that every
                            // getApiUrl call depends on.
                            Prefs.putString("PREFS_SERVER_URL", "http://" + ip + ":5000" + "/v1/");
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onError(anError.getErrorBody());
                    }
                });
    }


    //GET
    public static void pingApi(Context context) {
        // Health check with a 3 s connect timeout. Success is only logged, while an unsuccessful
        // status or any transport error starts recovery.
        Log.i("pingApi", "executed");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        AndroidNetworking.get(getApiUrl("ping"))
                .setOkHttpClient(okHttpClient)
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            Log.i("Api status", "API status ok");
                        } else {
                            handlePingFailed(context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        handlePingFailed(context);
                    }
                });
    }


    private static void handlePingFailed(Context context) {
        // Stops the periodic pings so that no further checks start while the token is being
        // recovered.
        ApiConnectionStatus.cancelTimer();

        // The timer restarts here only through onTokenRefreshSuccess. When the refresh falls back
        // to executeAutoLogin, that method restarts the timer itself on success.
        refreshUserToken(context, new SimpleResponseCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onTokenRefreshSuccess() {
                ApiConnectionStatus.startTimer();
            }

            @Override
            public void onError(String message) {
            }
        });
    }


    /**
     * Creates a new java.util.Timer for each retry and fires once after RETRY_API_INTERVAL.
     * executeAutoLogin then runs on the timer's background thread, not the main thread.
     */
    private static void retryAutoLogin(final Context context, final SimpleResponseCallback callback) {
        TimerTask task = new TimerTask() {
            public void run() {
                executeAutoLogin(context, callback);
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, RETRY_API_INTERVAL);
    }


    /**
     * Logs in again with the saved username, password and phone number. A success resets the
     * failure count and resumes pinging. A failure may disconnect the link service, force a logout
     * once the count reaches 3, and schedule a retry while logged in.
     */
    private static void executeAutoLogin(final Context context, final SimpleResponseCallback callback) {
        Log.i("executeAutoLogin", "executed - auto login count = " + autoLoginCount);
        // Pings are paused so the ping failure path does not start a second recovery during this
        // login.
        ApiConnectionStatus.cancelTimer();

        String username = Prefs.getString("PREFS_USERNAME", "");
        String password = Prefs.getString("PREFS_USER_PASSWORD", "");
        // PREF_OWN_PHONE is preferred. If it is unset, the settings_system_phone value or an empty
        // string is used.
        String phoneNo = Prefs.getString("PREF_OWN_PHONE", Prefs.getString("settings_system_phone", ""));

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        Services.executeLogin(context, okHttpClient, username, password, phoneNo, new SimpleResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Cancels any other request still tagged "Login" once this one has succeeded.
                AndroidNetworking.cancel("Login");

                // The link service reconnects only when recovering from at least one earlier
                // failure, because only the first failure called onDisconnect.
                if (autoLoginCount != 0 && SwanMobile.ctLinkClientService != null) {
                    SwanMobile.ctLinkClientService.getMctClientService().onConnect();
                }

                // first attempt reports a token refresh, later retries report a recovered API
                if (callback != null) {
                    // autoLoginCount 0 means the first attempt worked. Any higher value means a
                    // scheduled retry restored the session.
                    if (autoLoginCount == 0) {
                        callback.onTokenRefreshSuccess();
                    } else {
                        callback.onApiFailedStatus();
                    }
                }
                autoLoginCount = 0;

                // Restarts the ping timer that handlePingFailed or this method stopped.
                ApiConnectionStatus.startTimer();
            }

            @Override
            public void onError(String message) {

                // first time login failed
                if (autoLoginCount == 0) {
                    if (SwanMobile.ctLinkClientService != null) {
                        SwanMobile.ctLinkClientService.getMctClientService().onDisconnect();
                    }
                } else if (autoLoginCount == 3 && !Prefs.getBoolean("PREFS_AUTO_LOGIN", false)) {
                    autoLoginCount = 0;
                    // Clearing this flag also stops the retry loop below.
                    Prefs.putBoolean("PREFS_LOGGED_IN", false);

                    Intent disconnectIntent = new Intent();
                    disconnectIntent.setAction("com.sttcondigi.swanmobile.DISCONNECT_EVENT_STATUS");
                    disconnectIntent.putExtra("Connection_Update", ctClientSwanMobileService.ConnectionStatus.CONNECTED.toString());
                    // A system-wide broadcast, so receivers outside this process can also react to
                    // the disconnect.
                    context.sendBroadcast(disconnectIntent);

                    // These reach only receivers registered with LocalBroadcastManager inside this
                    // app.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REFRESH_TOKEN_FAILED"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SETTINGS_SHUTDOWN_ACTION"));

                    // Start LoginActivity
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Needed because the context may be a service or timer-driven context with no
                    // activity task to start into.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    // Shows a notification as well, so the user sees the forced logout even when
                    // the app is in the background.
                    NotificationUtils.showNotification(context, context.getString(R.string.refresh_token_failed_notification_title), context.getString(R.string.refresh_token_failed_notification_message), "SWANMOBILE_REFRESH_TOKEN_FAILED_CHANNEL_ID", Constants.NOTIFICATION_REFRESH_TOKEN_ID);
                }

                // Retries continue only while still logged in. The count is raised after
                // scheduling, and the retry starts 30 s later, so it reads the new value.
                if (Prefs.getBoolean("PREFS_LOGGED_IN", false)) {
                    retryAutoLogin(context, callback);
                    autoLoginCount++;
                }
            }

            @Override
            public void onTokenRefreshSuccess() {
            }
        });
    }
}
