// Stand-in for the AppLovin SDK configuration (older SDK with the consent dialog state).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {

    enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    ConsentDialogState getConsentDialogState();

    String getCountryCode();
}
