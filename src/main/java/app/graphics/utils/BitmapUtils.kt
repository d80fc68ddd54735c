package app.graphics.utils

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtils {

    /**
     * src cropped to the ratio width:height (the crop moved from the centre by offsetX/offsetY, as
     * fractions of the spare room, -0.5..0.5), rotated by degrees, and scaled to width x height.
     */
    @JvmStatic
    fun resize(src: Bitmap, width: Int, height: Int, offsetX: Float, offsetY: Float, degrees: Int): Bitmap {
        val ratio = width.toFloat() / height
        val cropW = minOf(src.width, (src.height * ratio).toInt())
        val cropH = minOf(src.height, (src.width / ratio).toInt())
        val x = ((src.width - cropW) * (0.5f + offsetX)).toInt().coerceIn(0, src.width - cropW)
        val y = ((src.height - cropH) * (0.5f + offsetY)).toInt().coerceIn(0, src.height - cropH)
        val matrix = Matrix()
        matrix.postScale(width.toFloat() / cropW, height.toFloat() / cropH)
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(src, x, y, cropW, cropH, matrix, true)
    }
}
