/*
 * Draws a scanning overlay above a camera preview. The overlay is a centered square frame three
 * quarters of the window width, with a dark mask around it, corner bitmaps, a scan line moving
 * downward, possible result points, and a tip text above the frame. initView loads the colors and
 * bitmaps, and onDraw uses them and asks for another draw after 30 ms. Each frame therefore moves
 * the scan line down and shrinks the result points from large dots to small faded ones. Setting
 * showScanLine to false hides the line but keeps this loop running.
 */
package cn.dalvotix.libbase.qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil
import com.google.zxing.ResultPoint
import java.util.HashSet

/**
 * 二维码界面覆盖层
 */
open class QRshoppingCoverView : View {

  private var coverPaint: Paint = Paint()
  private lateinit var scanLine: Bitmap
  private lateinit var cameraScanRT: Bitmap
  private lateinit var cameraScanLB: Bitmap
  private lateinit var cameraScanRB: Bitmap
  private lateinit var cameraScanLT: Bitmap
  // 线条y轴的位置
  private var scanLinePos: Int = 0
  /**
   * Delay in milliseconds between redraws, which sets the animation speed.
   */
  private val ANIMATION_DELAY = 30L
  private val OPAQUE = 0xFF
  /**
   * Points drawn large this frame; lastPossibleResultPoints holds the previous frame's points,
   * drawn small and faded.
   */
  private var possibleResultPoints: Collection<ResultPoint>? = null
  private var lastPossibleResultPoints: Collection<ResultPoint>? = null
  private var resultPointColor: Int = 0

  var showScanLine: Boolean = true

  constructor(context: Context?) : this(context, null)
  /**
   * initView fills the lateinit bitmaps that onDraw reads, so it must run before the first draw;
   * the one- and two-argument constructors both reach it.
   */
  constructor(context: Context?, attrs: AttributeSet?) : this(
      context,
      attrs, 0
  ) {
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
      context,
      attrs,
      defStyleAttr
  )

  private fun initView() {
    coverPaint.color = resources.getColor(R.color.viewfinder_mask)
    resultPointColor = resources.getColor(R.color.possible_result_points)
    scanLine = loadImage(R.drawable.camera_scan_line)
    cameraScanLT = loadImage(R.drawable.camera_scan_lt)
    cameraScanLB = loadImage(R.drawable.camera_scan_lb)
    cameraScanRT = loadImage(R.drawable.camera_scan_rt)
    cameraScanRB = loadImage(R.drawable.camera_scan_rb)
  }
  private fun getFramingRect(): Rect {
    // For a 1080×1920 window, width is 810, leftOffset is 135 and the top offset is 555, giving
    // Rect(135, 555, 945, 1365).
    val width = UiUtil.getWindowWidth(context) * 3 / 4
    val leftOffset = (UiUtil.getWindowWidth(context) - width) / 2
    val TopOffset = (UiUtil.getWindowHeight(context) - width) / 2
    return Rect(leftOffset, TopOffset, leftOffset + width, TopOffset + width)
  }

  /***
   * 绘制扫描界面模式
   */
  override fun onDraw(canvas: Canvas?) {
    val frame = getFramingRect()
    frame?.let { frame ->
      val width = canvas?.width ?: 0
      val height = canvas?.height ?: 0

      // Four rectangles cover the areas above, left of, right of and below the frame; the +1
      // offsets keep the mask off the frame's last column and row.
      canvas?.drawRect(
          0f, 0f, width.toFloat(), frame.top.toFloat(), coverPaint
      )
      canvas?.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), (frame.bottom + 1).toFloat(),
                       coverPaint
      )
      canvas?.drawRect(
          (frame.right + 1).toFloat(), frame.top.toFloat(), width.toFloat(),
          (frame.bottom + 1).toFloat(), coverPaint
      )
      canvas?.drawRect(
          0f, (frame.bottom + 1).toFloat(), width.toFloat(),
          height.toFloat(), coverPaint
      )
      //设置画面的上下左右位置
      canvas?.drawBitmap(cameraScanLT, frame.left.toFloat(), frame.top.toFloat(), null)
      // The bottom and right corner bitmaps are shifted back by their own size so they sit inside
      // the frame.
      canvas?.drawBitmap(
          cameraScanLB, frame.left.toFloat(),
          (frame.bottom - cameraScanLB.height + 1).toFloat(), null
      )
      canvas?.drawBitmap(
          cameraScanRT, (frame.right - cameraScanRT.width + 1).toFloat(),
          frame.top.toFloat(), null
      )
      canvas?.drawBitmap(
          cameraScanRB,
          (frame.right - cameraScanRT.width + 1).toFloat(),
          (frame.bottom - cameraScanLB.height + 1).toFloat(), null
      )
      // 中间的线每次刷新界面，往下移动10

