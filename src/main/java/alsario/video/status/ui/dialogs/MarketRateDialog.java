/*
 * Non-cancelable dialog asking the user to rate the app. "No" only dismisses and stores nothing.
 * "Yes" records the rated flag, then calls AppNavigation.navigateToMarketRate, then dismisses.
 */
package alsario.video.status.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import alsario.video.status.AppNavigation;
import alsario.video.status.AppPreferences;
import alsario.video.status.R;

public class MarketRateDialog extends Dialog {

  public MarketRateDialog(final Context context) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_market_rate, null);

    view.findViewById(R.id.buttonMarketRateNo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    view.findViewById(R.id.buttonMarketRateYes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is saved before navigating, so it is already set even if the navigation call
        // throws.
        AppPreferences.getInstance(context).setMarketRated(true);
        AppNavigation.navigateToMarketRate(context);
        dismiss();
      }
    });

    setCancelable(false);

    setContentView(view);
    // Together with setCancelable(false), this leaves the two buttons as the only way to close the
    // dialog.
    setCanceledOnTouchOutside(false);
    try {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
}
