/*
 * Stand-in for the AdBuddiz SDK's log level, with the one level that the app uses.
 */
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizLogLevel {
	Info
}
