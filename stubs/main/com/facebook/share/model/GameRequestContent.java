// Stand-in for the Facebook SDK's game request content (not the real SDK).
package com.facebook.share.model;

import java.util.List;

public class GameRequestContent {
	/**
	 * Only SEND here, unlike the Facebook SDK, whose ActionType also has ASKFOR and TURN.
	 */
	public enum ActionType {
		SEND
	}

	public final String message;
	public final List<String> recipients;
	public final String title;
	public final String data;
	public final ActionType actionType;

	private GameRequestContent(Builder builder) {
		message = builder.message;
		recipients = builder.recipients;
		title = builder.title;
		data = builder.data;
		actionType = builder.actionType;
	}

	public static class Builder {
		private String message;
		private List<String> recipients;
		private String title;
		private String data;
		private ActionType actionType;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** The recipients' user ids. */
		public Builder setRecipients(List<String> recipients) {
			this.recipients = recipients;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** The data sent with the request. */
		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
