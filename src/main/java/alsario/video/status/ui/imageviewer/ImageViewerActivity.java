/*
 * Displays the photo that AppData.mApiPhoto holds and shares it with WhatsApp, Facebook or
 * Instagram. A share button maps to a package name and a request code. If the app is missing, a
 * snackbar is shown. On API 23 and up without storage permission, permission is requested, and
 * onRequestPermissionsResult maps the code back to the package. Otherwise shareStatus saves the
 * displayed bitmap to MediaStore and opens a chooser with an intent for that package.
 */
package alsario.video.status.ui.imageviewer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import alsario.video.status.AppData;
import alsario.video.status.AppNavigation;
import alsario.video.status.R;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.ui.CustomAppcompatActivity;

public class ImageViewerActivity extends CustomAppcompatActivity implements View.OnClickListener {

    private ApiPhoto mApiPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // Relies on onImagePressed having set the static field before this activity started.
        mApiPhoto = AppData.mApiPhoto;
        populateImageViewer();
    }

    private void populateImageViewer() {
        final ImageView imageViewer = (ImageView) findViewById(R.id.imageViewApiVideoThumbnail);
        // load image, falling back to the default thumbnail on error
        Picasso.get().load(mApiPhoto.getFlickrImageURL()).into(imageViewer,
                new Callback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onError(Exception e) {
                        imageViewer.setImageDrawable(getResources()
                                .getDrawable(R.drawable.api_video_list_default_thumbnail));
                    }
                });

        // The on-screen arrow behaves the same as the back button.
        findViewById(R.id.imageViewArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overrideTransition();
            }
        });

        findViewById(R.id.buttonFacebook).setOnClickListener(this);
        findViewById(R.id.buttonWhatsapp).setOnClickListener(this);
        findViewById(R.id.buttonInstagram).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overrideTransition();
    }

    @Override
    public void onClick(View v) {
        final String packageName;

        // These codes must match the mapping in onRequestPermissionsResult: 1 for WhatsApp, 2 for
        // Facebook, 3 for Instagram.
        final int requestId;
        switch (v.getId()) {

            case R.id.buttonWhatsapp:
                packageName = "com.whatsapp";
                requestId = 1;
                break;

            case R.id.buttonInstagram:
                packageName = "com.instagram.android";
                requestId = 3;
                break;

            case R.id.buttonFacebook:
                packageName = "com.facebook.katana";
                requestId = 2;
                break;

            default:
                // Any other view leaves packageName null, so the click is ignored.
                packageName = null;
                requestId = 0;
                break;
        }
        if (packageName != null) {
            if (isAppInstalled(packageName, getPackageManager())) {
                // Runtime permission checks apply only from API 23; earlier versions grant the
                // permission at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareStatus(packageName);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                requestId);
                    }
                } else {
                    shareStatus(packageName);
                }
            } else {
                // The button's label gives the app name shown in the error message.
                installAppError(packageName, ((Button) v).getText().toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; a denial or an empty result does nothing. Any code
        // other than 1 or 2 falls through to Instagram, which is what code 3 needs.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                shareStatus("com.whatsapp");
            } else if (requestCode == 2) {
                shareStatus("com.facebook.katana");
            } else {
                shareStatus("com.instagram.android");
            }
        }
    }

    private void shareStatus(String packageName) {
        // Reads from the view rather than downloading again, so the shared image is exactly what
        // is on screen.
        final ImageView imageView = (ImageView) findViewById(R.id.imageViewApiVideoThumbnail);
        // Shares whatever bitmap is currently displayed, which is the default thumbnail if loading
        // failed. Nothing is shown while the photo is still loading, so there is nothing to share.
        if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        final Bitmap imageBitmap = bitmapDrawable.getBitmap();


        // The millisecond timestamp gives each saved image a different title, for example
        // Status1700000000000.
        final String fileName = "Status" + System.currentTimeMillis();
        // insertImage stores the bitmap in the shared image collection and returns its content URI
        // as a string, which the target app receives.
        final String path = MediaStore.Images.Media.insertImage(
                getContentResolver(), imageBitmap, fileName, null);
        final Uri imageUri = Uri.parse(path);

        // The intent from AppNavigation is wrapped in a system chooser titled "Share via".
        startActivity(Intent.createChooser(AppNavigation
                .getImageStatusIntent(packageName, imageUri), "Share via"));
    }

    private boolean isAppInstalled(String packageName, PackageManager packageManager) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which
        // this turns into false.
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installAppError(final String packageName, String appName) {
        final Snackbar snackbarStatus = Snackbar
                .make(findViewById(R.id.layoutFullscreen),
                        getString(R.string.snackbarErrorStatus, appName),
                        Snackbar.LENGTH_INDEFINITE);
        // Indefinite duration keeps the snackbar on screen until it is dismissed or its action,
        // which calls AppNavigation.navigateToApp for the package, is tapped.
        snackbarStatus.setDuration(Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snackbarErrorStatusAction, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppNavigation.navigateToApp(ImageViewerActivity.this, packageName);
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
    }

}
