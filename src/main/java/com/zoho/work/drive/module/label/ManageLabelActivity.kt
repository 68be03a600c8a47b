/*
 * Hosts the label list screen. It builds a LabelsViewModel from a new LabelsRepository and the
 * launching intent's extras, and hands it to the base class before super.onCreate. It then
 * inflates the data-bound layout and places a LabelsListFragment in the frame. The fragment's
 * back-press callback finishes the activity.
 */
package com.zoho.work.drive.module.label

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseActivity
import com.zoho.work.drive.databinding.ActivityManageLabelBinding
import com.zoho.work.drive.module.label.labelsList.LabelsListFragment
import com.zoho.work.drive.module.label.labelsList.LabelsListFragmentListener
import com.zoho.work.drive.module.label.labelsList.LabelsRepository
import com.zoho.work.drive.module.label.labelsList.LabelsViewModel
import com.zoho.work.drive.utils.viewModelProviderFactoryOf

class ManageLabelActivity : BaseActivity<LabelsViewModel>() {

    private lateinit var dataBinding: ActivityManageLabelBinding
    /**
     * viewModels creates the model lazily, so the factory first runs when onCreate reads it;
     * intent.extras is passed as is, even when null.
     */
    private val model: LabelsViewModel by viewModels { viewModelProviderFactoryOf {
        LabelsViewModel(
            LabelsRepository(),
            intent.extras,
            2
        )
    } }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the field is already filled when BaseActivity's onCreate
        // runs.
        viewModel = model
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_manage_label)

        initLabelListFragment()
    }

    private fun initLabelListFragment() {
        val listener = object : LabelsListFragmentListener {
            override fun onBackPressed() {
                finish()
            }
        }
        // Null extras become an empty Bundle here, and the same value 2 given to the view model is
        // passed along.
        val labelsListFragment = LabelsListFragment.newInstance(
            intent.extras ?: Bundle(),
            listener,
            2
        )
        // This runs on every onCreate, recreation included, and replace swaps out whatever
        // fragment holds the frame.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.activity_manage_label_frame_layout,
                labelsListFragment,
                resources.getString(R.string.tag_label_list_fragment)
            ).commit()
    }
}
