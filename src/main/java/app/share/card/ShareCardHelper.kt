package app.share.card

import android.content.Context
import android.graphics.Bitmap
import lib.share.card.ShareInvitation

/** The profile's name of the name card: ShareInvitation draws it; cb gets it when drawn. */
object ShareCardHelper {
    fun share(context: Context, name: String, pic: String, points: Int, code: String, cb: (Bitmap) -> Unit) =
        ShareInvitation.load(context, name, pic, points, code) { card -> card?.let(cb) }
}
