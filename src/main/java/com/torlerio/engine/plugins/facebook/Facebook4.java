/*
 * Bridges the Facebook SDK to native code: one lazily created instance, tied to the activity
 * lifecycle, starts logins, Graph requests, share dialogs and game-request dialogs, and each
 * result comes back through a static native method keyed by the caller's callbackId. Graph
 * requests run asynchronously and report through FriendsCallback, EmailCallback, UserNameCallback
 * and ProfileCallback. Login and dialogs report through callbacks registered on callbackManager,
 * which only fire because onActivityResult forwards activity results to it. onCreate must run
 * before login, share, shareLink or sendRequests, since it creates callbackManager. Token changes
 * reach native code through TokenTracker, and onDestroy releases the logger, stops tracking and
 * clears the singleton.
 */
package com.torlerio.engine.plugins.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.facebook.x;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

public class Facebook4 extends AWMainActivity.LifecycleListener {

    /**
     * Cleared in onDestroy, so the next getInstance call builds a fresh object.
     */
    private static Facebook4 instance;

    /**
     * Synchronized on the class, the same lock onDestroy takes when it clears instance, so
     * creating and clearing cannot interleave.
     */
    public synchronized static Facebook4 getInstance() {
        if (instance == null) {
            instance = new Facebook4();
        }
        return instance;
    }

    private Facebook4() {
    }

