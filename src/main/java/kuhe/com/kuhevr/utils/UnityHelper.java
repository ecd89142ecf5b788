/*
 * Bridges Unity and the Android activity. Unity passes an event type string and a data string to
 * Callback_Handler, which posts a runnable to the UI thread. The runnable turns the type into an
 * int and sends a message, carrying the data under "glib_key_data", to the activity's app handler.
 * The Handler then runs the matching MyUnityActivity method, and results go back through
 * Unity_Send to the Unity object named by CALLBACK_OWNER.
 */
package kuhe.com.kuhevr.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.MyUnityActivity;

import org.melvevex.android.glib.os.AbsBaseHandler;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityHelper {
	/**
	 * UnitySendMessage delivers to the Unity object with this name, which must exist in the loaded
	 * scene.
	 */
	public static String CALLBACK_OWNER = "Scripts";
	public static int EVENT_START = 9000;
	public static int EVENT_READY = 9004;
	public static int EVENT_FAILURE = 9003;
	public static int EVENT_PAUSE = 9005;

	public static int EVENT_RETURN = 9100;
	public static int EVENT_TOAST = 9101;
	public static int EVENT_QUERY_VIDEO_LIST = 9201;
	public static int EVENT_QUERY_LABEL_LIST = 9202;
	public static int EVENT_QUERY_VIDEO_LIST_LOCAL = 9203;
	public static int EVENT_QUERY_FIRST_RUN = 9204;
	public static int EVENT_QUERY_SET_FIRST_RUN = 9205;
	public static int EVENT_QUERY_NEXT_PREV_VIDEO = 9206;

	public static void Callback_Handler(String type, String owner,String data,Activity activity) {
		// Running on the UI thread means the handler lookup and message sending take place on the
		// activity's main thread.
		activity.runOnUiThread(new CallbackEventRunnable(ReflectionUtils.asType(activity,MyUnityActivity.class), type, owner, data));
	}

	public static void Unity_Send(String callback) {
		UnityPlayer.UnitySendMessage(CALLBACK_OWNER, callback, "");
	}

	public static void Unity_Send(String callback,String data) {
		UnityPlayer.UnitySendMessage(CALLBACK_OWNER, callback, data);
	}
	static class CallbackEventRunnable implements Runnable{
		private MyUnityActivity activity;
		private String type;
		private String owner;
		private String data;

		public CallbackEventRunnable(MyUnityActivity activity, String type, String owner, String data) {
			this.activity = activity;
			this.type = type;
			this.owner = owner;
			this.data = data;

		}

		@Override
		public void run() {
			Handler handler = activity.getAppHandler();
			// The message what field is the event code; arg1 is 0 and arg2 is -1.
			Message msg = handler.obtainMessage(getType(), 0, -1);
			Bundle bundle = new Bundle();
			bundle.putString("glib_key_data", data);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		public int getType() {
			// A type that is not numeric becomes -1, which matches no branch in Handler and so is
			// dropped.
			return NumberUtils.getInteger(type, -1);
		}
	}

	public static class Handler extends AbsBaseHandler<UnityPlayer, MyUnityActivity> {

		public Handler() {
			super();
		}
		public Handler( MyUnityActivity related ) {
			super( related );
		}

		@Override
		protected void onHandleCommand(UnityPlayer unityPlayer, int command, int peekAt, int size, Bundle data) {
			// Every branch reads the data string from the same key that CallbackEventRunnable
			// wrote.
			String dataStr = data.getString("glib_key_data");
			// Codes with no branch, such as EVENT_START, EVENT_FAILURE and EVENT_PAUSE, do nothing
			// here.
			if (command == EVENT_READY) {
				getRelated().onUnityReady();
			}else if (command == EVENT_RETURN) {
				getRelated().onReturn();
			} else if (command == EVENT_QUERY_VIDEO_LIST) {
				try {
					JSONObject jdata = new JSONObject(dataStr);
					// getString throws when a key is missing, which skips the query. If a value is
					// present but not numeric, the page defaults to 0 and the size to 8.
					int pageNo = NumberUtils.getInteger(jdata.getString("page"), 0);
					int pageSize = NumberUtils.getInteger(jdata.getString("size"), 8);
					getRelated().queryVideoList(pageNo, pageSize,jdata.getString("keyword"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (command == EVENT_QUERY_VIDEO_LIST_LOCAL) {
				try {
					JSONObject jdata = new JSONObject(dataStr);
					// The local list defaults to page 1, whereas the remote query above defaults
					// to page 0.
					int pageNo = NumberUtils.getInteger(jdata.getString("page"), 1);
					int pageSize = NumberUtils.getInteger(jdata.getString("size"), 8);
					JSONObject info = getRelated().getDownloadList(pageNo, pageSize,jdata.getString("keyword"));
					App.getInstance().AppLogByPP().i(info);
					// A success value of 1 sends the JSON to Unity. Any other value shows its
					// message as a toast. If the keys are missing, the JSONException is caught
					// below.
					if(info.getInt("success") == 1 ){
						Unity_Send("Callback_Query_Video_List", info.toString());
					}else{
						ToastUtils.show(getRelated(), info.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (command == EVENT_QUERY_LABEL_LIST) {
				getRelated().queryLabelList();
			}else if (command == EVENT_TOAST ) {
				ToastUtils.show(getRelated(), dataStr);
			}else if (command == EVENT_QUERY_FIRST_RUN ) {
				getRelated().queryFirstRun();
			}else if (command == EVENT_QUERY_SET_FIRST_RUN ) {
				getRelated().setFirstRun(dataStr);
			}else if (command == EVENT_QUERY_NEXT_PREV_VIDEO ) {
				getRelated().queryVideoNextPrev(dataStr);
			}
		}

		@Override
		protected void onHandleEmptyCommand( UnityPlayer related, int command, int peekAt, int size ) {
		}

		@Override
		public UnityPlayer parseHandleTarget( Object raw ) {
			// The raw object is ignored, and the target is always the related activity's
			// UnityPlayer.
			return getRelated().getUnityPlayer();
		}
	}
}
