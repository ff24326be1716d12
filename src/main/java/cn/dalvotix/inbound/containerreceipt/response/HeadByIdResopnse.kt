package cn.dalvotix.inbound.containerreceipt.response

import cn.dalvotix.inbound.header.CommonHeaderInfo

/**
 * 单据头部信息: the same header (getreceiptheadbyid / getreceiptsheadbyids) that CommonHeaderView shows.
 */
typealias HeadByIdResopnse = CommonHeaderInfo
