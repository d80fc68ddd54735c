/*
 * Presents a list of interstitial ad agents as one AdController and falls back through them in
 * order. load splits the "key:id;key:id" string and starts loading only the first entry. When that
 * agent reports an error, loadNext advances index, switches adKey and adId and calls loadAd again,
 * until the list runs out. Every load, isReady, show and destroy goes through selectAgent, which
 * prefers an ad cached in AdCache under the whole id string. destroy caches a loaded but unshown
 * ad, and showing it removes that entry.
 */
package galvinex.com.news.ads.ieagent

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.AdController
import indi.shinado.piping.config.InternalConfigs

class IEInterstitialAdsAgent : AdController {

    /**
     * Each key maps to one instance built with this object, so a list naming the same key twice
     * reuses that instance with another id.
     */
    private val agentsByKey = mapOf(
        "adn" to AdmobN2InterstitialAd(),
        "ad" to AdmobInterstitialAd()
    )

    private lateinit var configs: InternalConfigs

    private var shown = false
    private var loaded = false
    private var destroyed = false

    /**
     * Set once every entry has failed; show then returns notShown without asking any agent.
     */
    private var finished = false

    /**
     * The cache is keyed by the full id string, not by adKey, so a cached ad wins over the current
     * entry: with "adn:X;ad:Y" cached, the result is a CachedInterstitialAd even while adKey is
     * "ad". Returns null when nothing is cached and adKey matches no key, as with the empty adKey
     * left by a malformed first entry.
     */
    private fun selectAgent(): AdController? {
    	val cachedAgent = cache.get(idsString)

    	return if (cachedAgent != null) {
            log("ad request from cache: ${cachedAgent}; ready? ${cachedAgent.isReady()}")
            CachedInterstitialAd(cachedAgent)
        } else {
            val agent = agentsByKey[adKey]
            log("no cached agent. return ${adKey} -> ${idsString}, $agent")
            agent
        }
    }

    private var currentAgent: AdController? = null

    private var loadedAgent: AdController? = null

    /**
     * Position in adIds of the entry in use; only loadNext moves it, and only forward.
     */
    private var index = 0

    private lateinit var context: Context

    private lateinit var adIds: List<String>

    private var idsString = ""

    private val cache = AdCache.getInstance()

    override fun load(context: Context, id: String) {
        configs = InternalConfigs(context)
        this.context = context

        idsString = id

        val ids = id.split(";")
        log("init: $id")
        adIds = ids
        // initEntry acts only on index 0, so later entries are parsed only when loadNext reaches
        // them.
        for (i in ids.indices) {
            initEntry(context, ids, i)
        }
    }

    override fun setLoadAdListener(listener: AdController.LoadListener?) {

    }

    private var adKey = ""
    private var adId = ""

    // key:id;key:id
    private fun initEntry(context: Context, ids: List<String>, i: Int) {
        val entry = ids[i]

        val kv = entry.split(":")
        if (kv.size != 2) return
        val key = kv[0]
        val id = kv[1]
        if (i == 0) {
            adKey = key
            adId = id
            log("init : $key -> $id")

            val agent = selectAgent()
            agent?.load(context, id)
        }
    }

    private fun log(s: String) {
        Logger.d("IEIAd@${context.javaClass.simpleName}", s)
    }

    override fun loadAd(listener: AdController.LoadListener?) {
        val agentListener = object : AdController.LoadListener {
            override fun onAdError(message: String) {
                log("onInterstitialAdError: ${adId}")
                if (!destroyed) {
                    loaded = true
                    loadNext(listener, message)
                } else {
                    // After destroy no fallback runs; the agent that selectAgent now returns is
                    // destroyed instead.
                    selectAgent()?.destroy()
                }
            }

            override fun onAdLoaded(ad: AdController) {
                log("onInterstitialAdLoaded: ${adId}")
                loaded = true
                configs.updateAdLoaded()
                // Kept so that destroy can cache this ad if it is never shown.
                loadedAgent = ad
                if (!destroyed) {
                    listener?.onAdLoaded(ad)
                } else {
                    log("has been destroyed")
                }
            }
        }

        val agent = selectAgent()
        currentAgent = agent
        if (agent != null) {
            log("load ad..")
            agent.loadAd(agentListener)
        } else {
            if (!destroyed) {
                loadNext(listener, "agent is null")
            } else {
                selectAgent()?.destroy()
            }
        }
    }

    // Switches to the next configured agent, or reports the error once all are used up
    private fun loadNext(listener: AdController.LoadListener?, message: String) {
        // Example: with "adn:X;ad:Y" at index 0, an error moves index to 1 and loads Y through the
        // "ad" agent. A second error finds 1 + 1 not below 2 and reports failure.
        if (index + 1 < adIds.size) {
            val entry = adIds[++index]

            val kv = entry.split(":")
            if (kv.size != 2) {
                // index is already advanced, so the recursion tries the entry after the malformed
                // one and passes on the format message.
                loadNext(listener, "wrong format: " + adIds[index])
                return
            }

            val key = kv[0]
            val id = kv[1]

            adKey = key
            adId = id
            // Dropping the cached ad makes selectAgent return the agent for the new key rather
            // than the cache wrapper.
            cache.remove(idsString)

            log("ad error $message, next: $key -> $id")

            selectAgent()?.load(context, id)
            loadAd(listener)
        } else {
            log("ad error $message, finished. ")

            finished = true
            configs.updateAdFailed()
            listener?.onAdError(message)
        }
    }

    override fun isReady(): Boolean {
        return selectAgent()?.isReady() ?: false
    }

    override fun destroy() {
        log("destroyed")
        destroyed = true
        if (loaded && shown) {
            log("destroy current agent")
            selectAgent()?.destroy()
        } else if (!shown && loadedAgent != null) {
            // A loaded ad that was never shown is kept for the next agent with the same ids.
            cache.put(idsString, loadedAgent)
        }
    }

    override fun show(listener: AdController.ShowListener?): Int {
        log("call show")

        val result = if (!finished) {
            val agentListener = object : AdController.ShowListener {
                override fun onAdCompleted() {
                    listener?.onAdCompleted()
                }

                override fun onAdShown(ad: AdController) {
                    log("do show ")
                    shown = true
                    // A shown ad is not reused, so its cache entry is cleared.
                    cache.remove(idsString)
                    listener?.onAdShown(ad)
                }

                override fun onAdClosed(ad: AdController) {
                    listener?.onAdClosed(ad)
                }
            }


            selectAgent()?.show(agentListener) ?: AdController.ShowResult.notShown()
        } else {
            AdController.ShowResult.notShown()
        }

        // Only a failed result clears the cache; notShown leaves a cached ad in place.
        if (result == AdController.ShowResult.failed()) {
            log("clear cache")
            cache.remove(idsString)
        }

        return result
    }
}
