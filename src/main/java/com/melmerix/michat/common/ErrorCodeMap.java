/*
 * Fixed table from result codes to string resource ids, filled in by its constructor;
 * ErrorMessages holds a single instance of it as its lookup. A code that is not listed gives null
 * from get, and -901 and -2004 share the same string.
 */
package com.melmerix.michat.common;

import com.melmerix.michat.R;

import java.util.HashMap;

class ErrorCodeMap extends HashMap<Integer,Integer>{ 
   ErrorCodeMap(){
       put(0,R.string.success); 
       put(-302, R.string.mobile_multi); //手机号码不唯一
       put(601, R.string.file_too_big); //上传文件过大
       put(602, R.string.user_space_full); //空间超限
       put(-901, R.string.user_nouser); //该用户不存在
       put(-903, R.string.user_nologin); //用户未登录
       put(-905, R.string.user_passerr); //密码错误
       put(-2004, R.string.user_nouser);
       put(-3003, R.string.error_meeting_server_busy); //server busy
       put(-40001, R.string.file_no_exists); //文件不存在
       put(-40002, R.string.version_check_str_err); //版本字串不合法
       put(-100000, R.string.error_unknown);  //未知错误
       put(-10001, R.string.error_network);//网络错误
		put(-10002,R.string.error_network_2);
		put(-10003,R.string.error_no_network);
   }
}
