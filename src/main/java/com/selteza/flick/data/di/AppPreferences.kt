/*
 * Keeps app state in one private SharedPreferences file: the signed-in user's profile strings,
 * marketing attribution, the last share target, launch and dialog flags, per-episode playback
 * positions, a pending link and the chosen home data source. Getters read synchronously and fall
 * back to a per-key default when a key is absent. That default is an empty string, null, or a
 * boolean chosen per method. Setters queue their writes with apply(), except clearPendingLink,
 * which commits synchronously and reports the result. The avatar URL is also exposed as an Rx
 * stream over the same file, so setAvatarUrl writes reach its subscribers.
 */
package com.selteza.flick.data.di

import android.content.Context
import android.content.SharedPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

class AppPreferences(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    /**
     * Built on the same SharedPreferences instance, so writes made through preferences.edit() are
     * seen by the reactive avatarUrl stream without a separate write path.
     */
    private val rxPreferences: RxSharedPreferences = RxSharedPreferences.create(preferences)

    /**
     * Emits the stored avatar URL when subscribed and again after each change to AVATAR_URL; the
     * no-default getString of RxSharedPreferences yields an empty string while the key is unset.
     */
    val avatarUrl: Observable<String> get() = rxPreferences.getString(AVATAR_URL).asObservable()

    /**
     * The elvis fallback turns the platform String? into a non-null value. An unset key and a
     * stored empty string both read as "", so callers cannot tell them apart.
     */
    val userId: String get() = preferences.getString(USER_ID, "") ?: ""

    val userName: String get() = preferences.getString(USER_NAME, "") ?: ""

    val userEmail: String get() = preferences.getString(USER_EMAIL, "") ?: ""

    val userBio: String get() = preferences.getString(USER_BIO, "") ?: ""

    val phoneNumber: String get() = preferences.getString(PHONE_NUMBER, "") ?: ""

    val sportsbookId: String get() = preferences.getString(SPORTSBOOK_ID, "") ?: ""

    // Last group and channel shared
    val lastChannelShared: String? get() = preferences.getString(LAST_CHANNEL_SHARED, null)
    /**
     * Unlike the profile getters these return null when nothing was stored, and setLastShared can
     * store null too.
     */
    val lastGroupShared: String? get() = preferences.getString(LAST_GROUP_SHARED, null)

    /**
     * Reads the same AVATAR_URL key as avatarUrl, but once and synchronously instead of as a
     * stream.
     */
    val avatar: String get() = preferences.getString(AVATAR_URL, "") ?: ""

    //marketing attribution
    val source: String get() = preferences.getString(SOURCE, "") ?: ""
    val medium: String get() = preferences.getString(MEDIUM, "") ?: ""
    val campaign: String get() = preferences.getString(CAMPAIGN, "") ?: ""

    fun setAvatarUrl(avatarUrl: String) = preferences.edit().putString(AVATAR_URL, avatarUrl).apply()

    fun setUserId(userId: String) = preferences.edit().putString(USER_ID, userId).apply()

    fun setUserName(userName: String) = preferences.edit().putString(USER_NAME, userName).apply()

    fun setUserEmail(email: String) = preferences.edit().putString(USER_EMAIL, email).apply()

    fun setUserBio(userBio: String) = preferences.edit().putString(USER_BIO, userBio).apply()

    fun setPhoneNumber(phone: String) = preferences.edit().putString(PHONE_NUMBER, phone).apply()

    fun setSportsbookId(userSportsbookId: String) = preferences.edit().putString(SPORTSBOOK_ID, userSportsbookId).apply()

    /**
     * All three attribution values go through one editor, so a single apply() stores them together
     * rather than as three separate writes.
     */
    fun setCampaign(campaign: String, source: String, medium: String) = preferences.edit().putString(CAMPAIGN, campaign).putString(SOURCE, source).putString(MEDIUM, medium).apply()

    // Stores the last shared group and channel
    fun setLastShared(lastGroupShared: String?, lastChannelShared: String?) = preferences.edit().putString(LAST_GROUP_SHARED, lastGroupShared).putString(LAST_CHANNEL_SHARED, lastChannelShared).apply()

    /**
     * Takes any caller-chosen key in the same file as the fixed keys below, so a key that equals
     * one of them overwrites that value.
     */
    fun putFlag(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
    /**
     * The value parameter is only the default returned when the key has never been written.
     */
    fun getFlag(key: String, value: Boolean): Boolean = preferences.getBoolean(key, value)

    /**
     * Rewinds the saved position by OFFSET, floored at zero. A stored 40000 returns 25000, while a
     * stored 15000, anything smaller, or an unsaved track returns 0.
     */
    fun getResumePosition(episodeTrackURL: String): Long {
        val position = preferences.getLong(episodeTrackURL, 0)
        val OFFSET: Long = 15000
        return if (position > OFFSET) position - OFFSET else 0
    }

    /**
     * The episode URL itself is the preference key, so each track keeps exactly one position,
     * which the next call overwrites.
     */
    fun putResumePosition(episodeTrackURL: String, position: Long) {
        preferences.edit().putLong(episodeTrackURL, position).apply()
    }

    fun setPendingLink(linkId: String) {
        preferences.edit().putString(PENDING_LINK, linkId).apply()
    }

    fun getPendingLink(): String = preferences.getString(PENDING_LINK, "") ?: ""

    /**
     * commit() writes before returning and reports whether the write succeeded, unlike the apply()
     * used by every other setter here.
     */
    fun clearPendingLink(): Boolean = preferences.edit().remove(PENDING_LINK).commit()

    /**
     * Stays null until setFirstLaunchDate runs; the string format is whatever the caller passed.
     */
    fun getFirstLaunchDate(): String? {
        return preferences.getString(FIRST_LAUNCH_DATE, null)
    }

    fun setFirstLaunchDate(stringDate: String) {
        preferences.edit().putString(FIRST_LAUNCH_DATE, stringDate).apply()
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until markNotFirstLaunch stores
     * false.
     */
    fun isFirstLaunch(): Boolean {
        return preferences.getBoolean(IS_FIRST_LAUNCH, true)
    }

    fun markNotFirstLaunch(){
        preferences.edit().putBoolean(IS_FIRST_LAUNCH, false).apply()
    }

    fun markFollowingATeam() {
        preferences.edit().putBoolean(IS_FOLLOWING_A_TEAM, true).apply()
    }

    fun isFollowingATeam(): Boolean {
        return preferences.getBoolean(IS_FOLLOWING_A_TEAM, false)
    }

    /**
     * The dialog flags default to true. The disable methods below only ever write false, and
     * nothing here sets them back to true.
     */
    fun isShowHostPixelsDialog(): Boolean {
        return preferences.getBoolean(SHOW_HOST_PIXELS_DIALOG, true)
    }

    fun isShowMemberPixelsDialog(): Boolean {
        return preferences.getBoolean(SHOW_MEMBER_PIXELS_DIALOG, true)
    }

    fun disableHostPixelsDialog() {
        preferences.edit().putBoolean(SHOW_HOST_PIXELS_DIALOG, false).apply()
    }

    fun disableMemberPixelsDialog() {
        preferences.edit().putBoolean(SHOW_MEMBER_PIXELS_DIALOG, false).apply()
    }

    fun isPodcastWifiDialog(): Boolean {
        return preferences.getBoolean(PODCAST_WIFI_DIALOG, true)
    }

    fun disablePodcastWifiDialog() {
        preferences.edit().putBoolean(PODCAST_WIFI_DIALOG, false).apply()
    }

    fun disableCarousel() {
        preferences.edit().putBoolean(SHOW_CAROUSEL, false).apply()
    }

    fun getSelectedHomeDataSource(): String {
        return preferences.getString(SELECTED_HOME_DATA_SOURCE, "") ?: ""
    }

    fun setSelectedHomeDataSource(dataSourceId: String) {
        preferences.edit().putString(SELECTED_HOME_DATA_SOURCE, dataSourceId).apply()
    }

    companion object {
        /**
         * Changing this name would open a different, empty file and leave every stored value
         * behind.
         */
        private const val FILE_NAME = "flick_pref_file"

        // User data
        private const val AVATAR_URL = "AVATAR_URL"
        private const val USER_ID = "USER_ID"
        private const val USER_NAME = "USER_NAME"
        private const val USER_EMAIL = "USER_EMAIL"
        private const val USER_BIO = "USER_BIO"
        private const val PHONE_NUMBER = "PHONE_NUMBER"
        private const val SPORTSBOOK_ID = "SPORTSBOOK_ID"

        // Last group and channel shared
        private const val LAST_CHANNEL_SHARED = "LAST_CHANNEL_SHARED"
        private const val LAST_GROUP_SHARED = "LAST_GROUP_SHARED"
        // Marketing attribution
        private const val SOURCE = "SOURCE"
        private const val MEDIUM = "MEDIUM"
        private const val CAMPAIGN = "CAMPAIGN"

        private const val FIRST_LAUNCH_DATE = "FIRST_LAUNCH_DATE"
        private const val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"
        private const val IS_FOLLOWING_A_TEAM = "IS_FOLLOWING_A_TEAM"
        private const val SHOW_HOST_PIXELS_DIALOG = "SHOW_HOST_PIXELS_DIALOG"
        private const val SHOW_MEMBER_PIXELS_DIALOG = "SHOW_MEMBER_PIXELS_DIALOG"
        private const val PODCAST_WIFI_DIALOG = "PODCAST_WIFI_DIALOG"

        private const val SHOW_CAROUSEL = "SHOW_CAROUSEL"

        // Link stashed to be handled later
        private const val PENDING_LINK = "PENDING_LINK"

        // The data source selected to be displayed in the home page
        private const val SELECTED_HOME_DATA_SOURCE = "SELECTED_HOME_DATA_SOURCE"
    }
}
