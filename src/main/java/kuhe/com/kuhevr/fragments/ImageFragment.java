/*
 * Shows a single image filling the layout. The controller reads the same argument key twice, once
 * as an int resource id and once as a string path. A non-blank string wins and is loaded as a
 * path; otherwise the int is loaded as a resource. Both loads fall back to the logo drawable on
 * error, and saving or restoring state does nothing.
 */
package kuhe.com.kuhevr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.utils.StringUtils;

/**
 * 显示图片
 */
public class ImageFragment extends AppBaseFragment {

    /**
     * 显示图片id
     */
    public static final String BUNDLE_KEY_IMAGE = "bundleKeyImage";

    @ViewInject(R.id.image)
    private ImageView image;

    private int fragmentLayoutId = 0;

    @Override
    protected BaseFragmentController prepareController() {
        return new BaseFragmentController(getActivity(), this) {
            @Override
            public void onSaveState(Bundle outState) {

            }

            @Override
            public void onRestoreState(Bundle savedInstanceState) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_image;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View content) {
                // Bundle returns the default when the key holds a value of another type, so only
                // one of these two reads yields a real value. With no int stored, the id is
                // Integer.MIN_VALUE, and that reaches Picasso only when the string is blank as
                // well.
                int imageRid = getArguments().getInt(BUNDLE_KEY_IMAGE, Integer.MIN_VALUE);
                String imagePath = getArguments().getString(BUNDLE_KEY_IMAGE, null);

                // A blank or missing path falls back to the resource id.
                if (StringUtils.isBlank(imagePath)) {
                    //这里加载错误Picasso会清空资源
                    Picasso.with(getContext()).load(imageRid).error(R.drawable.kuhee_logo).into(image);
                } else {
                    //这里加载错误Picasso会清空资源
                    Picasso.with(getContext()).load(imagePath).error(R.drawable.kuhee_logo).into(image);
                }
            }
        };
    }
}
