/*
 * Asks the image picker channel for a camera photo and plays the camera's part by writing a JPEG
 * to the output uri and returning RESULT_OK. It then decodes the file whose path Dart receives.
 * The result must keep the photo's size and picture but differ at the bottom left, where the
 * watermark goes. A second call is cancelled and must answer null, and video_picker is not
 * handled.
 */
package cn.dalvotix.wms.flutter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** F11: flutter.yhwms/image_picker, a camera photo with the watermark, its path answered to Dart; a cancelled camera answers no path. */
@RunWith(RobolectricTestRunner::class)
class FlutterImagePickerTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun cameraPhotoComesBackWatermarked() {
        // Granted up front, so the call leads straight to the camera intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val (main, dart) = startFlutterHost(server)
        val reply = dart.call("flutter.yhwms/image_picker", "image_picker", mapOf("type" to 1, "title" to "收货异常-破损", "userInfo" to "{}"))

        val camera = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 160, 60)) }
        // the camera writes the file behind the FileProvider uri it was given (cache/picture_selector/)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Only the file name is taken from the uri, and the JPEG is written straight into the
        // cache folder that the uri maps to.
        File(File(main.cacheDir, "picture_selector"), output.lastPathSegment!!).outputStream()
                .use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, Intent())

        // The reply completes only after the camera result has been processed, hence the wait.
        waitUntil { reply.done }
        val marked = BitmapFactory.decodeFile(reply.value as String)
        assertEquals(640, marked.width)
        assertEquals(480, marked.height)
        // Point (320,100) lies in the upper middle, away from the banner, so it keeps the photo's
        // green value of 160.
        assertTrue(Color.green(marked.getPixel(320, 100)) > 120) // the photo
        assertNotEquals(photo.getPixel(20, 470), marked.getPixel(20, 470)) // the banner at the bottom left

        // the camera left without a photo: Dart is answered with no path
        val cancelled = dart.call("flutter.yhwms/image_picker", "image_picker", mapOf("type" to 1, "title" to "收货异常-破损", "userInfo" to "{}"))
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        waitUntil { cancelled.done }
        assertNull(cancelled.value)
        assertTrue(dart.call("flutter.yhwms/image_picker", "video_picker").notImplemented)
    }
}
