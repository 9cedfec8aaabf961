// Stand-in for the Facebook share SDK's ShareContent, the base of SharePhotoContent and
// ShareVideoContent; the social sign-in and share service is not run here (see ShareDialog).
package com.facebook.share.model;

public abstract class ShareContent {
}
