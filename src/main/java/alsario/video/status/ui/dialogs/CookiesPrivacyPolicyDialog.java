/*
 * Non-cancelable dialog shown over LoaderActivity that asks the user to accept the cookies and
 * privacy policy. "View more" opens the full policy without closing the dialog. "Accept" stores
 * the acceptance in preferences, dismisses the dialog, then calls back into the activity with 500.
 * Back presses and outside touches cannot close it, so accepting is the only way out here.
 */
package alsario.video.status.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import alsario.video.status.AppNavigation;
import alsario.video.status.AppPreferences;
import alsario.video.status.R;
import alsario.video.status.ui.loader.LoaderActivity;

public class CookiesPrivacyPolicyDialog extends Dialog {

  public CookiesPrivacyPolicyDialog(final LoaderActivity callback) {
    super(callback);
    final View view =
        LayoutInflater.from(callback).inflate(R.layout.dialog_cookies_privacy_policy, null);
    final TextView dialogCookiesPrivacyPolicyIntroTextView =
        (TextView) view.findViewById(R.id.textViewCookiesPrivacyPolicyIntro);
    // Lets the links in the intro text respond to taps.
    dialogCookiesPrivacyPolicyIntroTextView.setMovementMethod(LinkMovementMethod.getInstance());

    view
        .findViewById(R.id.buttonCookiesPrivacyPolicyViewMore)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AppNavigation.navigateToCookiesPrivacyPolicy(callback);
          }
        });

    view
        .findViewById(R.id.buttonCookiesPrivacyPolicyAccept)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Remember that the policy was accepted
            AppPreferences.getInstance(callback).setCookiesPrivacyPolicyAccepted(true);
            // Dismiss this dialog
            dismiss();
            // Called after dismiss, so the activity continues with the dialog already gone; 500 is
            // passed through unchanged.
            callback.getEnterButton(500);
          }
        });

    setCancelable(false);

    setContentView(view);
    setCanceledOnTouchOutside(false);
    try {
      // getWindow can return null; catching that lets construction finish with the default window
      // background.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
}
