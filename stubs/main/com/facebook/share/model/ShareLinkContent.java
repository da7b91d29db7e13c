// Stand-in for the Facebook SDK's link share content (not the real SDK).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
	public final String text;
	public final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		text = builder.text;
		contentUrl = builder.contentUrl;
	}

	public static class Builder {
		private String text;
		private Uri contentUrl;

		/** The text shared with the link. */
		public Builder c(String text) {
			this.text = text;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
