/*
 * Gives each subclassing activity shared behaviour: default preferences, a wider back-button touch
 * area, and, while resumed, local-broadcast receivers that return to login or show a sheet when
 * another user accepted an alarm. Calling setupAlarmButtonComponent adds an alarm button. A touch
 * starts a one-second confirmation timer, which opens a countdown overlay and a 2.5-second timer.
 * Either that timer or a completed slide fetches the location, sends the alarm and shows a
 * two-second overlay with sound. The binding and both timers are fields set by that call and read
 * by the touch listener and timer callbacks.
 */
package com.dravavia.assist.Activities;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ncorti.slidetoact.SlideToActView;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AlarmSendDto;
import com.dravavia.assist.ctClientSwanMobileService;
import com.dravavia.assist.databinding.AlarmButtonComponentViewBinding;
import com.dravavia.assist.utils.ViewUtils;

import java.io.IOException;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity{

    // preferences values
    protected SharedPreferences prefs;

    /**
     * Binding of the alarm button component; it stays null until setupAlarmButtonComponent runs,
     * so the timers and alarmActivated may only be used after that call.
     */
    private AlarmButtonComponentViewBinding binding;
    /**
     * X position of the previous touch event on the slider, used to detect a rightward drag of
     * more than 3 pixels between two consecutive events.
     */
    private float lastSwipeX;
    /**
     * Length in milliseconds of the hold countdown that starts after the one-second confirmation;
     * with 500 ms ticks the shown value steps down from 2 to 0.
     */
    private final int ALARM_LONG_PRESS_DELAY = 2500;
    /**
     * How long the activated-alarm overlay, sound and warning status bar stay before being
     * reverted.
     */
    private final int ALARM_OVERLAY_DURATION = 2000;
    /**
     * Set when the accepted-by-other sheet opens and cleared only by its dismiss listener, so
     * further broadcasts while it is open are ignored instead of stacking sheets.
     */
    private boolean acceptedByOthersBottomSheetIsShown;

    /**
     * Hold countdown built by setLongClickCountDownTimer; when it finishes, it sends the alarm.
     */
    private CountDownTimer countDownTimer;
    /**
     * One-second confirmation timer started on touch down; if no drag or release cancels it, it
     * opens the countdown overlay and starts countDownTimer.
     */
    private CountDownTimer longClickConfirmationCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Load all preferences for the app
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Preferences are loaded before super.onCreate, so prefs is already set for any subclass
        // code that runs after its own super.onCreate call.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Enlarge the clickArea on the back button for every activity
        View button = findViewById(R.id.back);
        // Layouts without a view with id back are skipped.
        if (button != null)
            enlargeClickArea(button);

        // Both receivers are registered on every resume and unregistered in onPause, so these
        // broadcasts are only handled while this activity is in the foreground.
        handleRefreshTokenFailedState();
        handleAlarmAcceptedByOther();

        super.onResume();
    }

    private void handleRefreshTokenFailedState() {
        // Registered with LocalBroadcastManager, so only in-process broadcasts with this exact
        // action reach refreshTokenFailedReceiver.
        IntentFilter filter = new IntentFilter("ACTION_REFRESH_TOKEN_FAILED");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshTokenFailedReceiver, filter);
    }

    private void handleAlarmAcceptedByOther() {
        IntentFilter filter = new IntentFilter("ACTION_ALARM_ACCEPTED_BY_OTHER");
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmAcceptedByOtherReceiver, filter);
    }

    /**
     * Sends the user to LoginActivity when a token refresh fails; FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing LoginActivity in the task, and finish closes this one.
     */
    private BroadcastReceiver refreshTokenFailedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
        }
    };

    /**
     * Shows a bottom sheet built from the broadcast extras "alarmType", "name" and "address".
     */
    private BroadcastReceiver alarmAcceptedByOtherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(!acceptedByOthersBottomSheetIsShown){

                acceptedByOthersBottomSheetIsShown = true;

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(BaseActivity.this);
                bottomSheetDialog.setContentView(R.layout.bottomsheet_alarm_accepted_by_other);
                bottomSheetDialog.show();

                // A missing extra gives null, which matches no branch in
                // setCorrectIconOnAcceptedByOthersBottomSheet and leaves the layout's own icon and
                // header.
                Alarm_Message.AlarmTypes alarmType = (Alarm_Message.AlarmTypes) intent.getSerializableExtra("alarmType");

                AppCompatImageView icon = bottomSheetDialog.findViewById(R.id.icon);
                AppCompatTextView header = bottomSheetDialog.findViewById(R.id.alarmType);
                AppCompatTextView receiverName = bottomSheetDialog.findViewById(R.id.address);
                AppCompatTextView receiverAddress = bottomSheetDialog.findViewById(R.id.department);

                // The "name" extra goes into the view with id address, and the "address" extra
                // into the one with id department.
                receiverName.setText(intent.getStringExtra("name"));
                receiverAddress.setText(intent.getStringExtra("address"));

                setCorrectIconOnAcceptedByOthersBottomSheet(alarmType, icon, header);

                View okBtn = bottomSheetDialog.findViewById(R.id.ok);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });

                // Clearing the flag on any dismiss (ok button, back or outside tap) lets the next
                // broadcast open a new sheet.
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        acceptedByOthersBottomSheetIsShown = false;
                    }
                });
            }
        }
    };

    /**
     * Sets icon and header per alarm type. DEFAULT and UNKNOWN share the assistance-call icon with
     * the generic header, and ASSISTANCE_CALL uses the same icon with its own header; any other
     * value, including null, changes nothing.
     */
    private void setCorrectIconOnAcceptedByOthersBottomSheet(Alarm_Message.AlarmTypes alarmType, AppCompatImageView icon, AppCompatTextView header) {
        if (alarmType == Alarm_Message.AlarmTypes.DEFAULT || alarmType == Alarm_Message.AlarmTypes.UNKNOWN) {
            icon.setImageResource(R.drawable.ic_assistance_call_alarm_full_radius);
            header.setText(getString(R.string.newalarm_header));
        }
        else if (alarmType == Alarm_Message.AlarmTypes.INFO_TECH) {
            icon.setImageResource(R.drawable.ic_info_technical_alarm_full_radius);
            header.setText(getString(R.string.newalarm_info_header));
        }
        else if (alarmType == Alarm_Message.AlarmTypes.BATTERY) {
            icon.setImageResource(R.drawable.ic_battery_alarm_full_radius);
            header.setText(getString(R.string.newalarm_battery_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.PRESENCE) {
            icon.setImageResource(R.drawable.ic_presence_alarm_full_radius);
            header.setText(getString(R.string.newalarm_presence_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.PATIENT_CALL) {
            icon.setImageResource(R.drawable.ic_patient_call_alarm_full_radius);
            header.setText(getString(R.string.newalarm_patient_call_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.ASSISTANCE_CALL) {
            icon.setImageResource(R.drawable.ic_assistance_call_alarm_full_radius);
            header.setText(getString(R.string.newalarm_assistance_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.DEMENTIA) {
            icon.setImageResource(R.drawable.ic_dementia_alarm_full_radius);
            header.setText(getString(R.string.newalarm_dementia_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.EMERGENCY) {
            icon.setImageResource(R.drawable.ic_emergency_alarm_full_radius);
            header.setText(getString(R.string.newalarm_emergency_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.ASSAULT) {
            icon.setImageResource(R.drawable.ic_assault_alarm_full_radius);
            header.setText(getString(R.string.newalarm_assault_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.FIRE) {
            icon.setImageResource(R.drawable.ic_fire_alarm_full_radius);
            header.setText(getString(R.string.newalarm_fire_header));

        } else if (alarmType == Alarm_Message.AlarmTypes.HEART_ATTACK) {
            icon.setImageResource(R.drawable.ic_heart_attack_alarm_full_radius);
            header.setText(getString(R.string.newalarm_heart_attack_header));

        }
    }

    @Override
    protected void onPause() {
        // Removes both receivers added in onResume, keeping each registration paired with one
        // removal.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshTokenFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmAcceptedByOtherReceiver);
        super.onPause();
    }

    /**
     * Grows the button's hit rectangle by 100 pixels on every side; e.g. a hit rect (10, 10, 58,
     * 58) becomes (-90, -90, 158, 158) in the parent's coordinates.
     */
    private void enlargeClickArea(final View button) {
        final View parent = (View) button.getParent();
        // Posted to the parent so the hit rectangle is read after layout, when the button has its
        // final bounds; setTouchDelegate replaces any delegate the parent already had.
        parent.post( new Runnable() {
            public void run() {
                final Rect rect = new Rect();
                button.getHitRect(rect);
                rect.top -= 100;
                rect.left -= 100;
                rect.bottom += 100;
                rect.right += 100;
                parent.setTouchDelegate(new TouchDelegate(rect, button));
            }
        } );
    }

    /**
     * Wires the alarm slider in the given binding. It must run before the user can touch the
     * slider because it creates both timers, and the activity layout must also hold a toolbar view
     * for alarmActivated.
     */
    public void setupAlarmButtonComponent(Context baseCon, AlarmButtonComponentViewBinding binding) {

        this.binding = binding;

        View layout = findViewById(R.id.rootLayout);

        // With the preference unset, the default true hides the component and zeroes the
        // rootLayout margins; those layout parameters must be MarginLayoutParams.
        if(Prefs.getBoolean("PREFS_HIDE_ALARM_COMPONENT_LAYOUT", true)){
            binding.getRoot().setVisibility(View.GONE);
            if(layout != null){
                ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(0,0,0,0);
            }
        }else{
            binding.getRoot().setVisibility(View.VISIBLE);
        }

        setLongClickCountDownTimer();

        waitForLongClickConfirmation();

        // Completing a slide only resets it here; the alarm is sent from the completion animation
        // listener below.
        binding.alarmSwipeButton.setOnSlideCompleteListener(SlideToActView::resetSlider);

        binding.alarmSwipeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // dragged X Value percentage
                float draggedXPercent = (event.getX() * 100) / binding.alarmSwipeButton.getWidth();

                // Example: on a 400 px wide slider, a move to x = 100 gives draggedXPercent 25 and
                // text alpha 0.75, while a release at x = 360 gives 90 and takes the second
                // release branch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Start the longclickConfirmation timer onDown event
                    longClickConfirmationCountDownTimer.start();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Fade out the text while dragging
                    binding.sliderText.setAlpha(1 - (draggedXPercent / 100));

                    // if user drags more than 3 pixels to the right cancel the longClick timer
                    if (event.getX() > (lastSwipeX + 3)) {
                        // Cancelling here means a real swipe never opens the countdown overlay;
                        // since the comparison uses the previous event's x, a drag of 3 pixels or
                        // less per event keeps the timer running.
                        longClickConfirmationCountDownTimer.cancel();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP && draggedXPercent < 80) {
                    // If user let of button without swiping, cancel timers and set UI back to normal state
                    countDownTimer.cancel();
                    // A release before 80% of the width counts as an aborted swipe: both timers
                    // stop, the countdown overlay slides down and the text fades back in.
                    longClickConfirmationCountDownTimer.cancel();
                    ViewUtils.slideDown(binding.alarmCountDownOverlay, (ViewGroup) binding.getRoot().getParent());
                    // Animates 0 to 100 linearly over 750 ms; dividing by 100 turns it into alpha,
                    // so the text goes from invisible to opaque.
                    final ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
                    animator.setDuration(750);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(anim1 -> {
                        final float progress = (float) animator.getAnimatedValue();
                        binding.sliderText.setAlpha(progress / 100);
                    });
                    animator.start();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // If user let of button troughout swipe, cancel timers and set UI back to normal state
                    countDownTimer.cancel();
                    // Reached for a release at 80% or more, or for a cancelled gesture; alpha is
                    // restored at once instead of animated.
                    longClickConfirmationCountDownTimer.cancel();
                    binding.sliderText.setAlpha(1);
                    ViewUtils.slideDown(binding.alarmCountDownOverlay, (ViewGroup) binding.getRoot().getParent());
                }
                // Stored after every event so the next move is compared with this one.
                lastSwipeX = event.getX();

                // Returning false leaves the event to SlideToActView, which still performs the
                // slide itself.
                return false;
            }
        });

        // Reset alfa on the slider text after a reset
        binding.alarmSwipeButton.setOnSlideResetListener(slideToActView -> {
            // Visibility is restored too, since the completion animation leaves the text at alpha
            // 0.
            binding.sliderText.setAlpha(1);
            binding.sliderText.setVisibility(View.VISIBLE);
        });

        // If the slide animation ends, try to send the alarm
        binding.alarmSwipeButton.setOnSlideToActAnimationEventListener(new SlideToActView.OnSlideToActAnimationEventListener() {
            @Override
            public void onSlideCompleteAnimationStarted(SlideToActView slideToActView, float v) {
                binding.sliderText.setAlpha(0);
            }

            @Override
            public void onSlideCompleteAnimationEnded(SlideToActView slideToActView) {
                // One of two paths that send the alarm; the other is the hold countdown finishing.
                preSendAlarm();
            }

            @Override
            public void onSlideResetAnimationStarted(SlideToActView slideToActView) {

            }

            @Override
            public void onSlideResetAnimationEnded(SlideToActView slideToActView) {

            }
        });
    }

    private void waitForLongClickConfirmation() {
        // A single one-second interval, so only onFinish does work.
        longClickConfirmationCountDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                // Initial setup when user is poking to start long-timer
                // This timer makes sure user is actually pressing the screen
                // When he is, the alarmbutton will slide up and the long click timer gets started
                binding.countDownValue.setText("2");
                // Seeds the overlay with 2 before countDownTimer's first tick overwrites it.
                binding.circularProgressBar.setProgress(2);
                ViewUtils.slideUp(binding.alarmCountDownOverlay, (ViewGroup) binding.getRoot().getParent());

                countDownTimer.start();
            }
        };
    }

    private void setLongClickCountDownTimer() {
        // Each tick shows whole seconds left by integer division; e.g. 1800 ms left shows 1.
        countDownTimer = new CountDownTimer(ALARM_LONG_PRESS_DELAY, 500) {
            public void onTick(long millisUntilFinished) {
                long value = millisUntilFinished / 1000;
                binding.countDownValue.setText(String.valueOf(value));
                binding.circularProgressBar.setProgressWithAnimation(value);
            }

            public void onFinish() {
                // The send runs 600 ms after the countdown ends, through a Handler on the creating
                // thread's looper.
                Handler handler = new Handler();
                Runnable r = () -> {
                    preSendAlarm();
                };
                handler.postDelayed(r, 600);
            }
        };
    }

    private void preSendAlarm() {
        // Sends the alarm from the location callback; an exception thrown while sending is caught
        // and printed to the log instead of propagating.
        SwanMobile.ctLinkClientService.getCurrentLocation(new ctClientSwanMobileService.LocationCallbackListener() {
            @Override
            public void onLocationReceived(Location location) {
                try {
                    executeSendAlarm(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void executeSendAlarm(Location location) {
        // Request carries alarm type 1, location as "latitude,longitude" without a space, location
        // type 2 and the stored phone number, empty if none is stored.
        AlarmSendDto alarmSendDto = new AlarmSendDto();
        alarmSendDto.setAlarmType(1);
        alarmSendDto.setLocation(location.getLatitude() + "," + location.getLongitude());
        alarmSendDto.setLocationType(2);
        alarmSendDto.setPhoneNo(Prefs.getString("settings_system_phone", ""));

        // Only onSuccess leads on to alarmActivated.
        Services.sendAlarm(this, alarmSendDto, new Services.SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // This "latitude, longitude" text is kept if the geocoder throws IOException or
                // finds nothing; otherwise the first address line of the single requested match
                // replaces it.
                String address = location.getLatitude() + ", " + location.getLongitude();
                try {
                    Geocoder geocoder = new Geocoder(BaseActivity.this);
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0)
                        address = addresses.get(0).getAddressLine(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                alarmActivated(address);
            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onTokenRefreshSuccess() {

            }
        });
    }

    /**
     * Shows the activated state for ALARM_OVERLAY_DURATION and then reverts it; being protected,
     * subclasses may override it.
     */
    protected void alarmActivated(String address) {
        // If the countdown overlay is showing, it is swapped for the activated overlay at once
        // instead of sliding a second panel up.
        if (binding.alarmCountDownOverlay.getVisibility() == View.VISIBLE) {
            binding.alarmActivatedOverlay.setVisibility(View.VISIBLE);
            binding.alarmCountDownOverlay.setVisibility(View.GONE);
        } else
            ViewUtils.slideUp(binding.alarmActivatedOverlay, (ViewGroup) binding.getRoot().getParent());

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.warning));
        // Requires a view with id toolbar in the activity layout.
        findViewById(R.id.toolbar).setVisibility(View.GONE);

        // Fade the icon in and out to signal an active alarm
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        // Fades 0 to 1 over 700 ms and back, repeating until the delayed reset clears the
        // animation.
        anim.setDuration(700);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        binding.alarmIcon.startAnimation(anim);

        AudioManager audiomanage = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Music volume is saved so it can be restored after the alarm sound plays at maximum.
        int originalVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);

        MediaPlayer mp = MediaPlayer.create(BaseActivity.this, R.raw.high_alarm);
        // Raised to the stream maximum with no flags, so no volume UI is shown.
        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        mp.setLooping(true);
        mp.start();

        // After 2000 ms, the volume, sound, icon animation and overlay are reset on the UI thread,
        // then the toolbar and status bar colour are restored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                        mp.stop();
                        // The player is released after stopping and not used again.
                        mp.release();
                        binding.alarmIcon.clearAnimation();
                        ViewUtils.slideDown(binding.alarmActivatedOverlay, (ViewGroup) binding.getRoot().getParent());
                    }
                });
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                getWindow().setStatusBarColor(ContextCompat.getColor(BaseActivity.this, R.color.main_status_background));
            }
        }, ALARM_OVERLAY_DURATION);
    }
}
