/*
 * Connects a game to a separately running bridge service over AIDL and drives login, balance,
 * purchase and recharge requests through SNM task objects. init stores the context and callback
 * and schedules a bind; once connected, the client joins the service, reads the game id and base
 * URL, and downloads the purchase list. A "ServiceOnStart" event from the service then initialises
 * the SNM SDK and starts the Oauth, LoginByToken and CheckBalance chain. Task results and service
 * events are all posted to one Handler, which updates shared state (device id, user id, the
 * pending ConsumeInfo and ChargeInfo), reports to the game's BridgeCallback and to the service,
 * and issues the next task.
 */
package com.lorravo.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.evlador.gamesportalanalytics.EnvNotSetException;
import com.evlador.gamesportalanalytics.GPAN;
import com.jiajia.service.IServiceCallback;
import com.jiajia.service.ILorravoInterface;
import com.lorravo.lib.entry.AuthenticateInfo;
import com.lorravo.lib.entry.ChargeInfo;
import com.lorravo.lib.entry.ConsumeInfo;
import com.lorravo.lib.entry.PropItem;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.teldenex.game.lib.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import snm.sdk.snmsdk.sdk.SNMSDK;

/**
 * Process-wide singleton; its fields are shared between the public calls, the Handler, the binding
 * callbacks and the download thread.
 */
public class BridgeClientSDK {

	/**
	 * When true, method entries and key values go to the error log; some Log.e calls outside these
	 * checks log regardless.
	 */
	private static boolean D = true;
	private static final String TAG = "BridgeClient_Game";

	/**
	 * Message what codes that handleMessage branches on; each value must stay distinct.
	 */
	private static final int MESSAGE_BINDSERVICE = 100;
	private static final int MESSAGE_SNM_LOADFINISHED = 200;
	private static final int MESSAGE_SNM_ONERROR = 300;
	private static final int MESSAGE_CALLBACK_UIOPERATION = 400;
	private static final int MESSAGE_SHOWMESSAGEBOX = 1000;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static BridgeClientSDK mClient = null;

	private Application mApplication = null;
	private Context mContext = null;
	private Activity mGameActivity = null;
	private ILorravoInterface mLorravoInterface = null;
	/**
	 * Lets binderDied rebind; it is set to true on each connection and cleared only by
	 * quitLorravoService.
	 */
	private boolean mNeedRebindService = true;

	private BridgeCallback mCallback = null;

	private ArrayList<SNM_Base> mSNMList = null;

	/**
	 * Creates the instance on the first call; the Handler field is created at the same moment, so
	 * that first call must come from a thread with a Looper.
	 */
	public static BridgeClientSDK getInstance() {
		if (mClient == null) {
			mClient = new BridgeClientSDK();
		}
		return mClient;
	}

	private BridgeClientSDK() {
	}

	/**
	 * Each method is called on the Handler's thread after the matching task succeeds, except
	 * OnConsumeResponse, which also reports failures with flag 0.
	 */
	public interface BridgeCallback {
		public void OnLoginResponse(String userId);

		public void OnCheckBalanceResponse(float fee);

		public void OnChargeResponse(ChargeInfo chargeInfo);

		public void OnConsumeResponse(ConsumeInfo consumeInfo);

		public void OnAuthenticateResponse(AuthenticateInfo authenticateInfo);
	}

	/**
	 * 初始化接口，绑定后台服务
	 * 
	 * @param application
	 * @param callback
	 */
	public void init(Application application, BridgeCallback callback) {
		if (D) {
			Log.e(TAG, "=====init=====");
		}
		// The application context is used later for toasts, binding, resources and the message-box
		// dialog, so it does not depend on any one activity.
		mApplication = application;
		mContext = application.getApplicationContext();
		mCallback = callback;
		// Start time for the play duration that exit sends to the service.
		mInitDate = new java.sql.Date(System.currentTimeMillis());
		// This only schedules the bind; the connection, join and list download happen later.
		bindLorravoService();
	}

