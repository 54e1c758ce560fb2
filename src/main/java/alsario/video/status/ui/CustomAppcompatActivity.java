/*
 * Base activity that applies a slide-in/slide-out transition when it is created.
 */
package alsario.video.status.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import alsario.video.status.R;

public class CustomAppcompatActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate; a subclass can override overrideTransition to change or skip it.
    overrideTransition();
  }

  protected void overrideTransition() {
    overridePendingTransition(R.anim.sliding_in, R.anim.sliding_out);
  }
}