      val centerY = frame.height() / 2 + frame.top

      // 0 means the line has not started yet. The line then steps 10 px per frame and restarts at
      // the top once it reaches the bottom; an 810 px frame takes about 81 frames per sweep.
      if (scanLinePos == 0 || scanLinePos >= frame.bottom) {
        scanLinePos = frame.top
      } else {
        scanLinePos += 10
      }

      // Rescales the scan line to three quarters of the frame width, e.g. 810 becomes 607.
      loadLineBitmap(frame)

      if (showScanLine)
      // 绘制扫描线
          canvas?.drawBitmap(
              scanLine, (frame.left + Math.abs(
              frame.width() / 2 - scanLine.getScaledWidth(canvas) / 2
          )).toFloat(), (scanLinePos).toFloat(), null
          )
      // Local copies let the fields be replaced below while the old sets are still drawn.
      val currentPossible = possibleResultPoints
      val currentLast = lastPossibleResultPoints
      // null draws nothing. An empty set clears the faded points. Otherwise the current points are
      // drawn at radius 6 and full alpha, then moved to the faded set, and an empty set takes
      // their place. The next frame draws them at radius 3 and half alpha, and the frame after
      // that clears them unless new points arrive.
      if (currentPossible == null) {
      } else if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null
      } else {
        possibleResultPoints = HashSet(5)
        lastPossibleResultPoints = currentPossible
        coverPaint.alpha = OPAQUE
        coverPaint.color = resultPointColor
        for (point in currentPossible) {
          canvas?.drawCircle(
              frame.left + point.x, frame.top + point.y,
              6.0f, coverPaint
          )
        }
      }
      if (currentLast != null) {
        coverPaint.alpha = OPAQUE / 2
        coverPaint.color = resultPointColor
        for (point in currentLast) {
          canvas?.drawCircle(
              frame.left + point.x, frame.top + point.y,
              3.0f, coverPaint
          )
        }
      }

      // Asks for a redraw of the frame area 30 ms later, which keeps onDraw running in a loop.
      postInvalidateDelayed(
          ANIMATION_DELAY,
          frame.left, frame.top, frame.right, frame.bottom
      )
      //文字信息
      val tips = resources.getString(R.string.qr_code_tips)

      val txtPadding = 60 // 文字和边框之间的距离

      // Scales the text so the tip roughly fills the frame width, e.g. 810 px over 15 characters
      // gives 54 px.
      val textSize = frame.width().toFloat() / tips.length

      val txtpaint = Paint()
      txtpaint.textSize = textSize
      txtpaint.color = Color.parseColor("#ffffff")
      txtpaint.isAntiAlias = true

      val tipsLength = txtpaint.measureText(tips)

      // Centers the measured text over the frame; the baseline sits 60 px above the frame's top
      // edge.
      val left = frame.left + (frame.width() - tipsLength) / 2

      canvas?.drawText(tips, left, (frame.top - txtPadding).toFloat(), txtpaint)
    }
    super.onDraw(canvas)
  }

  /**
   * 根据图片资源文件获取bitmap大图
   */
  private fun loadImage(bitmapId: Int): Bitmap {
    // RGB_565 uses two bytes per pixel and has no alpha; use closes the resource stream after
    // decoding.
    val opt = BitmapFactory.Options()
    opt.inPreferredConfig = Bitmap.Config.RGB_565
    //内存不足时系统可回收位图像素
    opt.inPurgeable = true
    //与inPurgeable配合，决定是否共享输入数据的引用
    opt.inInputShareable = true
    return context.resources.openRawResource(bitmapId).use {
      BitmapFactory.decodeStream(it, null, opt)
    }
  }

  /***
   * 将扫描线宽度缩放为框宽的3/4
   */
  private fun loadLineBitmap(rect: Rect) {
    val width = scanLine.width
    val height = scanLine.height

    // Only the width is changed; the height scale stays 1 because newHeight equals the current
    // height.
    val screenWidth = rect.width() * 3 / 4
    val screenHeight = scanLine.height

    // 设置想要的大小
    val newWidth = screenWidth
    val newHeight = screenHeight
    // 计算缩放比例
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    // 取得想要缩放的matrix参数
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    // 得到新的图片
    this.scanLine = Bitmap.createBitmap(
        scanLine, 0, 0, width, height,
        matrix, true
    )
  }

  /**
   * Same effect as setting showScanLine directly; the next frame picks it up.
   */
  fun setScanLineShow(show: Boolean) {
    showScanLine = show
  }

}
