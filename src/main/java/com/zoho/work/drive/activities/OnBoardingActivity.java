/*
 * Runs a five-page swipe tour whose pager drives one Lottie animation, then hands off to the
 * account sign-in flow. Each page has a resting point in checkPoints. Selecting a page animates
 * the shared progress to that point, while a drag nudges the progress only within a small window
 * around it. The page listener and animateTo share animationProgress and
 * scrolledAnimationProgress, and each animation frame keeps both in step. Two seconds after
 * creation, enableCNSetup configures the sign-in library; the skip or login text later calls
 * showLoginScreen, whose result restarts the app at SplashScreenActivity with the login outcome as
 * an extra.
 */
package com.zoho.work.drive.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.zoho.accounts.zohoaccounts.IAMConfig;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.apptics.crash.AppticsNonFatals;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.TourPagerAdapter;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMLoginListener;
import com.zoho.work.drive.utils.IAMUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Passed to LoginUtil.ZDocsIAMLoginScreen as the listener, so onIAMLoginStatus receives the
 * sign-in progress states.
 */
public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener, IAMLoginListener{

    /**
     * Lottie progress, from 0 to 1, at which each page rests. The index is the page position, so
     * the length must equal numberOfPages and the adapter's page count, or onPageSelected reads
     * past the end.
     */
    private final float[] checkPoints = {0.37826088f, 0.5652174f, 0.6869565f, 0.8521739f, 1.0f};

    private float scrolledAnimationProgress, forwardLimit, reverseLimit;
    private float animationProgress = 0f;
    /**
     * Half-width of the window around a checkpoint inside which dragging may move the animation.
     * It is also the factor that turns pager offset into animation progress.
     */
    private final float forwardHoldLimit = 0.08695652f;
    private final float backwardHoldLimit = 0.08695652f;
    private int currentPosition;
    private TextView onBoardingContentTXT;
    private TextView skipScreenTXT, goToLoginTXT;
    private ProgressBar progressBar;
    /**
     * Used for both the adapter's page count and the bullet row, so the two always agree.
     */
    private final int numberOfPages = 5;
    private TextView[] bulletTextView;
    /**
     * Milliseconds for the selection animation. onPageSelected picks the forward or backward value
     * from the last drag direction.
     */
    private final int forwardPlayDuration = 1000;
    private final int backwardPlayDuration = 800;
    private LottieAnimationView lottieAnimationView;
    private boolean mShowDCSwitchInToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_on_boarding);
        skipScreenTXT = findViewById(R.id.skip_on_boarding_text);
        goToLoginTXT = findViewById(R.id.goto_login_screen_text);
        progressBar = findViewById(R.id.progress_bar);
        onBoardingContentTXT = findViewById(R.id.on_boarding_content_text);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TourPagerAdapter(getSupportFragmentManager(),this, numberOfPages));
        setUiPageViewController();
        lottieAnimationView = findViewById(R.id.animation_view);

        goToLoginTXT.setOnClickListener(view ->{
            Logger.INSTANCE.print("GotoLogin Click Action", getClass().getSimpleName(),1);
            showLoginScreen();
        });

        skipScreenTXT.setOnClickListener(view -> {
            Logger.INSTANCE.print("SkipScreen Click Action", getClass().getSimpleName(),1);
            if (NetworkUtil.isOnline()) {
                showLoginScreen();
            } else {
                Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        });
        // The animation loads asynchronously from assets. The first checkpoint is played when
        // loading finishes, even if no composition came back.
        LottieComposition.Factory.fromAssetFileName(this, "android_onboarding_full.json", lottieComposition -> {
            if(lottieComposition!=null){
                lottieAnimationView.setComposition(lottieComposition);
            }
            animateTo(checkPoints[0],forwardPlayDuration);

        });

        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            float currentScrollPosition;
            // Pager position from the previous callback, starting at 0 for the first page.
            private float lastScrollPosition = 0;
            // Page whose checkpoint bounds the drag window; updated only in onPageSelected.
            int scrollAboutPosition = 0;
            float totalScrolledDifference = 0f;

            @Override
            public void onPageScrolled(int currentPosition, float positionOffset, int positionOffsetPixels) {
                scrolledAnimationProgress = animationProgress;
                currentScrollPosition = currentPosition + positionOffset;
                float difference = scrollPositionDifference(lastScrollPosition, currentScrollPosition);
                float progressPosition = scrolledAnimationProgress;
                float checkPoint = checkPoints[scrollAboutPosition];

                difference = difference * forwardHoldLimit;
                totalScrolledDifference -= difference;
                scrolledAnimationProgress -= difference;
                // Updated even when the change is rejected, so the next callback measures only its
                // own movement.
                lastScrollPosition = currentScrollPosition;
                forwardLimit = checkPoints[scrollAboutPosition] + forwardHoldLimit;
                reverseLimit = checkPoints[scrollAboutPosition] - backwardHoldLimit;
                if (scrolledAnimationProgress < forwardLimit && reverseLimit < scrolledAnimationProgress) {
                    lottieAnimationView.setProgress(scrolledAnimationProgress);
                    animationProgress = scrolledAnimationProgress;
                    onBoardingContentTXT.setText("totalScroll: " + totalScrolledDifference
                            + "\nSP: " + scrolledAnimationProgress
                            + "\t\tAP: " + animationProgress
                            + "\n\tLP: " + lottieAnimationView.getProgress()
                            + "\t\t\t\t(" + lottieAnimationView.getFrame() + ")"
                            + "\n" + currentScrollPosition
                            + "\npos: " + scrollAboutPosition + "\t\tscrollingAbout" + (animationProgress>checkPoints[scrollAboutPosition])
                    );

                }
             }


            @Override
            public void onPageSelected(int tempPosition) {
                scrollAboutPosition = tempPosition;
                if (direction == 1) {
                    animateTo(checkPoints[tempPosition], forwardPlayDuration);
                } else {
                    animateTo(checkPoints[tempPosition], backwardPlayDuration);
                }
                currentPosition = tempPosition;
                // Index 4 is the last page: it shows the login text in place of the skip text.
                // onError repeats this rule.
                if (currentPosition == 4) {
                    goToLoginTXT.setVisibility(View.VISIBLE);
                    skipScreenTXT.setVisibility(View.GONE);
                } else {
                    goToLoginTXT.setVisibility(View.GONE);
                    skipScreenTXT.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < numberOfPages; i++) {
                    bulletTextView[i].setTextColor(getResources().getColor(R.color.color_accent_blue));
                    bulletTextView[i].setAlpha(0.5f);

                }
                bulletTextView[currentPosition].setTextColor(getResources().getColor(R.color.list_draft_bg_color));
                bulletTextView[currentPosition].setAlpha(0.8f);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so touchedState is true only while a
                // finger is on the pager.
                touchedState = (state == 1);

                if(state == ViewPager.SCROLL_STATE_SETTLING){
                    // When the finger lifts, a short 100 ms animation snaps progress to the
                    // checkpoint of currentPosition, the page onPageSelected last stored.
                    animateTo(checkPoints[currentPosition], 100);

                }

                if(state == ViewPager.SCROLL_STATE_IDLE ){
                    // Once the pager rests, the drag total and the drag baseline are reset to the
                    // current page's checkpoint.
                    totalScrolledDifference = 0f;
                    scrolledAnimationProgress = checkPoints[currentPosition];
                }


            }
        };
        viewPager.addOnPageChangeListener(changeListener);
        // Schedules enableCNSetup; the tour itself does not wait for it.
        showAllowPermissionView();
    }

    //Privacy Policy Dialog
    private void launchPrivacyPermissionDialog(){
        View root = View.inflate(this, R.layout.privacy_policy_alert_dialog, null);
        LottieAnimationView animationView = root.findViewById(R.id.loader_animation_view);
        LinearLayout buttonLayout = root.findViewById(R.id.button_layout);
        TextView agreeButton = root.findViewById(R.id.agree_button);
        TextView disAgreeButton = root.findViewById(R.id.dis_agree_button);
        WebView webView = root.findViewById(R.id.webview);
        // The buttons stay hidden while the page loads and reappear when it finishes, so the user
        // cannot answer before the text is shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                animationView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                animationView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

        });
        webView.loadUrl("https://www.vendor.example/privacy.html");
        // Not cancelable, so only the two buttons can close it.
        AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(root).setCancelable(false).show();
        agreeButton.setOnClickListener(view -> {
            // Agreeing closes the dialog only when the device is online; otherwise a toast is
            // shown and the dialog stays.
            if(NetworkUtil.isOnline()){
                mAlertDialog.dismiss();
            } else {
                Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            }

        });

        disAgreeButton.setOnClickListener(view -> {
            // Disagreeing goes through onBackPressed, which ends the process.
            onBackPressed();
        });

    }
    private void showAllowPermissionView(){
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs enableCNSetup on the main thread after 2000 ms.
        handler.postDelayed(this::enableCNSetup,2000);

    }

    /**
     * Animates from the current animationProgress to the target touchedState over continuePlay
     * milliseconds. Each frame writes the absolute value to the Lottie view and to both progress
     * fields, so a later drag starts from where the animation stopped.
     */
    public void animateTo(float touchedState, int continuePlay) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(animationProgress, touchedState).setDuration(continuePlay);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            animationProgress = Math.abs((float) valueAnimator1.getAnimatedValue());
            lottieAnimationView.setProgress(animationProgress);
            scrolledAnimationProgress = animationProgress;
        });
        valueAnimator.start();
    }


    @Override
    public void onClick(View v) {
    }


   boolean touchedState = false;
   /**
    * Written by scrollPositionDifference and read by onPageSelected. It starts at 1, so a
    * selection made before any drag uses the forward duration.
    */
   int direction = 1;


    /**
     * Returns last minus current. A negative result means movement toward a later page and sets
     * direction to 1; zero or positive sets -1. Example: moving from 1.2 to 1.5 returns -0.3 and
     * sets direction 1.
     */
    float scrollPositionDifference(float lastScroll,float currentScroll){
        float differencePosition = lastScroll - currentScroll;
        if(differencePosition < 0){
            direction = 1;
        } else {
            direction = -1;
        }
        return differencePosition;
    }



    /**
     * The flags clear the task, so the tour does not stay in the back stack. The extras tell the
     * splash screen that it came from the tour and whether login succeeded.
     */
    private void startMainActivity(Boolean isLoginSuccess) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_from_on_boarding", true);
        intent.putExtra("is_login_success", isLoginSuccess);
        finish();
        startActivity(intent);
    }

    /**
     * Adds one bullet per page. The first is highlighted because the pager opens on page 0.
     */
    private void setUiPageViewController() {

        LinearLayout dotsLayout = findViewById(R.id.bullet_parent_layout);
        bulletTextView = new TextView[numberOfPages];
        for (int i = 0; i < numberOfPages; i++) {
            bulletTextView[i] = new TextView(this);
            bulletTextView[i].setText(Html.fromHtml("&#8226;"));
            bulletTextView[i].setTextSize(36);
            bulletTextView[i].setTextColor(getResources().getColor(R.color.color_accent_blue));
            bulletTextView[i].setAlpha(0.5f);
            dotsLayout.addView(bulletTextView[i]);
        }
        bulletTextView[0].setTextColor(getResources().getColor(R.color.list_draft_bg_color));
        bulletTextView[0].setAlpha(0.8f);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.INSTANCE.print("-----Check OnBoardingActivity onBackPressed------", getClass().getSimpleName(),1);
        finish();
        System.exit(0);
    }

    /**
     * On Android M and later, a granted overlay permission gives false. Failing that, support for
     * Chrome custom tabs gives true. Failing that, below Android R the overlay settings screen is
     * opened and the flag is false. On R and later with neither condition met, the field keeps its
     * earlier value, false unless it was set before. Below M it is false.
     */
    private void enableCNSetup() {
        //Set DC Flag in IAM Lib to show DC in Toolbar or Footer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                mShowDCSwitchInToolbar = false;
            } else if (IAMUtils.isChromeTabsSupported()) {
                mShowDCSwitchInToolbar = true;
            } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Opening the settings screen can throw; the exception is recorded as a non-fatal
                // and setup continues.
                try {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                } catch (Exception exception) {
                    AppticsNonFatals.INSTANCE.recordException(exception);
                }
                mShowDCSwitchInToolbar = false;
            }
        } else {
            mShowDCSwitchInToolbar = false;
        }
        // The flag reaches the sign-in SDK only when the device is in a CN time zone.
        if(IAMUtils.isCNTimeZone()) {
            IAMOAuth2SDK.getInstance(this).isCNSupported(mShowDCSwitchInToolbar, false);
        }
        Logger.INSTANCE.print("----Check OnBoardingActivity enableCNSetup mShowDCSwitchInToolbar:"+mShowDCSwitchInToolbar,getClass().getSimpleName(),1);
        // These builder flags are set on every call, whatever the branch above.
        IAMConfig.Builder.getBuilder().showDCFlag(true);
        IAMConfig.Builder.getBuilder().showFeedbackFlag(true);
        IAMConfig.Builder.getBuilder().showFeedbackFlagInToolBar(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.INSTANCE.print("----Check OnBoardingActivity onActivityResult:"+requestCode+":"+resultCode+":"+data,getClass().getSimpleName(),1);
    }

    /**
     * Sets the policy options on the SDK before it opens the sign-in screen, then waits for a
     * single result.
     */
    public  void showLoginScreen(){
        IAMOAuth2SDK.getInstance(this).setCustomPrivacyPolicyUrl(LoginUtil.getZohoPrivacyPolicyUrl()); // Custom PrivacyPolicy URL
        IAMOAuth2SDK.getInstance(this).showPrivacyPolicyToAllDC(false); // Privacy Policy for All DC's
        LoginUtil.ZDocsIAMLoginScreen(this,false, this).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription joins the shared static composite in BaseActivity only when
                // that composite exists.
                if(BaseActivity.compositeDisposable!=null) {
                    BaseActivity.compositeDisposable.add(d);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Any successful response restarts at the splash screen with is_login_success
                // true.
                startMainActivity(true);
            }

            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("-------Check OnBoardingActivity showLoginScreen onError :"+e.getLocalizedMessage(),getClass().getSimpleName(),3);
                // A user cancellation restores the button that suits the current page, so the user
                // can try again from the tour. Every other error still leaves for the splash
                // screen with is_login_success false.
                if (e.getMessage() != null && e.getMessage().equalsIgnoreCase(String.valueOf(IAMErrorCodes.user_cancelled.getDescription()))) {
                    if (currentPosition == 4) {
                        goToLoginTXT.setVisibility(View.VISIBLE);
                        skipScreenTXT.setVisibility(View.GONE);
                    } else {
                        goToLoginTXT.setVisibility(View.GONE);
                        skipScreenTXT.setVisibility(View.VISIBLE);
                    }
                } else {
                    startMainActivity(false);
                }
            }
        });
    }

    @Override
    public void onIAMLoginStatus(int status) {
        switch(status){
            case 1:
                if(progressBar !=null){
                    progressBar.setVisibility(View.VISIBLE);
                }
                if(skipScreenTXT != null){
                    skipScreenTXT.setVisibility(View.GONE);
                }
                if(goToLoginTXT != null){
                    goToLoginTXT.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(progressBar !=null){
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 3:
                if(progressBar !=null){
                    progressBar.setVisibility(View.GONE);
                }
                if(skipScreenTXT != null){
                    skipScreenTXT.setVisibility(View.VISIBLE);
                }
                if(goToLoginTXT != null){
                    goToLoginTXT.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
