// Stand-in for the OneSignal SDK's OSNotificationOpenResult, which is not served here.
package com.onesignal;

public class OSNotificationOpenResult {

  public OSNotificationAction action;
}
