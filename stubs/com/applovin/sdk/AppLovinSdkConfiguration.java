/* Stand-in for the configuration that AppLovin's initialization hands back; it holds nothing here. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
