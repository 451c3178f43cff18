/*
 * Pairs a rule id and vid with that rule's list of actions.
 */
package com.belderix.mxapp.device.bean

data class OneClickBean(val ruleid: Int, val vid: Int, val actions: List<RuleActionBean>)
