/*
 * Opens the asset named by the first argument on a worker thread and decodes it; a failed open
 * gives null. On the main thread, a decoded bitmap becomes a BitmapDrawable on
 * maincontainerCalculator, tiled on both axes when the theme asks for it, and its Palette goes to
 * setWallpaperTheme. setTheme runs in every case, so a missing wallpaper still applies the theme,
 * just without the background.
 */
package com.valtedor.calculatortouch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.graphics.Palette;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a theme's wallpaper from the assets off the main thread, then sets it as the calculator's
 * background (tiled where the theme says so), hands its palette on and applies the theme.
 */
public class AsyncWallpaper extends AsyncTask<String, Void, Bitmap> {
    private final MenuActivity activity;

    AsyncWallpaper(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        try (InputStream image = activity.getAssets().open(paths[0])) {
            return BitmapFactory.decodeStream(image);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable wallpaper = new BitmapDrawable(activity.getResources(), bitmap);
            if (activity.theme.getWallpaperRepeat()) {
                wallpaper.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            activity.maincontainerCalculator.setBackground(wallpaper);
            activity.setWallpaperTheme(Palette.from(bitmap).generate());
        }
        activity.setTheme();
    }
}
