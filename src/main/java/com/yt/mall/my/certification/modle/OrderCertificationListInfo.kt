/*
 * Data holder for a message plus a list of order certification items.
 */
package com.yt.mall.my.certification.modle

import java.util.ArrayList

data class OrderCertificationListInfo(
       val msg: String = "", 
       val list: ArrayList<OrderCertificationItem>)
