/*
 * Starts a WMS server on a free port, seeded from a JSON file, then launches MainActivity through
 * a launcher intent. Through the engine's Dart messenger it stores the server's scheme, host and
 * key in the native preferences and reads API_HOST back. When start.screen is home, it also logs
 * in and opens HomeActivity. The chosen screen's decor view is then measured to the display size,
 * printed as a view tree and drawn into a PNG.
 */
package cn.dalvotix.wms

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.wms_native.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import standin.wms.WmsServer
import java.io.File

/**
 * The start: the stand-in WMS server, then the launcher screen in the app's own Application, its
 * Dart side (DartSideExample) pointing the app at the server; prints what the screen shows and
 * saves a screenshot to app/target/start-<screen>.png.
 *   mvn test -Dtest=StartTest                      MainActivity (the Flutter host)
 *   mvn test -Dtest=StartTest -Dstart.screen=home  HomeActivity (the native home), after the
 *                                                  native login and warehouse screens
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * Built as a property initializer, so each test instance gets its own server.
     */
    private val server = WmsServer(0, File("../stubs/data/wms-seed.json")).start()

    @After fun stop() = server.stop()

    @Test
    fun launcherScreenComesUp() {
        // Confirms the manifest's Application class is the one Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() is WmsFlutterApplication)
        println("WMS stand-in server at ${server.baseUrl()}")
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher(MainActivity::class.java)).setup().get()
        // setup has attached the Flutter engine, so flutterEngine is expected to be non-null here.
        val dart = DartSideExample(main.flutterEngine!!)
        dart.pointAt("http://", server.host(), server.publicKeyBase64())
        println("flutter.yhwms/sp getString API_HOST: " + dart.sp("getString", "API_HOST").value)

        // Any value other than home, including no property, keeps MainActivity as the screen.
        val home = System.getProperty("start.screen") == "home"
        val screen: Activity = if (home) {
            loginAndChooseWarehouse()
            Robolectric.buildActivity(HomeActivity::class.java, launcher(HomeActivity::class.java)).setup().get().also {
                val grid = it.findViewById<RecyclerView>(cn.dalvotix.wms_native.R.id.mHomeFuncRecyclerView)
                // The home grid fills from a network answer; the screenshot waits until it has at
                // least one tile.
                waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
            }
        } else main
        assertTrue(screen.window.decorView.isShown)

        val root = screen.window.decorView
        val size = screen.resources.displayMetrics
        // Measuring with EXACTLY at the display size gives the decor view full-screen bounds
        // before it is drawn off-screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, size.widthPixels, size.heightPixels)
        println(screen.javaClass.name)
        printTree(root, 1)
        // The path is relative to the working directory of the test run.
        val png = File("target/start-${if (home) "home" else "main"}.png")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    /**
     * An explicit class name plus MAIN/LAUNCHER makes the activity start as if from the launcher.
     */
    private fun launcher(cls: Class<out Activity>) = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), cls.name)

    /** The visible views, indented by depth: class, id name and text. */
    private fun printTree(view: View, depth: Int) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // NO_ID is -1, so views without an id get no name. Ids that are not resource entries make
        // getResourceEntryName throw, and runCatching turns that into an empty string.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        // Only TextViews with non-empty text get a quoted text suffix.
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), depth + 1)
    }
}
