// Stand-in for the Facebook SDK's Graph response (not the real SDK): either the answer's JSON
// object or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject object;
	private final FacebookException error;

	GraphResponse(JSONObject object, FacebookException error) {
		this.object = object;
		this.error = error;
	}

	/** The error, null on success. */
	public FacebookException getError() {
		return error;
	}

	/** The answer, null on error. */
	public JSONObject getJSONObject() {
		return object;
	}
}
