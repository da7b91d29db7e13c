// Stand-in for the Facebook SDK's link share content (not the real SDK).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
	public final String quote;
	public final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		quote = builder.quote;
		contentUrl = builder.contentUrl;
	}

	public static class Builder {
		private String quote;
		private Uri contentUrl;

		/** The quote shared with the link. */
		public Builder setQuote(String quote) {
			this.quote = quote;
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
