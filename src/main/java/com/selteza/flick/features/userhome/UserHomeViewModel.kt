/*
 * Keeps the user home screen's shared state in RxJava BehaviorSubjects, so each new subscriber
 * first receives the latest value. Selected ids, fragment visibility and icon urls also keep a
 * plain field or map beside their subject. For those three, the setter or update method writes the
 * stored value and emits it, so readers can either subscribe or read the current value directly.
 */
package com.selteza.flick.features.userhome

import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Team
import io.reactivex.subjects.BehaviorSubject

class UserHomeViewModel {

    enum class DataSourceType { TEAM, GROUP }
    enum class FragmentKey { HOME, SCORES, PROFILE }

    val selectedDataSourceSubject = BehaviorSubject.create<SelectableHomeDataSource>()

    data class SelectableHomeDataSource(
        var isSelected: Boolean,
        val type: DataSourceType,
        val id: String,
        val iconUrl: String?,
        val name: String,
        val team: Team? = null,
        val group: GroupMetadata? = null
    )

    private val selectedIdsSubject = BehaviorSubject.create<List<String>>()
    /**
     * The setter emits before it assigns the field, so a subscriber that reacts synchronously and
     * reads selectedIds still sees the previous list.
     */
    var selectedIds: List<String> = emptyList()
        set(value) {
            selectedIdsSubject.onNext(value)
            field = value
        }

    val fragmentVisibilitySubject : BehaviorSubject<Map<FragmentKey, Boolean>> = BehaviorSubject.createDefault(emptyMap())
    private val fragmentVisibility: MutableMap<FragmentKey, Boolean> = mutableMapOf()

    fun updateFragmentVisibility(fragmentKey: FragmentKey, visible: Boolean = true) {
        fragmentVisibility[fragmentKey] = visible
        // The same mutable map instance is emitted every time, not a copy, so a subscriber holding
        // an earlier emission sees later updates through it.
        fragmentVisibilitySubject.onNext(fragmentVisibility)
    }

    val loadingSubject = BehaviorSubject.createDefault(false)

    val urlSubject = BehaviorSubject.create<String>()

    val iconUrlChangesSubject = BehaviorSubject.create<Pair<String, String>>()
    val iconUrls: MutableMap<String, String> = mutableMapOf()
    /**
     * The map keeps every id's latest url, while the subject carries only the single changed pair;
     * a late subscriber is replayed just the last pair, so it needs iconUrls for the rest.
     */
    fun setIconUrl(id: String, url: String) {
        iconUrls[id] = url
        iconUrlChangesSubject.onNext(Pair(id, url))
    }

    /**
     * Starts at 30 and is only replaced by whatever callers push.
     */
    val daysRangeSubject = BehaviorSubject.createDefault(30)

    var selectedMember: Member? = null

    /** A titled entry of the home lists. */
    data class Item(val title: String, val content: Any?)

}
