/*
 * Checks, in one Robolectric test, what each overload of b$$ExternalSyntheticApiModelOutline0.m
 * gives back or changes, using only platform objects: a notification builder's channel id, a
 * channel's importance, a registered receiver that gets a broadcast, a locale list, and a bitmap
 * decode options object's preferred color space.
 */
package com.alipay.sdk.m.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExternalSyntheticApiModelOutlineTest {
    @Test
    public void eachWrapperMakesItsCall() {
        // setup() takes the Activity through create, start and resume, so it is a usable Context
        // for the notification builder.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("pay", b$$ExternalSyntheticApiModelOutline0.m(activity, "pay").build().getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                b$$ExternalSyntheticApiModelOutline0.m("pay", "Payments", NotificationManager.IMPORTANCE_LOW).getImportance());

        final List<String> received = new ArrayList<>();
        // Built without setup(); the registration and sendBroadcast below need it only as a
        // Context.
        AppCompatActivity compat = Robolectric.buildActivity(AppCompatActivity.class).get();
        b$$ExternalSyntheticApiModelOutline0.m(compat, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("paid"), Context.RECEIVER_NOT_EXPORTED);
        // Robolectric queues the delivery on the main looper, so idle() must run before received
        // is read; without it received.get(0) throws IndexOutOfBoundsException.
        compat.sendBroadcast(new Intent("paid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paid", received.get(0));

        assertEquals(Locale.CHINA, b$$ExternalSyntheticApiModelOutline0.m(new Locale[] {Locale.CHINA}).get(0));
        BitmapFactory.Options options = new BitmapFactory.Options();
        ColorSpace colorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        b$$ExternalSyntheticApiModelOutline0.m(options, colorSpace);
        // assertSame, not assertEquals: the options must hold the very ColorSpace instance that
        // was passed in.
        assertSame(colorSpace, options.inPreferredColorSpace);
    }
}
