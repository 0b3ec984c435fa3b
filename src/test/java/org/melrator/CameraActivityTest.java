/*
 * Robolectric tests of the photo crop activity. The first test runs the whole path: the launcher
 * starts CameraActivity for result code 1, the permissions are granted, a capture is answered with
 * a 640×480 bitmap, the crop box is moved and resized, cropping and OK finish the activity, and
 * the image is handed to the launcher through BitmapSaver and saved as personal.png. The second
 * test checks that the crop box stops at the photo's edge and that a new photo resets the crop
 * state. Private int fields of the activity are read by reflection.
 */
package org.melrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import app.game.BitmapSaver;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Reads the field as declared on CameraActivity, so it also works for any CameraActivity
     * instance.
     */
    private static int intField(Object owner, String name) throws Exception {
        Field f = CameraActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(owner);
    }

    /**
     * Idling the main looper runs any work posted by the click before the test checks the views.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalPhotoIsTakenPlacedCroppedAndSavedForTheGame() throws Exception {
        Device device = new Device();
        device.launcher.gameCore.trackEvent("personal");
        device.frame();
        Intent request = device.startedActivities.get(0);
        assertEquals(CameraActivity.class.getName(), request.getComponent().getClassName());
        // The launcher asks for the camera screen with request code 1.
        assertEquals(1, shadowOf(device.launcher).getNextStartedActivityForResult().requestCode);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        ShadowActivity shadow = shadowOf(camera);
        // Crop stays hidden until a photo is taken.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.cropButton).getVisibility());

        click(camera, R.id.photoButton);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        shadow.grantPermissions(Manifest.permission.CAMERA);
        // Granting the camera permission leads to a second request with code 1988, which is
        // answered with empty arrays so that the capture starts.
        camera.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1988, shadow.getLastRequestedPermission().requestCode);
        camera.onRequestPermissionsResult(1988, new String[0], new int[0]);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1888, capture.requestCode);

        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals("Again", ((Button) camera.findViewById(R.id.photoButton)).getText().toString());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.left).getVisibility());
        // For a 640×480 photo the crop box starts with iconX 320 and iconSize 213.
        assertEquals(320, intField(camera, "iconX"));
        assertEquals(213, intField(camera, "iconSize"));

        click(camera, R.id.right);
        click(camera, R.id.zoomIn);
        // One move right and one zoom in change iconX from 320 to 325 and iconSize from 213 to
        // 218.
        assertEquals(325, intField(camera, "iconX"));
        assertEquals(218, intField(camera, "iconSize"));

        click(camera, R.id.cropButton);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.okButton).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.left).getVisibility());
        click(camera, R.id.okButton);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(camera.isFinishing());

        // Waits up to 100 × 20 ms for BitmapSaver to be filled with the image.
        for (int i = 0; i < 100 && BitmapSaver.getInstance() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(BitmapSaver.getInstance().getImageData());

        // Sends the camera screen's OK result back to the launcher, which then has to mark the
        // image as pending and save it.
        shadowOf(device.launcher).receiveResult(request, Activity.RESULT_OK, new Intent());
        // Polls up to 200 frames of 5 ms each for the settings to mark the image as pending.
        for (int i = 0; i < 200 && !device.launcher.gameCore.settings.pending; i++) {
            device.frame();
            Thread.sleep(5);
        }
        assertTrue(device.launcher.gameCore.settings.pending);
        assertTrue(Gdx.files.local("personal.png").exists());
    }

    @Test
    public void aCropPastThePhotoEdgeStaysInsideAndANewPhotoEndsTheCrop() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(camera);
        shadow.grantPermissions(Manifest.permission.CAMERA);
        click(camera, R.id.photoButton);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        // Thirty moves down push the box past the bottom edge, yet the cropped image keeps its
        // full 213 height.
        for (int i = 0; i < 30; i++) {
            click(camera, R.id.down);
        }
        click(camera, R.id.cropButton);
        Bitmap cropped = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals(213, cropped.getHeight());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.okButton).getVisibility());

        // A new photo during cropping hides OK and sets the crop button text back to Crop.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.okButton).getVisibility());
        assertEquals("Crop", ((Button) camera.findViewById(R.id.cropButton)).getText().toString());
    }
}