	/**
	 * 退出游戏，返回游戏门户
	 * 
	 * @param activity
	 */
	public void exit(Activity activity) {
		if (D) {
			Log.e(TAG, "=====backToGamePortal=====");
		}
		// Kept so that an "ExitGame" event from the service can finish this activity.
		mGameActivity = activity;
		java.sql.Date exitDate = new java.sql.Date(System.currentTimeMillis());
		// Stays 0 if init never ran. Example: init at 1,000,000 ms and exit at 1,125,500 ms give
		// 125,500 / 1000 = 125 seconds, because integer division drops the remainder.
		long diffSeconds = 0;
		if (mInitDate != null) {
			diffSeconds = (exitDate.getTime() - mInitDate.getTime()) / 1000;
		}
		// Reports only after serviceOnStart has set the analytics environment; otherwise the call
		// returns without reporting.
		sendEventGameStopped(mUserId, mGameId); // 发送游戏终止事件
		// Without a connected service, the portal call is skipped silently.
		if (mLorravoInterface != null) {
			try {
				mLorravoInterface.backToGamePortal(mClientToken, diffSeconds);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 生命周期接口
	 */
	public void onPause() {
		if (D) {
			Log.e(TAG, "============onPause==========");
		}

	}

	/**
	 * 生命周期接口
	 */
	public void onResume() {
		if (D) {
			Log.e(TAG, "============onResume==========");
		}
	}

	/**
	 * 购买道具
	 * 
	 * @param productCode
	 *            道具编号
	 * @param buyNum
	 *            购买数量
	 * @param productIconPath
	 *            道具图标地址
	 */
	public void startPurchase(String productCode, int buyNum, String productIconPath) {
		if (D) {
			Log.e(TAG, "=====startPurchase=====");
		}
		// mUserId stays empty until LoginByToken succeeds, so a purchase before login only shows a
		// toast.
		if (mUserId.length() > 0) {
			// The code must be in the list downloaded from GamePurchaseList.xml; until that
			// download finishes, the list is empty and every code fails here.
			int nPropIndex = findProp(productCode);
			if (nPropIndex >= 0) {
				PropItem propItem = mPropList.get(nPropIndex);
				mConsumeInfo = null;
				// Replaces any earlier pending purchase; the later CreateOrder event and the
				// Consume result read this object, so only one purchase is tracked at a time.
				mConsumeInfo = new ConsumeInfo(productCode, propItem.getOffPrice(), buyNum);
				String strActionValue = "";
				// [{"gameId" = xxxxxx},{"productName" = xxxxxx =
				// string_value},{"productDesc" = xxxxxx},{"price" = xxxxxx =
				// float_value},{"buyNum" = xxxxxx = int_value},{"productIconPath"
				// = xxxxxx}]
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("gameId", mGameId);
					jsonObject.put("productName", propItem.getProductName());
					jsonObject.put("productDesc", propItem.getProductDesc());
					jsonObject.put("price", propItem.getOffPrice());
					jsonObject.put("buyNum", buyNum);
					jsonObject.put("productIconPath", productIconPath);
					// If a put throws, strActionValue stays empty and the view is still requested
					// with an empty value.
					strActionValue = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e(TAG, "startPurchase------------>" + strActionValue);
				// This only asks the service to show the view; no order is created here, and
				// nothing happens without a connected service.
				callViewAction("ShowConsumeView", strActionValue);
			} else {
				Toast.makeText(mContext, "道具不存在", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "用户id为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 充币
	 */
	public void startRecharge() {
		if (D) {
			Log.e(TAG, "======startRecharge======");
		}
		if (mUserId.length() > 0) {
			// The charge flow in this class begins on a later "StartCharge" event.
			callViewAction("ShowRechargeView", "");
		} else {
			Toast.makeText(mContext, "用户id为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 授权接口 游戏内费用的授权接口
	 * 
	 * @param productCode
	 *            道具ID
	 * @param productType
	 *            道具类型
	 */
	public void authenticate(String productCode, String productType) {
		if (D) {
			Log.e(TAG, "======authenticate======");
		}
		if (mUserId.length() > 0) {
			// mDeviceId comes from the Oauth result; the answer arrives through
			// OnAuthenticateResponse, with productCode and productType read back from the request
			// data.
			executeAuthenticate(mDeviceId, productCode, mUserId, productType);
		} else {
			Toast.makeText(mContext, "用户id为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取用户id
	 * 
	 * @return
	 */
	public String getUserId() {
		return mUserId;
	}

	public String getGameId() {
		return mGameId;
	}

	/**
	 * These four getters pass straight through to SNMSDK.
	 */
	public String getMemory() {
		return SNMSDK.getMemory();
	}

	public String getMacAddr() {
		return SNMSDK.getMacAddr();
	}

	public String getAndroidVer() {
		return SNMSDK.getAndroidVer();
	}

	public String getMainboard() {
		return SNMSDK.getMainboard();
	}

	public void requestDownloadUrl() {

	}

	public static final String SNM_CALLBACK_ACTION_CHARGERESULT = "com.snmsdkmanager.chargeresult";

	/**
	 * The same Binder object is passed to join and to backToGamePortal.
	 */
	private IBinder mClientToken = new Binder();
	/**
	 * Set by a successful Oauth result and sent with the login, authentication, product list, QR
	 * and pay-status requests.
	 */
	private String mDeviceId = "";
	/**
	 * Read from the service in serviceOnStart; if it is empty, the chain stops after Oauth and no
	 * login happens.
	 */
	private String mToken = "";
	/**
	 * Empty until LoginByToken succeeds; the public entry points test its length to decide whether
	 * a user is logged in.
	 */
	private String mUserId = "";
	/**
	 * Changed only by a successful CheckBalance result, which also passes it to
	 * OnCheckBalanceResponse.
	 */
	private float mCurrentFee = 0; // 钱包中的金币数
	/**
	 * This field and mMainGameUrl are filled from the service only while empty, so reconnections
	 * keep the values from the first join.
	 */
	private String mGameId = "";
	private String mMainGameUrl = "";

	/**
	 * The pending purchase and the pending recharge; each is replaced when a new one starts and is
	 * completed by later task results.
	 */
	private ConsumeInfo mConsumeInfo = null;
	private ChargeInfo mChargeInfo = null;

	private java.sql.Date mInitDate = null;

	/**
	 * Built with the Looper of the thread that first calls getInstance, so every task result,
	 * service event and message box is handled one at a time on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_BINDSERVICE) { // 绑定后台服务
				doBind();
			} else if (msg.what == MESSAGE_SNM_LOADFINISHED) { // SNM后台任务完成
				Bundle bundle = msg.getData();
				String strTaskName = bundle.getString("TaskName");
				String strRequestData = bundle.getString("RequestData");
				String strResult = bundle.getString("Result");
				Log.e(TAG, "handle Message---taskName----" + strTaskName);
				// Empty or missing results are dropped before forwarding, so neither the service
				// nor the game callback hears about them.
				if (strResult == null || strResult.length() == 0) {
					Log.e(TAG, "result--------->" + strResult);
					return;
				}

				// These results go to the service unchanged before the local handling below;
				// GetQRCodeUrlUtil is forwarded later, only on success, after its JSON may gain an
				// image path.
				if (strTaskName.equalsIgnoreCase("CheckBalance") || strTaskName.equalsIgnoreCase("CreateOrder") || strTaskName.equalsIgnoreCase("GetProductList") || strTaskName.equalsIgnoreCase("Consume")
						|| strTaskName.equalsIgnoreCase("GetPayStatusUtil")) { // 以上几个Task的结果需继续通知给Service
					onSnmResponse(strTaskName, strRequestData, strResult);
				}

				try {
					JSONObject jsonObject_in = null;
					// With no request data, an empty object makes the optString lookups below
					// return "" instead of failing.
					if (strRequestData != null && strRequestData.length() != 0) {
						jsonObject_in = new JSONObject(strRequestData);
					} else {
						jsonObject_in = new JSONObject();
					}
					// A result that is not valid JSON ends handling with a printed exception,
					// after any forwarding above.
					JSONObject jsonObject_out = new JSONObject(strResult);
					// Result code "0000" is treated as success throughout; optString gives "" for
					// a missing key, which counts as failure.
					String strResultCode = jsonObject_out.optString("resultcode");
					String strResultDesc = jsonObject_out.optString("resultdesc");

					if (strTaskName.equalsIgnoreCase("Oauth")) {
						if (strResultCode.equalsIgnoreCase("0000")) {
							mDeviceId = jsonObject_out.optString("deviceid");
							// Login needs both the device id from this result and the token read
							// in serviceOnStart; without a token the chain stops here.
							if (mToken.length() > 0) {
								executeLoginByToken(mDeviceId, mToken);
							}
						} else {
							showMessageBox("温馨提示", strResultDesc);
						}
					} else if (strTaskName.equalsIgnoreCase("LoginByToken")) {
						if (strResultCode.equalsIgnoreCase("0000")) {
							mUserId = jsonObject_out.optString("userid");
							if (mCallback != null) {
								mCallback.OnLoginResponse(mUserId);
							}
							// Each successful login refreshes the balance at once, so
							// OnCheckBalanceResponse follows OnLoginResponse.
							executeCheckBalance(mUserId);
						} else {
							showMessageBox("温馨提示", strResultDesc);
						}
					} else if (strTaskName.equalsIgnoreCase("Authenticate")) {
						if (strResultCode.equalsIgnoreCase("0000")) {
							// Product code and type are echoed from the request so the game can
							// match the answer; the flag comes from the server result.
							String strProductCode = jsonObject_in.optString("productCode");
							String strProductType = jsonObject_in.optString("productType");
							int nFlag = jsonObject_out.optInt("flag");
							if (mCallback != null) {
								AuthenticateInfo info = new AuthenticateInfo(strProductCode, strProductType, nFlag);
								mCallback.OnAuthenticateResponse(info);
							}
						} else {
							showMessageBox("温馨提示", strResultDesc);
						}
					} else if (strTaskName.equalsIgnoreCase("CreateOrder")) {
						if (strResultCode.equalsIgnoreCase("0000")) {
							String strProductCode = jsonObject_in.optString("productCode");
							String strPrice = jsonObject_in.optString("price");
							String strOrderSn = jsonObject_out.optString("ordersn");
							// The order number from this result and the price from the request
							// feed the Consume task; a failed CreateOrder reaches only the
							// service, through the forwarding above.
							executeConsume(strProductCode, strOrderSn, mUserId, "", strPrice);
						}
					} else if (strTaskName.equalsIgnoreCase("Consume")) {
						// The order number comes from the request, so it is set on ConsumeInfo for
						// success and for failure.
						String strOrderSn = jsonObject_in.optString("orderSn");
						if (strResultCode.equalsIgnoreCase("0000")) {
							// With no callback or no pending purchase, both the callback and the
							// analytics event are skipped, but a success still refreshes the
							// balance.
							if (mCallback != null && mConsumeInfo != null) {
								mConsumeInfo.setOrderSn(strOrderSn);
								mConsumeInfo.SetFlag(1);
								mCallback.OnConsumeResponse(mConsumeInfo);
								sendEventInAppPurchaseSuccess(mUserId, mGameId, mConsumeInfo.getProductPrice()); // 数据汇报
							}
							executeCheckBalance(mUserId);
						} else {
							if (mCallback != null && mConsumeInfo != null) {
								mConsumeInfo.setOrderSn(strOrderSn);
								mConsumeInfo.SetFlag(0);
								mCallback.OnConsumeResponse(mConsumeInfo);
								sendEventInAppPurchaseFail(mUserId, mGameId); // 数据汇报
							}
						}
					} else if (strTaskName.equalsIgnoreCase("CheckBalance")) {
						if (strResultCode.equalsIgnoreCase("0000")) {
							mCurrentFee = Float.parseFloat(jsonObject_out.optString("vfee"));
							if (mCallback != null) {
								mCallback.OnCheckBalanceResponse(mCurrentFee);
							}
						} else {
							showMessageBox("温馨提示", strResultDesc);
						}
					} else if (strTaskName.equalsIgnoreCase("GetQRCodeUrlUtil")) {
						if (strResultCode.equalsIgnoreCase("0000")) {
							String strRechargeType = jsonObject_in.optString("rechargeType");
							String strOrderSn = jsonObject_out.optString("ordersn");
							String strPayLink = jsonObject_out.optString("paylink");
							// Example: order "A1" gives the file SNM_QR/wxpay_A1.png under
							// external storage; its path is added as imgpath, and the rewritten
							// JSON replaces strResult before it is forwarded.
							if (strRechargeType.equalsIgnoreCase("1")) { // 微信充值时，创建二维码图片，再将json返回给Service
								String strCodePathname = getQRCodePathname("wxpay_" + strOrderSn);
								createQRCode(strPayLink, strCodePathname);
								jsonObject_out.put("imgpath", strCodePathname);
								strResult = jsonObject_out.toString();
							}
							// Stored so that a later "GetPayStatus" event can poll this order.
							if (mChargeInfo != null) {
								mChargeInfo.setOrderSn(strOrderSn);
							}
							onSnmResponse("GetQRCodeUrlUtil", strRequestData, strResult);
						}
					} else if (strTaskName.equalsIgnoreCase("GetPayStatusUtil")) {
						// Only flag 1 is acted on; any other flag, including a missing one (optInt
						// gives 0), leaves the charge pending with no callback.
						int nFlag = jsonObject_out.optInt("flag");
						if (nFlag == 1) { // 充值成功
							executeCheckBalance(mUserId);
							if (mCallback != null && mChargeInfo != null) {
								// The flag is set before the callback; only charges of 500, 1500,
								// 3000 and 7500 coins produce an analytics event below.
								mChargeInfo.SetFlag(1);
								mCallback.OnChargeResponse(mChargeInfo);
								// 充值信息统计
								if (mChargeInfo.getRechargeCoins() == 500) {
									sendEvent500CoinPurchaseSuccess(BridgeClientSDK.getInstance().getUserId(), mChargeInfo.getRechargeType());
								} else if (mChargeInfo.getRechargeCoins() == 1500) {
									sendEvent1500CoinPurchaseSuccess(BridgeClientSDK.getInstance().getUserId(), mChargeInfo.getRechargeType());
								} else if (mChargeInfo.getRechargeCoins() == 3000) {
									sendEvent3000CoinPurchaseSuccess(BridgeClientSDK.getInstance().getUserId(), mChargeInfo.getRechargeType());
								} else if (mChargeInfo.getRechargeCoins() == 7500) {
									sendEvent7500CoinPurchaseSuccess(BridgeClientSDK.getInstance().getUserId(), mChargeInfo.getRechargeType());
								}
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (msg.what == MESSAGE_SNM_ONERROR) {
				Bundle bundle = msg.getData();
				String strTaskName = bundle.getString("TaskName");
				String strRequestData = bundle.getString("RequestData");
				String strErrorCode = bundle.getString("ErrorCode");
				if (strErrorCode.length() > 20) { // 错误代码截成20个字符
					strErrorCode = strErrorCode.substring(0, 20);
				}

				// Only these three task errors reach the service; every error, forwarded or not,
				// is shown to the user below.
				if (strTaskName.equalsIgnoreCase("CreateOrder") || strTaskName.equalsIgnoreCase("GetProductList") || strTaskName.equalsIgnoreCase("Consume")) { // 以上几个Task的错误需继续通知给Service
					onSnmError(strTaskName, strRequestData, strErrorCode);
				}

				showMessageBox("温馨提示", strErrorCode);
			} else if (msg.what == MESSAGE_CALLBACK_UIOPERATION) {
				Bundle bundle = msg.getData();
				String strEventName = bundle.getString("EventName");
				String strEventValue = bundle.getString("EventValue");
				// This check stands apart from the chain below: a "CreateOrder" event orders the
				// pending purchase with its code, quantity and list price, and is ignored when no
				// purchase is pending.
				if (strEventName.equalsIgnoreCase("CreateOrder") && mConsumeInfo != null) {
					executeCreateOrder(mConsumeInfo.getProductCode(), mUserId, mConsumeInfo.getBuyNum() + "", "", mConsumeInfo.getProductPrice() + "");
				}

				// Consumes an order that already exists; the price comes from the downloaded list,
				// and an unknown product code is ignored without notice.
				if (strEventName.equalsIgnoreCase("ConsumeOrder")) {
					String strProductCode = "";
					String strOrderSn = "";
					try {
						JSONObject jsonObject = new JSONObject(strEventValue);
						strProductCode = jsonObject.optString("productCode");
						strOrderSn = jsonObject.optString("orderSn");
						int nPropIndex = findProp(strProductCode);
						if (nPropIndex >= 0) {
							PropItem propItem = mPropList.get(nPropIndex);
							executeConsume(strProductCode, strOrderSn, mUserId, "", propItem.getOffPrice() + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (strEventName.equalsIgnoreCase("StartCharge")) {
					String strProductCode = "";
					String strRechargeType = "";
					int nRechargeCoins = 0;
					try {
						JSONObject jsonObject = new JSONObject(strEventValue);
						strProductCode = jsonObject.optString("productCode");
						strRechargeType = jsonObject.optString("rechargeType");
						nRechargeCoins = jsonObject.optInt("rechargeCoins");
						// The new ChargeInfo replaces any earlier one, so only the latest recharge
						// is followed through GetQRCodeUrlUtil and GetPayStatus.
						mChargeInfo = null;
						mChargeInfo = new ChargeInfo(strProductCode, strRechargeType, nRechargeCoins);
						executeGetQRCodeUtil(strProductCode, mUserId, strRechargeType, mDeviceId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (D) {
						Log.e(TAG, "productCode-------->" + strProductCode + ",---------rechargeType------>" + strRechargeType);
					}
				} else if (strEventName.equalsIgnoreCase("GetPayStatus")) {
					// Runs only after StartCharge has created a ChargeInfo; its order number is
					// set by a successful GetQRCodeUrlUtil result.
					if (mChargeInfo != null) {
						executeGetPayStatusUtil(mChargeInfo.getProductCode(), mChargeInfo.getOrderSn(), mUserId, mDeviceId);
					}
				} else if (strEventName.equalsIgnoreCase("ServiceOnStart")) {
					// This start signal from the service is what initialises the SNM SDK and
					// begins login.
					serviceOnStart();
				} else if (strEventName.equalsIgnoreCase("GetCoinsProductList")) {
					// The result of this task is forwarded to the service by the forwarding on
					// task results above.
					executeGetProductList("3", mDeviceId);
				} else if (strEventName.equalsIgnoreCase("ExitGame")) {
					// The event value is compared with this app's package name; only a different
					// name finishes the game activity and ends the process, and a match leaves the
					// game running.
					if (!mContext.getPackageName().equalsIgnoreCase(strEventValue)) {
						if (mGameActivity != null) {
							mGameActivity.finish();
						}
						System.exit(0);
					}
				}

			} else if (msg.what == MESSAGE_SHOWMESSAGEBOX) {
				try {
					String strTitle = msg.getData().getString("title");
					String strMsg = msg.getData().getString("body");
					// The OK button has no action of its own; pressing it just closes the dialog.
					Dialog dialog = new android.app.AlertDialog.Builder(mContext).setTitle(strTitle).setMessage(strMsg).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();

					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					// 没有Activity时对话框无法显示，改用Toast提示
					Toast.makeText(mContext, msg.getData().getString("body"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Binding callbacks, delivered on the main thread.
	 */
	private ServiceConnection mLorravoServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (D) {
				Log.e(TAG, "LorravoService bind Disconnected");
			}
			try {
				// Unregisters the callback from the service; mLorravoInterface stays set, and
				// binderDied is what clears it and rebinds.
				if (mLorravoInterface != null && mServiceCallback != null) {
					mLorravoInterface.unregisterCallback(mServiceCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (D) {
				Log.e(TAG, "LorravoService bind Connected");
			}
			// Re-enables automatic rebinding for this connection, undoing an earlier
			// quitLorravoService.
			mNeedRebindService = true;
			mLorravoInterface = ILorravoInterface.Stub.asInterface(service);
			try {
				// The death notification lets binderDied clear the interface and bind again.
				service.linkToDeath(mDeathRecipient, 0);
				if (mLorravoInterface != null) {
					if (mServiceCallback != null) {
						mLorravoInterface.registerCallback(mServiceCallback);
					}
					// Joins under this app's package name; the game id, base URL and purchase list
					// are fetched only if the service accepts.
					boolean joined = mLorravoInterface.join(mClientToken, mContext.getPackageName());
					if (joined) {
						if (mGameId.equalsIgnoreCase("")) {
							mGameId = mLorravoInterface.getServiceValue("getGameId");
							if (D) {
								Log.e(TAG, "gameId------------->" + mGameId);
							}
						}
						if (mMainGameUrl.equalsIgnoreCase("")) {
							mMainGameUrl = mLorravoInterface.getServiceValue("getMainGameUrl");
							if (D) {
								Log.e(TAG, "mainGameUrl------------->" + mMainGameUrl);
							}
						}
						// Each successful join starts a new download thread, which replaces the
						// product list when it finishes.
						downloadXml();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on a binder thread when the service process dies; it returns early if the interface was
	 * already cleared.
	 */
	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			if (mLorravoInterface == null) {
				return;
			}
			mLorravoInterface.asBinder().unlinkToDeath(mDeathRecipient, 0);
			mLorravoInterface = null;
			if (mNeedRebindService) {
				// doBind is called directly here, not through the Handler, and reuses the cached
				// component name.
				doBind();
			}
		}
	};

	/**
	 * Channel from the service to this client; it runs on a binder thread, so it only packs the
	 * event into a Message for the Handler's thread.
	 */
	private IServiceCallback mServiceCallback = new IServiceCallback.Stub() {
		@Override
		public void handleUIOperation(String eventName, String eventValue) throws RemoteException {
			if (D) {
				Log.e(TAG, "handleUIOperation----eventName---" + eventName + ",-----eventValue----" + eventValue);
			}
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = MESSAGE_CALLBACK_UIOPERATION;
				Bundle bundle = new Bundle();
				bundle.putString("EventName", eventName);
				bundle.putString("EventValue", eventValue);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * 发送后台任务完成消息，后台工作完成后调用，以实现异步
	 * 
	 * @param taskName
	 * @param result
	 */
	public void sendLoadFinishedMsg(SNM_Base task, String taskName, String requestData, String result) {
		// Posting the result instead of handling it here moves it onto the Handler's thread,
		// whichever thread calls this.
		if (mSNMList != null) {
			mSNMList.remove(task);
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_SNM_LOADFINISHED;
			Bundle bundle = new Bundle();
			bundle.putString("TaskName", taskName);
			bundle.putString("RequestData", requestData);
			bundle.putString("Result", result);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * SNM服务异常时调用
	 * 
	 * @param taskName
	 * @param errorCode
	 */
	public void sendOnErrorMsg(SNM_Base task, String taskName, String requestData, String errorCode) {
		// Same hand-off as sendLoadFinishedMsg, tagged as an error so the Handler shows it to the
		// user.
		if (mSNMList != null) {
			mSNMList.remove(task);
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_SNM_ONERROR;
			Bundle bundle = new Bundle();
			bundle.putString("TaskName", taskName);
			bundle.putString("RequestData", requestData);
			bundle.putString("ErrorCode", errorCode);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Set only by executeSDKInit; every execute method returns silently while it is false, so no
	 * task runs before serviceOnStart has initialised the SDK.
	 */
	private boolean mSnmGameSDKInited = false;

	private void executeSDKInit(Application application, String apkId, String apkChannel) {
		SNMSDK.init(application, apkId, apkChannel);
		mSnmGameSDKInited = true;
	}

	private void executeOauth(String apkId) {
		if (D) {
			Log.e(TAG, "executeOauth------------->" + "apkId =" + apkId);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		// Each execute method follows this pattern: build one task object bound to this client,
		// then start it with doRequest.
		SNM_Oauth s = new SNM_Oauth(this, apkId);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeLoginByToken(String deviceId, String token) {
		if (D) {
			// The token is masked in the log, and the device id is not printed.
			Log.e(TAG, "executeLoginByToken------------->" + "deviceId=" + ", token=***");
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_LoginByToken s = new SNM_LoginByToken(this, deviceId, token);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeAuthenticate(String deviceId, String productCode, String userId, String productType) {
		if (D) {
			Log.e(TAG, "executeAuthenticate------------->" + "deviceId= " + deviceId + ", productCode=" + productCode + ", userId=" + userId + ", productType=" + productType);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_Authenticate s = new SNM_Authenticate(this, deviceId, productCode, userId, productType);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeCreateOrder(String productCode, String userId, String buyNum, String userData, String price) {
		if (D) {
			Log.e(TAG, "executeCreateOrder------------->" + "productCode= " + productCode + ", userid=" + userId + ", buyNum=" + buyNum + ", price=" + price);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		// buyNum and price arrive as strings; the CreateOrder event builds them by concatenation,
		// so a quantity of 2 and a price of 6.0f become "2" and "6.0".
		SNM_CreateOrder s = new SNM_CreateOrder(this, productCode, userId, buyNum, userData, price);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeConsume(String productCode, String orderSn, String userId, String userData, String price) {
		if (D) {
			Log.e(TAG, "executeConsume------------->" + "orderSn= " + orderSn + ", userId=" + userId);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_Consume s = new SNM_Consume(this, productCode, orderSn, userId, userData, price);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeGetProductList(String productType, String deviceId) {
		if (D) {
			Log.e(TAG, "executeGetProductList------------->" + "productType= " + productType + ", deviceId=" + deviceId);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_GetProductList s = new SNM_GetProductList(this, productType, deviceId);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeGetQRCodeUtil(String productCode, String userId, String rechargeType, String deviceId) {
		if (D) {
			Log.e(TAG, "executeGetQRCodeUtil------------->" + "productCode= " + productCode + ", userId=" + userId + ", rechargeType=" + rechargeType + ", deviceId=" + deviceId);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_GetQRCodeUrlUtil s = new SNM_GetQRCodeUrlUtil(this, productCode, userId, rechargeType, deviceId);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeGetPayStatusUtil(String productCode, String orderSn, String userId, String deviceId) {
		if (D) {
			Log.e(TAG, "executeGetPayStatusUtil------------->" + "orderSn= " + orderSn + ", deviceId=" + deviceId);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_GetPayStatusUtil s = new SNM_GetPayStatusUtil(this, productCode, orderSn, userId, deviceId);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeCheckBalance(String userId) {
		if (D) {
			Log.e(TAG, "executeCheckBalance------------->" + "userId= " + userId);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_CheckBalance s = new SNM_CheckBalance(this, userId);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	private void executeConsumeRecord(String userId, String pageNo, String pageSize) {
		if (D) {
			Log.e(TAG, "executeConsumeRecord------------->" + "userId= " + userId + ", pageNo=" + pageNo + ", pageSize=" + pageSize);
		}
		if (!mSnmGameSDKInited) {
			return;
		}
		SNM_ConsumeRecord s = new SNM_ConsumeRecord(this, userId, pageNo, pageSize);
		if (mSNMList != null) {
			mSNMList.add(s);
		}
		s.doRequest();
	}

	/**
	 * Callable from any thread because it only posts to the Handler; the returned string is always
	 * empty.
	 */
	private String showMessageBox(String title, String body) {
		Message msg = mHandler.obtainMessage();
		msg.what = MESSAGE_SHOWMESSAGEBOX;
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("body", body);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return "";
	}

	/**
	 * Does nothing without a connected service, and a RemoteException is only printed.
	 */
	private void callViewAction(String actionName, String actionValue) {
		if (D) {
			Log.e(TAG, "=====callViewAction=====actionName=" + actionName);
		}
		if (mLorravoInterface != null) {
			try {
				mLorravoInterface.callViewAction(actionName, actionValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void onSnmResponse(String taskName, String requestData, String result) {
		if (D) {
			Log.e(TAG, "=====onSnmResponse=====taskName=" + taskName + "===result=" + result);
		}
		// Forwarding is dropped when the service is not connected, and the same holds for
		// onSnmError below.
		if (mLorravoInterface != null) {
			try {
				mLorravoInterface.onSnmResponse(taskName, requestData, result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void onSnmError(String taskName, String requestData, String errorCode) {
		if (D) {
			Log.e(TAG, "=====onSnmResponse=====taskName=" + taskName + "===errorCode=" + errorCode);
		}
		if (mLorravoInterface != null) {
			try {
				mLorravoInterface.onSnmError(taskName, requestData, errorCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void bindLorravoService() {
		if (D) {
			Log.e(TAG, "to bind lorravo service");
		}
		Message msg = mHandler.obtainMessage();
		msg.what = MESSAGE_BINDSERVICE;
		// The 150 ms delay runs the bind on the Handler's thread after init has returned.
		mHandler.sendMessageDelayed(msg, 150);
	}

	private void unbindLorravoService() {
		if (D) {
			Log.e(TAG, "to unbind lorravo service");
		}
		if (mContext != null) {
			mContext.getApplicationContext().unbindService(mLorravoServiceConnection);
		}
	}

	private void quitLorravoService() {
		if (D) {
			Log.e(TAG, "=====to quit lorravo service=====");
		}
		mNeedRebindService = false;
		if (mLorravoInterface != null) {
			try {
				mLorravoInterface.quitLorravoService();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private ComponentName mServiceComponentName = null;

	private void doBind() {
		if (mContext != null) {
			// The component is looked up once and cached; if no bridge service is running, nothing
			// is bound and this call returns.
			if (mServiceComponentName == null) {
				mServiceComponentName = getServiceComponentName();
			}
			if (mServiceComponentName == null) {
				return;
			}
			Log.e(TAG, "doBind----------" + mServiceComponentName.getPackageName());
			Intent serviceIntent = new Intent();
			serviceIntent.setComponent(mServiceComponentName);
			// BIND_AUTO_CREATE creates the service if needed; onServiceConnected follows
			// asynchronously.
			mContext.getApplicationContext().bindService(serviceIntent, mLorravoServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	private void serviceOnStart() {
		if (mLorravoInterface != null) {
			// Once executeSDKInit has run, later ServiceOnStart events do nothing; if the init
			// parameter was missing, the next event tries again.
			if (!mSnmGameSDKInited) {
				try {
					String strSnmInitParam = mLorravoInterface.getServiceValue("getSnmInitParam");
					// Read here for the later Oauth result, which starts login only when this
					// value is non-empty.
					mToken = mLorravoInterface.getServiceValue("getToken");
					if (D) {
						Log.e(TAG, "SnmInitParam------------" + strSnmInitParam);
					}
					if (strSnmInitParam == null || strSnmInitParam.length() == 0) {
						showMessageBox("温馨提示", "获取SNM GameSDK初始化参数失败！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(strSnmInitParam);
							String strApkId = jsonObject.optString("apkId");
							String strApkChannel = jsonObject.optString("apkChannel");
							// Example: {"apkId":"a","apkChannel":"c","env":1} sets analytics
							// environment 1, initialises the SDK with "a" and "c", and starts
							// Oauth for "a"; a missing env gives 0.
							int nEnv = jsonObject.optInt("env");
							gpanSetEnv(nEnv);
							executeSDKInit(mApplication, strApkId, strApkChannel);
							executeOauth(strApkId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				if (D) {
					Log.e(TAG, "token------------->" + (mToken == null || mToken.length() == 0 ? "" : "***"));
				}
			}
		}
	}

	/**
	 * 在运行中的服务里查找启动最早的bridgeService
	 */
	private ComponentName getServiceComponentName() {
		java.util.List<ActivityManager.RunningServiceInfo> runList = null;
		ComponentName servicename = null;
		ActivityManager.RunningServiceInfo earliest = null;
		// A value of -1 means no match yet. Example: bridge services active since 5000 and 3000
		// give the one at 3000, the earliest.
		long earliestSince = -1;
		if (mContext != null) {
			ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 100 running services are examined.
			runList = activityManager.getRunningServices(100);
			try {
				for (ActivityManager.RunningServiceInfo r : runList) {
					Log.e(TAG, "RunningServiceInfo process----" + r.process);
					// Any process whose name ends in "bridgeService" qualifies, whatever its
					// package.
					if (r.process.endsWith("bridgeService")) {
						Log.e(TAG, "Find bridgeService-----" + r.activeSince);
						if (r.activeSince < earliestSince || earliestSince == -1) {
							earliestSince = r.activeSince;
							earliest = r;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (earliest != null) {
			servicename = earliest.service;
		}
		return servicename;
	}

	private volatile ArrayList<PropItem> mPropList = new ArrayList<PropItem>();

	private void createQRCode(String codeUrl, String codePathname) {
		Log.e(TAG, "create qrcode---pathname--->" + codePathname);
		// Earlier files containing "wxpay_" are deleted before the new one is written, so only the
		// newest code remains; the new path has the same prefix, so this order matters.
		cleanQRCodes("wxpay_");
		Bitmap codeBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wxpay_icon);
		QRCodeUtil.createQR(codeUrl, codePathname, codeBitmap);
	}

	private void cleanQRCodes(String tag) {
		try {
			String filesPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "SNM_QR";
			File filesFile = new File(filesPath);
			// If the folder is missing, listFiles returns null and the resulting exception is
			// caught, so nothing is deleted.
			for (File file : filesFile.listFiles()) {
				if (file.isFile()) {
					if (file.getName().contains(tag)) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getQRCodePathname(String codeName) {
		String filesPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "SNM_QR";
		File filesFile = new File(filesPath);
		if (!filesFile.exists() || !filesFile.isDirectory()) {
			filesFile.mkdir();
		}
		// Example: codeName "wxpay_A1" returns <external storage>/SNM_QR/wxpay_A1.png.
		return filesPath + File.separator + codeName + ".png";
	}

	private void downloadXml() {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// File.separator is "/" on Android, so the list is fetched from the base URL
					// plus "/GamePurchaseList.xml".
					URL url = new URL(mMainGameUrl + File.separator + "GamePurchaseList.xml");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(8 * 1000);
					conn.setReadTimeout(8 * 1000);
					// Only HTTP 200 is parsed; any other code or a network error keeps the current
					// list.
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						getPropListFromStream(is);
						is.close();
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	private void getPropListFromStream(InputStream is) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止解析DTD及外部实体
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Entity references also stay unexpanded; a parser that rejects the doctype feature
			// only prints the error and parsing continues.
			factory.setExpandEntityReferences(false);
			// 获取解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 用解析器在流中解析xml
			Document doc = builder.parse(is);
			// 得到xml的根节点
			Element root = doc.getDocumentElement();
			// 取出子节点集合
			NodeList RootNodes = root.getChildNodes();
			// 新建道具列表，解析完成后整体替换当前列表
			ArrayList<PropItem> propList = new ArrayList<PropItem>();
			Log.e("", "RootNodes.getLength()----------->" + RootNodes.getLength());
			for (int i = 0; i < RootNodes.getLength(); i++) {
				if (RootNodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element item = (Element) RootNodes.item(i);
				String NodeName = item.getNodeName();
				Log.e("", "NodeName------>" + NodeName);
				// Props come from every element child of each root-level "Game" element, whatever
				// that child's tag name, using its id, name, price and desc attributes.
				if (NodeName.equalsIgnoreCase("Game")) {
					NodeList PropNodes = item.getChildNodes();
					Log.e("", "PropNodes.getLength()------>" + PropNodes.getLength());
					for (int k = 0; k < PropNodes.getLength(); k++) {
						if (PropNodes.item(k).getNodeType() != Node.ELEMENT_NODE) {
							continue;
						} else {
							Element pItem = (Element) PropNodes.item(k);
							String strProductCode = pItem.getAttribute("id");
							String strProductName = pItem.getAttribute("name");
							// A missing or non-numeric price throws and aborts the whole parse, so
							// the previous list is kept. Example: id "p1", price "6" gives
							// PropItem p1 with price and off price 6.0.
							float fPrice = Float.parseFloat(pItem.getAttribute("price"));
							float fOffPrice = fPrice; // XML中只有一个价格，原价与折后价用同一个值填充
							String strPropDesc = pItem.getAttribute("desc");
							Log.e("", "prop--->" + strProductCode + "---" + strProductName + "---" + strPropDesc + "---" + fPrice);
							PropItem propItem = new PropItem(strProductCode, strProductName, fPrice, fOffPrice, strPropDesc);
							propList.add(propItem);
						}
					}
				}
			}
			// The list is swapped in one volatile write, so the Handler's thread sees either the
			// old list or the complete new one.
			mPropList = propList;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过道具编号从道具列表中得到对应道具
	 * 
	 * @param productCode
	 * @return
	 */
	private int findProp(String productCode) {
		// Returns the first index whose code matches, ignoring case, or -1 when the code is absent
		// or the list has not downloaded yet.
		int nPropIndex = -1;
		int len = mPropList.size();
		for (int i = 0; i < len; i++) {
			if (mPropList.get(i).getProductCode().equalsIgnoreCase(productCode)) {
				nPropIndex = i;
				break;
			}
		}
		return nPropIndex;
	}

	private boolean mSetEnv = false;

	private void gpanSetEnv(int env) {
		if (D) {
			Log.e(TAG, "gpan set env---" + env);
		}
		// Only the first call reaches GPAN and later env values are ignored; every event sender
		// below stays silent until this has run.
		if (!mSetEnv) {
			mSetEnv = true;
			GPAN.gpanSetEnv(env);
		}
	}

	private void sendEventGameStopped(String userId, String gameId) {
		if (!mSetEnv) {
			return;
		}
		try {
			GPAN.gpanSendEventGameStopped(userId, gameId, mContext);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}

	private void sendEventInAppPurchaseSuccess(String userId, String gameId, float lorravoCoinsUsed) {
		if (!mSetEnv) {
			return;
		}
		try {
			// Coins are truncated to an int, so 9.9 is reported as 9.
			GPAN.gpanSendEventInAppPurchaseSuccess(userId, gameId, mContext, (int) lorravoCoinsUsed);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}

	private void sendEventInAppPurchaseFail(String userId, String gameId) {
		if (!mSetEnv) {
			return;
		}
		try {
			GPAN.gpanSendEventInAppPurchaseFail(userId, gameId, mContext);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The four coin-tier senders differ only in the GPAN method they call.
	 */
	private void sendEvent500CoinPurchaseSuccess(String userId, String paymentType) {
		if (!mSetEnv) {
			return;
		}
		try {
			GPAN.gpanSendEvent500CoinPurchaseSuccess(userId, paymentType, mContext);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}

	private void sendEvent1500CoinPurchaseSuccess(String userId, String paymentType) {
		if (!mSetEnv) {
			return;
		}
		try {
			GPAN.gpanSendEvent1500CoinPurchaseSuccess(userId, paymentType, mContext);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}

	private void sendEvent3000CoinPurchaseSuccess(String userId, String paymentType) {
		if (!mSetEnv) {
			return;
		}
		try {
			GPAN.gpanSendEvent3000CoinPurchaseSuccess(userId, paymentType, mContext);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}

	private void sendEvent7500CoinPurchaseSuccess(String userId, String paymentType) {
		if (!mSetEnv) {
			return;
		}
		try {
			GPAN.gpanSendEvent7500CoinPurchaseSuccess(userId, paymentType, mContext);
		} catch (EnvNotSetException e) {
			e.printStackTrace();
		}
	}
}
