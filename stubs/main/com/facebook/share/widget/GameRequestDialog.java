// Stand-in for the Facebook SDK's game request dialog (not the real SDK): show starts an activity
// for a result (action ACTION, request code REQUEST_CODE; the content's "message", "recipients",
// "title", "data" and "action_type" as extras). RESULT_OK gives a Result with a fresh request id and
// the recipients of the content shown last.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;
import java.util.UUID;

public class GameRequestDialog {
	public static final String ACTION = "com.facebook.stub.GAME_REQUEST";
	public static final int REQUEST_CODE = 0xFB03;

	public static class Result {
		private final String requestId;
		private final List<String> recipients;

		Result(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}

	private final Activity activity;
	private GameRequestContent content;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, () -> new Result(UUID.randomUUID().toString(), content.recipients));
	}

	public void show(GameRequestContent content) {
		this.content = content;
		Intent intent = new Intent(ACTION)
				.putExtra("message", content.message)
				.putExtra("recipients", content.recipients != null ? content.recipients.toArray(new String[0]) : null)
				.putExtra("title", content.title)
				.putExtra("data", content.data)
				.putExtra("action_type", content.actionType);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
