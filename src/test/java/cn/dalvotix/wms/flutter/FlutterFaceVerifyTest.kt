package cn.dalvotix.wms.flutter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F10: flutter_faceverify/method openFaceVerify, the face check whose outcome comes back as onResult. */
@RunWith(RobolectricTestRunner::class)
class FlutterFaceVerifyTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun faceCheckReportsTheSignInServicesFailureToDart() {
        val (_, dart) = startFlutterHost(server)
        val results = mutableListOf<Any?>()
        dart.handle("flutter_faceverify/method") { call -> results.add(call.method to call.arguments) }

        val reply = dart.call("flutter_faceverify/method", "openFaceVerify", mapOf("userId" to "10001", "appId" to "IDA0001",
                "orderNo" to "FV20240601001", "faceId" to "f-1", "nonce" to "n-1", "sign" to "s-1", "version" to "1.0.0"))
        assertTrue(reply.done)
        // the sign-in service of the face SDK is not reachable here: login failure, code -103
        assertEquals(listOf("onResult" to mapOf("state" to -103, "msn" to "登录刷脸sdk失败！刷脸服务不可用")), results)
        assertTrue(dart.call("flutter_faceverify/method", "closeFaceVerify").notImplemented)
    }
}