    /**
     * Without a current token, reports NOT_LOGGED (1) with a null list at once and sends no
     * request; otherwise the friends list, limited to the id and name fields, arrives later
     * through FriendsCallback.
     */
    public void downloadFriends(long callbackId) {
        if (!isLogged()) {
            downloadFriendsCallback(callbackId, null, RequestStatus.NOT_LOGGED.code);
            return;
        }
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new FriendsCallback(this, callbackId));
        Bundle params = new Bundle();
        params.putString("fields", "id,name");
        request.setParameters(params);
        request.executeAsync();

    }

    /**
     * Same pattern as downloadFriends, asking the current user only for the email field and
     * answering through EmailCallback.
     */
    public void downloadUserEmail(long callbackId) {
        if (!isLogged()) {
            downloadUserEmailCallback(callbackId, null, RequestStatus.NOT_LOGGED.code);
            return;
        }

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new EmailCallback(this, callbackId));
        Bundle params = new Bundle();
        params.putString("fields", "email");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * userID is used as the Graph path, so the request reads that object's name; the id is echoed
     * back to native code on every outcome, including NOT_LOGGED.
     */
    public void downloadUserName(String userID, long callbackId) {
        if (!isLogged()) {
            downloadUserNameCallback(callbackId, userID, null, RequestStatus.NOT_LOGGED.code);
            return;
        }

        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), userID, new UserNameCallback(this, callbackId, userID));
        Bundle params = new Bundle();
        params.putString("fields", "name");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Requests a fixed set of profile fields for the current user; ProfileCallback passes the
     * whole JSON object on as a string.
     */
    public void downloadUserProfile(long callbackId) {
        if (!isLogged()) {
            downloadUserProfileCallback(callbackId, null, RequestStatus.NOT_LOGGED.code);
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ProfileCallback(this, callbackId));
        Bundle params = new Bundle();
        params.putString("fields", "id, email, first_name, last_name, gender, link, locale, name, timezone, updated_time, verified");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Returns null when no one is logged in, so callers must handle a null token.
     */
    public String getToken() {
        return isLogged() ? AccessToken.getCurrentAccessToken().getToken() : null;
    }

    /**
     * Login state is judged only by whether the SDK holds a current access token.
     */
    public boolean isLogged() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * A null or empty bundle goes to the name-only overload, so both cases log the event without
     * parameters.
     */
    public void logEvent(String name, Bundle params) {
        if (params == null || params.size() == 0) {
            getAppEventsLogger().logEvent(name);
        } else {
            getAppEventsLogger().logEvent(name, params);
        }
    }

    /**
     * Logs the level-achieved event with the level under fb_level; Bundle(1) only sizes the bundle
     * for that one entry.
     */
    public void logLevel(int level) {
        Bundle params = new Bundle(1);
        params.putInt("fb_level", level);
        getAppEventsLogger().logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * Currency.getInstance expects an ISO 4217 code such as USD and throws
     * IllegalArgumentException for an unknown one; the purchase id is sent as the only extra
     * parameter.
     */
    public void logPurchase(double amount, String currency, String purchaseId) {
        Bundle params = new Bundle(1);
        params.putString("purchaseId", purchaseId);
        getAppEventsLogger().logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), params);
    }

    public void logTutorialCompleted() {
        getAppEventsLogger().logEvent("fb_mobile_tutorial_completion");
    }

    /**
     * Registers a new LoginCallback for this callbackId before starting, so the result reaches it
     * via callbackManager once onActivityResult forwards it. public_profile is always requested;
     * for example login(7, true, false) asks for public_profile and user_friends.
     */
    public void login(long callbackId, boolean getFriendsList, boolean getEmail) {
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this, callbackId));
        List<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        if (getFriendsList) {
            permissions.add("user_friends");
        }
        if (getEmail) {
            permissions.add("email");
        }
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissions);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x.a(false);
        // Used by login, share, shareLink and sendRequests, so those calls depend on onCreate
        // having run first.
        callbackManager = CallbackManager.Factory.create();
        tokenTracker = new TokenTracker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login and dialog callbacks registered on callbackManager
        // would never receive their results.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public synchronized void onDestroy() {
        // The logger is dropped so a later getAppEventsLogger call builds a new one.
        if (appEventsLogger != null) {
            appEventsLogger.a();
            appEventsLogger = null;
        }
        if (tokenTracker != null) {
            tokenTracker.stopTracking();
        }
        super.onDestroy();
        // Takes the class lock that getInstance uses, since the synchronized modifier on onDestroy
        // only locks this object.
        synchronized (Facebook4.class) { instance = null; }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports app activation to the SDK on every resume.
        AppEventsLogger.activateApp(getActivity().getApplication());
    }

    /**
     * Wraps the single id in a one-element array and reuses sendRequests.
     */
    public void sendRequest(String message, String userID, String pluginTitle, long callbackId, String intentData) {
        sendRequests(message, new String[]{userID}, pluginTitle, callbackId, intentData);
    }

    public void sendRequests(String message, String[] userIDs, String pluginTitle, long callbackId, String intentData) {
        if (!isLogged()) {
            // Not being logged in is reported here as ERROR (2) with no recipients, not as
            // NOT_LOGGED; RequestStatus.ERROR and DialogResult.ERROR share the value 2.
            sendRequestCallback(callbackId, null, RequestStatus.ERROR.code);
            return;
        }
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        if (message != null) {
            builder.setMessage(message);
        }
        // Each null argument is skipped, leaving that part of the request unset.
        if (userIDs != null) {
            builder.setRecipients(Arrays.asList(userIDs));
        }
        if (pluginTitle != null) {
            builder.setTitle(pluginTitle);
        }
        // Attaching data also marks the request as a SEND action.
        if (intentData != null) {
            builder.setData(intentData);
            builder.setActionType(GameRequestContent.ActionType.SEND);
        }
        GameRequestDialog dialog = new GameRequestDialog(getActivity());
        // Registered before show, so the result delivered through onActivityResult reaches
        // SendRequestCallback.
        dialog.registerCallback(callbackManager, new SendRequestCallback(this, callbackId));
        dialog.show(builder.build());

    }

    public void share(byte[] imageData, long callbackId) {
        // Reports ERROR at once when the share dialog cannot show photo content.
        if (!ShareDialog.canShow(SharePhotoContent.class)) {
            shareCallback(callbackId, DialogResult.ERROR.code);
            return;
        }
        // decodeByteArray returns null for bytes it cannot decode, which is reported as ERROR
        // instead of opening the dialog.
        Bitmap img = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (img == null) {
            Log.e("Facebook4", "[Facebook4::share ]Error decoding image data");
            shareCallback(callbackId, DialogResult.ERROR.code);
            return;
        }
        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        photoBuilder.setBitmap(img);
        SharePhoto photo = photoBuilder.build();
        ShareDialog dialog = new ShareDialog(getActivity());
        dialog.registerCallback(callbackManager, new ShareCallback(this, callbackId));
        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        contentBuilder.addPhoto(photo);
        dialog.show(contentBuilder.build());

    }


    /**
     * text becomes the quote and url the content link; the dialog's outcome arrives through
     * ShareLinkCallback.
     */
    public void shareLink(String url, String title, String description, String imageUrl, String text, long callbackID) {
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            shareCallback(callbackID, DialogResult.ERROR.code);
            return;
        } else {
            ShareDialog dialog = new ShareDialog(getActivity());
            dialog.registerCallback(callbackManager, new ShareLinkCallback(this, callbackID));
            ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
            contentBuilder.setQuote(text);
            // If building the content URL throws, the stack trace is printed and the dialog still
            // opens without a link.
            try {
                contentBuilder.setContentUrl(Uri.parse(url));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            dialog.show(contentBuilder.build());

        }
    }

    /**
     * Overload that passes the caller's bundle straight through as the purchase parameters.
     */
    public void logPurchase(double amount, String currency, Bundle parameters) {
        getAppEventsLogger().logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), parameters);

    }

    /**
     * Created on first use against the current activity and reused until onDestroy clears it.
     */
    private AppEventsLogger getAppEventsLogger() {
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(getActivity());
        }
        return appEventsLogger;
    }

    /**
     * Native entry points that deliver results to the caller identified by callbackId; status
     * values are RequestStatus or DialogResult codes.
     */
    static native void loginCallback(long callbackId, int result);

    static native void downloadFriendsCallback(long callbackId, String friends, int status);

    static native void downloadUserNameCallback(long callbackId, String userId, String name, int status);

    static native void downloadUserProfileCallback(long callbackId, String profile, int status);

    static native void downloadUserEmailCallback(long callbackId, String email, int status);

    static native void shareCallback(long callbackId, int status);

    /**
     * userIds is null for cancel, error and the not-logged case.
     */
    static native void sendRequestCallback(long callbackId, String[] userIds, int status);

    private AppEventsLogger appEventsLogger;
    private CallbackManager callbackManager;
    private TokenTracker tokenTracker;

    private static native void onTokenChanged(String token);

    /**
     * Static bridge that TokenTracker calls to hand the token string, or null, to native code.
     */
    static void notifyTokenChanged(String accessToken) {
        onTokenChanged(accessToken);
    }

    // Forwards the new access token (or null after logout) to the native side.
    private class TokenTracker extends AccessTokenTracker {

        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            notifyTokenChanged(currentAccessToken != null ? currentAccessToken.getToken() : null);
        }
    }

    /**
     * Status codes for Graph requests: 0 success, 1 no token, 2 failure.
     */
    enum RequestStatus {
        SUCCESS(0),
        NOT_LOGGED(1),
        ERROR(2);

        int code;

        RequestStatus(int code) {
            this.code = code;
        }
    }

    /**
     * Codes for login and dialog outcomes; ERROR shares the value 2 with RequestStatus.ERROR.
     */
    enum DialogResult {
        SUCCESS(0),
        CANCEL(1),
        ERROR(2);

        int code;

        DialogResult(int code) {
            this.code = code;
        }
    }
}
