/*
 * Runs under Robolectric with native graphics, so bitmaps, EXIF files, the package manager and
 * connectivity work inside the JVM. The tests cover DeviceUtils, PackageNameChecker and
 * CameraState, and the last test puts CameraState's static state back.
 */
package com.base.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;

import com.base.common.AppInfo;
import com.ss.camera.state.CameraState;
import com.with.nofear.myheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager; the flags decide whether it counts as a
     * system app.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsNonSystemAndUpdatedSystemApps() {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // An updated system app carries both flags and must still be listed, while a plain system
        // app is left out.
        install("com.example.updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        List<String> names = new ArrayList<>();
        for (AppInfo app : DeviceUtils.listInstalledApps(context)) {
            names.add(app.packageName);
        }
        assertTrue(names.contains("com.example.user"));
        assertTrue(names.contains("com.example.updated"));
        assertFalse(names.contains("com.example.system"));
    }

    @Test
    public void rotateBitmapSwapsSidesAtRightAngles() {
        // A 40 × 20 bitmap turned 90° must come back 20 × 40.
        Bitmap turned = DeviceUtils.rotateBitmap(90, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    @Test
    public void exifRotationFromOrientationTag() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real JPEG is written first, because ExifInterface saves tags into an existing JPEG
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pairs of EXIF orientation value and expected degrees: 6, 3 and 8 are the rotated
        // orientations, while 2 is a mirror only and maps to 0.
        int[][] orientations = {{6, 90}, {3, 180}, {8, 270}, {2, 0}};
        for (int[] orientation : orientations) {
            ExifInterface exif = new ExifInterface(photo.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation[0]));
            exif.saveAttributes();
            // Each round rewrites the same file, so getExifRotation reads the tag just saved.
            assertEquals(orientation[1], DeviceUtils.getExifRotation(photo.getPath()));
        }
        // A file that does not exist must give 0, not an exception.
        assertEquals(0, DeviceUtils.getExifRotation(new File(context.getCacheDir(), "missing.jpg").getPath()));
    }

    @Test
    public void networkAvailableOnlyWithActiveNetwork() {
        // Robolectric's connectivity shadow reports an active network by default; clearing it, or
        // passing a null context, must give false.
        assertTrue(DeviceUtils.isNetworkAvailable(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(DeviceUtils.isNetworkAvailable(context));
        assertFalse(DeviceUtils.isNetworkAvailable(null));
    }

    @Test
    public void packageNamesMatchExactly() {
        assertTrue(PackageNameChecker.isMyHeartPackage("com.with.nofear.myheart"));
        // Matching is exact, so a change of letter case is rejected.
        assertFalse(PackageNameChecker.isMyHeartPackage("com.with.nofear.MyHeart"));
        assertTrue(PackageNameChecker.isMixCameraPackage("com.camera.mix.camera"));
        assertTrue(PackageNameChecker.isOneS10CameraPackage("com.camera.one.s10.camera"));
        // Each check accepts only its own name.
        assertFalse(PackageNameChecker.isOneS10CameraPackage("com.camera.mix.camera"));
    }

    @Test
    public void cameraStateModesRatiosPendingAndLock() {
        // start must set recording and mode 1 together, and stop must clear recording.
        CameraState.start();
        assertTrue(CameraState.isRecording());
        assertEquals(1, CameraState.mode);
        CameraState.stop();
        assertFalse(CameraState.isRecording());
        CameraState.mode = 2;
        assertTrue(CameraState.isMode2());
        assertFalse(CameraState.isMode4());
        // Mode, pending and locked are static, so each is put back to 0 or false to keep this
        // state from leaking into other tests.
        CameraState.mode = 0;

        // 4x3 maps to the 3x4 drawable, and full maps to ratio_none.
        assertEquals(R.drawable.ratio_3x4, CameraState.ratioDrawable("preference_ratio_4x3"));
        assertEquals(R.drawable.ratio_1x1, CameraState.ratioDrawable("preference_ratio_1x1"));
        assertEquals(R.drawable.ratio_none, CameraState.ratioDrawable("preference_ratio_full"));

        CameraState.setPending(true);
        assertTrue(CameraState.isPending());
        CameraState.setPending(false);
        CameraState.locked = true;
        assertTrue(CameraState.isScreenLocked());
        CameraState.locked = false;
    }
}
