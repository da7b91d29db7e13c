// Stand-in for the Facebook SDK's Graph request (not the real SDK): answers from a small graph held
// as settings instead of the network. executeAsync() runs the request on the calling thread and calls its
// callback before returning.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	/** The graph: each user id mapped to that user's fields; a user's "friends" field lists friend ids. */
	public static JSONObject users = new JSONObject();
	/** The logged-in user's id, which the path "me" stands for. */
	public static String me;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final String path;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(String path, Callback callback) {
		this.path = path;
		this.callback = callback;
	}

	/** Answers {"data": [each friend of me]}; the callback gets that array. */
	public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
		return new GraphRequest("me/friends", response -> callback.onCompleted(response.getJSONObject() != null ? response.getJSONObject().optJSONArray("data") : null, response));
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest("me", response -> callback.onCompleted(response.getJSONObject(), response));
	}

	/** path is "me" or a user id. */
	public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
		return new GraphRequest(path, callback);
	}

	/** "fields" (comma separated) picks the fields answered; without it a node is answered whole. */
	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		GraphResponse response;
		try {
			response = new GraphResponse(answer(), null);
		} catch (JSONException e) {
			response = new GraphResponse(null, new FacebookException(e.getMessage()));
		}
		callback.onCompleted(response);
	}

	private JSONObject answer() throws JSONException {
		String fields = parameters.getString("fields");
		if (path.equals("me/friends")) {
			JSONArray ids = node("me").getJSONArray("friends");
			JSONArray data = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				data.put(pick(node(ids.getString(i)), fields));
			}
			return new JSONObject().put("data", data);
		}
		return pick(node(path), fields);
	}

	// Throws JSONException for a node the graph doesn't have.
	private static JSONObject node(String id) throws JSONException {
		return users.getJSONObject(id.equals("me") ? me : id);
	}

	// Fields the node lacks are left out.
	private static JSONObject pick(JSONObject node, String fields) throws JSONException {
		if (fields == null) {
			return node;
		}
		JSONObject picked = new JSONObject();
		for (String field : fields.split(",")) {
			field = field.trim();
			if (node.has(field)) {
				picked.put(field, node.get(field));
			}
		}
		return picked;
	}
}
