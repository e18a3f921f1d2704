// Stand-in for the AppLovin MAX error type.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
