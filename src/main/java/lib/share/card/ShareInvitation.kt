/*
 * Draws a 720 by 400 card on black. The picture is scaled into a 160-pixel square at the top left,
 * the name and points are in green beside it, and the code and app name are below. load draws on
 * the calling thread and hands the card to the callback at once, or null when drawing threw an
 * Exception.
 */
package lib.share.card

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import com.future.launcher.hacksystem.R

/** Draws the user's name card: picture (a local image), name, points and invitation code. */
object ShareInvitation {

    /** cb gets the card, or null when it could not be drawn. */
    @JvmStatic
    fun load(context: Context, name: String, imgUrl: String, points: Int, code: String, cb: (Bitmap?) -> Unit) {
        val card = try {
            draw(context, name, imgUrl, points, code)
        } catch (e: Exception) {
            null
        }
        cb(card)
    }

    private fun draw(context: Context, name: String, imgUrl: String, points: Int, code: String): Bitmap {
        val bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        val path = if (imgUrl.startsWith("file://")) Uri.parse(imgUrl).path else imgUrl
        if (!path.isNullOrEmpty()) BitmapFactory.decodeFile(path)?.let {
            canvas.drawBitmap(it, null, Rect(40, 40, 200, 200), null)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.GREEN
        paint.textSize = 48f
        canvas.drawText(name, 240f, 110f, paint)
        paint.textSize = 32f
        canvas.drawText(context.getString(R.string.share_card_points, points), 240f, 180f, paint)
        canvas.drawText(context.getString(R.string.share_card_code, code), 40f, 290f, paint)
        canvas.drawText(context.getString(R.string.app_name), 40f, 360f, paint)
        return bitmap
    }

}
