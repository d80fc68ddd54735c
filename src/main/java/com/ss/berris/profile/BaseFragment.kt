/*
 * Base of account screens that get their configs and preferences lazily from the attached context.
 * They listen on EventBus only between onViewCreated and onDestroyView. Login is a one-time
 * callback that is stored by showLoginFrom and run by the next UserLoginEvent with a user. Badges
 * are kept as a bit mask that updateBadges rebuilds in two parts. uploadConfigs merges this
 * package's settings into the user's cloud row and updates the local user only after the save
 * succeeds.
 */
package com.ss.berris.profile

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.future.launcher.hacksystem.R
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.impl.AppPreferences
import com.ss.common.base.BaseConfigFragment
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Base of the account screens (settings and profile): the user, points, login, badges and the
 * installed themes. Its subscribers (and those of subclasses) hear events while the view exists.
 */
abstract class BaseFragment : BaseConfigFragment() {

    /**
     * Lazy, with requireContext, so the first access must happen while the fragment is attached.
     */
    val configurations: InternalConfigs by lazy { InternalConfigs(requireContext()) }
    private val preferences: AppPreferences by lazy { AppPreferences(requireContext()) }
    /**
     * -1 means the points haven't been read yet.
     */
    private var lastPoints = -1
    /**
     * A bit mask of the badge flags below.
     */
    private var unlocked = 0
    /**
     * Only one login callback waits at a time; a second showLoginFrom replaces the first before it
     * runs.
     */
    private var loginCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering requires a @Subscribe method, and onUserLogin is one, so every subclass can
        // register.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun getAppPreferences(): AppPreferences = preferences

    fun logMessage(msg: String) = log(msg)

    fun getUserInfo(): UserInfo? = UserManager(requireContext()).user

    fun currentUser(): UserInfo? = getUserInfo()

    fun getPoints(): Int = preferences.points

    fun points(): Int = getPoints()

    /** The last points balance this screen knew. */
    fun getHundredThreshold(): Int {
        // The first call reads the stored points, and later calls return that value until
        // onPointsUpdated replaces it. With 120 stored it returns 120, and after
        // onPointsUpdated(150) it returns 150.
        if (lastPoints < 0) lastPoints = getPoints()
        return lastPoints
    }

    open fun onPointsUpdated(points: Int) {
        lastPoints = points
    }

    fun userState(): AppPreferences = preferences

    open fun bindUser(user: UserInfo) {}

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        // An event without a user binds nothing and leaves the callback waiting.
        val user = event.user ?: return
        bindUser(user)
        val then = loginCallback
        // Cleared before it is invoked, so the callback runs once even if it starts another login.
        loginCallback = null
        then?.invoke()
    }

    /** Asks the user to log in first; then runs once they have. */
    fun showLoginRequired(then: () -> Unit) {
        // Only the positive button leads to login; closing the dialog any other way leaves then
        // unrun.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_required_title)
            .setMessage(R.string.login_required_content)
            .setPositiveButton(R.string.login) { _, _ -> showLoginFrom(false, then) }
            .show()
    }

    fun showLoginFrom(newTask: Boolean, then: () -> Unit) {
        loginCallback = then
        LoginActivity.launchTarget.launch(requireContext(), newTask, 0, 0)
    }

    /** Saves this package's configs in the user's cloud row and on the device. */
    fun uploadConfigs(json: String, cb: (Boolean) -> Unit) {
        // Without a logged-in user nothing is saved and cb gets false.
        val user = getUserInfo() ?: return cb(false)
        // The configs of other packages are kept and only this package's entry is replaced; stored
        // text that isn't JSON starts from an empty object.
        val all = try { JSONObject(user.configs ?: "{}") } catch (e: Exception) { JSONObject() }
        // A json that isn't a JSON object throws here, before any save.
        all.put(requireContext().packageName, JSONObject(json))
        val row = SaasFactory.newObject(requireContext(), "UserConfigs")
        row.put("userId", user.id)
        row.put("configs", all.toString())
        row.save(object : ISucceedCallback {
            override fun onSucceed(id: String) {
                // The local user, the user store and lastSyncTime change only after the cloud save
                // succeeds.
                user.configs = all.toString()
                UserManager(requireContext()).setUser(user)
                configurations.lastSyncTime = System.currentTimeMillis()
                cb(true)
            }

            // On failure nothing local changes.
            override fun onFail(msg: String) = cb(false)
        })
    }

    // badges: one bit each
    fun homeUnlocked() = 1
    /**
     * Each flag is a separate power of two, so they combine with or and test with and.
     */
    fun premiumUnlocked() = 2
    fun vipUnlocked() = 4
    fun shareUnlocked() = 8
    fun collector1Unlocked() = 16
    fun collector2Unlocked() = 32

    /**
     * The infix and binds tighter than !=, so this reads (unlocked and flag) != 0.
     */
    fun isUnlocked(flag: Int): Boolean = unlocked and flag != 0

    /**
     * A null count recomputes the home, premium and VIP badges (nothing records a share); a count
     * of installed themes recomputes the two collector badges. Returns how many are unlocked.
     */
    open fun updateBadges(count: Int?): Int {
        // The null branch keeps the collector bits and recomputes home, premium and VIP. With 16
        // stored, this app as the default home, no premium and VIP it gives 16|1|4 = 21, which is
        // 3 badges. The count branch clears both collector bits and sets them again: 21 with count
        // 5 gives 5|16|32 = 53, which is 4 badges.
        unlocked = if (count == null) {
            // The home badge needs the activity resolved for HOME to belong to this package.
            val home = requireContext().packageManager
                .resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
            (unlocked and (collector1Unlocked() or collector2Unlocked())) or
                    (if (home?.activityInfo?.packageName == requireContext().packageName) homeUnlocked() else 0) or
                    (if (preferences.isPremium) premiumUnlocked() else 0) or
                    (if (preferences.isVip) vipUnlocked() else 0)
        } else {
            (unlocked and (collector1Unlocked() or collector2Unlocked()).inv()) or
                    (if (count >= 1) collector1Unlocked() else 0) or
                    (if (count >= 5) collector2Unlocked() else 0)
        }
        // The number of set bits is the number of unlocked badges.
        return Integer.bitCount(unlocked)
    }

    /** Theme apps installed beside this launcher. */
    fun installedThemes(): List<ResolveInfo> = requireContext().packageManager
        .queryIntentActivities(Intent(THEME_ACTION), 0)

    /**
     * Runs the query and passes the result to onThemesLoaded in the same call.
     */
    fun refreshThemes() = onThemesLoaded(installedThemes())

    open fun onThemesLoaded(resolves: List<ResolveInfo>) {}

    companion object {
        const val THEME_ACTION = "com.ss.aris.action.THEME"
    }
}
