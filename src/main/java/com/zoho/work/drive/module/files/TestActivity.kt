/*
 * Hosts TestFragment under a toolbar. It adds one copy at first creation and another each time the
 * add button is tapped.
 */
package com.zoho.work.drive.module.files

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentTransaction
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity

class TestActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_test
    }

    override fun onNetWorkStatus(isOnline: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        setSupportActionBar(findViewById(R.id.activity_test_toolbar))
        // After recreation, the fragment manager restores earlier fragments itself, so adding one
        // here again would duplicate them.
        if (savedInstanceState == null) {
            initialLoad()
        }
        findViewById<Button>(R.id.activity_test_add_btn).setOnClickListener(View.OnClickListener {
            initialLoad()
        })

    }

    private fun initialLoad() {
        val testFragment = TestFragment()
        val fragmentTransaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        // The arguments are the enter, exit, pop-enter and pop-exit animations.
        fragmentTransaction.setCustomAnimations(
            R.anim.stay, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right
        )
        // add stacks the new fragment over any existing ones in the container instead of replacing
        // them.
        fragmentTransaction.add(
            R.id.activity_test_fragment, testFragment,
            resources.getString(R.string.tag_test_fragment)
        ).commit()
    }
}
