/*
 * Shows a dialog that asks for an activation code before a login is completed. onCreateView resets
 * the shared static state, styles the dialog window, inflates the layout and binds the back and
 * confirm buttons, reading loginInfo and extraParams from the arguments. Confirm sends the code
 * through YSMixRequestUtils.bindActivation, and on success it reports login success through the
 * static callback with those static values, then finishes the host activity. Back reports a failed
 * login and also finishes it. onDestroy records in activationPending whether the dialog closed
 * with neither outcome. The window size follows the orientation in onResume and
 * onConfigurationChanged, and onStart hides the system bars.
 */
package com.ys.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.bean.YSMixSerializableMap;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixLoginCallback;
import com.ys.sdk.utils.ToastUtils2;
import com.ys.sdk.utils.YSMixFunctions;
import com.ys.sdk.utils.YSMixRequestUtils;

import java.util.Map;

@SuppressLint("ValidFragment")
public class ActivationFragment extends DialogFragment implements View.OnClickListener {

    private ImageView backButton;
    private Button confirmButton;
    private EditText codeInput;
    private Resources resources;
    /**
     * Static, so it is shared by every instance and must be set through setLoginCallback before
     * the dialog is used; both buttons check it for null before calling it.
     */
    private static YSMixLoginCallback loginCallback;
    /**
     * Static and public; it is reset to null in onCreateView and then filled from the KEY_BEAN
     * argument, and success passes it on to loginSuccess.
     */
    public static YSMixLoginInfo loginInfo;
    /**
     * Set only in onDestroy, where it is true when neither the back button nor a successful
     * activation marked the dialog done.
     */
    public static boolean activationPending;

    View rootView;
    public static Map<String, Object> extraParams;
    /**
     * Marks that an outcome has been reported, so a late bindActivation success after back, or a
     * second success, is dropped.
     */
    private boolean activationDone;

    public static void setLoginCallback(YSMixLoginCallback callback) {
        loginCallback = callback;
    }

    // 隐藏键盘
    private void hideKeyboardOnTouch() {
        // The listener is on the decor view, so a touch anywhere in the dialog window that no
        // child consumes can close the soft keyboard.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取输入法管理器
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 当按下时隐藏键盘
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // hideSoftInputFromWindow needs the token of the focused window, so nothing is
                    // done when no view has focus.
                    if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                        // 隐藏输入法
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch unconsumed, so normal handling continues.
                return false;
            }
        });
    }

    private void bindViews() {
        // View ids are resolved by name at run time through YSMixFunctions.getResourceId rather
        // than through generated R fields.
        backButton = rootView.findViewById(YSMixFunctions.getResourceId(resources, "id", "imgActivationBack"));
        codeInput = rootView.findViewById(YSMixFunctions.getResourceId(resources, "id", "etActivationCode"));
        confirmButton = rootView.findViewById(YSMixFunctions.getResourceId(resources, "id", "btnConfirm"));

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The arguments must carry a YSMixSerializableMap under KEY_BEAN2, because its map is read
        // without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginInfo = bundle.getParcelable("KEY_BEAN");
            YSMixSerializableMap serMap1 = (YSMixSerializableMap) bundle
                    .getSerializable("KEY_BEAN2");
            extraParams = serMap1.getMap();

        }
    }

    /**
     * Sets a fixed dialog size per orientation: 300 by 195 dp in portrait and 315 by 185 dp in
     * landscape; any other orientation value leaves the layout as it is.
     */
    protected void adjustWindowSize(int orientation) {
        Dialog dialog = getDialog();
        // Returns early when the dialog has not been created yet.
        if (dialog == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width, height;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                width = YSMixFunctions.dp2px(getContext(), 300);
                height = YSMixFunctions.dp2px(getContext(), 195);
                dialog.getWindow().setLayout(width, height);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                width = YSMixFunctions.dp2px(getContext(), 315);
                height = YSMixFunctions.dp2px(getContext(), 185);
                dialog.getWindow().setLayout(width, height);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏虚拟按键, 并且全屏
     */
    public void hideSystemUi() {
        // API 12 - 18
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = null;
            v = getDialog().getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getDialog().getWindow().getDecorView();
            // From API 19, IMMERSIVE_STICKY makes the bars hidden here come back only briefly
            // after a swipe from the edge.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are compared against the same names resolved again, because there are no R constants
        // to switch on.
        int resId = view.getId();
        if (resId == YSMixFunctions.getResourceId(resources, "id", "imgActivationBack")) {
            // Set before dismissing, so a bindActivation success that arrives later returns
            // without reporting login success.
            activationDone = true;
            if (loginCallback != null) {
                loginCallback.loginFailed("no invitation code");
            }
            dismissAllowingStateLoss();
            // The dialog lives in its own host activity, which is closed together with it.
            getActivity().finish();
        } else if (resId == YSMixFunctions.getResourceId(resources, "id", "btnConfirm")) {
            final String code = codeInput.getText().toString();
            // 输入框不能为空
            if (TextUtils.isEmpty(code)) {
                ToastUtils2.showToast(YSMixFunctions.getResString("ysmix_activation_edittext"));
                return;
            }

            // The callbacks can arrive after the fragment has left its activity, so both of them
            // return when getActivity() is null.
            YSMixRequestUtils.bindActivation(getActivity(), code, new YSMixCallback2<String>() {
                @Override
                public void onSuccess(String s) {
                    if (activationDone || getActivity() == null) {
                        return;
                    }
                    activationDone = true;
                    // Uses the static extraParams and loginInfo that bindViews read from the
                    // arguments.
                    YSMixRequestUtils.loginSuccess(loginCallback, extraParams, loginInfo);
                    dismissAllowingStateLoss();
                    getActivity().finish();
                }

                @Override
                public void onFailure(String s) {
                    if (getActivity() == null) {
                        return;
                    }
                    // On failure the dialog stays open and shows the server message, so the user
                    // can try another code.
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换
        int orientation = getResources().getConfiguration().orientation;
        adjustWindowSize(orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These statics outlive any single dialog, so each new view starts from an empty,
        // undecided state.
        loginInfo = null;
        activationPending = false;
        activationDone = false;
        resources = this.getResources();
        // The title feature is requested here because onCreateView runs before the dialog's
        // content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        hideKeyboardOnTouch();
        // 布局
        rootView = inflater.inflate(YSMixFunctions.getResourceId(resources, "layout", "ysmix_activation_layout"), null);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: if the user leaves by another route, such as a system back press, neither
        // branch of onClick ran, so the flag becomes true.
        activationPending = !activationDone;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 横竖屏切换时改变dialog的大小
        final int orientation = getResources().getConfiguration().orientation;
        // The size is applied again on each resume, because the orientation may have changed while
        // the dialog was paused.
        adjustWindowSize(orientation);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideSystemUi();
    }

}
