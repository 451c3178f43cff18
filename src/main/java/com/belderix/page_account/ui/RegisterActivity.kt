/*
 * Registration screen whose view is ActivityRegisterBinding, inflated from the activity's
 * layoutInflater and handed to the MXBusinessActivity base through getLayoutBinding.
 */
package com.belderix.page_account.ui

import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.page_account.databinding.ActivityRegisterBinding

class RegisterActivity : MXBusinessActivity<ActivityRegisterBinding>(){
    override fun getLayoutBinding(): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        TODO("Not yet implemented")
    }

}
