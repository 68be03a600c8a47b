package com.zoho.work.drive.module.files

import androidx.fragment.app.Fragment

/** The fragment TestActivity adds to its container on each tap of its add button; it has no view of its own. */
class TestFragment : Fragment()
