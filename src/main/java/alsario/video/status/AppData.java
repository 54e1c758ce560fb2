/*
 * Process-wide static cache of data received from the API, shared by every screen through static
 * getters and setters. The configuration and the video list are written through to AppPreferences
 * as Gson JSON on each set, and on the first get after a process restart they are restored from
 * that JSON. Photos are held only in memory. The Context parameters are used only to reach
 * AppPreferences, so the photo methods ignore theirs.
 */
package alsario.video.status;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import alsario.video.status.data.ApiAppConfiguration;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.data.ApiVideo;

public class AppData {
    private static List<ApiPhoto> mApiPhotos;
    private static ApiAppConfiguration mApiAppConfiguration;
    private static List<ApiVideo> mApiVideos;
    
    public static ApiPhoto mApiPhoto;
    public static ApiVideo mApiVideo;

    /**
     * Memory only: after a process restart getApiPhotos returns null until this is called again.
     */
    public static void setApiPhotos(Context context, List<ApiPhoto> apiPhotos) {
        mApiPhotos = apiPhotos;
    }

    public static List<ApiPhoto> getApiPhotos(Context context) {
        return mApiPhotos;
    }

    /**
     * Write-through, so a later process can restore the same configuration from preferences.
     */
    public static void setApiAppConfiguration(Context context, ApiAppConfiguration apiAppConfiguration) {
        mApiAppConfiguration = apiAppConfiguration;
        saveApiAppConfiguration(context, apiAppConfiguration);
    }

    /**
     * Lookup order is memory, then saved JSON, then a default-constructed object. Every branch
     * assigns a non-null value, so callers such as AppNavigation can chain calls on the result
     * without a null check.
     */
    public static ApiAppConfiguration getApiAppConfiguration(Context context) {
        if (mApiAppConfiguration == null) {
            ApiAppConfiguration savedApiAppConfiguration = getSavedApiAppConfiguration(context);
            if (savedApiAppConfiguration != null) {
                mApiAppConfiguration = savedApiAppConfiguration;
            } else {
                mApiAppConfiguration = new ApiAppConfiguration();
            }
        }
        return mApiAppConfiguration;
    }

    private static void saveApiAppConfiguration(Context context, ApiAppConfiguration apiAppConfiguration) {
        Gson gson = new Gson();
        String json = gson.toJson(apiAppConfiguration);
        AppPreferences.getInstance(context).setApiConfiguration(json);
    }

    /**
     * An empty string is the preference default and means nothing was saved. Malformed JSON also
     * yields null, so the getter falls back instead of throwing.
     */
    private static ApiAppConfiguration getSavedApiAppConfiguration(Context context) {
        String json = AppPreferences.getInstance(context).getApiConfiguration();
        if (json.equals("")) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, ApiAppConfiguration.class);
        } catch (Exception exception) {
            return null;
        }
    }

    public static void setApiVideos(Context context, List<ApiVideo> apiVideos) {
        mApiVideos = apiVideos;
        saveApiVideos(context, apiVideos);
    }

    /**
     * Unlike the configuration there is no default: this returns null when nothing was set in this
     * process and nothing valid was saved.
     */
    public static List<ApiVideo> getApiVideos(Context context) {
        if (mApiVideos == null) {
            List<ApiVideo> savedApiVideos = getSavedApiVideos(context);
            if (savedApiVideos != null) {
                mApiVideos = savedApiVideos;
            }
        }
        return mApiVideos;
    }

    private static void saveApiVideos(Context context, List<ApiVideo> apiVideos) {
        Gson gson = new Gson();
        // The TypeToken carries the List<ApiVideo> generic type, which plain List.class would
        // erase.
        String json = gson.toJson(apiVideos, new TypeToken<List<ApiVideo>>() {
        }.getType());
        AppPreferences.getInstance(context).setApiVideos(json);
    }

    private static List<ApiVideo> getSavedApiVideos(Context context) {
        String json = AppPreferences.getInstance(context).getApiVideos();
        if (json.equals("")) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // Without the TypeToken Gson would not know the element type and would build its own
            // map objects instead of ApiVideo instances.
            return gson.fromJson(json, new TypeToken<List<ApiVideo>>() {
            }.getType());
        } catch (Exception exception) {
            return null;
        }
    }
}
