/*
 * Static helpers that route between screens, open Play Store and browser pages, build share
 * intents and show dialogs. Several methods cast the given Context to Activity or
 * AppCompatActivity, so those must be called with an activity and throw ClassCastException
 * otherwise. Failures to find a handling app or a valid window are caught and printed, so a
 * missing target leaves the user where they are instead of crashing. Content type and
 * cross-promotion URL come from AppData's cached configuration.
 */
package alsario.video.status;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import alsario.video.status.data.ApiVideo;
import alsario.video.status.ui.dialogs.CookiesPrivacyPolicyDialog;
import alsario.video.status.ui.dialogs.MarketRateDialog;
import alsario.video.status.ui.imagelist.ImageListActivity;
import alsario.video.status.ui.imageviewer.ImageViewerActivity;
import alsario.video.status.ui.loader.LoaderActivity;
import alsario.video.status.ui.videolist.VideoListActivity;
import alsario.video.status.ui.videoplayer.VideoPlayerActivity;

public class AppNavigation {
    public static void navigateToVideoList(Context context) {
        // A content type of "IMAGENES", in any letter case, selects the image list. Any other
        // value, including the default configuration's, selects the video list. Both branches
        // finish the caller so Back does not return to it.
        if (!AppData.getApiAppConfiguration(context).getApiAppContent().equalsIgnoreCase("IMAGENES")){
        Intent intent = new Intent(context, VideoListActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
        }else {
            Intent intent = new Intent(context, ImageListActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    public static void navigateToImageViewer(Context context) {
        // Both the image viewer and the video player use request code 202, so the caller's
        // onActivityResult cannot tell them apart by code.
        Intent intent = new Intent(context, ImageViewerActivity.class);
        ((AppCompatActivity) context).startActivityForResult(intent, 202);
    }

    public static void navigateToVideoPlayer(Context context) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        ((AppCompatActivity) context).startActivityForResult(intent, 202);
    }

    public static void navigateToGooglePlay(Context context) {
        // Nothing happens when no cross-promotion URL is configured. With no app able to open the
        // URL, the exception is printed and ignored.
        if (AppData.getApiAppConfiguration(context) != null) {
            if (AppData.getApiAppConfiguration(context).getApiAppCrossPromotionUrl() != null) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppData.getApiAppConfiguration(context).getApiAppCrossPromotionUrl())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void installYouTubePlayer(Context context) {
        // Uses the market scheme, so it needs a store app; any exception, not only a missing
        // handler, is swallowed.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.youtube")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent getShareIntent(Context context, ApiVideo apiVideo) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null apiVideo throws on the very first call, before anything is appended, so the
        // builder then holds only the alternative text. A null title or URL does not throw;
        // StringBuilder appends the word null.
        try {
            stringBuilder
                    .append(apiVideo.getApiVideoTitle()).append(" - ").append(apiVideo.getApiVideoUrl())
                    .append("\n").append("\n")
                    .append(context.getString(R.string.videoPlayerShareText, context.getPackageName()));
        } catch (NullPointerException e) {
            stringBuilder.append(context.getString(R.string.videoPlayerShareTextAlternative, context.getPackageName()));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        intent.setType("text/plain");
        return intent;
    }

    public static Intent getStatusIntent(Context context, ApiVideo apiVideo, String referrer) {
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            // The referrer suffix is appended directly after the share text; it is URL-encoded
            // text that decodes to utm_source=share&utm_medium= followed by the raw referrer. For
            // a referrer of "x", the text ends in "%26utm_medium%3Dx".
            stringBuilder
                    .append(apiVideo.getApiVideoTitle()).append(" - ").append(apiVideo.getApiVideoUrl())
                    .append("\n").append("\n")
                    .append(context.getString(R.string.videoPlayerShareText, context.getPackageName()))
                    .append("&referrer=utm_source%3Dshare%26utm_medium%3D").append(referrer);
        } catch (NullPointerException e) {
            stringBuilder.append(context.getString(R.string.videoPlayerShareTextAlternative, context.getPackageName()));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        intent.setType("text/plain");
        return intent;
    }

    public static Intent getImageStatusIntent(String packageName, Uri uri){
        // setPackage limits the share to one app, so starting this intent throws
        // ActivityNotFoundException when that package is absent; the caller must handle it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage(packageName);
        return intent;
    }

    public static void navigateToMarketRate(Context context) {
        try {
            // uriMarketRate is a format string whose placeholder receives the package name.
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, as when the
            // notification handler in AppSDKs passes the application context.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(context.getString(R.string.uriMarketRate), context.getPackageName())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public static void navigateToApp(Context context, String packageName) {
        try {
            // Same store URI pattern as navigateToMarketRate, but for an arbitrary package.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(context.getString(R.string.uriMarketRate), packageName)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void navigateToMarketRateDialog(Context context) {
        try {
            // show throws BadTokenException when the activity's window is already gone; catching
            // it means the dialog is silently skipped.
            new MarketRateDialog(context).show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static void navigateToCookiesPrivacyPolicyDialog(LoaderActivity context) {
        try {
            new CookiesPrivacyPolicyDialog(context).show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static void navigateToCookiesPrivacyPolicy(Context context) {
        try {
            // Sets no FLAG_ACTIVITY_NEW_TASK, so unlike the store helpers it needs an activity
            // context to start.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(context.getString(R.string.uriPrivacyPolicy)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
