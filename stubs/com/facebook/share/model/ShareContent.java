// Stand-in for the Facebook share content base class.
package com.facebook.share.model;

public abstract class ShareContent {
}
