/*
 * Builds a sectioned RecyclerView list of role permissions and hands each row's view creation and
 * binding to a delegate chosen by view type. setPermissions rebuilds the flat row list from
 * permission metadata. getItemViewType reads each row's type, and that type selects the delegate
 * registered in the init block. Toggle callbacks pass straight through to the permission-toggle
 * delegate.
 */
package com.selteza.flick.features.grouproles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.features.common.DelegateAdapter
import com.selteza.flick.features.common.ViewType
import com.selteza.flick.features.grouproles.adapters.ContactHeaderDelegateAdapter
import com.selteza.flick.features.grouproles.adapters.DividerDelegateAdapter
import com.selteza.flick.features.grouproles.adapters.PermissionToggleDelegateAdapter
import androidx.collection.SparseArrayCompat

class RolePermissionsAdapter(onClickToggle: (permissionId: String, toggleState: Boolean) -> Unit)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val dataSet = ArrayList<ViewType>()
  /**
   * Keyed by view type; the keys must match the getViewType values of HeaderItem (1),
   * PermissionItem (2) and DividerItem (3), or the !! lookups in onBindViewHolder and
   * onCreateViewHolder throw.
   */
  private val delegateAdapters = SparseArrayCompat<DelegateAdapter>()
  private val memberHeader = HeaderItem(R.string.member_permissions)
  private val discussionsHeader = HeaderItem(R.string.discussions)
  private val messagesHeader = HeaderItem(R.string.messages)
  private val groupHeader = HeaderItem(R.string.group_permissions)
  private val divider = DividerItem()

  init {
    delegateAdapters.put(1, ContactHeaderDelegateAdapter())
    delegateAdapters.put(2, PermissionToggleDelegateAdapter(onClickToggle))
    delegateAdapters.put(3, DividerDelegateAdapter())
  }

  /**
   * Replaces all rows. Sections appear in the fixed order group, member, discussions, messages,
   * each only if at least one permission has that type, and permissions of any other type are
   * dropped. For one member and two messages permissions the list is divider, member header, one
   * row, divider, messages header, two rows, seven rows in all.
   */
  fun setPermissions(permissions: List<PermissionMetaData>) {
    dataSet.clear()
    /* display group */
    if (permissions.firstOrNull { it.type == "group" } != null) {
      dataSet.add(groupHeader)
      dataSet.addAll(permissions.filter { it.type == "group" }.map { p -> PermissionItem(p) })
    }

    /* display member */
    if (permissions.firstOrNull { it.type == "member" } != null) {
      // A divider comes before every section except group, so when there are no group permissions
      // the list starts with a divider.
      dataSet.add(divider)
      dataSet.add(memberHeader)
      dataSet.addAll(permissions.filter { it.type == "member" }.map { p -> PermissionItem(p) })
    }

    /* display discussions */
    if (permissions.firstOrNull { it.type == "discussions" } != null) {
      dataSet.add(divider)
      dataSet.add(discussionsHeader)
      dataSet.addAll(
        permissions.filter { it.type == "discussions" }.map { p -> PermissionItem(p) })
    }

    /* display messages */
    if (permissions.firstOrNull { it.type == "messages" } != null) {
      dataSet.add(divider)
      dataSet.add(messagesHeader)
      dataSet.addAll(permissions.filter { it.type == "messages" }.map { p -> PermissionItem(p) })
    }

    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return dataSet.size
  }

  override fun getItemViewType(position: Int): Int {
    return dataSet[position].viewType
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    delegateAdapters.get(getItemViewType(position))!!.onBindViewHolder(
      holder,
      dataSet[position]
    )
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return delegateAdapters.get(viewType)!!.onCreateViewHolder(parent)
  }

  inner class HeaderItem(private val titleRes: Int) : ViewType {
    override fun getViewType() = 1
    /**
     * Builds a new ContactHeaderDelegateAdapter only to create its inner HeaderItem, which carries
     * the title and the text colour.
     */
    override fun getData(): Any? = ContactHeaderDelegateAdapter().HeaderItem(titleRes,
      R.color.flick_text_one)
  }

  inner class PermissionItem(private val permission: PermissionMetaData) : ViewType {
    override fun getViewType() = 2
    override fun getData() = permission
  }

  inner class DividerItem : ViewType {
    override fun getViewType() = 3
    override fun getData(): Any? = null
  }

}
