/*
 * Loads a rewarded ad from the first entry of a "key:id;key:id" list that succeeds, trying the
 * entries in order. loadAt calls itself with the next index when an entry is malformed, names an
 * unknown key, or its agent fails to load. Every other callback from the agent is passed unchanged
 * to the caller's listener. currentKey stays at the last entry tried, and show and release act on
 * that agent.
 */
package galvinex.com.news.ads.ieagent

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedListener
import galvinex.com.news.ads.AdmobRewardedInterstitialAd
import galvinex.com.news.ads.AdmobRewardedVideoAd

class IERewardedAd : RewardedAd {

    /**
     * Empty until loadAt accepts an entry, so before any load selectAgent returns null and show
     * returns false.
     */
    private var currentKey = ""
    private val agentsByKey = mapOf(
        "ai" to AdmobRewardedInterstitialAd(),
        "ad" to AdmobRewardedVideoAd()
    )

    private fun selectAgent(): RewardedAd? {
        return agentsByKey[currentKey]
    }

    /**
     * Failure codes are -2 for an empty entry, which stops the search at once, and -1 when the
     * list is used up. For example, "ai:A;" splits into ["ai:A", ""], so if A fails the empty
     * second entry gives -2, not -1. An empty ids string gives [""] and -2 straight away.
     */
    private fun loadAt(context: Context, index: Int, list: List<String>, listener: RewardedListener?) {
        if (index < list.size) {
            val idPair = list[index]
            if (idPair.isEmpty()) {
                listener?.onRewardedVideoAdFailedToLoad(-2)
                return
            }
            val arr = idPair.split(":")
            // An entry without "key:id", or with a key no agent has, is skipped, as the other
            // agents do.
            if (arr.size != 2 || arr[0] !in agentsByKey) {
                loadAt(context, index + 1, list, listener)
                return
            }
            currentKey = arr[0]
            val id = arr[1]

            log("loading... ${index}. $currentKey -> $id")

            selectAgent()?.load(context, id, object : RewardedListener {

                override fun onRewardedVideoAdLoaded() {
                    log("loaded: $id ")
                    listener?.onRewardedVideoAdLoaded()
                }

                override fun onRewardedVideoAdFailedToShow(errorCode: Int) {
                    listener?.onRewardedVideoAdFailedToShow(errorCode)
                }

                override fun onRewardedVideoAdClosed() {
                    listener?.onRewardedVideoAdClosed()
                }

                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                    log("failed: $id -> $errorCode. loading next....${index + 1}")
                    // The retry runs inside the callback, so the caller's listener hears only the
                    // final success or failure, not each failure along the way.
                    loadAt(context, index + 1, list, listener)
                }

                override fun onRewardedVideoAdLeftApplication() {
                    listener?.onRewardedVideoAdLeftApplication()
                }

                override fun onRewardedVideoAdOpened() {
                    listener?.onRewardedVideoAdOpened()
                }

                override fun onRewardedVideoCompleted() {
                    listener?.onRewardedVideoCompleted()
                }

                override fun onRewardedVideoStarted() {
                    listener?.onRewardedVideoStarted()
                }

                override fun onRewarded(amount: Int) {
                    listener?.onRewarded(amount)
                }
            })
        } else {
            log("no more next")

            listener?.onRewardedVideoAdFailedToLoad(-1)
        }
    }

    private fun log(s: String) {
        Logger.d("IERewardedAd", s)
    }

    override fun release(context: Context) {
        selectAgent()?.release(context)
    }

    override fun load(context: Context, ids: String, listener: RewardedListener?) {
        val idList = ids.split(";")
        log("init: $idList")
        loadAt(context, 0, idList, listener)
    }

    override fun show(): Boolean {
        return selectAgent()?.show() ?: false
    }

}
