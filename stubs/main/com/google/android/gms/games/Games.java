// Stand-in for Google Play Games' Games entry point (not the real SDK): the signed-in flag,
// achievements and best scores are kept here in static state that a run or test reads and sets;
// the screens are intents with the stand-in's own actions.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    // Set by whoever plays the sign-in screen once the player accepts; cleared by sign-out.
    public static boolean signedIn;
    // While set, a connect fails with no resolution, as with no network.
    public static boolean offline;

    private Games() {
    }

    public static void signOut(GoogleApiClient client) {
        signedIn = false;
    }

    public static void reset() {
        signedIn = false;
        offline = false;
        Achievements.unlocked.clear();
        Achievements.steps.clear();
        Leaderboards.bestScores.clear();
    }

    public static final class Achievements {
        public static final String ACTION_SHOW = "com.google.android.gms.stub.ACHIEVEMENTS";
        public static final Set<String> unlocked = new HashSet<>();
        public static final Map<String, Integer> steps = new HashMap<>();

        private Achievements() {
        }

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static void increment(GoogleApiClient client, String id, int count) {
            steps.merge(id, count, Integer::sum);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW);
        }
    }

    public static final class Leaderboards {
        public static final String ACTION_SHOW_ALL = "com.google.android.gms.stub.LEADERBOARDS";
        public static final String ACTION_SHOW = "com.google.android.gms.stub.LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.stub.LEADERBOARD_ID";
        // Best (highest) score submitted per leaderboard id.
        public static final Map<String, Long> bestScores = new HashMap<>();

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String id, long score) {
            bestScores.merge(id, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ALL);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, id);
        }
    }
}
