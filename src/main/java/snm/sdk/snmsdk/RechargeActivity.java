/*
 * Shows a QR code for a recharge order and polls the server until the order is paid or the user
 * leaves. onCreate reads four extras from the launching Intent and asks OrdergoodsQRcodeUtil for
 * an order. The JSON reply gives a pay link, which is drawn as a QR image on a worker thread, and
 * an order number that polling uses. getPayResult reschedules itself through mHandler's message 0
 * until isFinish is set, and the caller gets back an ispay extra of "1" when paid or "0" after
 * Back.
 */
package snm.sdk.snmsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMCallBack;
import snm.sdk.snmsdk.sdk.snmutils.DebugUtil;
import snm.sdk.snmsdk.sdk.utils.GetRechargeResultUtil;
import snm.sdk.snmsdk.sdk.utils.OrdergoodsQRcodeUtil;

public class RechargeActivity extends Activity {
    /**
     * The Handler is created on the main thread, so it runs getPayResult there whenever a delayed
     * message 0 posted by the poll callbacks comes due.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                getPayResult();

            }
        }
    };
    /**
     * Comes from the order reply and must be set before getPayResult runs, because every poll
     * sends it.
     */
    String ordersn;
    String userid;
    ImageView icon;
    String deviceid;
    boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ll = new LinearLayout(RechargeActivity.this);
        ll.setBackgroundColor(Color.BLACK);
        setContentView(ll);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        final  ImageView icon = new ImageView(RechargeActivity.this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        icon.setLayoutParams(lp);
        ll.addView(icon);
        // A missing extra arrives as null and is passed unchanged to the order request.
        String prodcode=getIntent().getStringExtra("prodcode");
        userid=getIntent().getStringExtra("userid");
        String rechargetype=getIntent().getStringExtra("rechargetype");
        deviceid=getIntent().getStringExtra("deviceid");
        Log.i("payrq", "prodcode="+prodcode+",userid="+userid+","+"rechargetype="+rechargetype+",deviceid="+deviceid);
        Log.i("payrq11111", "userid="+userid);
        new OrdergoodsQRcodeUtil().execute(prodcode, userid,rechargetype,deviceid, new SNMCallBack() {
            @Override
            public void onError(String result) {
                Toast.makeText(RechargeActivity.this, "网络繁忙，获取不到数据，请稍后再试！", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onLoadFinished(String result) {
                Log.i("payrq",  "recharge_result="+result);
                // A null or empty reply is handled as an error, which shows a toast and leaves the
                // activity open with no QR code and no polling.
                if(result!=null&&!"".equals(result)){

                    try {
                        JSONObject jo=new JSONObject(result);
                        // getString throws if paylink or ordersn is absent, and the catch below
                        // sends that to the same error toast.
                        final String paylink=jo.getString("paylink");
                        ordersn=jo.getString("ordersn");
                        // The millisecond timestamp gives each generated image its own file on
                        // external storage.
                        final String filePath=Environment.getExternalStorageDirectory()+File.separator +
                                "qr_"+System.currentTimeMillis() + ".jpg";
                        DebugUtil.i("gamesdklog","二维码图片路径:"+ filePath);
                        // Rendering the 800x800 image to disk runs off the main thread. Only
                        // decoding it into the view is posted back to the UI thread, and nothing
                        // is shown if creation fails.
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                boolean isSuccess=QRCodeUtil.createQRImage(paylink.trim(),  800,800, null, filePath);
                                if(isSuccess){
                                    RechargeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            icon.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                        }
                                    });
                                }
                            }
                        }).start();

                        // Polling starts at once, in parallel with the QR rendering, because
                        // ordersn is already set.
                        getPayResult();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(result);
                    }
                }else{

                    onError(result);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pending polls are removed so that none runs after finishing.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent1=new Intent();
            // Back reports ispay "0" to the caller whether or not a payment is in progress.
            intent1.putExtra("ispay","0");
            setResult(GlobalParams.RESULTCODE,intent1);
            mHandler.removeMessages(0);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    void getPayResult(){
        // A flag of "0" means pending and schedules a recheck after 3000 ms, and "1" means paid.
        // An error, or a response without a JSON flag, is rechecked the same way. Any other flag
        // ends polling without setting a result.
        new GetRechargeResultUtil().execute(ordersn, userid, deviceid, new SNMCallBack() {
            @Override
            public void onError(String result) {
                if(!isFinish){
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }

            @Override
            public void onLoadFinished(String result) {
                System.out.println("--getRechargeResult-"+result);
                Log.i("payrq",  "getrechargestatus_result="+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    String flag=jo.getString("flag");
                    if(flag.equals("0")){
                        if(!isFinish){
                            mHandler.sendEmptyMessageDelayed(0, 3000);
                        }else{
                            mHandler.removeMessages(0);
                        }
                    }
                    if(flag.equals("1")){//支付成功
                        // Queued rechecks are cancelled before finishing, so none fires for a
                        // completed order.
                        mHandler.removeMessages(0);
                        Intent intent=new Intent();
                        intent.putExtra("ispay","1");
                        setResult(GlobalParams.RESULTCODE,intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(result);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks check this flag before posting message 0, so at most one check that is already
        // queued can still run after destruction.
        isFinish=true;
    }
}
