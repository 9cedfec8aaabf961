// Stand-in for the Facebook share SDK's photo share content (named L as ShareUtils writes it);
// the social sign-in and share service is not served here. It holds the photos (J) to share.
package com.facebook.share.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class L extends g {

    private final List<J> photos;

    private L(List<J> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<J>(photos));
    }

    /** Builder: a(J) adds a photo, a() builds the content. */
    public static final class a_2 {

        private final List<J> photos = new ArrayList<J>();

        public a_2 a(J photo) {
            photos.add(photo);
            return this;
        }

        public L a() {
            return new L(photos);
        }
    }
}
