// Stand-in for the Facebook share SDK's video share content (named S as ShareUtils writes it);
// the social sign-in and share service is not served here. It holds the video (P) and the text
// to go with it.
package com.facebook.share.b;

public final class S extends g {

    private final P video;
    private final String text;

    private S(P video, String text) {
        this.video = video;
        this.text = text;
    }

    /** Builder: a(P) sets the video, d(String) the text, a() builds the content. */
    public static final class a_2 {

        private P video;
        private String text;

        public a_2 a(P video) {
            this.video = video;
            return this;
        }

        public a_2 d(String text) {
            this.text = text;
            return this;
        }

        public S a() {
            return new S(video, text);
        }
    }
}
