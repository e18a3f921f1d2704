// Stand-in for the Facebook share Sharer (sharing is not available here, so no Result is ever made).
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
