// Replacement for the FloatingView library's (com.imuxuan.floatingview fork) listener of the floating ball.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
