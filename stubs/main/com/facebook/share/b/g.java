// Stand-in for the Facebook share SDK's share-content base class (named g as ShareUtils writes
// it); the social sign-in and share service is not served here. L (photos) and S (a video)
// extend it.
package com.facebook.share.b;

public abstract class g {
}
