/*
 * Empty subclass; the inherited social SDK callback activity does all the work.
 */
package kuhe.com.kuhevr.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
