/*
 * Builds and runs the security settings screen of the locker. onCreateView takes the settings
 * service from MainActivity, reads the first values and binds the rows; onResume reloads the
 * password type, email, number and toggle values and redraws labels, colours and row visibility;
 * onClick sends each tap to a dialog, an activity or a direct settings write. securityType is the
 * shared state that ties these steps together: value 3 greys out the number, email and photo rows,
 * blocks them behind isSecurityPwdDialog and hides the vibrate row, while value 2 shows the
 * hidden-track row. The dialog listener fields update the row labels in place when a dialog
 * reports a change. onCreateView must run before onResume or any click, because that is where
 * settings is assigned.
 */
package com.fentedex.ezlocker.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.base.activity.GesturePasswordActivity;
import com.fentedex.ezlocker.base.activity.InvaderPhotoActivity;
import com.fentedex.ezlocker.base.activity.LockPasswordActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.SelectStyleActivity;
import com.fentedex.ezlocker.base.util.PatternBitmap;
import com.fentedex.ezlocker.base.view.dialog.EmailDialog;
import com.fentedex.ezlocker.base.view.dialog.New_EmailDialog;
import com.fentedex.ezlocker.base.view.dialog.SecurityNumberDialog;
import com.fentedex.ezlocker.base.view.dialog.SecurityNumberDialog.OnSecurityNumberListener;
import com.fentedex.ezlocker.base.view.dialog.isSecurityPwdDialog;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

/**
 * Registers itself as the click listener of every clickable row in initViews, so all taps go
 * through the single onClick switch on the view id.
 */
