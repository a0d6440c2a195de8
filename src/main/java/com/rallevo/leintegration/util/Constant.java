package com.rallevo.leintegration.util;

/**
 * Shared string keys; data saved or messages sent under an old value are no longer matched if a
 * value changes.
 */
public class Constant {
	
	/**
	 * Not final, unlike the rest, so this value can be reassigned at runtime.
	 */
	public static String NOTIFYEXPAND="notifyexpand";
	
	/**
	 * SharedPreferences names and keys for login data.
	 */
	public static final String SPLOGININFORM="sp_login_inform";//sp存储
	public static final String SPUSERLOGIN="sp_login_user";//sp存储的登录key
	public static final String SPLOGINSTATUS="sp_login_status";//sp存储的登录状态
	public static final String SPGAMEKLINE="sp_game_kline";
	public static final String KLINESESSIONID="kline_sessionId";
	public static final String KLINEGAMEID="kline_gameId";
	public static final String SPGAMEKTYPE="sp_game_k_type";
	public static final String GAMEKTYPE="game_k_type";
	public static final String GAMEKTYPESCORE="game_k_type_score";
	public static final String GAMEKVOICE="game_k_voice";
	public static final String NOTIFY_COURSE_BUY_ACTIVITY="NOTIFYCOURSEBUYACTIVITY";//刷新buy_activity
	public static final String WX_APP_ID="YOUR_WX_APP_ID";//微信唯一id
	public static final String KEYDETAILCCOURSE="key_detail_course";//详情页面传值key
	public static final String NOTIFY_PRIMARY="notify_primary";
	public static final String FLUSHCAR="flush_car";//刷新购物车界面
	public static final String SUCESS_UNLEARNED="sucess_unlearned";//刷新
	public static final String SUCESS_UNLEARNED1="sucess_unlearned1";//刷新
	public static final String NOTIFY_UNLEARN_VIDEO_UI="notifyunlearnvideoui";//刷新
	public static final String NOTIFY_LEARN_UNLEARN_UI="notifylearnunlearnui";//刷新
	public static final String FREECOURSE="FreeCourse";//免费课程
	public static final String PHONENUM="phoneNum";
	public static final String BUYBUTTONFLAG="buy_button_flag";
	/**
	 * The web pages' signed proxy calls (lep365App.proxyCall) go only to the API of the server
	 * that issues the access token.
	 */
	public static final String PROXY_API="https://app.example/";
}
