// Stand-in for the OneSignal push SDK, which is not served here: there is no push service. Init
// keeps the opened handler, and openNotificationAction plays the device's part when the user taps
// an action button of a pushed notification.
package com.onesignal;

import android.content.Context;

public class OneSignal {

  public enum OSInFocusDisplayOption {
    None, InAppAlert, Notification
  }

  public interface NotificationOpenedHandler {
    void notificationOpened(OSNotificationOpenResult result);
  }

  private static NotificationOpenedHandler sNotificationOpenedHandler;

  public static Builder startInit(Context context) {
    return new Builder();
  }

  /** Hands the kept handler the opening of a notification through its action button actionId. */
  public static void openNotificationAction(String actionId) {
    OSNotificationOpenResult result = new OSNotificationOpenResult();
    result.action = new OSNotificationAction();
    result.action.actionID = actionId;
    if (sNotificationOpenedHandler != null) {
      sNotificationOpenedHandler.notificationOpened(result);
    }
  }

  public static class Builder {
    private NotificationOpenedHandler mNotificationOpenedHandler;

    public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
      return this;
    }

    public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
      return this;
    }

    public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
      mNotificationOpenedHandler = handler;
      return this;
    }

    public void init() {
      sNotificationOpenedHandler = mNotificationOpenedHandler;
    }
  }
}
