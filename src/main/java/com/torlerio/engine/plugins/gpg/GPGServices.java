/*
 * Wraps a Google Play Games connection for the running activity as one lifecycle-bound instance.
 * onCreate builds the GoogleApiClient and signIn connects it. The connection callbacks then either
 * report success to native code or start a resolution activity with request code 5000, whose
 * result comes back through onActivityResult and can trigger another signIn. The signInInProgress
 * flag, shared by all these paths, stops a second connect while one is pending. Achievement, score
 * and screen calls act only while connected and do nothing otherwise.
 */
package com.torlerio.engine.plugins.gpg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlerio.engine.AWMainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GPGServices extends AWMainActivity.LifecycleListener
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Cleared by onDestroy, so the next getInstance builds a fresh object.
   */
  private static GPGServices instance;
  private GoogleApiClient client;
  /**
   * True from signIn's connect until the connection succeeds, fails without a resolution, is
   * suspended or the resolution activity returns.
   */
  private boolean signInInProgress;

  private GPGServices() {
    super();
  }

  public static synchronized GPGServices getInstance() {
    if (instance == null) {
      instance = new GPGServices();
    }
    return instance;
  }

  public boolean isAuthorizationInProgress() {
    return client != null && client.isConnecting();
  }

  public boolean isAuthorized() {
    return client != null && client.isConnected();
  }

  public void signIn() {
    // client is null until onCreate has run, so earlier calls do nothing.
    if (client != null && !isAuthorized() && !signInInProgress) {
      signInInProgress = true;
      client.connect();
    }
  }

  public void signOut() {
    if (client != null && isAuthorized()) {
      signInInProgress = false;
      Games.signOut(client);
      client.disconnect();
    }
  }

  public void unlockAchievement(String achievementId) {
    if (isAuthorized()) Games.Achievements.unlock(client, achievementId);
  }

  public void incrementAchievement(String achievementId, int steps) {
    if (isAuthorized()) Games.Achievements.increment(client, achievementId, steps);
  }

  public void submitScore(String leaderboardId, long score) {
    if (isAuthorized()) Games.Leaderboards.submitScore(client, leaderboardId, score);
  }

  public void showAchievementsScreen() {
    if (isAuthorized()) {
      // This screen's result comes back with request code 5001, which onActivityResult does not
      // handle.
      getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(client), 5001);
    }
  }

  public void showLeaderBoardsScreen() {
    if (isAuthorized()) {
      getActivity().startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(client), 5001);
    }
  }

  public void showLeaderBoardsScreen(String leaderboardId) {
    if (isAuthorized()) {
      getActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(client, leaderboardId), 5001);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    client = new GoogleApiClient.Builder(getActivity())
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Games.API)
        .addScope(Games.SCOPE_GAMES)
        .build();
  }

  @Override
  public synchronized void onDestroy() {
    super.onDestroy();
    if (client != null) client.disconnect();
    // Taken on the class, the same lock getInstance uses, so the reset and a lazy creation do not
    // interleave.
    synchronized (GPGServices.class) { instance = null; }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results of the resolution started in onConnectionFailed are handled, and only while a
    // sign-in is still pending.
    if (requestCode == 5000 && signInInProgress) {
      if (resultCode == Activity.RESULT_OK || resultCode == 10001) {
        // Cleared first, or signIn() would return without connecting.
        signInInProgress = false;
        signIn();
      }
      else {
        signInInProgress = false;
      }
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    signInInProgress = false;
    onConnected();
  }

  @Override
  public void onConnectionSuspended(int i) {
    signInInProgress = false;
    // The flag is cleared first so that this signIn actually reconnects.
    signIn();
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Native code hears of the failure even when a resolution is about to be shown.
    onConnectionFailed();
    if (connectionResult.hasResolution()) {
      try {
        connectionResult.startResolutionForResult(getActivity(), 5000);
      }
      catch (Exception sendIntentException) {
        // If the resolution cannot be started, a direct connect is tried again, and
        // signInInProgress stays true.
        client.connect();
      }
    }
    else {
      // No resolution follows, so the flag is cleared for a later signIn().
      signInInProgress = false;
    }
  }

  private static native void onConnected();
  private static native void onConnectionFailed();
}
