/*
 * Chains ad providers given as a ";"-separated list of "name:id" entries. It falls back to the
 * next entry when one reports an error and forwards content calls to the agent that the current
 * entry names. currentProvider is the only state that selects the agent. It is set when an entry
 * is initialised and changes on each fallback. Only the name "ad" has an agent, so any other name
 * makes the forwarding calls do nothing or return "".
 */
package galvinex.com.news.ads.ieagent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ss.common.Logger
import com.ss.common.ads.AdsAgent
import galvinex.com.news.R

class IEAdsAgent : AdsAgent {

    private var listener: AdsAgent.AdsAgentListener? = null
    private var currentProvider = ""
    /**
     * A single AdmobAgent instance serves every "ad" entry, so a fallback initialises the same
     * object again with the next id.
     */
    private val agents = mapOf(
        "ad" to AdmobAgent()
    )

    private fun resolveCurrentAgent(): AdsAgent? {
        return agents[currentProvider]
    }

    private fun logMessage(message: String) {
        Logger.d("IEAdsAgent", message)
    }

    private fun initProvider(context: Context, providers: List<String>, index: Int) {
        logMessage("init: $providers, $index")
        // Each entry must split into exactly two parts. "ad:X" becomes ["ad", "X"], while "ad:a:b"
        // has three parts and takes the wrong-format branch.
        val provider = providers[index]
        val config = provider.split(":")
        if (config.size == 2) {
            val providerName = config[0]
            val id = config[1]
            currentProvider = providerName
            logMessage("init: $config")
            resolveCurrentAgent()?.initialize(context, id)
            resolveCurrentAgent()?.setListener(object : AdsAgent.AdsAgentListener {

                override fun onError(agent: AdsAgent, message: String) {
                    logMessage("error[$message], index: $index")
                    // With entries e0 and e1, an error on e0 initialises e1 and loads it. An error
                    // on e1 reaches the outer listener, because index 1 + 1 is not below 2.
                    if (index + 1 < providers.size) {
                        initProvider(context, providers, index + 1)
                        resolveCurrentAgent()?.load()
                    } else {
                        logMessage("error, $message")
                        listener?.onError(this@IEAdsAgent, message)
                    }
                }

                override fun onAdLoaded(agent: AdsAgent) {
                    logMessage("onAdLoaded: $currentProvider")
                    // The listener field is read when the callback fires, so a listener set after
                    // initialize still gets load results.
                    listener?.onAdLoaded(this@IEAdsAgent)
                }
            })
        } else {
            logMessage("error, wrong format")
            // This error is reported during initialize, so it reaches a listener only if
            // setListener was called before initialize.
            listener?.onError(this@IEAdsAgent, "wrong format")
        }
    }

    override fun initialize(context: Context, ids: String) {
        val idList = ids.split(";")
        if (idList.isNotEmpty()) {
            // Starts with the first entry. Later entries are used only through the onError
            // fallback.
            initProvider(context, idList, 0)
        }
    }

    override fun load() {
        logMessage("loading... $currentProvider")
        resolveCurrentAgent()?.load()
    }

    override fun getTitle(): String {
        return resolveCurrentAgent()?.getTitle() ?: ""
    }

    override fun bindView(view: View, index: Int) {
        resolveCurrentAgent()?.bindView(view, index)
    }

    override fun createView(context: Context, index: Int): View {
        // Inflated without a parent, then filled by the current agent through bindView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, null, false)
        bindView(view, index)
        return view
    }

    override fun setListener(listener: AdsAgent.AdsAgentListener?) {
        this.listener = listener
    }

    override fun getSubtitle(): String {
        return resolveCurrentAgent()?.getSubtitle() ?: ""
    }

    override fun getAction(): String {
        return resolveCurrentAgent()?.getAction() ?: ""
    }

    override fun getImage(): String {
        return resolveCurrentAgent()?.getImage() ?: ""
    }
}
