/*
 * Shows the comments of one video with a banner, title and comment count, and lets the user post a
 * new comment. The controller binds and loads the list, hides the input area and loads the video
 * thumb into the banner, blurring it into the lower section's background. A global layout listener
 * treats a large height gap between the root view and the content as an open keyboard and fades
 * the input area in or out. Posting sends an HTTP request guarded by a pending flag. On success
 * the shared video data's count rises by one and the list reloads, and when the fragment is
 * destroyed that data is handed to the target fragment.
 */
package kuhe.com.kuhevr.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.common.VideoData;
import kuhe.com.kuhevr.parse.adapter.CommentListViewAdapter;
import kuhe.com.kuhevr.ui.CommentListView;
import kuhe.com.kuhevr.utils.FastBlur;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.ConvertUtils;
import org.melvevex.android.glib.utils.ImageUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ToastUtils;
import org.melvevex.android.glib.utils.ViewUtils;
import org.melvevex.android.glib.view.IconTextView;

/**
 * <ul>
 * <li>评论列表</>
 * </ul>
 */
public class CommentListFragment extends AppToolbarFragment {

    /**
     * 评论列表
     */
    @ViewInject(R.id.listview)
    private CommentListView listView;

    /**
     * 评论输入框
     */
    @ViewInject(R.id.input_comment)
    private EditText commentInputView;

    /**
     * 评论输入区域
     */
    @ViewInject(R.id.input_comment_area)
    private View commentInputViewArea;

    /**
     * Fades out while the input area fades in, and back again when it hides.
     */
    @ViewInject(R.id.seg_top)
    private View segTop;

    /**
     * Receives the video thumb; once loaded, its bitmap is blurred into segBottom's background.
     */
    @ViewInject(R.id.banner)
    private ImageView banner;

    @ViewInject(R.id.seg_bottom)
    private View segBottom;


    /**
     * 输入添加按钮开启评论
     */
    @OnClick(R.id.input_control_trigger)
    public void onTriggerInput(View view) {
        // Enables focus on the input and shows the keyboard; the layout listener then reveals the
        // input area.
        displayInputManager(true);
    }

    /**
     * 提交或取消评论按钮
     */
    @OnClick({R.id.glib_accept, R.id.glib_cancel})
    public void onInputControlClick(View view) {
        // Any other id falls through the switch with no effect.
        int vid = view.getId();
        switch (vid) {
            case R.id.glib_accept:
                addComment();
                break;
            case R.id.glib_cancel:
                displayInputManager(false);
                break;
        }
    }

    @Override
    public VideoData getData() {
        // The generic data is cast to VideoData. addComment and the header setup call its getters
        // directly, so they expect it to be present.
        return ReflectionUtils.asType(super.getData(), VideoData.class);
    }

    private void addComment() {
        // The flag blocks a second submission while one is pending. The add-comment reply, or
        // its failure, clears it.
        if (isOnAddComment) {
            ToastUtils.show(getContext(), getString(R.string.tips_uploading));
        } else {
            // A blank value is refused before the flag is set, so a rejected attempt leaves later
            // posts unblocked.
            if (StringUtils.isBlank(ViewUtils.getEditTextValue(commentInputView))) {
                ToastUtils.show(getContext(), getString(R.string.tips_content_not_be_null));
            } else {
                isOnAddComment = true;
                // Sends the video id, an empty second argument, the typed text and the current
                // user's id as a string. The reply comes back to this fragment through onSuccess
                // or onFailure.
                HttpUtil.videoCommentAdd(getData().getId().toString(), "", ViewUtils.getEditTextValue(commentInputView).toString(), App.getInstance().getUserData().getId() + "", this);
            }
        }
    }

    /**
     * Also reset to false in prepareViews, so a rebuilt view starts with no pending post.
     */
    private boolean isOnAddComment = false;


