// Stand-in for the OneSignal SDK's OSNotificationAction, which is not served here.
package com.onesignal;

public class OSNotificationAction {

  /** The id of the notification's action button that was tapped. */
  public String actionID;
}
