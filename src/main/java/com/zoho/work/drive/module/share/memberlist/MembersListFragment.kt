/*
 * Shows a list of contacts and passes a tapped contact on to the hosting activity, which must
 * implement MembersListFragmentListener. The adapter is created along with the fragment, with the
 * fragment as its listener, and gets its rows through updateContacts. A tap travels from the
 * adapter's onItemSelected to this fragment and then to the host's onMemberSelected.
 */
package com.zoho.work.drive.module.share.memberlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Contacts
import com.zoho.work.drive.databinding.FragmentMemberListBinding
import com.zoho.work.drive.fragments.BaseFragment

class MembersListFragment(private var mContacts: List<Contacts>): BaseFragment()
    , MemberListAdapter.MemberListAdapterListener {
    
    private lateinit var mMembersListFragmentListener: MembersListFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the hosting activity does not implement
        // MembersListFragmentListener.
        mMembersListFragmentListener = context as MembersListFragmentListener
    }

    private lateinit var mBinding: FragmentMemberListBinding

    /**
     * Built at construction, before any view exists, so updateContacts can fill it even before the
     * list is shown.
     */
    private var mMemberListAdapter: MemberListAdapter = MemberListAdapter(arrayListOf(), this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onRefresh() {

    }

    override fun onNetWorkStatus(connected: Boolean) {

    }

    override fun updateArguments(args: Bundle?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppticsScreenTracker.inScreen(javaClass.simpleName)

        mBinding = FragmentMemberListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The same adapter instance is reattached whenever the view is rebuilt, so contacts set
        // earlier show again.
        mBinding.fragmentMemberListRv.adapter = mMemberListAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    fun updateContacts(contacts: List<Contacts>) {
        // Stores a copy of the list and forwards the new contacts to the adapter, which refreshes
        // every row.
        mContacts = contacts.toMutableList()
        mMemberListAdapter.updateContacts(contacts)
    }

    override fun onItemSelected(member: Contacts) {
        mMembersListFragmentListener.onMemberSelected(member)
    }

    interface MembersListFragmentListener {
        fun onMemberSelected(contact: Contacts)
    }
}
