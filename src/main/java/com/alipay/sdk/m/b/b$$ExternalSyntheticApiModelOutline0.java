/*
 * Static helpers that each forward one call to an Android platform class or a library type:
 * building notification builders, channels and groups, registering broadcast receivers, reading
 * EXIF data, creating media and locale objects, setting a bitmap color space, and forwarding
 * permission requests and insertion action-mode callbacks. The methods keep no state and need no
 * call order. Each returns exactly what the wrapped call returns and lets its exceptions reach the
 * caller. The overloads of m differ only in their parameter types.
 */
package com.alipay.sdk.m.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;
import android.media.MediaCodec;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.LocaleList;
import android.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.PermissionFragment;

import io.dcloud.common.core.ui.keyboard.DCEditText;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class b$$ExternalSyntheticApiModelOutline0 {
    public static Notification.Builder m(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static NotificationChannelGroup m(String str, CharSequence charSequence) {
        return new NotificationChannelGroup(str, charSequence);
    }

    /**
     * The int goes through unchanged as the flags argument of registerReceiver. The returned
     * Intent is whatever the platform returns for this filter.
     */
    public static Intent m(AppCompatActivity appCompatActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return appCompatActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * Here the receiver is registered with a permission string and a Handler, and onReceive runs
     * on that Handler's thread.
     */
    public static Intent m(AppCompatActivity appCompatActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        return appCompatActivity.registerReceiver(broadcastReceiver, intentFilter, str, handler, i);
    }

    /**
     * Throws IOException when the EXIF data cannot be read from the descriptor, and the exception
     * reaches the caller unchanged.
     */
    public static ExifInterface m(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static ExifInterface m(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    /**
     * The two ints are passed in order as the pattern's encrypted-block and skipped-block counts.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static PlaybackParams m() {
        return new PlaybackParams();
    }

    public static void m_3() {
    }

    public static LocaleList m(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    /**
     * Only sets a field on the given options, so it affects later decodes that use those same
     * options.
     */
    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * The request code i is handed back in the fragment's permission-result callback, which is how
     * the caller matches the answer.
     */
    public static void m(PermissionFragment permissionFragment, String[] strArr, int i) {
        permissionFragment.requestPermissions(strArr, i);
    }

    public static void m(DCEditText dCEditText, ActionMode.Callback callback) {
        dCEditText.setCustomInsertionActionModeCallback(callback);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    public static void m$3() {
    }
}
