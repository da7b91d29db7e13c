// Stand-in for the Facebook SDK's share dialog (not the real SDK): show starts an activity for a
// result (action ACTION, request code REQUEST_CODE; a link's "text" and "content_url", or the
// "photos" count, as extras). RESULT_OK gives a Sharer.Result with a fresh post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.UUID;

public class ShareDialog {
	public static final String ACTION = "com.facebook.stub.SHARE";
	public static final int REQUEST_CODE = 0xFB02;

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, () -> new Sharer.Result(UUID.randomUUID().toString()));
	}

	public void show(ShareLinkContent content) {
		activity.startActivityForResult(new Intent(ACTION).putExtra("quote", content.quote).putExtra("content_url", content.contentUrl), REQUEST_CODE);
	}

	public void show(SharePhotoContent content) {
		activity.startActivityForResult(new Intent(ACTION).putExtra("photos", content.photos.size()), REQUEST_CODE);
	}
}
