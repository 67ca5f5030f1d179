/*
 * Abstract guide page for the login and sign-up form. bindView wires the inflated layout: vertical
 * slide animations on the ViewFlipper, a white-to-transparent gradient behind the form, key
 * listeners that lead Enter to submission, skip and forgot-password handlers, and the radio group
 * that animates between login and registration. The signUp field is the shared mode flag:
 * RadioCheckedListener sets it, and SubmitClickListener reads it to choose validation and what to
 * submit. Subclasses supply onForgotPassword, onSkip, submitCredentials and showMessage.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentatix.rentatix.R;

/**
 * Guide page aimed at logging in users
 * 
 * 
 */
public abstract class LoginPage extends GuidePage {
    
    public static final int layout = R.layout.rentatix_ftg_login_page;
    
    /**
     * Defaults to false, so the form starts in login mode until the new-account radio is checked.
     */
    boolean signUp;
    
    /**
     * Creates new instance
     */
    public LoginPage() {
        // Following the argument order TextPage uses, the icon, title and info resources are zero.
        // bindView reads only backgroundRes and foregroundRes.
        super(6001, layout, R.drawable.rentatix_ftg_background_clouds,
                R.drawable.rentatix_ftg_foreground_a, 0, 0, 0);
    }
    
    @Override
    protected final void bindView(final View view) {
        ((ImageView) view.findViewById(R.id.rentatix_ftg_page_backgroundImage))
                .setImageResource(backgroundRes);
        ((ImageView) view.findViewById(R.id.rentatix_ftg_page_foregroundImage))
                .setImageResource(foregroundRes);
        final Button btnFlipperLogin = (Button) view.findViewById(R.id.rentatix_ftg_login_button_login);
        final Button btnFlipperSignup = (Button) view.findViewById(R.id.rentatix_ftg_login_button_signup);
        final ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.rentatix_ftg_login_flipper);
        // A tension of 1f; the same interpolator instance is shared by both flipper animations.
        OvershootInterpolator interpolator = new OvershootInterpolator(1f);
        // The incoming child starts one parent height below (Y from 1.0 to 0 relative to the
        // parent) and slides into place over 800 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(800);
        animation.setInterpolator(interpolator);
        viewFlipper.setInAnimation(animation);
        // The outgoing child slides from its place to one parent height above over the same 800
        // ms, so both children move up together.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f);
        animation.setDuration(800);
        animation.setInterpolator(interpolator);
        viewFlipper.setOutAnimation(animation);
        View container = view.findViewById(R.id.rentatix_loginContainer);
        int[] gradientColors = { Color.WHITE, Color.TRANSPARENT };
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColors);
        
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            container.setBackgroundDrawable(gradient);
        } else {
            container.setBackground(gradient);
        }
        // Both buttons advance the flipper; only the sign-up one also checks the new-account
        // radio.
        btnFlipperLogin.setOnClickListener(new FlipperNextClickListener(this, false, viewFlipper, view));
        btnFlipperSignup.setOnClickListener(new FlipperNextClickListener(this, true, viewFlipper, view));
        final Context context = view.getContext();
        ((TextView) view.findViewById(R.id.rentatix_activity_title_text)).
        setText(R.string.rentatix_login_screen_name);
        // Hidden with INVISIBLE, so the help control still takes its space in the title bar.
        view.findViewById(R.id.rentatix_activity_title_help)
        .setVisibility(View.INVISIBLE);
        // One instance is shared by the username, password and confirm fields. The email field
        // gets KeyboardDismissListener instead, and that listener is the one that submits on
        // Enter.
        final View.OnKeyListener enterKeyListener = new EnterKeyListener(this);
        ((EditText) view.findViewById(R.id.rentatix_txt_username))
        .setOnKeyListener(enterKeyListener);
        ((EditText) view.findViewById(R.id.rentatix_txt_username))
        .setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ((EditText) view.findViewById(R.id.rentatix_txt_password))
        .setOnKeyListener(enterKeyListener);
        ((EditText) view.findViewById(R.id.rentatix_txt_confirm_password))
        .setOnKeyListener(enterKeyListener);
        view.findViewById(R.id.rentatix_login_page_skip).setVisibility(View.VISIBLE);
        // The same listener serves the page skip button and the flipper's skip button, so both
        // reach onSkip.
        final View.OnClickListener skipListener = new SkipClickListener(this);
        ((Button) view.findViewById(R.id.rentatix_login_page_skip))
        .setOnClickListener(skipListener);
        ((Button) view.findViewById(R.id.rentatix_flipper_skip))
        .setOnClickListener(skipListener);
        final EditText txtEmail = (EditText) view.findViewById(R.id.rentatix_txt_email);
        txtEmail.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        final Button btnAction = (Button) view.findViewById(R.id.rentatix_btnAction);
        
        txtEmail
        .setOnKeyListener(new KeyboardDismissListener(this, view, context, btnAction));
        ((TextView) view.findViewById(R.id.rentatix_forgot_password))
        .setOnClickListener(new ForgotPasswordClickListener(this));
        
        // The four fields are looked up once here and held by SubmitClickListener, which reads
        // their text only at click time.
        btnAction
        .setOnClickListener(new SubmitClickListener(this, (EditText) view.findViewById(R.id.rentatix_txt_username),
                (EditText) view.findViewById(R.id.rentatix_txt_password),
                (EditText) view.findViewById(R.id.rentatix_txt_confirm_password),
                (EditText) view.findViewById(R.id.rentatix_txt_email)));
        final LinearLayout registerLayout = (LinearLayout) view
                .findViewById(R.id.rentatix_registerContainer);
        // Posted rather than hidden directly, so the registration layout becomes GONE only after
        // bindView has returned.
        registerLayout.post(new HideLayoutRunnable(this, registerLayout));
        final RelativeLayout actionBtnSwitchLayout = (RelativeLayout) view
                .findViewById(R.id.rentatix_action_btn_switch_layout);
        RadioGroup switchRadioGroup = (RadioGroup) view.findViewById(R.id.rentatix_new_existing_radios);
        
        final Animation.AnimationListener registerAnimationListener = new RegisterAnimationListener(
                this, view, actionBtnSwitchLayout, registerLayout);
        // Given registerLayout as its LinearLayout, so the login-side animation is what hides the
        // registration fields.
        final Animation.AnimationListener loginAnimationListener = new LoginAnimationListener(
                this, registerLayout, view, actionBtnSwitchLayout);
        // Argument order matters here. loginAnimationListener fills the existingListener slot and
        // registerAnimationListener fills the newListener slot, so checking the new-account radio
        // runs RegisterAnimationListener.
        switchRadioGroup
        .setOnCheckedChangeListener(new RadioCheckedListener(this, registerLayout,
                loginAnimationListener, actionBtnSwitchLayout, registerAnimationListener));
    }
    
    /**
     * Only the background image is cleared. GuidePagerAdapter removes the view from the pager
     * right after this call.
     */
    @Override
    protected final void unbindView(View view) {
        ((ImageView) view.findViewById(R.id.rentatix_ftg_page_backgroundImage)).
        setImageDrawable(null);
    }
    
    /**
     * Called when the forgot-password link is clicked
     */
    protected abstract void onForgotPassword();
    
    /**
     * Called when user skips FTG.
     */
    protected abstract void onSkip();
    
    /**
     * Called to submit user credential
     * 
     * @param signUp
     *            Whether is this a sign-up operation
     * @param username
     *            Username
     * @param password
     *            Password
     * @param email
     *            Email entered in the form
     */
    protected abstract void submitCredentials(boolean signUp, String username, String password, String email);
    
    /**
     * Called to display message. -1 is passed once the input is valid.
     * 
     * @param msgId
     *            String resource of the message
     */
    protected abstract void showMessage(int msgId);
}
