/*
 * Connects the game SDK's entry points (init, login, account switch, logout, payment, quit, role
 * statistics and activity lifecycle) to the Qihoo Matrix SDK through one lazily created instance.
 * initChannelSDK must run first, because it stores the game activity in mActivity, which every
 * Intent builder and Matrix call reads. A login result goes from a Matrix callback through
 * parseAccessTokenFromLoginResult to loginVerifyToken, which fills mUid, mAccount and qh360Id.
 * localpay then asks the server for an order and either opens the Matrix pay screen with qh360Id
 * or opens the H5 channel picker. Outcomes reach the game as numeric codes through AkSDK's result
 * callback.
 */
package cc.raltato.qh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.AppInfo;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;
import cc.raltato.qh.plugin.QihooUserInfo;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK{

	/**
	 * Copied from AkSDKConfig after the server login succeeds, and sent back to the game on logout
	 * and account switch; empty until then.
	 */
	private String mUid = "";
	private String mAccount = "";
	private String mToken = "";
	/**
	 * Set from the server's "partner_uid" after login and passed as qihoo_user_id to the pay
	 * screen; stays empty when the response has no such field.
	 */
	private String qh360Id = "";
	/**
	 * Set only by initChannelSDK; methods that read its resources or orientation fail with a null
	 * activity if they run before it.
	 */
	private Activity mActivity;
	private static ProxyPluginSDK instance;
	protected String mAccessToken = null;
	/**
	 * Static flags that the pay callback clears when the token or QT value is reported expired;
	 * error_code -2 resets both to true. Nothing in this class reads them.
	 */
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;

	private ProxyPluginSDK() {
	}

	public void attachBaseContext(Context paramContext) {
	}

	public void applicationOnCreate(Context paramContext) {
		Matrix.initInApplication(x.app());
	}

	/**
	 * Created on the first call and reused afterwards, so the fields above persist across logins.
	 */
	public static ProxyPluginSDK getInstance() {
		if (instance == null)
			instance = new ProxyPluginSDK();
		return instance;
	}
	
	/**
	 * 初始化
	 */
	public void init() {

	}
	
	/**
	 * 初始化渠道SDK
	 */
	public void initChannelSDK() {
		// Registers mSDKCallback with Matrix so that its switch-account and init requests reach
		// this class.
		mActivity = AkSDK.getInstance().getActivity();
		Matrix.setActivity(mActivity, mSDKCallback);
	}
	
	/**
	 * 登录
	 */
	public void login(){
		AKLogUtil.e("result开始登陆");
        Intent intent =  getAccountIntent(1);
        Matrix.execute(mActivity, intent, mLoginCallback);
	}

	protected void doSdkSwitchAccount() {
	       Intent intent =  getAccountIntent(2);
	       Matrix.invokeActivity(mActivity, intent, mAccountSwitchCallback);
    }

	/**
	 * Returns true when the result parses as JSON and errno is absent or -1. Unparsable data
	 * returns false, so the caller goes on to token parsing, which yields null and a login-failure
	 * result.
	 */
	private boolean isCancelLogin(String data) {
		try {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("errno", -1);
            if (-1 == errno)  {
                return true;
            }
        } catch (Exception e) {
        }        
        return false;
	}
	
	/**
	 * Builds the Matrix container intent for the account screen. funcInt 1 or any unknown value
	 * gives function code 257, and 2 gives 258. Orientation follows the activity's current
	 * configuration.
	 */
	private Intent getAccountIntent(int funcInt) {
	       Intent intent =  new Intent(mActivity, ContainerActivity.class);
	       if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
		      intent.putExtra("screen_orientation", true);
	       }
	       else {
		   intent.putExtra("screen_orientation", false);
	       }
	       switch (funcInt) {
	         case 1:   // for login
	              intent.putExtra("function_code", 257);
	              break;
	         case 2:   // for user switch account
	              intent.putExtra("function_code", 258);
	              break;
	         default:
	              intent.putExtra("function_code", 257);
	              break;
	       }
	       intent.putExtra("login_show_close_icon", true); //是否显示关闭
	       intent.putExtra("support_offline", false);   //只支持在线模式
	       intent.putExtra("hide_wellcom", false);      //是否隐藏底部的欢迎语
	       return intent;
   }
	
    /* login的回调，解析返回的access_token并向服务端校验
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {        	
            // A cancelled login returns silently and sends no result to the game.
            if (isCancelLogin(data)) {
                return;
            }
            mAccessToken = parseAccessTokenFromLoginResult(data);
            if (!TextUtils.isEmpty(mAccessToken)){
                loginVerifyToken( mAccessToken);
            }
            else {
                // Result code 4 is sent when the login result carries no access token.
                AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
            }
        }
    };
    
    /**
     * 用access_token向服务端校验登录
     */
    public void loginVerifyToken(String VerifyToken){
		// The server check runs asynchronously. On success, uid and account are read from
		// AkSDKConfig rather than from the response. onFaile does nothing, so a failed check
		// leaves the login state unchanged.
		AKHttpUtil.login(mActivity, VerifyToken, new AKHttpUtil.SuccessCallback() {
			
			@Override
			public void onSuccess(JSONObject data) {
				try {
					JSONObject jsObj = null;
					if (data.has("data"))
						jsObj = data.getJSONObject("data");
					mUid = AkSDKConfig.sUid;
					mAccount = AkSDKConfig.sAccount;
					// When the response lacks "data" or "partner_uid", qh360Id becomes an empty
					// string instead of throwing.
					qh360Id = jsObj != null && jsObj.has("partner_uid") ? jsObj.getString("partner_uid") : "";	
					AkSDKConfig.getInstance().setIsLogin(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFaile(String msg) {
			}
		});
    }
    
    /**
     * 注销
     */
    public void logout() {
    	// The Matrix logout is started first, then result code 7 with the current uid and account
    	// is sent without waiting for its callback; mUid and mAccount are not cleared.
    	doSdkLogout();
    	AkSDKConfig.getInstance().setIsLogin(false);
    	JSONObject js = new JSONObject();
    	try {
    		js.put("uid", mUid);
    		js.put("account", mAccount);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	AkSDK.getInstance().getResultCallback().onResult(7, js);
    }

    private Intent getLogoutIntent() {
        Intent intent = new Intent();
        // The logout request is identified only by its function code; this intent names no target
        // activity.
        intent.putExtra("function_code", 265);
        return intent;
    }

    protected void doSdkLogout() {
        Intent intent = getLogoutIntent();
        Matrix.execute(mActivity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
            }
        });
    }
    
    private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {        	
            // As with login, a cancelled switch returns silently.
            if (isCancelLogin(data)) {
            	return;
            }
            
            // Code 7 is sent before the new token is parsed, so it carries the previous account's
            // uid and account.
            JSONObject js = new JSONObject();
            try {
       		 js.put("uid", mUid); 
       		 js.put("account", mAccount); 
       	    } catch (JSONException e) {
       		  e.printStackTrace();
       	    }
            AkSDK.getInstance().getResultCallback().onResult(7, js);
    		
            // The new account's token is then verified in the same way as a fresh login.
            mAccessToken = parseAccessTokenFromLoginResult(data);
            if (!TextUtils.isEmpty(mAccessToken)){
                loginVerifyToken( mAccessToken);
            }
            else {
            	AKLogUtil.d("login fail!");
                AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
            }
        }
    }; 

	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// A missing "which" gives -1 and falls to the default branch, so any value other
				// than 0 exits the game.
				int which = json.optInt("which", -1);
				switch (which) {
					case 0:
                        // 继续游戏
                        break;
                        
					default:
                        //退出之前统计数据
                        if (AkSDKConfig.onEnterRoleInfo != null) {
                            // Sends an exitServer statistics event before exiting, but only when
                            // role info has been set.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("zoneid", AkSDKConfig.onEnterRoleInfo.getServerId());
                            map.put("zonename", AkSDKConfig.onEnterRoleInfo.getServerName());
                            map.put("roleid", AkSDKConfig.onEnterRoleInfo.getRoleId());
                            map.put("rolename", AkSDKConfig.onEnterRoleInfo.getRoleName());
                            map.put("rolelevel",AkSDKConfig.onEnterRoleInfo.getRoleLevel());
                            map.put("type", "exitServer");//数据类型,不能修改
                            Matrix.statEventInfo(mActivity, map);
                        }
                        
                        // 正式退出游戏
                        if (mActivity != null)
                                  mActivity.finish();
                      	// killProcess and System.exit end the app straight after finish, so
                      	// nothing after this point runs.
                      	android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;
				}
			} catch (Exception e) {
				// Unparsable quit data is logged and the game keeps running.
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * Returns null when the result is not JSON or lacks data.access_token; callers treat null or
	 * empty as a login failure.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
        String accessToken = null;
        try {
            JSONObject json = new JSONObject(loginRes);
            accessToken = json.getJSONObject("data").getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }
	
	public void localpay( final AkPayParam param){

		// Without a uid and a non-empty token, the user is sent to login instead, and the payment
		// is not retried afterwards.
		if(AkSDKConfig.sUid !=null && !TextUtils.isEmpty(AkSDKConfig.sToken)){
			// The server creates the order first, and its orderId is stored on param before either
			// payment path runs, because both paths read it from there.
			AKHttpUtil.payOrderId(mActivity, AkSDKConfig.sUid, param, new AKHttpUtil.SuccessCallback() {
				@Override
				public void onSuccess(JSONObject data) {
					try {
						String orderid = "";
						if (data.has("orderId"))
							orderid = data.getString("orderId");
						param.setOrderID(orderid);

						// payType defaults to 1 when missing. 1 and any unknown value use the
						// Matrix pay screen, 2 opens the H5 channel picker, and 3 does nothing.
						int payType = 1;
						if (data.has("payType"))
							payType = data.getInt("payType");

						switch (payType) {
							case 1: //调用SDK支付
								SdkPay(param);
								break;
							case 2://调用H5支付
								AKLogUtil.d(data.toString());
								JSONArray PayChannels = new JSONArray();
								if (data.has("payChannel")) {
									PayChannels = data.getJSONArray("payChannel");
								}
								// Each payChannel entry is cast to String in order; for example,
								// ["a","b"] becomes the list [a, b].
								ArrayList<String> payList = new ArrayList<>();
								for (int i = 0; i < PayChannels.length(); i++){
									payList.add(i,(String)PayChannels.get(i));
								}
								AkPayChannelList.setServerPayList(payList);
								Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);
								// The param is handed to the picker through a static setter before
								// the picker starts.
								AkRechargeSelectActivity.setAkPayParam(param);
								mActivity.startActivity(intent);
								break;
							case 3: //其他支付  待定
								break;
							default:
								SdkPay(param);
								break;
						}
					}catch (JSONException e){
						e.printStackTrace();
					}
				}

				// A failed order request sends nothing back to the game.
				@Override
				public void onFaile(String msg) {

				}
			});

		}else{
			login();
		}

	}

    /**
     * Precondition: param already holds the server order ID, which is sent as both app_ext_1 and
     * app_order_id.
     */
    protected Intent getPayIntent(AkPayParam param) {
		Bundle bundle = new Bundle();
		if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			bundle.putBoolean("screen_orientation", true);
		}
		else {
			bundle.putBoolean("screen_orientation", false);
		}
		bundle.putString("qihoo_user_id", qh360Id);
		// 必填参数
		int amount = Math.round(param.getPrice() * 100);
		bundle.putString("amount", amount + "");
		bundle.putString("product_name", param.getProductName());
		bundle.putString("product_id", param.getProductId()); 

		// The notify address comes from AK_PAYNOTICEURL in the platform config, with a built-in
		// default. The configured appId is appended as "&appid=", so the base address must already
		// hold a query string.
		String NotifyUri = PlatformConfig.getInstance().getData("AK_PAYNOTICEURL","http://sdk.pay.example/?m=Pay_Platform_P360Handle")+"&appid="+PlatformConfig.getInstance().getData("appId", "");
		bundle.putString("notify_uri", NotifyUri);
		bundle.putString("app_name", AppInfo.getAppName());
		bundle.putString("app_user_name", param.getRoleName());
		bundle.putString("app_user_id", param.getRoleId());
		bundle.putString("app_ext_1", param.getOrderID());
		String appId = PlatformConfig.getInstance().getData("appId", "");
		bundle.putString("app_ext_2", appId);

		bundle.putString("app_order_id", param.getOrderID());
		bundle.putInt("function_code", 1025);
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	public void SdkPay(final AkPayParam param) {
		Intent intent = getPayIntent(param);
		// Puts on the intent the same function code that getPayIntent already placed in its
		// bundle.
		intent.putExtra("function_code", 1025);
		// Payment-start statistics are recorded before the pay screen opens; the matching payment
		// statistics are recorded only on error_code 0.
		AKStatistics.getInstance().setPaymentStart(param.getOrderID(), "qh360", "CNY", param.getPrice());
		AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "qh360", "CNY", param.getPrice(), 0, param.getProductName(), 1);

		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// An empty result sends nothing to the game.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonRes = new JSONObject(data);
						// optInt returns 0 when error_code is missing, so such a result takes the
						// success branch.
						int errorCode = jsonRes.optInt("error_code");
						switch (errorCode) {
							case 0:
								AKStatistics.getInstance().setPayment(param.getOrderID(), "qh360", "CNY", param.getPrice());
								AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "qh360", "CNY", param.getPrice(), 0, param.getProductName(), 1);
								AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
								break;
							case -1:
							case 1:
								// Both -1 and 1 report code 11 with a failure message.
								AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
								break;
							case 4009911:
								// qt值过期，登出
								logout();
								isQTValid = false;
								break;
							case 4010201:
								// access_token无效或已过期，登出
								logout();
								isAccessTokenValid = false;
								break;
							// -2 only resets both flags; no result reaches the game.
							case -2:
								isAccessTokenValid = true;
								isQTValid = true;
								break;
							default:
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
    
    /**
     * 联系客服弹出页
     */
    public void openCustomerserviceCenter() {
            // Uses AkSDK's current activity rather than mActivity, so it works even before
            // initChannelSDK.
            if (AkSDK.getInstance().getActivity() != null) {
                    Intent intent = new Intent(AkSDK.getInstance().getActivity(), AkCustomerAct.class);
                    AkSDK.getInstance().getActivity().startActivity(intent);
            }
    }
    
    
    /**
     * Lifecycle calls are passed to Matrix only once initChannelSDK has set mActivity; earlier
     * calls are ignored.
     */
    public void onStart() {
        if (mActivity != null)
          Matrix.onStart(mActivity); 
    }
    
    public void onPause() {
          if (mActivity != null)
        	  Matrix.onPause(mActivity); 
    }
    
    public void onResume() {
    	   if (mActivity != null)
         	   Matrix.onResume(mActivity); 
    }
    
    public void onNewIntent(Intent newIntent) {
 	       if (mActivity != null)
 	         Matrix.onNewIntent(mActivity, newIntent); 
 	}
    
    public void onStop() {
        if (mActivity != null)
          Matrix.onStop(mActivity); 
    }

    public void onDestroy() {
       if (mActivity != null) 
         Matrix.destroy(mActivity);
    }

    public void onRestart() {
       if (mActivity != null)
         Matrix.onRestart(mActivity);
    }
    

    /**
     * Always consumes the back press and shows the Matrix quit screen; mQuitCallback decides
     * whether the app exits.
     */
    public boolean onBackPressed() {
    	doSdkQuit();
    	return true;
    }
    
    protected void doSdkQuit() {
 	       Bundle bundle = new Bundle();
 	       if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
 		       bundle.putBoolean("screen_orientation", true);
 	       }
 	       else {
 		       bundle.putBoolean("screen_orientation", false);
 	       }
 	       bundle.putInt("function_code", 2050);
 	       bundle.putString("ui_background_pictrue", "");
 	       Intent intent = new Intent(mActivity, ContainerActivity.class);
 	       intent.putExtras(bundle);
 	       Matrix.invokeActivity(mActivity, intent, mQuitCallback);
   }
    
    
    
    @SuppressWarnings("static-access")
	protected void doSdkRealNameRegister(QihooUserInfo usrinfo, boolean isLandScape) {
 	       // qihooId stays null when no user info is given, and it is passed on as null.
 	       String qihooId = null;
 	       if (usrinfo != null) {
 		       qihooId = usrinfo.getId();
 	       }
 	       Intent intent = getRealNameRegisterIntent(isLandScape, qihooId);
 	       // The result of the real-name screen is ignored.
 	       Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback(){

			@Override
			public void onFinished(String data) {
			}});
   }
    
    private Intent getRealNameRegisterIntent(boolean isLandScape, String qihooUserId) {
 	       Bundle bundle = new Bundle();
 	       if ( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
 		       bundle.putBoolean("screen_orientation", true);
 	       }
 	       else {
 		       bundle.putBoolean("screen_orientation", false);
 	       }
 	       bundle.putString("qihoo_user_id", qihooUserId);
 	       bundle.putString("ui_background_pictrue", "");
 	       bundle.putInt("function_code", 260);
 	       Intent intent = new Intent(mActivity, ContainerActivity.class);
 	       intent.putExtras(bundle);
 	       return intent;
   }
    
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {

        // Matrix calls this for its own requests. 258 starts an account switch. 2091 marks the SDK
        // as initialised and reports code 1 with the game, partner and channel IDs and the game
        // package. Other codes are ignored.
        public void execute(Context context, int functionCode, String functionParams) {
       	 if (functionCode == 258) {
             doSdkSwitchAccount();
       	   } else if (functionCode == 2091) {
        	       AkSDKConfig.getInstance().setIsInit(true);
    			   JSONObject initInfo = new JSONObject();
    				try {
    					initInfo.put("game_id", AkSDKConfig.AK_GAMEID);
    					initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
    					initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
    					initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
    					AkSDK.getInstance().getResultCallback().onResult(1, initInfo);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				
    			}
       }
     };

	//一开始创建角色
	public void createRole() {
		// The role statistics events are built the same way and differ only in "type"; each is
		// skipped until role info has been set.
		if (AkSDKConfig.onEnterRoleInfo != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("zoneid", AkSDKConfig.onEnterRoleInfo.getServerId());
			map.put("zonename", AkSDKConfig.onEnterRoleInfo.getServerName());
			map.put("roleid", AkSDKConfig.onEnterRoleInfo.getRoleId());
			map.put("rolename", AkSDKConfig.onEnterRoleInfo.getRoleName());
			map.put("rolelevel", AkSDKConfig.onEnterRoleInfo.getRoleLevel());
			map.put("type", "createRole");//数据类型,不能修改
			Matrix.statEventInfo(mActivity, map);
		}		
	}

	//进入游戏
	public void enterGame() {
		if (AkSDKConfig.onEnterRoleInfo != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("zoneid", AkSDKConfig.onEnterRoleInfo.getServerId());
			map.put("zonename", AkSDKConfig.onEnterRoleInfo.getServerName());
			map.put("roleid", AkSDKConfig.onEnterRoleInfo.getRoleId());
			map.put("rolename", AkSDKConfig.onEnterRoleInfo.getRoleName());
			map.put("rolelevel",AkSDKConfig.onEnterRoleInfo.getRoleLevel());
			map.put("type", "enterServer");//数据类型,不能修改
			Matrix.statEventInfo(mActivity, map);
		}
	}

	//角色升级
	public void roleUpLevel() {
		// Sends whatever level onEnterRoleInfo holds at call time, so that value must already be
		// updated.
		if (AkSDKConfig.onEnterRoleInfo != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("zoneid", AkSDKConfig.onEnterRoleInfo.getServerId());
			map.put("zonename", AkSDKConfig.onEnterRoleInfo.getServerName());
			map.put("roleid", AkSDKConfig.onEnterRoleInfo.getRoleId());
			map.put("rolename", AkSDKConfig.onEnterRoleInfo.getRoleName());
			map.put("rolelevel", AkSDKConfig.onEnterRoleInfo.getRoleLevel());
			map.put("type", "levelUp");//数据类型,不能修改
			Matrix.statEventInfo(mActivity, map);
		}
	}
}