public class SecurityFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout returned by onCreateView and by getRootView; it is null until onCreateView
     * has run.
     */
    private View rootView;
    /**
     * Starts at 3, the no-password case, so password-gated rows are blocked until onResume() loads the
     * real type.
     */
    private int securityType = 3;
    /**
     * Number setting shown in the security number row; values 1 to 6 each select a label in
     * onResume, and any other value leaves the default description.
     */
    private int numberType = 3;
    private TextView sectionTitle;
    private TextView passwordTitle;
    private TextView passwordDesc;
    private ImageView passwordIconView;
    private LinearLayout passwordLayout;
    private View passwordCheckButton;
    private TextView securitySectionTitle;
    private View numberItem;
    private TextView numberTitle;
    TextView numberDesc;
    private ImageView numberIcon;
    private ToggleButton numberCheck;
    private View emailItem;
    private ToggleButton emailCheck;
    private View vibrateItem;
    private ImageView vibrateIcon;
    private TextView vibrateTitle;
    private ToggleButton vibrateCheck;
    private View hiddenTrackItem;
    private ImageView hiddenTrackIcon;
    private TextView hiddenTrackTitle;
    private ToggleButton hiddenTrackCheck;
    private TextView emailTitle;
    TextView emailDesc;
    private ImageView emailIcon;
    private TextView photoTitle;
    private ImageView photoIcon;
    private ImageView patternImage;
    /**
     * Preview drawable built once in initViews; onDestroy clears it together with patternImage.
     */
    private Drawable patternDrawable = null;
    /**
     * graphName, graphColor and buttonType are filled by loadPasswordStyle on each resume and then
     * forwarded as extras by openPasswordSetting.
     */
    private int graphColor;
    private String graphName;
    /**
     * Not loaded from settings; openPasswordSetting sets a fixed value for each password type just
     * before it sends the extra.
     */
    private int styleType;
    private String buttonType;
    private ImageView vibrateSettingIcon;
    private ImageView passwordSettingIcon;
    /**
     * Read from the arguments in onAttach, and stays -1 when no "index" entry exists.
     */
    private int index = -1;
    /**
     * In-memory copy that vibrate clicks flip and write back; onResume reloads it from settings.
     */
    private boolean vibrateEnabled = true;
    private boolean hiddenTrackEnabled = false;
    /**
     * Set true on each vibrate click and set back to false by a Runnable posted 800 ms later.
     */
    boolean vibrateBusy = false;
    /**
     * Starts at 3, which onResume shows as the closed-email label; type 1 shows the stored address
     * instead.
     */
    int emailType = 3;
    /**
     * Null means no address is stored, and onClick then chooses the email dialog by whether a
     * Google account exists.
     */
    String email;
    /**
     * Settings service borrowed from MainActivity in onCreateView. Each call sits in a try/catch
     * that prints the exception, and in onResume a failure also skips the rest of the refresh.
     */
    DataRemoteService settings;
    /**
     * Called by SecurityNumberDialog with the chosen position so the label changes at once;
     * numberType itself is not touched here and is reloaded by onResume.
     */
    private OnSecurityNumberListener numberlistener = new OnSecurityNumberListener() {
        @Override
        public void getnumber(int position) {
            // Positions 1 to 6 each map to one label and anything else leaves the text as is. This
            // mapping must stay in step with the identical switch in onResume().
            switch (position) {
                case 1:
                    numberDesc.setText(getResources().getString(R.string.security_dialog_number_one));
                    break;
                case 2:
                    numberDesc.setText(getResources().getString(R.string.security_dialog_number_tow));
                    break;
                case 3:
                    numberDesc.setText(getResources().getString(R.string.security_dialog_number_three));
                    break;
                case 4:
                    numberDesc.setText(getResources().getString(R.string.security_dialog_number_four));
                    break;
                case 5:
                    numberDesc.setText(getResources().getString(R.string.security_dialog_number_five));
                    break;
                case 6:
                    numberDesc.setText(getText(R.string.security_dialog_number_close));
                    break;
            }
        }
    };

    /**
     * Used when there is neither a stored email nor a Google account. Only the type is written to
     * settings here, while the address goes to the label and to the email field.
     */
    private New_EmailDialog.OnNewDialogListener newEmailListener = new New_EmailDialog.OnNewDialogListener() {

        @Override
        public void setEmail(String _email) {
            emailDesc.setText(_email);
            email = _email;
            emailType = 1;
            // If this write throws, emailType stays 1 in memory while settings may still hold the
            // earlier type, until onResume reads it again.
            try {
                settings.setEmailType(emailType);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /*邮箱弹框对外设置监听器*/
    private EmailDialog.OnEmailDialogListener emailListener = new EmailDialog.OnEmailDialogListener() {
        // Reloads emailType and the email field from settings instead of taking them from the
        // arguments. Inside this method the name email refers to the parameter, so the label shows
        // the address passed in while the field gets the stored one. Type values other than 1 and
        // 3 leave the label unchanged.
        @Override
        public void setEmailtype(int type, String email) {
            try {
                emailType = settings.getEmailType();
                SecurityFragment.this.email = settings.getEmail();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == 3) {
                //When closing the email function
                emailDesc.setText(R.string.email_dialog_text_close);
            } else if (type == 1) {
                emailDesc.setText(email);
            }
        }
    };

    /**
     * Stores index in the arguments bundle under "index", so the value survives recreation of the
     * fragment and is read back in onAttach.
     */
    public static SecurityFragment newInstance(int index) {
        SecurityFragment fragment = new SecurityFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getArguments returns null for a fragment made with the plain constructor, and index then
        // keeps -1.
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_main_security, viewGroup, false);
        // The cast throws ClassCastException if any other activity hosts this fragment. settings
        // then stays assigned for onResume, onClick and the dialogs.
        settings = (((MainActivity) getActivity()).remoteService);

        try {
            // These reads seed the toggles in initViews. If one of them throws, the later reads
            // are skipped and the defaults stay: vibrate on, hidden track off, number type 3.
            vibrateEnabled = settings.isVibrateEnabled();
            numberType = settings.getSecurityNumberType();
            email = settings.getEmail();
            hiddenTrackEnabled = settings.isHiddenTrackEnabled();
            // With no stored email but a Google account present, that account becomes the security
            // email with type 1. This only writes settings; the email field stays null until the
            // read in onResume().
            if (email == null && CommonUtils.getGoogleAccountEmail(getActivity()) != null) {
                settings.setIntruderEmail(CommonUtils.getGoogleAccountEmail(getActivity()));
                settings.setEmailType(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block even when a read failed, so the rows are bound using whatever
        // values were read.
        initViews(rootView);

        return rootView;
    }

    /**
     * Each row reuses a shared item layout with one-line and two-line variants. The password,
     * number and email rows hide the one-line variant and the check button, while the vibrate and
     * hidden-track rows hide the two-line variant and show their toggle.
     */
    private void initViews(View rootView) {
        // Refers to the same view that is later assigned to passwordSettingIcon and given the
        // password icon.
        ImageView section1Icon = (ImageView) rootView.findViewById(R.id.password_item).findViewById(R.id.setting_icon);
        passwordIconView = section1Icon;
        sectionTitle = (TextView) rootView.findViewById(R.id.password_section).findViewById(R.id.section_title);
        sectionTitle.setText(getResources().getString(R.string.security_title));

        passwordTitle = (TextView) rootView.findViewById(R.id.password_item).findViewById(R.id.setting_title);
        passwordTitle.setText(getString(R.string.security_title_chose));

        passwordSettingIcon = (ImageView) rootView.findViewById(R.id.password_item).findViewById(R.id.setting_icon);
        passwordSettingIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.password_icon));
        rootView.findViewById(R.id.password_item).findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        // The toggle is hidden because taps are handled on password_layout, which opens a screen
        // instead of toggling.
        passwordCheckButton = rootView.findViewById(R.id.password_item).findViewById(R.id.check_button);
        passwordCheckButton.setVisibility(View.GONE);

        passwordDesc = (TextView) rootView.findViewById(R.id.password_item).findViewById(R.id.setting_desc);
        passwordDesc.setText(getString(R.string.security_content_chose));

        vibrateItem = rootView.findViewById(R.id.vibrate_item);
        vibrateItem.setOnClickListener(this);
        vibrateCheck = (ToggleButton) vibrateItem.findViewById(R.id.check_button);
        // Shows the value read in onCreateView. onResume reloads vibrateEnabled but never
        // re-checks this toggle, so only vibrate clicks change it afterwards.
        vibrateCheck.setChecked(vibrateEnabled);

        vibrateItem.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
        vibrateItem.findViewById(R.id.one_line_layout).setVisibility(View.VISIBLE);
        vibrateItem.findViewById(R.id.check_button).setVisibility(View.VISIBLE);

        vibrateIcon = (ImageView) vibrateItem.findViewById(R.id.setting_icon);
        vibrateIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.vibrate_icon));

        vibrateTitle = (TextView) vibrateItem.findViewById(R.id.title);
        vibrateTitle.setText(getString(R.string.security_title_vibrate));

        // The view id is used as it stands in the layout; onClick switches on the same id.
        hiddenTrackItem = rootView.findViewById(R.id.hidden_hrack_item);
        hiddenTrackItem.setOnClickListener(this);
        // Left unchecked here and set in onResume() only when the security type is 2.
        hiddenTrackCheck = (ToggleButton) hiddenTrackItem.findViewById(R.id.check_button);

        hiddenTrackItem.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
        hiddenTrackItem.findViewById(R.id.one_line_layout).setVisibility(View.VISIBLE);
        hiddenTrackItem.findViewById(R.id.check_button).setVisibility(View.VISIBLE);

        hiddenTrackIcon = (ImageView) hiddenTrackItem.findViewById(R.id.setting_icon);
        hiddenTrackIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.setting_icon));

        hiddenTrackTitle = (TextView) hiddenTrackItem.findViewById(R.id.title);
        hiddenTrackTitle.setText(getString(R.string.security_title_hidden_hrack));

        securitySectionTitle = (TextView) rootView.findViewById(R.id.security_section).findViewById(R.id.section_title);
        securitySectionTitle.setText(getString(R.string.security_title_ablum));

        numberItem = rootView.findViewById(R.id.security_number_item);
        numberItem.setOnClickListener(this);
        // Hides the one-line variant so the row shows a title and a description line.
        numberItem.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        numberTitle = (TextView) rootView.findViewById(R.id.security_number_item).findViewById(R.id.setting_title);
        numberTitle.setText(getString(R.string.security_title_ablum_number));

        numberIcon = (ImageView) rootView.findViewById(R.id.security_number_item).findViewById(R.id.setting_icon);
        numberIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.miss_number_icon));

        numberDesc = (TextView) rootView.findViewById(R.id.security_number_item).findViewById(R.id.setting_desc);
        numberDesc.setText(getString(R.string.security_content_number));

        // The check button is hidden; tapping the row opens SecurityNumberDialog instead.
        numberCheck = (ToggleButton) rootView.findViewById(R.id.security_number_item).findViewById(R.id.check_button);
        numberCheck.setVisibility(View.GONE);

        emailItem = rootView.findViewById(R.id.security_email_item);
        emailItem.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        emailItem.setOnClickListener(this);

        emailTitle = (TextView) rootView.findViewById(R.id.security_email_item).findViewById(R.id.setting_title);
        emailTitle.setText(getString(R.string.security_title_email));

        emailIcon = (ImageView) rootView.findViewById(R.id.security_email_item).findViewById(R.id.setting_icon);
        emailIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.mail_icon));

        emailDesc = (TextView) rootView.findViewById(R.id.security_email_item).findViewById(R.id.setting_desc);
        emailDesc.setText(getString(R.string.security_content_email));

        // Email is chosen through a dialog, so the row's toggle is hidden.
        emailCheck = (ToggleButton) rootView.findViewById(R.id.security_email_item).findViewById(R.id.check_button);
        emailCheck.setVisibility(View.GONE);
        // The album layout opens the intruder photo screen from onClick once a password exists.
        View photoLayout = rootView.findViewById(R.id.album_layout);
        photoLayout.setOnClickListener(this);

        photoTitle = (TextView) rootView.findViewById(R.id.photo_title);
        photoTitle.setText(getString(R.string.security_title_photo));

        photoIcon = (ImageView) rootView.findViewById(R.id.photo_setting_icon);
        photoIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.intruder_icon));

        patternImage = (ImageView) rootView.findViewById(R.id.security_pattern_item);
        // Builds a fixed preview from the character sequence "145"; the same drawable is kept
        // until onDestroy.
        patternDrawable = PatternBitmap.createPatternDrawable(getActivity(), "145".toCharArray(), 100, false);
        patternImage.setImageDrawable(patternDrawable);

        passwordLayout = (LinearLayout) rootView.findViewById(R.id.password_layout);
        passwordLayout.setOnClickListener(this);

        // Same view as vibrateIcon, so it receives the same icon a second time.
        vibrateSettingIcon = (ImageView) rootView.findViewById(R.id.vibrate_item).findViewById(R.id.setting_icon);
        vibrateSettingIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.vibrate_icon));


        ((MainActivity) getActivity()).showTheLatestSelfie(rootView);

        // Disables the ten numlock keys so that taps on them do nothing on this screen.
        rootView.findViewById(R.id.numlock_b0).setEnabled(false);
        rootView.findViewById(R.id.numlock_b1).setEnabled(false);
        rootView.findViewById(R.id.numlock_b2).setEnabled(false);
        rootView.findViewById(R.id.numlock_b3).setEnabled(false);
        rootView.findViewById(R.id.numlock_b4).setEnabled(false);
        rootView.findViewById(R.id.numlock_b5).setEnabled(false);
        rootView.findViewById(R.id.numlock_b6).setEnabled(false);
        rootView.findViewById(R.id.numlock_b7).setEnabled(false);
        rootView.findViewById(R.id.numlock_b8).setEnabled(false);
        rootView.findViewById(R.id.numlock_b9).setEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reloads everything from settings on each return, which is how changes made on the
        // password, style or photo screens appear here.
        super.onResume();

        try {
            // If any of these reads throws, the method returns at once and all labels, colours and
            // visibilities keep their previous state.
            securityType = settings.getPasswordType();
            numberType = settings.getSecurityNumberType();
            email = settings.getEmail();
            emailType = settings.getEmailType();
            vibrateEnabled = settings.isVibrateEnabled();
            hiddenTrackEnabled = settings.isHiddenTrackEnabled();
            loadPasswordStyle();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Email type values other than 1 and 3 leave the label as it was.
        if (emailType == 1) {
            emailDesc.setText(email);
        } else if (emailType == 3) {
            emailDesc.setText(R.string.email_dialog_text_close);
        }
        ((ViewGroup) hiddenTrackItem.getParent()).setVisibility((securityType == 2 ? View.VISIBLE : View.GONE));
        // Type 3 shows the number, email and photo titles in the fourth-level colour, matching the
        // rows that onClick blocks with isSecurityPwdDialog. Types 1 and 2 restore the normal
        // colours.
        if (securityType == 3) {
            numberTitle.setTextColor(getResources().getColor(R.color.text_fourth_level_color));
            numberDesc.setTextColor(getResources().getColor(R.color.text_fourth_level_color));
            emailTitle.setTextColor(getResources().getColor(R.color.text_fourth_level_color));
            emailDesc.setTextColor(getResources().getColor(R.color.text_fourth_level_color));
            photoTitle.setTextColor(getResources().getColor(R.color.text_fourth_level_color));
            passwordDesc.setText(R.string.security_content_chose);
        } else {
            numberTitle.setTextColor(getResources().getColor(R.color.text_first_level_color));
            numberDesc.setTextColor(getResources().getColor(R.color.text_third_level_color));
            emailTitle.setTextColor(getResources().getColor(R.color.text_first_level_color));
            emailDesc.setTextColor(getResources().getColor(R.color.text_third_level_color));
            photoTitle.setTextColor(getResources().getColor(R.color.text_first_level_color));
            // Type 1 labels the password row as a number password. Type 2 keeps the generic text
            // and syncs the hidden-track toggle, which is the only place that toggle is set from
            // settings.
            if (securityType == 1) {
                passwordDesc.setText(R.string.number_password);
            } else if (securityType == 2) {
                passwordDesc.setText(R.string.security_content_chose);

                hiddenTrackCheck.setChecked(hiddenTrackEnabled);
            }

        }
        // Same mapping as numberlistener. For example numberType 6 shows the close label, while 0
        // or 7 leave the previous text.
        switch (numberType) {
            case 1:
                numberDesc.setText(getResources().getString(R.string.security_dialog_number_one));
                break;
            case 2:
                numberDesc.setText(getResources().getString(R.string.security_dialog_number_tow));
                break;
            case 3:
                numberDesc.setText(getResources().getString(R.string.security_dialog_number_three));
                break;
            case 4:
                numberDesc.setText(getResources().getString(R.string.security_dialog_number_four));
                break;
            case 5:
                numberDesc.setText(getResources().getString(R.string.security_dialog_number_five));
                break;
            case 6:
                numberDesc.setText(getText(R.string.security_dialog_number_close));
                break;
        }
        // Hides the vibrate row's parent group when no password is set, so the vibrate toggle can
        // only be reached with type 1 or 2.
        if (securityType == 3) {
            //not set password
            ((ViewGroup) vibrateItem.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) vibrateItem.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops only these two references; the other view fields stay assigned.
        patternDrawable = null;
        patternImage = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_layout:
                // Always passes pwdType 0; which screen opens depends on securityType.
                openPasswordSetting(0);
                FlurryAgent.logEvent("Setting_password");
                break;

            case R.id.hidden_hrack_item:
                try {
                    // The new state comes from the checkbox, not from hiddenTrackEnabled, which is
                    // not updated here. The field is reloaded on the next call to onResume().
                    if (hiddenTrackCheck.isChecked()) {
                        hiddenTrackCheck.setChecked(false);
                        settings.setHiddenTrackEnabled(false);
                    } else {
                        hiddenTrackCheck.setChecked(true);
                        settings.setHiddenTrackEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.security_number_item:
                // With no password set, this row and the email and photo rows show
                // isSecurityPwdDialog instead of their own action.
                if (securityType == 3) {
                    new isSecurityPwdDialog(getActivity()).show();
                } else {
                    // The dialog gets settings directly, and numberlistener only updates the
                    // label.
                    SecurityNumberDialog numberDialog = new SecurityNumberDialog(getActivity(), settings);
                    numberDialog.setListener(numberlistener);
                    numberDialog.show();
                }
                break;
            case R.id.security_email_item:
                if (securityType == 3) {
                    new isSecurityPwdDialog(getActivity()).show();
                } else {
                    // With a stored address, or with none but a Google account present,
                    // EmailDialog opens with the current email, which may be null, and the current
                    // emailType. Only when neither exists does New_EmailDialog ask for a new
                    // address.
                    if (email != null) {
                        EmailDialog dia = new EmailDialog(getActivity(), email, emailType, settings);
                        dia.setListener(emailListener);
                        dia.show();
                    } else {
                        if (CommonUtils.getGoogleAccountEmail(getActivity()) != null) {
                            EmailDialog dia = new EmailDialog(getActivity(), email, emailType, settings);
                            dia.setListener(emailListener);
                            dia.show();
                        } else {
                            New_EmailDialog dia = new New_EmailDialog(getActivity(), settings);
                            dia.setListener(newEmailListener);
                            dia.show();
                        }

                    }
                }
                break;
            case R.id.album_layout:
                if (securityType == 3) {
                    new isSecurityPwdDialog(getActivity()).show();
                } else {
                    // Opened with plain startActivity, so any result comes back only through the
                    // next onResume.
                    Intent photos = new Intent(getActivity(), InvaderPhotoActivity.class);

                    startActivity(photos);
                    FlurryAgent.logEvent("entrance_photo");

                }
                break;
            case R.id.vibrate_item:
                // The flag is flipped before the write. If the write throws, the flag stays
                // flipped while the toggle keeps its old state, until onResume reloads the flag.
                vibrateBusy = true;
                vibrateEnabled = vibrateEnabled ? false : true;
                try {
                    settings.setVibrateEnabled(vibrateEnabled);
                    vibrateCheck.setChecked(vibrateEnabled);

                    if (vibrateEnabled) {
                        FlurryAgent.logEvent("Open_vibrate");
                    } else {
                        FlurryAgent.logEvent("Close_vibrate");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Handler posts to the thread that handles the click. Each click posts its own
                // Runnable, so on a double tap vibrateBusy becomes false 800 ms after the first
                // click.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vibrateBusy = false;
                    }
                }, 800);
                break;
        }
    }


    /**
     * Returns null before onCreateView has run.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Opens the password setup screen that matches the current security type.
     *
     * @param pwdType value passed to the password screen as "pwd_type"
     */
    private void openPasswordSetting(int pwdType) {
        // Both intents are built up front, but only the one matching securityType is started.
        Intent passwordNewIntent = new Intent(getActivity(), LockPasswordActivity.class);
        Intent patternIntent = new Intent(getActivity(), GesturePasswordActivity.class);
        // securityType values outside 1 to 3 start nothing.
        switch (securityType) {
            case 1:
                styleType = 1;
                passwordNewIntent.putExtra("pwd_type", pwdType);
                passwordNewIntent.putExtra("graph_name", graphName);
                passwordNewIntent.putExtra("style_type", styleType);
                passwordNewIntent.putExtra("graph_color", graphColor);
                passwordNewIntent.putExtra("btn_type", buttonType);
                // Both password screens use request code 1. This class does not override
                // onActivityResult, so the new settings show up through onResume when the user
                // returns.
                startActivityForResult(passwordNewIntent, 1);
                break;
            case 2:
                styleType = 17;
                patternIntent.putExtra("pwd_type", pwdType);
                patternIntent.putExtra("graph_name", graphName);
                patternIntent.putExtra("style_type", styleType);
                patternIntent.putExtra("graph_color", graphColor);
                patternIntent.putExtra("btn_type", buttonType);
                startActivityForResult(patternIntent, 1);

                break;
            case 3:
                // With no password set, the user first picks a lock style; that screen is not
                // started for a result.
                Intent selectStyle = new Intent(getActivity(), SelectStyleActivity.class);
                startActivity(selectStyle);
                break;
        }

    }

    /**
     * Fills the three style fields that openPasswordSetting sends as extras. It is called from
     * onResume, so the extras follow the most recently saved style.
     */
    private void loadPasswordStyle() {
        // Failures are logged and swallowed, so onResume() continues with whichever style values were
        // read before the failure.
        try {
            graphName = settings.getGraphName();
            graphColor = settings.getGraphColor();
            buttonType = settings.getUnlockBtnType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