    /**
     * 控制输入法显示与否
     *
     * @param bool
     */
    public void displayInputManager(boolean bool) {
        // Focusability follows the flag, so a hidden input cannot take focus from a touch until
        // the trigger enables it again.
        commentInputView.setFocusable(bool);
        commentInputView.setFocusableInTouchMode(bool);
        if (bool)
            commentInputView.requestFocus();
        // The keyboard is shown or hidden through the input method service, using the input view's
        // window token when hiding.
        InputMethodManager inputManager = (InputMethodManager) commentInputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bool) {
            inputManager.showSoftInput(commentInputView, 0);
        } else {
            inputManager.hideSoftInputFromWindow(commentInputView.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    @Override
    protected BaseFragmentController prepareController() {
        // Extends AppToolbarFragment's inner controller, so super.prepareViews sets up the toolbar
        // with the back icon returned below.
        return new BaseFragmentController(getContext(), this) {
            private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

            @Override
            public void onSaveState(Bundle bundle) {

            }

            @Override
            public void onRestoreState(Bundle bundle) {

            }

            @Override
            public VideoData getData() {
                return ReflectionUtils.asType(super.getData(), VideoData.class);
            }


            @Override
            public int getLayoutId() {
                return R.layout.fragment_comment;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View content) {
                super.prepareViews(inflater, content);
                // Keeps the video data in the field that onSuccess updates and onDestroy hands
                // back.
                mVideoData = getData();
                listView.setRelative(CommentListFragment.this);
                // Comments in this screen are shown with edit mode off.
                ReflectionUtils.asType(listView.getAdapter(), CommentListViewAdapter.class).setEditMode(false);
                listView.restoreData();
                // Starts with no pending post. The area is set fully transparent at once, since
                // the hide animation only reaches zero alpha after 500 ms.
                isOnAddComment = false;
                displayInputArea(false);
                commentInputViewArea.setAlpha(0);
                // A missing thumb value becomes an empty string, and a blank path skips the image
                // load entirely.
                String bannerPath = StringUtils.getString(getData().getValue("thumb"), "").toString();
                if (!StringUtils.isBlank(bannerPath)) {
                    Picasso.with(getActivity())
                            .load(bannerPath)
                            .into(banner, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Runs only once the banner holds the loaded picture, so the
                                    // blurred copy matches it. A failed load leaves segBottom
                                    // unchanged.
                                    Bitmap iconBitmap = ImageUtils.drawableToBitmap(banner.getDrawable());
                                    segBottom.setBackground(ImageUtils.bitmapToDrawable(FastBlur.fastblur(iconBitmap, 0.3f, 12)));
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }

                IconTextView subTitle = (IconTextView) content.findViewById(R.id.tv_subtitle);
                // The subtitle is the stored count followed by the comment suffix, for example 12
                // gives 12 and the suffix.
                subTitle.setTitleValue(String.valueOf(getData().getValue("cmtCount")) + "条评论");
                TextViewParse.setValue(content.findViewById(R.id.tv_title), new CharSequence[]{getData().getName()});
            }

            @Override
            protected int getNavigationIconDrawableId() {
                return R.drawable.ic_back;
            }


            @Override
            public void afterOnCreateView() {
                super.afterOnCreateView();
                // Drops a listener left from an earlier view creation, so only one listener reacts
                // to layout changes.
                if (onGlobalLayoutListener != null) {
                    getContent().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getContent() != null) {
                            // Root height minus content height. When the keyboard opens, the
                            // content shrinks: for example, a 1920 px root over 1100 px of content
                            // gives 820. That passes 200 dp, which is 600 px at a density of 3.
                            int heightDiff = getContent().getRootView().getHeight() - getContent().getHeight();
                            if (heightDiff > ConvertUtils.dpToPx(getContext(), 200)) { // if more than 200 dp, it's probably a keyboard...
                                displayInputArea(true);
                            } else {
                                displayInputArea(false);
                            }
                        }
                    }
                };
                getContent().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }

            @Override
            public void onDestroy() {
                // Stops the listener from running after the controller is destroyed.
                if (onGlobalLayoutListener != null) {
                    getContent().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                super.onDestroy();
            }

        };
    }

    private void displayInputArea(boolean bool) {
        // Both views animate over 500 ms in opposite directions. On show, the input area fades in
        // and grows to full height while segTop fades out; hiding does the reverse.
        int time = 500;
        if (bool) {
            commentInputViewArea.animate().setDuration(time).alpha(1f).scaleY(1f);
            segTop.animate().setDuration(time).alpha(0f);
        } else {
            // Collapses the area almost flat vertically while it fades out.
            commentInputViewArea.animate().setDuration(time).alpha(0f).scaleY(0.001f);
            segTop.animate().setDuration(time).alpha(1f);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        displayInputManager(false);
    }

    @Override
    public void onSuccess(Request<String> req) {
        // The base class first toasts and logs a server-side failure.
        super.onSuccess(req);
        // Only the add-comment reply is handled here. Any reply with that id clears the pending
        // flag, whether or not the server accepted the comment.
        if (req.getRId() == R.string.url_video_comment_add) {
            isOnAddComment = false;
            if (req.getDataSuccess()) {
                commentInputView.setText("");
                displayInputArea(false);
                displayInputManager(false);
                // The count is turned into text and parsed, so either a number or a numeric string
                // works; for example, 12 becomes 13. A non-numeric value throws
                // NumberFormatException.
                mVideoData.setValue("cmtCount", Integer.valueOf(mVideoData.getValue("cmtCount") + "") + 1);
                // Reloads the list so the new comment appears; the next line then refreshes the
                // subtitle with the new count.
                listView.restoreData();
                ((IconTextView) getController().getContent().findViewById(R.id.tv_subtitle)).setTitleValue(String.valueOf(getData().getValue("cmtCount")) + "条评论");
            }
        }
    }

    @Override
    public void onFailure(Request<String> req, HttpException error, String msg) {
        super.onFailure(req, error, msg);
        // A failed add-comment request lets the user submit again.
        if (req.getRId() == R.string.url_video_comment_add) {
            isOnAddComment = false;
        }
    }

    /**
     * Set in prepareViews; onSuccess raises its comment count and onDestroy passes it back.
     */
    public VideoData mVideoData;

    @Override
    public void onDestroy() {
        // Hands the possibly updated video data to the fragment that opened this one, under the
        // glib_key_data extra, with request code 888 and result code 666. The opener must have set
        // a target fragment.
        Intent i = new Intent();
        i.putExtra("glib_key_data", mVideoData);
        App.getInstance().AppLogByPP().i(mVideoData.toMap());
        getTargetFragment().onActivityResult(888, 666, i);
        super.onDestroy();
    }
}
