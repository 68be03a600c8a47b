/*
 * A RecyclerView adapter that shows one row per contact with its avatar and bound data. Each row's
 * root view carries its contact as the view tag, and the click listener reads that tag back to
 * tell the listener which contact was tapped, without looking up the position. updateContacts
 * swaps in a copy of the new list and redraws every row.
 */
package com.zoho.work.drive.module.share.memberlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zoho.teamdrive.sdk.model.Contacts
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemMemberListBinding
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil

/**
 * mContactList is replaced as a whole by updateContacts; the rows always reflect the latest list
 * passed in.
 */
class MemberListAdapter(private var mContactList: List<Contacts>,
                        private var mMemberListAdapterListener: MemberListAdapterListener
) : RecyclerView.Adapter<MemberListAdapter.MemberListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberListAdapter.MemberListViewHolder {
        val itemBinding = DataBindingUtil.inflate<ItemMemberListBinding>(
            LayoutInflater.from(parent.context), R.layout.item_member_list, parent, false)
        return MemberListViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MemberListViewHolder, position: Int) {
        val item = getItem(position)
        // The tag is what the click listener casts back to Contacts, so it must be set before the
        // row can be clicked.
        holder.itemView.tag = item
        holder.onBind(createOnClickListener(), item)
    }

    override fun getItemCount(): Int {
        return mContactList.size
    }

    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            if (view.id == R.id.item_member_list_parent_layout) {
                mMemberListAdapterListener.onItemSelected(view.tag as Contacts)
            }
        }
    }

    /**
     * There is no bounds check, so a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Contacts {
        return mContactList[position]
    }

    fun updateContacts(contacts: List<Contacts>) {
        // toMutableList makes a new list, so later changes to the caller's list don't change the
        // adapter's rows.
        mContactList = contacts.toMutableList()
        notifyDataSetChanged()
    }

    inner class MemberListViewHolder(private val itemBinding: ItemMemberListBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun onBind(onClickListener: View.OnClickListener, itemContact: Contacts) {
            itemBinding.clickListener = onClickListener
            itemBinding.contact = itemContact
            itemBinding.itemMemberListIv.setMember(
                itemContact, itemContact.avatarUrl, true,
                StringUtil.getInitialStrings(itemContact.displayName),
                General.avatarTextColorValue(itemContact.displayName), false, true)
            // Applies the pending binding values at once, so a recycled row shows the new contact
            // before it is drawn.
            itemBinding.executePendingBindings()
        }
    }

    interface MemberListAdapterListener {

        fun onItemSelected(member: Contacts)
    }
}
